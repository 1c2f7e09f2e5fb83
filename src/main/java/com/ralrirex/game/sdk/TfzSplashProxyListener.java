package com.ralrirex.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * The splash proxy named in the meta-data; created by reflection.
 */
public interface TfzSplashProxyListener {
    void onCreate(Activity activity);

    /**
     * Only the intent is passed; keep the activity from onCreate if it is needed.
     */
    void onNewIntent(Intent intent);

    void onResume(Activity activity);
}
