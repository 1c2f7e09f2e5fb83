/*
 * Shows an update prompt popup with an update button and an optional cancel button. It displays
 * the given text, or a default string resource when that text is empty. Outside touches and all
 * keys are ignored, so only the buttons close it. Either button first reports to the
 * DownloadApktipsListener and then dismisses the popup.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;

public class DownloadApkTipsPop extends BasePopupWindow {
    TextView updateNowTv, cancelTv;
    private TextView contentTv;

    public DownloadApkTipsPop(Activity activity, String updateContent, boolean showCancel, final DownloadApktipsListener listener) {
        super(activity);
        contentTv = getPopupWindowView().findViewById(ResUtil.getId(activity, "update_content_tv"));
        updateNowTv = getPopupWindowView().findViewById(ResUtil.getId(activity, "update_now_tv"));
        cancelTv = getPopupWindowView().findViewById(ResUtil.getId(activity, "cancel_tv"));

        // The cancel button is shown only when showCancel is true.
        cancelTv.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // TextUtils.isEmpty covers both null and an empty string, and either one falls back to the
        // default update tip.
        contentTv.setText(TextUtils.isEmpty(updateContent) ? activity.getResources().getString(ResUtil.getStringId(activity, "tfz_str_update_tips")) : updateContent);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setFocusable(false);
        getPopupWindowView().setFocusable(true);
        getPopupWindowView().setFocusableInTouchMode(true);
        // Consumes every key event, back included, so keys cannot close the prompt.
        getPopupWindowView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // One shared listener serves both buttons and tells them apart by identity. With a null
        // listener, a tap only closes the popup.
        setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == updateNowTv) {
                    if (listener != null)
                        listener.update();
                } else if (view == cancelTv) {
                    if (listener != null)
                        listener.cancel();
                }
                // Dismissal runs after the callback and only while the popup is showing, so a
                // callback that has already closed the window does not trigger a second dismiss.
                if (getPopupWindow() != null && getPopupWindow().isShowing()) {
                    getPopupWindow().dismiss();
                }

            }
        }, updateNowTv, cancelTv);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(TfzSDK.getInstance().getApplication()).inflate(ResUtil.getLayoutId(TfzSDK.getInstance().getApplication(), "tfz_pop_download_apk_tips"), null);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    public interface DownloadApktipsListener {
        void update();

        void cancel();
    }
}
