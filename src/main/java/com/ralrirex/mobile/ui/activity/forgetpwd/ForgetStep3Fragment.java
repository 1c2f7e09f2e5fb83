/*
 * Final reset page, where the user enters the code sent to the phone and the new password twice.
 * On confirm, the raw fields go to the registered Step3Presenter. The page can then be called back
 * with showCodeEmpty, showNewPwdEmpty, showPwdMismatch, startCountdown or showSuccess. showSuccess
 * swaps the form for a success panel whose button closes the host dialog. A resend countdown
 * starts on the code button when the page becomes visible, from setUserVisibleHint or from
 * initViews, whichever finds the views bound.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public class ForgetStep3Fragment extends BaseFragment implements View.OnClickListener, Step3View {
    private Step3Presenter presenter;
    private TextView tipTv;
    private EditText codeEt;
    private EditText newPwdEt;
    private EditText newPwdAgainEt;
    private Button getCodeBtn;
    private Button confirmBtn;
    private String account;
    private String phone;
    private LinearLayout changeSuccLl;
    private LinearLayout contentLl;
    private Button succBackBtn;
    private Dialog loadingDialog;

    public static ForgetStep3Fragment newInstance() {
        ForgetStep3Fragment fragment = new ForgetStep3Fragment();
        // The presenter must implement Step3Presenter for setPresenter's
        // cast to succeed.
        new ForgetPasswordPresenter(fragment);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "tfz_fragment_forget_step3");
    }

    @Override
    protected final void initViews() {
        // A page the system re-creates is built without newInstance, so it makes its presenter here.
        if (presenter == null) {
            // Same registration as in newInstance: the presenter's constructor passes itself to
            // setPresenter.
            new ForgetPasswordPresenter(this);
        }
        tipTv = rootView.findViewById(ResUtil.getId(getActivity(), "send_code_tip_tv"));
        codeEt = rootView.findViewById(ResUtil.getId(getActivity(), "code_et"));
        newPwdEt = rootView.findViewById(ResUtil.getId(getActivity(), "newpwd_et"));
        newPwdAgainEt = rootView.findViewById(ResUtil.getId(getActivity(), "newpwd_again_et"));
        getCodeBtn = rootView.findViewById(ResUtil.getId(getActivity(), "get_code_btn"));
        getCodeBtn.setOnClickListener(this);
        confirmBtn = rootView.findViewById(ResUtil.getId(getActivity(), "comfirm_btn"));
        confirmBtn.setOnClickListener(this);
        changeSuccLl = rootView.findViewById(ResUtil.getId(getActivity(), "change_succ_ll"));
        contentLl = rootView.findViewById(ResUtil.getId(getActivity(), "content_ll"));
        succBackBtn = rootView.findViewById(ResUtil.getId(getActivity(), "succ_back_btn"));
        succBackBtn.setOnClickListener(this);
        // A page made visible before its views existed starts its countdown now.
        if (getUserVisibleHint()) {
            startCountdown();
        }
    }

    /**
     * Called by the host after step 1. It stores the account for the code and reset requests and
     * writes the phone into the tip through the tfz_str_forget_step3_tips resource. tipTv must
     * already be bound, so initViews has to have run.
     */
    public final void setContactInfo(String account, String phone) {
        this.account = account;
        this.phone = phone;
        tipTv.setText(String.format(getString(ResUtil.getStringId(getActivity(), "tfz_str_forget_step3_tips"), phone)));
    }

    @Override
    public final void showNewPwdEmpty() {
        // getActivity() is used directly, so these messages need the page to be attached.
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(), "tfz_str_new_password_cannot_be_empty")));
    }

    @Override
    public final void showCodeEmpty() {
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(), "tfz_str_verification_code_must_be_filled")));
    }

    /**
     * The pager calls this on visibility changes, which may occur before views exist;
     * startCountdown needs getCodeBtn set, so initViews starts it then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Start the resend countdown once this page becomes visible
        if (getUserVisibleHint() && getCodeBtn != null) {
            startCountdown();
        }
    }

    @Override
    public final void showPwdMismatch() {
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(), "tfz_str_inconsistent_password")));
    }

    /**
     * Each call builds and starts a new CountDownTimerButton on getCodeBtn with the retry label,
     * so each time the page becomes visible again another countdown starts.
     */
    @Override
    public final void startCountdown() {
        new CountDownTimerButton(getCodeBtn, getString(ResUtil.getStringId(getActivity(), "tfz_str_retry_get_code"))).start();
    }

    /**
     * Hides the form and shows the success panel, whose back button then closes the dialog.
     */
    @Override
    public final void showSuccess() {
        changeSuccLl.setVisibility(View.VISIBLE);
        contentLl.setVisibility(View.GONE);
    }

    @Override
    public final void showLoading() {
        // Built once per page and reused; skipped while detached from an activity.
        if (getActivity() != null) {
            if (loadingDialog == null)
                loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_loading")));
            loadingDialog.show();
        }
    }

    @Override
    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public final void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeBtn) {
            presenter.requestCode(account);
        } else if (v == confirmBtn) {
            // Passes the raw text of all three fields; this method does no checking of its own.
            if (presenter != null)
                presenter.submitReset(account
                        , codeEt.getText().toString()
                        , newPwdEt.getText().toString()
                        , newPwdAgainEt.getText().toString());
        } else if (v == succBackBtn) {
            // Throwables from the navigator are printed and swallowed, so a failure while closing
            // does not propagate out of the click.
            try {
                if (navigator != null)
                    navigator.dismissDialog();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException if the registering presenter does not implement
        // Step3Presenter.
        this.presenter = (Step3Presenter) presenter;
    }
}
