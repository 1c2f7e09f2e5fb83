/*
 * Builds and sends the crash-log upload. It reads all saved logs and, only when that text is
 * non-empty, posts them with the stored username to the address built from UrlConstant.currentUrl.
 * With no logs it sends nothing and returns null. The username comes from preferences and is ""
 * when absent.
 */
package com.ralrirex.mobile.crash;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.http.Processor.HttpCallResult;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.connection.DefaultHttpConnection;
import com.ralrirex.mobile.http.task.HttpCall;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

final class UploadCrashTask implements HttpCall {
    @Override
    public final HttpCallResult call() {

        HttpCallResult result = null;

        String crashLogs = CrashLogUtil.readAllCrashLogs();

        if (!TextUtils.isEmpty(crashLogs)) {
            String username = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("username", "");
            DefaultHttpConnection connection = new DefaultHttpConnection();
            final String[] params = DefaultHttpConnection
                    .buildParams(UrlConstant.currentUrl);
            result = connection.request(params[0],
                    ReqMsgUtil.getInstance().putSDKError(
                            crashLogs, username), "POST", params[1]);
        }

        return result;
    }
}
