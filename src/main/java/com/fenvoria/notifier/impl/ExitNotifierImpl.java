/*
 * Logs each exit callback under the ExitNotifier tag and forwards it unchanged to the wrapped
 * notifier. A null notifier given to the constructor leaves the field null, so callbacks are only
 * logged.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.notifier.ExitNotifier;

public final class ExitNotifierImpl implements ExitNotifier {
	private static String TAG = "ExitNotifier";
	private ExitNotifier notifier = null;

	/**
	 * 构造方法
	 * 
	 * @param notifier
	 */
	public ExitNotifierImpl(ExitNotifier notifier) {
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
			notifier.onSuccess();
		}
	}
}
