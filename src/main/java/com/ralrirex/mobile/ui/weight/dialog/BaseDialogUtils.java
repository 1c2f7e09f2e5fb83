package com.ralrirex.mobile.ui.weight.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.SpanUtil;

/**
 * Builds the SDK's plain dialogs. The caller shows them.
 */
public class BaseDialogUtils {

    /**
     * A spinner with a message, kept up until the caller dismisses it.
     */
    public static Dialog LoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Outside touches do not close it, but back still cancels, since cancelable is left at its
        // default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A title, a text and two buttons, each with its own listener. A non-zero secondColor colours
     * the second button's text.
     */
    public static Dialog CommonDialog(Context context, String title, String content, String first, String second,
                                      DialogInterface.OnClickListener firstListener,
                                      DialogInterface.OnClickListener secondListener, final int secondColor) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(first, firstListener)
                .setNegativeButton(second, secondListener)
                .create();
        // 0 keeps the theme's colour, so fully transparent text cannot be asked for.
        if (secondColor != 0) {
            // The buttons exist only once the dialog is shown, so the colour is set in onShow.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(secondColor);
                }
            });
        }
        return dialog;
    }

    /**
     * The update question of the config, shown at once; it closes only through its two buttons.
     */
    public static Dialog UpdateDialog(Context context, String title, String content, String confirm, String cancel,
                                      DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirm, confirmListener)
                .setNegativeButton(cancel, cancelListener)
                .setCancelable(false)
                .create();
        // Unlike the other builders this one shows the dialog itself; callers get it already on
        // screen.
        dialog.show();
        return dialog;
    }

    /**
     * The consent dialog of the channel login: "用户协议" and "隐私政策" in its text open the two
     * pages; it closes only through agree or refuse.
     */
    public static Dialog UserProtocolDialog(final Activity activity, final String userProtocol, final String privacyProtocol,
                                              DialogInterface.OnClickListener agree, DialogInterface.OnClickListener refuse) {
        TextView content = new TextView(activity);
        // 20 dp of padding on the left, top and right; the bottom is left to the button bar.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        SpanUtil.getInstance().setOnClickAndColor(activity.getString(ResUtil.getStringId(activity, "tfz_str_user_protocol_content")),
                Color.parseColor("#E98D38"), content, new SpanUtil.OnViewClick() {
                    @Override
                    public void onItemOnclick(View v, int position) {
                        // position follows the order of the two phrases passed below: 0 opens
                        // userProtocol, any other value privacyProtocol.
                        CommonFragmentDialog.newInstance(position == 0 ? userProtocol : privacyProtocol)
                                .show(activity.getFragmentManager(), "");
                    }
                }, "用户协议", "隐私政策");
        // Returned unshown; with cancelable false, back and outside touches do nothing, leaving
        // agree and refuse as the only ways out.
        return new AlertDialog.Builder(activity)
                .setTitle(ResUtil.getStringId(activity, "tfz_str_warm_prompt"))
                .setView(content)
                .setPositiveButton(ResUtil.getStringId(activity, "tfz_str_agree"), agree)
                .setNegativeButton(ResUtil.getStringId(activity, "tfz_str_disagree"), refuse)
                .setCancelable(false)
                .create();
    }
}
