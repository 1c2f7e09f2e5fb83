/*
 * Application class that builds on TfzApplication and also runs H5ApplicationHelper's attach and
 * create steps, setting its isInitX5 flag false just before its onCreate.
 */
package com.qz.qz_3913;

import android.content.Context;

import com.calvifen.h5game.H5ApplicationHelper;
import com.ralrirex.game.sdk.TfzApplication;

public class MyApplication extends TfzApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        H5ApplicationHelper.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        H5ApplicationHelper.isInitX5 = false;
        H5ApplicationHelper.onCreate(this);
    }
}
