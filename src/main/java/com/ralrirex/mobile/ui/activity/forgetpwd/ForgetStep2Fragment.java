/*
 * Second reset page. It shows a tip followed by the stored gm_qq value that Step2PresenterImpl
 * reads, and a link that requests a code for the account. The host fills in the account and phone
 * through setContactInfo. Tapping the link posts the request, and onCodeSent moves the host to
 * step 3.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public class ForgetStep2Fragment extends BaseFragment implements View.OnClickListener, Step2View {
    private Step2Presenter presenter;
    private TextView tipTv;
    private TextView getCodeTv;
    private String account;
    private String phone;
    private Dialog loadingDialog;

    public static ForgetStep2Fragment newInstance() {
        ForgetStep2Fragment fragment = new ForgetStep2Fragment();
        // The presenter's constructor registers itself through setPresenter.
        new Step2PresenterImpl(fragment);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "tfz_fragment_forget_step2");
    }

    @Override
    protected final void initViews() {
        // A page the system re-creates is built without newInstance, so it makes its presenter here.
        if (presenter == null) {
            new Step2PresenterImpl(this);
        }
        tipTv = rootView.findViewById(ResUtil.getId(getActivity(), "tip1_tv"));
        getCodeTv = rootView.findViewById(ResUtil.getId(getActivity(), "get_code_tv"));
        getCodeTv.setOnClickListener(this);
        presenter.start();
    }

    /**
     * Called by the host after step 1, and needs initViews to have bound getCodeTv; each call
     * appends the phone again to the link's existing text.
     */
    public final void setContactInfo(String account, String phone) {
        this.account = account;
        this.phone = phone;
        getCodeTv.append(phone);
    }

    /**
     * Called by the presenter when the server reports status 0; moves the host to the third page.
     */
    @Override
    public final void onCodeSent() {
        if (navigator != null)
            navigator.setStep(2);
    }

    @Override
    public final void showLoading() {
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
    public final void appendTip(String appendTip) {
        // Appends rather than replaces, keeping whatever text the view already holds.
        tipTv.append(appendTip);
    }

    @Override
    public final void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeTv) {
            // account is whatever setContactInfo stored, and null if it has not run.
            presenter.requestCode(account);
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (Step2Presenter) presenter;
    }
}
