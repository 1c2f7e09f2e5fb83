/*
 * The test channel's activity hooks. Every activity-level method is an empty body, and only the
 * application start leaves a trace, as a debug log line.
 */
package com.fenvoria.sdkadapter.test;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.fenvoria.sdkadapter.IActivityAdapter;

/**
 * The test channel has no SDK to hand events to; it only logs the application start.
 */
public class ActivityAdapter implements IActivityAdapter {

    /**
     * Tag for this class's log lines.
     */
    private static final String TAG = "ActivityAdapter.test";

    public void onApplicationInit(Application application) {
        // This is the only hook with a body. The debug line is the only way to see in logcat that
        // the application start reached the test channel.
        Log.d(TAG, "=> onApplicationInit");
    }

    /**
     * This hook and every hook below are intentionally empty, so adding behaviour here changes
     * only the test channel.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
