/*
 * Writes one crash text to a new file in dir, named by the current time in milliseconds plus
 * ".txt". The string is encoded with the platform default charset. I/O errors are printed and not
 * rethrown, and the stream is closed in finally, so a failed write leaves at most a partial file
 * and does not throw an IOException to the caller.
 */
package com.ralrirex.mobile.crash;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class WriteLogTask implements Runnable {
    final String content;
    final File dir;

    WriteLogTask(String content, File dir) {
        this.content = content;
        this.dir = dir;
    }

    @Override
    public final void run() {
        FileOutputStream fos = null;
        try {
            InputStream is = new ByteArrayInputStream(
                    content.getBytes());

            fos = new FileOutputStream(new File(dir,
                    System.currentTimeMillis() + ".txt"));

            byte[] cache = new byte[1024];

            int len;

            // Copies in chunks of up to 1024 bytes, so a 2500-byte trace is written as 1024, 1024
            // and 452 bytes.
            while ((len = is.read(cache)) != -1) {
                fos.write(cache, 0, len);
            }
            // 将缓存数据刷出
            fos.flush();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }

        }
    }
}
