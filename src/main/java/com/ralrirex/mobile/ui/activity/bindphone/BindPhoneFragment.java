/*
 * Shows the bind-phone form and passes its input to a BindPhonePresenter, which validates it,
 * posts the requests and calls back into this fragment through BindPhoneView. Creating a
 * BindPhonePresenterImpl registers it here through setPresenter, so newInstance or onCreateView
 * must run before any click reaches presenter. The code button requests a code for the typed
 * number, and the bind button sends the number with the code. Close and "next time" leave through
 * the host's back handling. The presenter drives the loading dialog, the toasts, the code
 * countdown and the exit after a successful bind.
 */
package com.ralrirex.mobile.ui.activity.bindphone;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public class BindPhoneFragment extends Fragment implements View.OnClickListener, BindPhoneView {

    /**
     * Built on the first showLoading and kept for reuse, so repeated requests show the same
     * dialog.
     */
    private Dialog loadingDialog;
    /**
     * Set only through setPresenter, which the BindPhonePresenterImpl constructor calls.
     */
    private BindPhonePresenter presenter;
    private EditText phoneEditText;
    private EditText codeEditText;
    private Button getCodeButton;
    private Button bindPhoneButton;
    private TextView nextTimeButton;
    private ImageView closeImageView;

    public BindPhoneFragment() {
    }


    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    public static BindPhoneFragment newInstance() {
        BindPhoneFragment view = new BindPhoneFragment();
        // The reference is not kept here, because the presenter's constructor calls setPresenter
        // on this fragment, and that call links the two.
        new BindPhonePresenterImpl(view);
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system re-creates is built without newInstance, so it makes its presenter here.
        if (presenter == null) {
            new BindPhonePresenterImpl(this);
        }
        // The layout and every view id are looked up by name through ResUtil, so the names here
        // must match the resources shipped with the layout.
        View inflate = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_bindphone"), null);
        //解决了外层布局点击事件冲突的问题
        inflate.setClickable(true);
        phoneEditText = inflate.findViewById(ResUtil.getId(getActivity(), "phone_et"));
        codeEditText = inflate.findViewById(ResUtil.getId(getActivity(), "code_et"));
        getCodeButton = inflate.findViewById(ResUtil.getId(getActivity(), "get_code_btn"));
        getCodeButton.setOnClickListener(this);
        bindPhoneButton = inflate.findViewById(ResUtil.getId(getActivity(), "bind_phone_btn"));
        bindPhoneButton.setOnClickListener(this);
        nextTimeButton = inflate.findViewById(ResUtil.getId(getActivity(), "next_time_btn"));
        nextTimeButton.setOnClickListener(this);
        closeImageView = inflate.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeImageView.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded as the presenter comes from newInstance or onCreateView, not the bare constructor.
        if (presenter != null) {
            presenter.start();
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatch compares the clicked view with the stored widgets, so each listener set in
        // onCreateView maps to one branch, and any other view does nothing.
        if (view == getCodeButton) {
            // The text is passed as typed and untrimmed; the presenter decides whether an empty
            // number is allowed.
            presenter.requestVerificationCode(phoneEditText.getText().toString());
        } else if (view == closeImageView || view == nextTimeButton) {
            // getActivity is null once the fragment is detached, and the exit is skipped then.
            if (getActivity() != null)
                getActivity().onBackPressed();
        } else if (view == bindPhoneButton) {
            presenter.bindPhone(phoneEditText.getText().toString(), codeEditText.getText().toString());
        }
    }

    /**
     * Left empty, so the notice and the stored number that the presenter reads in start are not
     * shown on this form.
     */
    @Override
    public void showNotice(String notice) {
    }


    @Override
    public void showBindPhone(String bindPhone) {

    }

    @Override
    public void showCodeCountdown() {
        // A new timer starts on each successful code request, because the presenter calls this
        // only when the reply status is 0.
        new CountDownTimerButton(getCodeButton).start();
    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            // An attached activity is needed both to build the dialog and for getString; when the
            // fragment is detached, nothing is shown.
            if (loadingDialog == null) {
                loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_loading")));
            }
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing if the dialog was never built or is already hidden, so the presenter can
        // call it on every reply.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPhoneEmpty() {
        // The string id is resolved against the SDK's Application, while getString uses the
        // fragment's own resources.
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_phone_number_cannot_be_empty")));
    }

    @Override
    public void showCodeEmpty() {
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_verification_code_must_be_filled")));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void showBindSucc() {
        // Success leaves the form the same way as the close button.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

}
