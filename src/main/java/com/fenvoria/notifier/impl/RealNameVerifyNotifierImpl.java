/*
 * Passes verification results straight to the wrapped notifier, with no logging and no state of
 * its own. When the constructor got null, every callback is silently dropped.
 */
package com.fenvoria.notifier.impl;

import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.notifier.RealNameVerifyNotifier;

/**
 * 实名认证反馈通知
 */
public class RealNameVerifyNotifierImpl implements RealNameVerifyNotifier {
	private static String TAG = "KYRealNameVerifyNotifier";
	private RealNameVerifyNotifier notifier = null;

	public RealNameVerifyNotifierImpl(RealNameVerifyNotifier notifier) {
		if (notifier != null) {
			this.notifier = notifier;
		}
	}

	@Override
	public void onFailed(String message, String trace) {
		if (notifier != null) {
			notifier.onFailed(message, trace);
		}
	}

	@Override
	public void onSuccess(RealNameVerifyInfo info) {
		if (notifier != null) {
			notifier.onSuccess(info);
		}
	}
}
