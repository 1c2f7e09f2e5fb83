/*
 * Delayed task from KeyboardUtil that asks the input method manager to show the soft keyboard for
 * its view, and skips the call when the service is missing.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
	final View v;

	ShowKeyboardTask(View v) {
		this.v = v;
	}

	@Override
	public final void run() {
		View v = this.v;
		InputMethodManager imm = ( InputMethodManager ) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
