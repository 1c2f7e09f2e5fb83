/*
 * Shows short toasts with a custom layout, using one Toast and one inflated view that are created
 * on first use and then reused. A new message replaces the text in place, and a repeat of the last
 * message just shows the toast again.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtil2 {
	protected static Toast toast;
	private static long lastShowTime;
    private static long currentTime;
	private static View toastView;
    private static String lastMessage;

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void show(Context context, String msg) {
		if (context == null) {
			return;
		}
		
		if (toast == null) {
			// The toast is built from the application context, so the shared static toast holds no
			// activity.
			toast = new Toast(context.getApplicationContext());
			toastView = LayoutInflater.from(context.getApplicationContext()).inflate(ResUtil.getLayoutId(context.getApplicationContext(), "tfz_layout_toast"), null);
			TextView textView = toastView.findViewById(ResUtil.getId(context.getApplicationContext(), "tfz_toast_tip"));
			textView.setText(msg);

			toast.setView(toastView);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			lastShowTime = System.currentTimeMillis();
		} else {
			currentTime = System.currentTimeMillis();
			// msg must not be null here. lastMessage is set only in the else branch, so the first
			// message, shown at creation, has its text set again when it is repeated.
			if (msg.equals(lastMessage)) {
				long duration = currentTime - lastShowTime;
				if (duration > 0) {
					toast.show();
				}
			} else {
				lastMessage = msg;
				TextView textView = toastView.findViewById(ResUtil.getId(context, "tfz_toast_tip"));
				textView.setText(msg);
				toast.show();
			}
		}
		lastShowTime = currentTime;
	}

}
