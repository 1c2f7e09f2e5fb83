package com.fenvoria.sdkadapter;

import android.app.Activity;

/**
 * The channel SDK itself: its init, which ends in the InitNotifier, and its exit.
 */
public interface ISdkAdapter {
    /**
     * Nothing is returned; the outcome arrives later through the InitNotifier.
     */
    void init(Activity activity);

    /** true when the channel shows its own exit dialog through exit(Activity). */
    boolean isShowExitDialog();

    void exit(Activity activity);

    /**
     * The channel SDK's own version, not this library's.
     */
    String getChannelSdkVersion();
}
