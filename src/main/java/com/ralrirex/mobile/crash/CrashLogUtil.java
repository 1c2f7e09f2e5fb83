/*
 * Keeps crash stack traces as text files in one directory under external storage and sends them to
 * the server. saveCrash turns a Throwable into text with getStackTrace and writes it on the
 * calling thread through WriteLogTask. readAllCrashLogs joins every file in that directory into
 * one string, and UploadCrashTask posts that string when uploadCrashLogs runs. UploadCallback
 * deletes the files only after a successful post, so after a failed upload they stay and can be
 * sent again.
 */
package com.ralrirex.mobile.crash;

import android.os.Environment;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash 日志工具
 */
public final class CrashLogUtil {

    /**
     * Crash日志文件夹，在sdcard下
     */
    static String crashLogDir = Environment.getExternalStorageDirectory()
            + File.separator + "Android" + File.separator + "data"
            + File.separator + AppInfo.getInstance().getPackageName()
            + File.separator + "crashLog";

    /**
     * 上传SDK异常
     */
    public static void uploadCrashLogs() {
        // A missing preference counts as false. The upload runs when the flag is false or the
        // channel is empty. With the flag false it always sends; with the flag true and channel ""
        // it still sends; only the flag true with a non-empty channel skips it.
        boolean isFirst = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("put_error_is_first", false);
        String channel = TfzSDK.getInstance().getCurrChannel();
        if (!isFirst || TextUtils.isEmpty(channel)) {
            // Reading and sending happen later, inside UploadCrashTask.call, not in this method.
            HttpUtils.getInstance().post(new UploadCrashTask(), new UploadCallback(), CommonBean.class);
        }
    }

    /**
     * 读取本地记录的所有崩溃日志文件
     */
    public static String readAllCrashLogs() {
        StringBuilder errorMsg = new StringBuilder();

        String crashLog = "";
        // Any exception while listing or reading throws away everything read so far and gives "",
        // because crashLog is set only after the loop finishes.
        try {
            File logDir = new File(crashLogDir);
            String[] logFileNames = listLogFiles(logDir);
            for (String logFileName : logFileNames) {
                String errorStack = readLogFile(new File(logDir.getPath(),
                        logFileName));
                //拼装多个Crash错误日志
                errorMsg.append(errorStack).append("\n");
                // Logs the whole accumulated text on each pass, so each log line includes all
                // earlier files.
                LogUtil.i("crashLog errorMsg = " + errorMsg);
            }
            crashLog = errorMsg.toString();
        } catch (Exception e) {

        }
        return crashLog;
    }

    /**
     * 列出目录下所有error log文件名称
     *
     * @param dir
     * @return
     */
    static String[] listLogFiles(final File dir) {
        // A missing directory is only logged; isDirectory below is false for it, so the empty
        // array is returned.
        if (!dir.exists()) {
            LogUtil.i("crashLog not exit");
        }
        return dir.isDirectory() ? dir.list() : new String[0];
    }

    /**
     * 读取日志文件内容
     *
     * @param logFile
     * @return
     */
    private static String readLogFile(final File logFile) throws IOException {

        StringBuilder errorStack = new StringBuilder();

        InputStream is = new FileInputStream(logFile);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        // Each line gets "\n" appended, so the returned text always ends with a newline. Read
        // errors propagate to readAllCrashLogs.
        String line = br.readLine();
        while (line != null) {
            errorStack.append(line).append("\n");
            line = br.readLine();
        }

        br.close();
        is.close();

        return errorStack.toString();
    }

    /**
     * 记录Crash日志到本地sdcard
     *
     * @param error
     */
    public static void saveCrash(Throwable error) {
        // The check below drops any trace that does not contain "com.ralrirex." anywhere, so
        // crashes that never pass through that package are not stored.
        String content = getStackTrace(error);
        //只记录Tfz SDK错误栈信息
        if (!content.contains("com.ralrirex."))
            return;

        if (TextUtils.isEmpty(content)) {
            return;
        }
        File dir = new File(crashLogDir);
        if (!dir.exists()) {
            // If the directory cannot be created, the crash is not recorded and no error is
            // raised.
            if (!dir.mkdirs()) {
                return;
            }
        }
        writeLogFile(content, dir);
    }

    /**
     * Writing logs to mobile SD cards
     *
     * @param content
     * @param dir
     */
    private static void writeLogFile(String content, File dir) {
        // Written on the crashing thread, so the file is complete before the crash is handed on
        // and the process ends.
        new WriteLogTask(content, dir).run();
    }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = null;
        String stringify = "";
        try {
            pw = new PrintWriter(sw);
            // If printing fails, "" is returned; pw is closed in finally either way.
            t.printStackTrace(pw);
            stringify = sw.toString();
        } catch (Exception e) {

        } finally {
            if (pw != null) {
                pw.close();
            }
        }
        return stringify;
    }
}
