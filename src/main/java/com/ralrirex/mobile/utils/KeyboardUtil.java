/*
 * Requests the soft keyboard for a view 150 ms later, using ShowKeyboardTask.
 */
package com.ralrirex.mobile.utils;

import android.os.Handler;
import android.view.View;

public final class KeyboardUtil {
	public static void showKeyboard(View v) {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new ShowKeyboardTask(v), 150);
	}
}
