/*
 * First reset page, where the user enters a username and a captcha shown as an image.
 * Step1PresenterImpl loads the captcha into this page through its BitmapCallback, checks the two
 * fields and posts them. On status 0 it calls onCodeVerified, which moves the host to step 2 and
 * passes on the username and the phone the server returned.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.http.task.BitmapCallback;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public class ForgetStep1Fragment extends BaseFragment implements View.OnClickListener, BitmapCallback, Step1View {
    private Step1Presenter presenter;
    private Button confirmButton;
    private EditText usernameEt;
    private EditText codeEt;
    private ImageView codeIv;
    private TextView nextCodeTv;
    private Dialog loadingDialog;

    public static ForgetStep1Fragment newInstance() {
        // Creating Step1PresenterImpl is enough: its constructor calls setPresenter on this page,
        // which stores it.
        ForgetStep1Fragment fragment = new ForgetStep1Fragment();
        new Step1PresenterImpl(fragment);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return ResUtil.getLayoutId(getActivity(), "tfz_fragment_forget_step1");
    }

    @Override
    protected final void initViews() {
        // A page the system re-creates is built without newInstance, so it makes its presenter here.
        if (presenter == null) {
            new Step1PresenterImpl(this);
        }
        // BaseFragment.onCreateView sets rootView before initViews runs, so these lookups search
        // the inflated layout.
        confirmButton = rootView.findViewById(ResUtil.getId(getActivity(), "comfirm_btn"));
        confirmButton.setOnClickListener(this);
        usernameEt = rootView.findViewById(ResUtil.getId(getActivity(), "username_et"));
        codeEt = rootView.findViewById(ResUtil.getId(getActivity(), "code_et"));
        codeIv = rootView.findViewById(ResUtil.getId(getActivity(), "code_iv"));
        nextCodeTv = rootView.findViewById(ResUtil.getId(getActivity(), "next_code_tv"));
        nextCodeTv.setOnClickListener(this);
        // Underlines the link that reloads the captcha.
        nextCodeTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Loads the first captcha image.
        presenter.start();
    }

    /**
     * The page itself is the callback, so a loaded captcha ends up in codeIv through
     * onBitmapLoaded.
     */
    @Override
    public final BitmapCallback getCaptchaCallback() {
        return this;
    }

    @Override
    public final void showUsernameEmpty() {
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_username_can_not_be_empty")));
    }

    @Override
    public final void showCodeEmpty() {
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_verification_code_must_be_filled")));
    }

    @Override
    public final void showLoading() {
        // No dialog is built while detached from an activity; once created, the dialog is reused
        // for later requests.
        if (getActivity() != null) {
            if (loadingDialog == null)
                loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_loading")));
            loadingDialog.show();
        }
    }

    @Override
    public final void hideLoading() {
        // Does nothing when no dialog was built or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public final void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public final void onCodeVerified(String phone) {
        // setStep runs first, so the pager shows step 2 before the later pages get the username
        // and phone; nothing happens if no navigator was set.
        if (navigator != null) {
            navigator.setStep(1);
            navigator.onStepDataReady(usernameEt.getText().toString(), phone);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // The raw field text goes to the presenter, which reports empty fields.
            presenter.verifyStep1(usernameEt.getText().toString(), codeEt.getText().toString());
        } else if (v == nextCodeTv) {
            presenter.resendCaptcha();
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        codeIv.setImageBitmap(bitmap);
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (Step1Presenter) presenter;
    }
}
