/*
 * Logs each init callback and forwards it unchanged to the wrapped notifier when one was given. On
 * success, a second debug line confirms the notifier is present before it is called.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.notifier.InitNotifier;

public final class InitNotifierImpl implements InitNotifier {
	private static String TAG = "InitNotifier";
	private InitNotifier notifier = null;

	/**
	 * 构造方法
	 * 
	 * @param notifier
	 */
	public InitNotifierImpl(InitNotifier notifier) {
		if (notifier != null) {
			this.notifier = notifier;
		}
	}

	@Override
	public void onFailed(String message, String trace) {
		Log.d(TAG, "=> onFailed message = " + message + ", trace = " + trace);
		if (notifier != null) {
			notifier.onFailed(message, trace);
		}
	}

	@Override
	public void onSuccess() {
		Log.d(TAG, "=> onSuccess");
		if (notifier != null) {
			Log.d(TAG, "=> onSuccess this.notifier != null");
			notifier.onSuccess();
		}
	}
}
