/*
 * Minimal SDK adapter whose only active step is init, which reports success to a registered init
 * notifier. The other methods do nothing or return null or false.
 */
package com.fenvoria.sdkadapter.test;

import android.app.Activity;
import android.util.Log;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.sdkadapter.ISdkAdapter;

public class SdkAdapter implements ISdkAdapter {

	private static final String TAG = "SdkAdapter.test";

	public void checkUpdate(Activity activity) {

	}

	public void exit(Activity activity) {

	}

	public String getChannelSdkVersion() {
		// Returns null, as getSdkSubVersion does, so callers must cope with a null version.
		return null;
	}

	public String getSdkSubVersion() {
		return null;
	}

	public void init(Activity activity) {
		// With no init notifier registered, init returns without any callback.
		if (CalviFenNotifier.getInstance().getInitNotifier() != null) {
			Log.d(TAG, "=> call init");
			CalviFenNotifier.getInstance().getInitNotifier().onSuccess();
		}
	}

	public boolean isShowExitDialog() {
		return false;
	}

}
