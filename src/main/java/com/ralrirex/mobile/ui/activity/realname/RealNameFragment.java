/*
 * Shows the real-name form (name field, id-card field, submit button, close icon) and hands all
 * logic to a RealNamePresenter. The presenter attaches itself through setPresenter when
 * constructed in newInstance or onCreateView; onStart then calls start, which prefills the form
 * from saved preferences. Clicks go to the presenter, which calls back these RealNameView methods
 * for toasts, the loading dialog and closing the screen.
 */
package com.ralrirex.mobile.ui.activity.realname;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public class RealNameFragment extends Fragment implements View.OnClickListener, RealNameView {

    private EditText nameInput;
    private EditText idCardInput;
    private Button submitButton;
    private ImageView closeButton;
    /**
     * Assigned only by setPresenter, which the RealNamePresenterImpl constructor calls.
     */
    private RealNamePresenter presenter;

    /**
     * Created on the first showLoading and reused afterwards.
     */
    private Dialog loadingDialog;

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws if anything other than a RealNamePresenter is passed.
        this.presenter = (RealNamePresenter) presenter;
    }

    public static RealNameFragment newInstance() {
        RealNameFragment fragment = new RealNameFragment();
        // Presenter 在构造时把自己设置给该 Fragment
        new RealNamePresenterImpl(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system re-creates is built without newInstance, so it makes its presenter here.
        if (presenter == null) {
            new RealNamePresenterImpl(this);
        }
        // Layout and view ids are resolved by resource name at runtime through ResUtil.
        View root = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_realname"), null);
        // A clickable root consumes touches on empty areas so they do not reach views beneath the
        // fragment.
        root.setClickable(true);
        nameInput = root.findViewById(ResUtil.getId(getActivity(), "real_name_et"));
        idCardInput = root.findViewById(ResUtil.getId(getActivity(), "idcard_et"));
        submitButton = root.findViewById(ResUtil.getId(getActivity(), "submit_btn"));
        submitButton.setOnClickListener(this);
        closeButton = root.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is set by newInstance, or by onCreateView for a re-created fragment.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (submitButton == v) {
            // Raw text goes through unchecked; the presenter reports empty fields back through
            // showNameEmpty or showIDCardEmpty.
            presenter.submit(nameInput.getText().toString(), idCardInput.getText().toString());
        } else if (closeButton == v) {
            presenter.cancel();
        }
    }

    @Override
    public void showIDCardEmpty() {
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_the_eighteen_digit_id_number")));
    }

    @Override
    public void showNameEmpty() {
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_your_real_name")));
    }

    @Override
    public void closeFragment() {
        if (getActivity() != null) {
            // Closes by triggering the host activity's back handling; it does nothing once the
            // fragment is detached.
            getActivity().onBackPressed();
        }
    }

    @Override
    public Context getContext() {
        // Returns the host activity, or null when detached; the presenter uses it to read saved
        // preferences.
        return getActivity();
    }

    @Override
    public void showNotice(String msg) {

    }

    @Override
    public void showNameAndIdCard(String name, String idCard, boolean isAuth) {
        // Fields stay editable only when isAuth is false, which the presenter passes when no id
        // card has been saved.
        nameInput.setFocusable(!isAuth);
        nameInput.setCursorVisible(!isAuth);
        nameInput.setFocusableInTouchMode(!isAuth);
        idCardInput.setFocusable(!isAuth);
        idCardInput.setCursorVisible(!isAuth);
        idCardInput.setFocusableInTouchMode(!isAuth);

        if (isAuth) {
            // Both values go through format strings, and the name shown is the masked form the
            // presenter saved.
            nameInput.setText(getString(ResUtil.getStringId(getActivity(), "tfz_str_real_name"), name));
            idCardInput.setText(getString(ResUtil.getStringId(getActivity(), "tfz_str_id_card"), idCard));
            // Hiding submit leaves the close icon as the only action for an already verified user.
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_loading")));
            }
            loadingDialog.show();
        }
    }

    @Override
    public void dimissLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void showSuccess() {
        // Success closes the screen the same way closeFragment does.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
