package com.fenvoria.net;

import android.content.Context;

import com.fenvoria.exception.CrashUtils;
import com.fenvoria.notifier.CrashNotifier;
import com.fenvoria.utils.ThreadPool;

/**
 * Owner of the one ApiRequest of the process, and the crash report sent in the background.
 */
public class Connect {
    private static Connect instance;
    private ApiRequest apiRequest;

    public static synchronized Connect getInstance() {
        if (instance == null) {
            instance = new Connect();
        }
        return instance;
    }

    /**
     * The request client; its server list is read from AppConfig when it is first asked for.
     */
    public synchronized ApiRequest api() {
        // Built once; server list changes in AppConfig after this point are not read here.
        if (apiRequest == null) {
            apiRequest = new ApiRequest();
            // Runs under the lock, so no caller gets the client before its server list is set.
            apiRequest.updateServerList();
        }
        return apiRequest;
    }

    /**
     * Sends the report on the pool; the notifier, which may be null, hears whether the server took it.
     */
    public void reportCrash(final Context context, final String userId, final String userName, final String roleName,
                            final String excpType, final String excpTrace, final String excpNum, final String crashNode,
                            final String isCrash, final CrashNotifier notifier) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stays false when the request throws, so the notifier then hears failure.
                boolean success = false;
                try {
                    success = api().reportCrash(context, userId, userName, roleName, excpType, excpTrace, excpNum,
                            crashNode, isCrash).isSuccess();
                } catch (Exception e) {
                    CrashUtils.printThrowableInfo(e);
                }
                // A null notifier still sends the report; only the callback is skipped. The
                // callback runs on the pool thread.
                if (notifier == null) {
                    return;
                }
                if (success) {
                    notifier.onSuccess();
                } else {
                    notifier.onFailed();
                }
            }
        });
    }
}
