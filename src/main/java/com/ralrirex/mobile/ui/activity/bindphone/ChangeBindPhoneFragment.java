/*
 * Shows the form for replacing an already bound number: the saved masked number, a new number
 * typed twice, and a code. The code button sends an empty number, so BindPhonePresenterImpl
 * accepts it only once "is_bind_phone" is stored, and otherwise shows the empty-number toast. The
 * bind button first checks that both new-number fields match, then submits the first field with
 * the code through the same presenter. The presenter drives loading, the countdown and the toasts.
 * A successful bind stores the new masked number and leaves the screen.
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

public class ChangeBindPhoneFragment extends Fragment implements View.OnClickListener, BindPhoneView {

    private Dialog loadingDialog;
    private BindPhonePresenter presenter;
    private EditText phoneEditText;
    private EditText codeEditText;
    private Button getCodeButton;
    private Button bindPhoneButton;
    private TextView nextTimeButton;
    private ImageView closeImageView;
    /**
     * Second entry of the new number, compared with phoneEditText before submitting.
     */
    private EditText affirmPhoneEditText;
    /**
     * Shows the stored masked number handed over by showBindPhone.
     */
    private TextView bindPhoneTextView;

    public ChangeBindPhoneFragment() {
    }


    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    public static ChangeBindPhoneFragment newInstance() {
        ChangeBindPhoneFragment view = new ChangeBindPhoneFragment();
        // The presenter's constructor calls setPresenter, which links it to this fragment.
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
        View inflate = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_change_bindphone"), null);
        //解决了外层布局点击事件冲突的问题
        inflate.setClickable(true);
        phoneEditText = inflate.findViewById(ResUtil.getId(getActivity(), "phone_et"));
        affirmPhoneEditText = inflate.findViewById(ResUtil.getId(getActivity(), "affirm_phone_et"));
        codeEditText = inflate.findViewById(ResUtil.getId(getActivity(), "code_et"));
        getCodeButton = inflate.findViewById(ResUtil.getId(getActivity(), "get_code_btn"));
        getCodeButton.setOnClickListener(this);
        bindPhoneButton = inflate.findViewById(ResUtil.getId(getActivity(), "bind_phone_btn"));
        bindPhoneButton.setOnClickListener(this);
        nextTimeButton = inflate.findViewById(ResUtil.getId(getActivity(), "next_time_btn"));
        nextTimeButton.setOnClickListener(this);
        closeImageView = inflate.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeImageView.setOnClickListener(this);

        // Given no listener; it only displays text.
        bindPhoneTextView = inflate.findViewById(ResUtil.getId(getActivity(), "bind_phone_tv"));


        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // start reads the saved number, which showBindPhone puts into the bindPhoneTextView found
        // in onCreateView.
        if (presenter != null) {
            presenter.start();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == getCodeButton) {
            // The typed number is not sent when requesting a code, so whether the request goes out
            // depends on the stored bind flag.
            presenter.requestVerificationCode("");
        } else if (view == closeImageView || view == nextTimeButton) {
            if (getActivity() != null)
                getActivity().onBackPressed();
        } else if (view == bindPhoneButton) {
            // The match is an exact string match: "123" and "123 " differ, and only the mismatch
            // toast shows. Two empty fields match and reach the presenter, which reports the empty
            // number.
            if (!affirmPhoneEditText.getText().toString().equals(phoneEditText.getText().toString())) {
                ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_inconsistent_mobile_number")));
            } else {
                presenter.bindPhone(phoneEditText.getText().toString(), codeEditText.getText().toString());
            }


        }
    }

    @Override
    public void showNotice(String notice) {
    }


    @Override
    public void showBindPhone(String bindPhone) {
        // findViewById returns null when the layout lacks "bind_phone_tv", and the guard skips the
        // text then.
        if (bindPhoneTextView != null) {
            bindPhoneTextView.setText(bindPhone);
        }

    }

    @Override
    public void showCodeCountdown() {
        // Started only when a code-request reply has status 0.
        new CountDownTimerButton(getCodeButton).start();
    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            // The dialog is built once per fragment and needs an attached activity.
            if (loadingDialog == null) {
                loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_loading")));
            }
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPhoneEmpty() {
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
        // A successful change closes the screen the same way as the close button.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }


}
