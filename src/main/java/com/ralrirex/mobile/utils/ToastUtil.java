/*
 * Shows short toasts in a custom layout inflated from the app's resources on the application
 * context, and throttles them so that bursts do not stack. Only the most recently created toast is
 * kept, so cancelToast can cancel just that one.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Toast实例
     */
    protected static Toast toast = null;
    private static View view = null;

    private static String oldMsg;

    private static long oneTime = 0;
    private static long twoTime = 0;

    private static long lastTime=0;
    /**
     * Nothing is shown for a null context; any failure while inflating or showing is caught and
     * printed.
     */
    public static void showToast(Context context, String msg) {
        try {
            if (context!=null) {
                // lastTime is refreshed on every call, shown or not, so a toast appears only after
                // more than 800 ms of quiet. Calls at 0, 500 and 1000 ms show only the first,
                // because each later call is within 800 ms of the one before.
                if (System.currentTimeMillis()-lastTime>800) {
                    toast = new Toast(context.getApplicationContext());
                    view = LayoutInflater.from(context.getApplicationContext()).inflate(ResUtil.getLayoutId(context.getApplicationContext(), "tfz_layout_toast"), null);
                    TextView tvResult = view.findViewById(ResUtil.getId(context.getApplicationContext(), "tfz_toast_tip"));
                    tvResult.setText(msg);
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
                lastTime = System.currentTimeMillis();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }


    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
