/*
 * Receives the application start once, then each activity lifecycle step, so a channel can follow
 * them. ChannelAdapter.adapterActivity creates one instance and hands out that same one each time.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * The application and activity events handed on to the channel SDK.
 */
public interface IActivityAdapter {
    void onApplicationInit(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Only the intent arrives here, with no Activity, unlike the activity hooks around it.
     */
    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
