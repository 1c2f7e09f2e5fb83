package com.ralrirex.mobile.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs commands through a "sh" process and collects exit code, stdout and stderr.
 */
public final class ShellExecutor {
    public static ShellResult execShell(String[] commands) {
        // The code stays -1 if the process could not be started or waited for.
        int code = -1;
        DataOutputStream outputStream = null;
        BufferedReader inputStreamReader = null;
        BufferedReader errStreamReader = null;
        Process process = null;
        StringBuilder successMsg = null;
        StringBuilder errMsg = null;
        try {
            // Only commands[0] is used; an empty array throws inside the try and the result holds
            // only -1 and nulls.
            process = Runtime.getRuntime().exec("sh");
            outputStream = new DataOutputStream(process.getOutputStream());
            // only the first command is written
            for (int i = 0; i <= 0; i++) {
                if (commands[i] != null) {
                    outputStream.write(commands[i].getBytes());
                    outputStream.writeBytes("\n");
                    outputStream.flush();
                }
            }
            // Writing "exit" ends the shell so waitFor returns.
            outputStream.writeBytes("exit\n");
            outputStream.flush();
            // Output is read only after the process exits; output large enough to fill the pipe
            // buffer would block it before then.
            code = process.waitFor();
            successMsg = new StringBuilder();
            errMsg = new StringBuilder();
            inputStreamReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errStreamReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            while ((line = inputStreamReader.readLine()) != null) {
                // Lines are appended with no separators, so multi-line output becomes one line.
                successMsg.append(line);
            }
            while ((line = errStreamReader.readLine()) != null) {
                errMsg.append(line);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (errStreamReader != null) {
                    errStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }
        }


        // Output fields are null when the failure came before the builders were made.
        return new ShellResult(code, successMsg == null ? null : successMsg.toString(), errMsg == null ? null : errMsg.toString());
    }

}
