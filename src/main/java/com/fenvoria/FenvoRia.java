/*
 * Drives the aggregation layer's start-up and life cycle for the game's activity. init stores the
 * activity and fixes the product code and key in AppConfig. It then calls the aggregation server's
 * init on the ThreadPool; only if that succeeds does it upload pending crash logs and, back on the
 * UI thread, start the channel's user and SDK adapters. Each activity life-cycle method passes
 * straight to the channel's IActivityAdapter, and both onCreate and init record the activity that
 * getActivity hands to other classes, such as BaseUserAdapter's login check.
 */
package com.fenvoria;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvoria.exception.CrashCollector;
import com.fenvoria.exception.CrashNode;
import com.fenvoria.exception.CrashUtils;
import com.fenvoria.net.ApiResult;
import com.fenvoria.net.Connect;
import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;
import com.fenvoria.utils.ParamsUtils;
import com.fenvoria.utils.ThreadPool;

/**
 * The game's entry to the aggregation layer: init with the aggregation server and the channel
 * SDK, exit, and the activity events handed on to the channel.
 */
public class FenvoRia {
    /**
     * Lazily created singleton. The stored activity is the one most recently passed to init or
     * onCreate.
     */
    private static FenvoRia instance;
    private Activity activity;

    public static synchronized FenvoRia getInstance() {
        if (instance == null) {
            instance = new FenvoRia();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Keeps AppConfig's network type (sent with every signed request) up to date: the active
     * network's ConnectivityManager type, or -1 with none.
     */
    public void registerGlobalReceiver(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Read fresh on each CONNECTIVITY_ACTION broadcast. A network that is present but
                // not connected also yields -1.
                AppConfig.getInstance().setNetworkType(info != null && info.isConnected() ? info.getType() : -1);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Settles the product code and key against channel.json, runs the aggregation server's init
     * and then the channel SDK's init, which reports through the InitNotifier.
     */
    public void init(final Activity activity, String productCode, String productKey) {
        this.activity = activity;
        AppConfig config = AppConfig.getInstance();
        // Both values are stored in AppConfig before the background init is queued, so they are in
        // place by the time it runs.
        config.setProductCode(ParamsUtils.getProductCode(productCode));
        config.setProductKey(ParamsUtils.getProductKey(productKey));
        // Looked up once and captured by the UI-thread runnable, so the adapter whose version goes
        // into AppConfig is the same one that is later initialised.
        final ISdkAdapter sdkAdapter = ChannelAdapter.getInstance().adapterSdk();
        config.setChannelSdkVersion(sdkAdapter.getChannelSdkVersion());
        // The server call runs off the UI thread. Each failure path reports once to the
        // InitNotifier and returns, so the channel SDK is not started after a failed server init.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResult result = Connect.getInstance().api().apiInit(activity);
                    if (!result.isSuccess()) {
                        // The message is the body's error field, or an empty string if it is
                        // absent (optString), and the whole body JSON is passed as the detail.
                        CalviFenNotifier.getInstance().getInitNotifier().onFailed(result.getBody().optString("error"), result.getBody().toString());
                        return;
                    }
                } catch (Exception e) {
                    // Any exception, including one from a malformed response, is recorded through
                    // CrashCollector under the INIT node before the game is told.
                    CrashCollector.reportError(e, CrashNode.INIT);
                    CalviFenNotifier.getInstance().getInitNotifier().onFailed(e.toString(), CrashUtils.ThrowableToString(e));
                    return;
                }
                // Pending crash logs are uploaded only after a successful server init.
                CrashCollector.uploadExLogContent();
                // Channel SDKs are started on the UI thread, with the user adapter's initSDK
                // running before the SDK adapter's init.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChannelAdapter.getInstance().adapterUser().initSDK(activity);
                        sdkAdapter.init(activity);
                    }
                });
            }
        });
    }

    /**
     * The channel's exit dialog where it has one; otherwise the exit is confirmed at once.
     */
    public void exit(Activity activity) {
        ISdkAdapter sdkAdapter = ChannelAdapter.getInstance().adapterSdk();
        // When the channel has no dialog, onSuccess is called right away, so the ExitNotifier must
        // be set before exit is called.
        if (sdkAdapter.isShowExitDialog()) {
            sdkAdapter.exit(activity);
        } else {
            CalviFenNotifier.getInstance().getExitNotifier().onSuccess();
        }
    }

    /**
     * Looked up on each call rather than cached, so each life-cycle event goes to whatever adapter
     * ChannelAdapter returns at that moment.
     */
    private IActivityAdapter activityAdapter() {
        return ChannelAdapter.getInstance().adapterActivity();
    }

    public void onCreate(Activity activity) {
        // Records the activity here as well, so getActivity has a value even before init has run.
        this.activity = activity;
        activityAdapter().onCreate(activity);
    }

    public void onStart(Activity activity) {
        activityAdapter().onStart(activity);
    }

    public void onRestart(Activity activity) {
        activityAdapter().onRestart(activity);
    }

    public void onResume(Activity activity) {
        activityAdapter().onResume(activity);
    }

    public void onPause(Activity activity) {
        activityAdapter().onPause(activity);
    }

    public void onStop(Activity activity) {
        activityAdapter().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        activityAdapter().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        activityAdapter().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        activityAdapter().onActivityResult(activity, requestCode, resultCode, data);
    }
}
