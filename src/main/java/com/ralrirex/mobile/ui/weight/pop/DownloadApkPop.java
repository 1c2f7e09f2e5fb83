/*
 * Shows a download progress popup that ignores outside touches and key presses. setMax stores the
 * total size divided by 1024 twice and resets the label. setProgress then moves the bar and
 * rewrites the label with the done amount and the total, each to two decimals, and posts the text
 * change to the UI thread.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;

import java.text.DecimalFormat;

public class DownloadApkPop extends BasePopupWindow {
    private ProgressBar updateSchedulePg;
    TextView updateScheduleTv;
    /**
     * Two-decimal pattern used for both amounts in the label.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private float maxValue;

    public DownloadApkPop(Activity activity) {
        super(activity);
        updateScheduleTv = getPopupWindowView().findViewById(ResUtil.getId(activity, "update_schedule_tv"));
        updateSchedulePg = getPopupWindowView().findViewById(ResUtil.getId(activity, "update_schedule_pg"));
        updateScheduleTv.setText(String.format(getContext().getString(ResUtil.getStringId(getContext(), "tfz_str_download_progress")), 0, 0));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setFocusable(false);
        getPopupWindowView().setFocusable(true);
        getPopupWindowView().setFocusableInTouchMode(true);
        // Returning true consumes every key event the content view receives, back included.
        getPopupWindowView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    /**
     * progress is read as a percentage, because the label computes the done amount as progress out
     * of 100.
     */
    public void setProgress(int progress) {
        if (updateSchedulePg != null) {
            updateSchedulePg.setProgress(progress);
        }
        setScheduleText(progress);

    }

    /**
     * Example: 10485760 becomes 10.0, so the label reads 0.00 and 10.00 until progress arrives.
     * Before this is called maxValue is 0, and both amounts show 0.00.
     */
    public void setMax(long maxValue) {
        this.maxValue = (float) maxValue / 1024 / 1024;
        setScheduleText(0);
    }

    /**
     * Example: maxValue 10.0 with progress 25 gives 25 * 10.0 / 100 = 2.5, formatted as 2.50. Only
     * the setText call is posted through runOnUiThread, which requires getContext() to be an
     * Activity.
     */
    private void setScheduleText(int progress) {
        final String maxCurLength = df.format(maxValue);
        final String splitCurrentLength = df.format(progress * maxValue / 100);
        final String split = String.format(getContext().getString(ResUtil.getStringId(getContext(), "tfz_str_download_progress")), splitCurrentLength, maxCurLength);
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateScheduleTv.setText(split);
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(TfzSDK.getInstance().getApplication()).inflate(ResUtil.getLayoutId(TfzSDK.getInstance().getApplication(), "tfz_pop_download_apk"), null);
    }

    @Override
    public View initAnimaView() {
        return null;
    }
}
