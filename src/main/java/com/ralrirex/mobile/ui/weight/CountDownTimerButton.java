/*
 * Turns a Button into a one-minute verification-code countdown. Either constructor that takes a
 * button disables it and loads the localized seconds suffix. Each tick shows the whole seconds
 * left followed by that suffix, and finish re-enables the button and shows the caller's message or
 * the default get-code text. The constructors only set the timer up, so the caller must still call
 * start(); the timing-only constructor sets no button, so one must be assigned first.
 */
package com.ralrirex.mobile.ui.weight;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 验证码倒计时按钮
 */

public class CountDownTimerButton extends CountDownTimer {

    public Button button;
    private String unit;
    private String msg;
    private boolean btnEnable;

    public boolean isBtnEnable() {
        return btnEnable;
    }

    public void setBtnEnable(boolean btnEnable) {
        this.btnEnable = btnEnable;
    }

    public CountDownTimerButton(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CountDownTimerButton(Button button) {
        // 60 000 ms in all with a tick every 1000 ms.
        super(1000 * 60, 1000);
        this.button = button;
        this.button.setEnabled(false);
        unit = TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_second"));
    }

    public CountDownTimerButton(Button button, String msg) {
        super(1000 * 60, 1000);
        this.button = button;
        this.msg = msg;
        this.button.setEnabled(false);
        unit = TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_second"));
    }

    /*按钮倒计时*/
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59 500 ms left shows as 59 followed by the unit.
        long secondsLeft = millisUntilFinished / 1000;
        button.setText(secondsLeft + unit);
    }

    /*按钮倒计时完成*/
    @Override
    public void onFinish() {
        button.setEnabled(true);
        // btnEnable turns true here and nowhere else in this class; setBtnEnable is the only way
        // to clear it.
        btnEnable = true;
        // A null or empty msg falls back to the SDK's default get-code string.
        if (!TextUtils.isEmpty(msg)) {
            button.setText(msg);
        } else {
            button.setText(TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_login_get_code")));
        }
    }
}
