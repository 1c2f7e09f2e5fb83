package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.notifier.PayNotifier;

/**
 * Logs each payment callback and passes it unchanged, including orderId and userId, to the wrapped
 * notifier if present.
 */
public class PayNotifierImpl implements PayNotifier {
	private static String TAG = "PayNotifier";
	private PayNotifier notifier = null;

	public PayNotifierImpl(PayNotifier notifier) {
		if (notifier != null) {
			this.notifier = notifier;
		}
	}

	@Override
	public void onCancel(String orderId, String userId) {
		Log.d(TAG, "=> onCancel");
		if (notifier != null) {
			notifier.onCancel(orderId, userId);
		}
	}

	@Override
	public void onFailed(String orderId, String message, String trace) {
		Log.d(TAG, "=> onFailed message = " + message + ", trace = " + trace);
		if (notifier != null) {
			notifier.onFailed(orderId, message, trace);
		}
	}

	@Override
	public void onSuccess(String orderId, String userId, String message) {
		Log.d(TAG, "=> onSuccess");
		if (notifier != null) {
			notifier.onSuccess(orderId, userId, message);
		}
	}
	
}
