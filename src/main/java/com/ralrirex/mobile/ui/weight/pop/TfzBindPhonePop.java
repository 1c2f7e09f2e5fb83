/*
 * Shows a full-screen popup for binding a phone number and acts as the view side of a
 * BindPhonePresenter. Button taps pass the phone and code text to the presenter. The presenter
 * reports back through the BindPhoneView methods to start the code countdown, toggle a loading
 * dialog, show toasts or finish. A static field points to the latest instance and is cleared when
 * the popup ends through success, the close icon or the next-time text.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhonePresenter;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhonePresenterImpl;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhoneView;
import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public class TfzBindPhonePop extends BasePopupWindow implements View.OnClickListener, BindPhoneView {
    private EditText phoneEt, codeEt;
    private Button getcodeBtn, bindPhoneBtn;
    /**
     * Assigned only through setPresenter. onClick uses it without a null check, so it must be set
     * before any button is tapped.
     */
    private BindPhonePresenter presenter;
    private TextView nextTimeTv;
    private Dialog dialog;
    /**
     * Holds the most recently constructed instance; showBindSucc resets it to null.
     */
    public static    TfzBindPhonePop tfzBindPhonePop;
    private ImageView closeIv;


    public TfzBindPhonePop(Activity activity) {
        super(activity,ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT);
        // The presenter receives this view and is not stored here; the field is filled through
        // setPresenter.
        new BindPhonePresenterImpl(this);
        init();
        tfzBindPhonePop = this;
    }


    private void init() {
        phoneEt = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "phone_et"));
        codeEt = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "code_et"));
        getcodeBtn = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "get_code_btn"));
        getcodeBtn.setOnClickListener(this);

        nextTimeTv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "next_time_tv"));
        nextTimeTv.setOnClickListener(this);
        bindPhoneBtn = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "bind_phone_btn"));
        bindPhoneBtn.setOnClickListener(this);

        closeIv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "close_iv"));
        closeIv.setOnClickListener(this);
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
        // Inflated with a null parent, so the inflater does not apply the root's layout params
        // from the XML.
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "tfz_pop_bindphone"), null);
    }

    @Override
    public View initAnimaView() {
        return null;
    }


    @Override
    public void showCodeCountdown() {
        // Each call starts a new CountDownTimerButton on the get-code button.
        new CountDownTimerButton(getcodeBtn).start();
    }

    @Override
    public void showLoading() {
        if (getContext() != null) {
            if (dialog == null) {
                // The loading dialog is created once, on first use, and reused afterwards; without
                // a context nothing is shown.
                dialog = BaseDialogUtils.LoadingDialog(getContext(), getContext().getString(ResUtil.getStringId(getContext(), "tfz_str_loading")));
            }
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showPhoneEmpty() {
        ToastUtil.showToast(getContext(), getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_phone_number_cannot_be_empty")));
    }

    @Override
    public void showCodeEmpty() {
        ToastUtil.showToast(getContext(), getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_verification_code_must_be_filled")));
    }

    @Override
    public void showToast(String s) {
        ToastUtil.showToast(getContext(), s);
    }

    @Override
    public void showNotice(String s) {

    }

    @Override
    public void showBindSucc() {
        // Close and next-time taps also route here alongside real success, so every exit dismisses
        // the popup and clears the static instance.
        dismiss();
        tfzBindPhonePop = null;
    }

    @Override
    public void showBindPhone(String phone) {

    }

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Text fields are passed as they are, with no trimming or checks here.
     */
    @Override
    public void onClick(View view) {
        if (view == getcodeBtn) {
            presenter.requestVerificationCode(phoneEt.getText().toString());
        } else if (view == closeIv) {
            showBindSucc();
        }else if (view == nextTimeTv){
            showBindSucc();
        } else if (view == bindPhoneBtn) {
            presenter.bindPhone(phoneEt.getText().toString(), codeEt.getText().toString());
        }
    }
}
