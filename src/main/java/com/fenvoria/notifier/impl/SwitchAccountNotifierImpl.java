/*
 * Logs account-switch callbacks and forwards them to the wrapped notifier if present. On success
 * it replaces the global user info with the new account but leaves the local uid cache untouched.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.User;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.SwitchAccountNotifier;

public class SwitchAccountNotifierImpl implements SwitchAccountNotifier {
	private static String TAG = "SwitchAccountNotifier";
	private SwitchAccountNotifier notifier = null;
	
	public SwitchAccountNotifierImpl(SwitchAccountNotifier notifier) {
		if (notifier != null) {
			this.notifier = notifier;
		}
	}

	@Override
	public void onCancel() {
		Log.d(TAG, "=> onCancel");
		if (notifier != null) {
			notifier.onCancel();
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
	public void onSuccess(UserInfo info) {
		Log.d(TAG, "=> onSuccess");
		// Set before forwarding, so the caller's onSuccess already sees the new account through
		// User.
		User.getInstance().setUserInfo(info);
		if (notifier != null) {
			notifier.onSuccess(info);
		}
	}

}
