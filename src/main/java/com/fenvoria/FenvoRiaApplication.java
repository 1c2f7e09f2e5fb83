package com.fenvoria;

import android.app.Application;
import android.content.Context;

import com.calvifen.h5game.H5ApplicationHelper;
import com.fenvoria.utils.ChannelAdapter;

/**
 * Application base of the aggregation layer: the attach work of H5ApplicationHelper, then the
 * channel's activity adapter is told the application exists.
 */
public class FenvoRiaApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // After super, so the base context is attached before the helper gets it.
        H5ApplicationHelper.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // After super.onCreate, so the application is set up before the channel's adapter is told
        // of it.
        ChannelAdapter.getInstance().adapterActivity().onApplicationInit(this);
    }
}
