/*
 * Runs commands in one sh process by writing each non-null command to its standard input with a
 * newline, followed by exit. It then gathers standard output, standard error and the exit code
 * into a ShellResult. Lines are joined without separators, so output "a\nb" comes back as "ab". On
 * an exception the code stays -1, and both texts are null if the failure came before the builders
 * were created.
 */
package com.ralrirex.mobile.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ShellExecutor {
    public static ShellResult execShell(String[] commands) {
        int code = -1;
        DataOutputStream outputStream = null;
        BufferedReader inputStreamReader = null;
        BufferedReader errStreamReader = null;
        Process process = null;
        StringBuilder successMsg = null;
        StringBuilder errMsg = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            outputStream = new DataOutputStream(process.getOutputStream());
            for (int i = 0; i < commands.length; i++) {
                if (commands[i] != null) {
                    outputStream.write(commands[i].getBytes());
                    outputStream.writeBytes("\n");
                    outputStream.flush();
                }
            }
            // The trailing exit ends the shell, so the output streams reach end of stream and the
            // read loops finish.
            outputStream.writeBytes("exit\n");
            outputStream.flush();
            successMsg = new StringBuilder();
            errMsg = new StringBuilder();
            inputStreamReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errStreamReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            while ((line = inputStreamReader.readLine()) != null) {
                successMsg.append(line);
            }
            while ((line = errStreamReader.readLine()) != null) {
                errMsg.append(line);
            }
            // Waited for only after the output is read, so standard output larger than the pipe
            // buffer cannot block the process.
            code = process.waitFor();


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

            // destroy runs after a normal exit too, and it also ends a shell left running when an
            // exception is thrown.
            if (process != null) {
                process.destroy();
            }
        }


        // For example, if exec throws, the result is code -1 with null output and null error text.
        return new ShellResult(code, successMsg == null ? null : successMsg.toString(), errMsg == null ? null : errMsg.toString());
    }

}
