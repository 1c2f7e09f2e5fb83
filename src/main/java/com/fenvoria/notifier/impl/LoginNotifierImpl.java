/*
 * Sits in front of a caller's login notifier. On success it stores the user info globally and
 * caches its uid locally before forwarding. On failure it either shows a toast or forwards.
 */
package com.fenvoria.notifier.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenvoria.FenvoRia;
import com.fenvoria.User;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.utils.UserCacheUtils;

public final class LoginNotifierImpl implements LoginNotifier {
	private static String TAG = "KYLoginNotifier";
	private LoginNotifier notifier = null;

	public LoginNotifierImpl(LoginNotifier notifier) {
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
	public void onFailed(final String message, String trace) {
		Log.d(TAG, "=> onFailed message = " + message + ", trace = " + trace);
		final Activity activity = FenvoRia.getInstance().getActivity();
		// trace is taken as "key=code", and the text after the first "=" is compared. For example,
		// "code=30001" with message "Bad password" shows a toast and skips the wrapped notifier.
		// Any other code, a trace without "=", or an empty or "null" message falls through to
		// forwarding.
		if (trace != null && (!trace.equalsIgnoreCase("null")) && !TextUtils.isEmpty(trace)) {
			int startIndex = trace.indexOf("=");
			if (startIndex != -1) {
				// error code 30001: only show the message to the user
				if (trace.substring(startIndex + 1, trace.length()).equals("30001")) {
					if (message != null && (!message.equalsIgnoreCase("null")) && !TextUtils.isEmpty(message)) {
						Log.d(TAG, "=> onFailed enter if");
						// The toast is posted through runOnUiThread, so it is shown on the UI
						// thread even when onFailed runs on another thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
				}
			}
		}
		Log.d(TAG, "=> onFailed enter else");
		if (notifier != null) {
			Log.d(TAG, "=> onFailed enter if");
			notifier.onFailed(message, trace);
		}
	}

	@Override
	public void onSuccess(UserInfo info) {
		// info must not be null, since its uid is read for the cache before the wrapped notifier
		// is called.
		Log.d(TAG, "=> onSuccess");

		// 保存到全局变量
		User.getInstance().setUserInfo(info);

		// 保存到本地缓存
		UserCacheUtils.getInstance(FenvoRia.getInstance().getActivity()).setCacheInfo(
				info.getUid(), "", "", "");

		if (notifier != null) {
			notifier.onSuccess(info);
		}
	}
}
