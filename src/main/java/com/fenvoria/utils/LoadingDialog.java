/*
 * Shows one shared loading dialog with an animated image, finding its style, layout and image view
 * by resource name at runtime. show builds the dialog on first use and rebuilds it whenever called
 * with a different Context, so the dialog belongs to the Context it is shown in. dismiss only
 * hides it, while distory also drops it so the next show builds a new one.
 */
package com.fenvoria.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fenvoria.exception.CrashUtils;

public class LoadingDialog {
    private static LoadingDialog instance;
    private Dialog dialog = null;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    /**
     * Resources are resolved by name, so the host package must define the style, layout and view
     * id named here; getIdentifier returns 0 for a missing name.
     */
    private void initDialog(Context mContext) {
        final int loadingStyleId = mContext.getResources().getIdentifier(
                "ky_game_style_loading", "style", mContext.getPackageName());
        dialog = new Dialog(mContext, loadingStyleId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int viewLoadingId = mContext.getResources().getIdentifier("ky_game_view_loading",
                "layout", mContext.getPackageName());
        View mContentView = LayoutInflater.from(mContext).inflate(viewLoadingId, null);
        int imgLoadingId = mContext.getResources().getIdentifier("ky_img_loading",
                "id", mContext.getPackageName());
        final ImageView imgLoading = mContentView.findViewById(imgLoadingId);
        dialog.setContentView(mContentView);
        dialog.setCancelable(true);

        // The animation is started when the dialog appears rather than when it is built.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AnimationDrawable animationDrawable = (AnimationDrawable) imgLoading.getDrawable();
                animationDrawable.start();
            }
        });
    }

    public final void show(Context mContext) {
        if (dialog == null) {
            initDialog(mContext);
        }
        // Compared by identity: a dialog made for another Context is dismissed if showing and
        // replaced.
        if (dialog.getContext() != mContext) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            initDialog(mContext);
        }

        // Showing an already visible dialog is skipped; a failure from show is passed to
        // CrashUtils.
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                CrashUtils.printThrowableInfo(e);
            }
        }
    }

    public final void distory() {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
        }
    }

    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
