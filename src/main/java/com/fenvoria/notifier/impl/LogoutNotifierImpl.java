/*
 * Logs logout callbacks and forwards them to the wrapped notifier when one was given. On success
 * it first clears the global user info, so the caller's onSuccess already sees no logged-in user.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.User;
import com.fenvoria.notifier.LogoutNotifier;

public final class LogoutNotifierImpl implements LogoutNotifier {
	private static String TAG = "LogoutNotifier";
	private LogoutNotifier notifier = null;

	/**
	 * 构造方法
	 * 
	 * @param notifier
	 */
	public LogoutNotifierImpl(LogoutNotifier notifier) {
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
		User.getInstance().setUserInfo(null);
		if (notifier != null) {
			notifier.onSuccess();
		}
	}
}
