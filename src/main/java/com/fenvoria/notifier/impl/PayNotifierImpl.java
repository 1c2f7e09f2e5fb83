/*
 * Adds only debug logging in front of a caller's payment notifier. onFailed logs the message and
 * trace, while onCancel and onSuccess log just the call name.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.notifier.PayNotifier;

/**
 * Logs each payment callback and passes it unchanged, including the order ids, to the wrapped
 * notifier if present.
 */
public class PayNotifierImpl implements PayNotifier {
	private static String TAG = "PayNotifier";
	private PayNotifier notifier = null;

	/**
	 * A null argument leaves notifier null, so every payment callback is only logged and then
	 * dropped.
	 */
	public PayNotifierImpl(PayNotifier notifier) {
		if (notifier != null) {
			this.notifier = notifier;
		}
	}

	@Override
	public void onCancel(String cpOrderId, String message) {
		Log.d(TAG, "=> onCancel");
		if (notifier != null) {
			notifier.onCancel(cpOrderId, message);
		}
	}

	@Override
	public void onFailed(String cpOrderId, String message, String trace) {
		Log.d(TAG, "=> onFailed message = " + message + ", trace = " + trace);
		if (notifier != null) {
			notifier.onFailed(cpOrderId, message, trace);
		}
	}

	@Override
	public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
		Log.d(TAG, "=> onSuccess");
		if (notifier != null) {
			notifier.onSuccess(sdkOrderId, cpOrderId, extrasParams);
		}
	}
	
}
