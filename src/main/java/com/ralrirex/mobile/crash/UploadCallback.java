/*
 * Deletes every file in the crash log directory once an upload succeeds. On failure it does
 * nothing, so the files stay for a later upload.
 */
package com.ralrirex.mobile.crash;

import com.ralrirex.mobile.http.IHttpCallBack;

import java.io.File;

final class UploadCallback implements IHttpCallBack {
    @Override
    public final <T> void onSuccess(String s, T tag) {

        File dir = new File(CrashLogUtil.crashLogDir);
        String[] fileNames = CrashLogUtil.listLogFiles(dir);
        for (String fileName : fileNames) {
            new File(dir.getPath(), fileName).delete();
        }

    }

    @Override
    public final <T> void onFailed(String s, T tag) {

    }
}
