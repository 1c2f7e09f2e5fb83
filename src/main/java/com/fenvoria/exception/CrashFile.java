/*
 * Appends one text record per handled error to crash_log.txt in the app's internal files
 * directory, and reads or deletes the whole file. It is a singleton bound to the application
 * context of the first caller. Its write, read and delete methods are synchronized on that
 * instance, so records written from pool threads do not interleave. Device figures come from
 * DeviceInfo and the external storage directory at write time.
 */
package com.fenvoria.exception;

import android.content.Context;
import android.os.Environment;

import com.fenvoria.utils.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The log of handled errors in internal storage, in the record format CrashCollector reads back:
 * a line of "=", then key:value lines from uid to sdAvailableMem, the stack trace between
 * "eTrace:{" and a line "}".
 */
public class CrashFile {
    private static CrashFile instance;
    private final File logFile;

    private CrashFile(Context context) {
        // Uses the application context, so the singleton does not hold on to an activity.
        logFile = new File(context.getApplicationContext().getFilesDir(), "crash_log.txt");
    }

    public static synchronized CrashFile getInstance(Context context) {
        if (instance == null) {
            instance = new CrashFile(context);
        }
        return instance;
    }

    public synchronized void saveExLog2Internal(String uid, String userName, String roleName, Throwable t, String crashNode) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        File sd = Environment.getExternalStorageDirectory();
        // The trace is trimmed so that the closing brace sits on its own line right after it. eNum
        // is always 1 and isCrash always 0 in these records.
        String record = "==========\n"
                + "uid:" + uid + "\n"
                + "user_name:" + userName + "\n"
                + "roleName:" + roleName + "\n"
                + "eType:" + t + "\n"
                + "eTrace:{\n" + CrashUtils.ThrowableToString(t).trim() + "\n}\n"
                + "eNum:1\n"
                + "crashMem:" + deviceInfo.getAvailMem() + "\n"
                + "crashNode:" + crashNode + "\n"
                + "totalMem:" + deviceInfo.getTotalMem() + "\n"
                + "cpuName:" + deviceInfo.getCpuType() + "\n"
                + "isCrash:0\n"
                + "sdMem:" + sd.getTotalSpace() + "\n"
                + "sdAvailableMem:" + sd.getUsableSpace() + "\n";
        // Creates the files directory if it is missing. If the write fails, the error is printed
        // and the record is dropped.
        logFile.getParentFile().mkdirs();
        // Opened in append mode, so records build up until cleanLogFile deletes the file.
        try (FileOutputStream out = new FileOutputStream(logFile, true)) {
            out.write(record.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            CrashUtils.printThrowableInfo(e);
        }
    }

    /** The whole log, or "" when there is none. */
    public synchronized String getLogFileContent() {
        try {
            return logFile.exists() ? new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            CrashUtils.printThrowableInfo(e);
            return "";
        }
    }

    public File getLogFile() {
        return logFile;
    }

    public synchronized void cleanLogFile() {
        logFile.delete();
    }
}
