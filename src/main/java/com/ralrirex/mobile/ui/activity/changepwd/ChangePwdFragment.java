/*
 * Shows the password-change form and forwards its input to a presenter, which validates it, sends
 * the request and calls back into this fragment to show toasts, a loading dialog or the success
 * step. The presenter registers itself through setPresenter when it is constructed, either in
 * newInstance or in onCreateView. onCreateView must bind the views before onStart runs
 * presenter.start, which calls setOpenIdVisible to hide the old-password row for open-id logins.
 * On success the hosting activity is finished, the float view hidden, the session logged out and
 * the login screen shown.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.mobile.ui.LoadingDialogs;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public class ChangePwdFragment extends Fragment implements View.OnClickListener, ChangePwdView {
    private Button confirmButton;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private LinearLayout oldPwdLayout;
    private View line;
    private TextView nextTimeView;
    private ImageView closeButton;
    /**
     * Set only through setPresenter; onClick dereferences it without a null check, so it must be
     * registered before any click arrives.
     */
    private ChangePwdPresenter presenter;
    /**
     * Created lazily by showLoading and reused for every later request; hideLoading does nothing
     * while it is still null.
     */
    private Dialog loadingDialog;

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException for any object that is not a ChangePwdPresenter.
        this.presenter = (ChangePwdPresenter) presenter;
    }

    public static ChangePwdFragment newInstance() {
        ChangePwdFragment fragment = new ChangePwdFragment();
        // the presenter registers itself on the fragment
        new ChangePwdPresenterImpl(fragment);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system re-creates is built without newInstance, so it makes its presenter here.
        if (this.presenter == null) {
            new ChangePwdPresenterImpl(this);
        }
        // Layout and view ids are looked up from name strings through ResUtil, so renaming a
        // resource breaks these lookups without a compile error.
        View view = LayoutInflater.from(this.getActivity()).inflate(ResUtil.getLayoutId(this.getActivity(), "tfz_fragment_changepwd"), null);
        // A clickable root consumes taps on its empty areas so they do not fall through to views
        // beneath the fragment.
        view.setClickable(true);
        this.oldPwdLayout = view.findViewById(ResUtil.getId(this.getActivity(), "old_pwd_ll"));
        this.line = view.findViewById(ResUtil.getId(this.getActivity(), "line1"));
        this.oldPwdEdit = view.findViewById(ResUtil.getId(this.getActivity(), "oldpwd_et"));
        this.newPwdEdit = view.findViewById(ResUtil.getId(this.getActivity(), "newpwd_et"));
        this.confirmPwdEdit = view.findViewById(ResUtil.getId(this.getActivity(), "newpwd_again_et"));
        this.confirmButton = view.findViewById(ResUtil.getId(this.getActivity(), "comfirm_btn"));
        this.confirmButton.setOnClickListener(this);
        this.closeButton = view.findViewById(ResUtil.getId(this.getActivity(), "close_iv"));
        this.closeButton.setOnClickListener(this);
        this.nextTimeView = view.findViewById(ResUtil.getId(this.getActivity(), "next_time_tv"));
        this.nextTimeView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.presenter != null) {
            this.presenter.start();
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity; all three fields are read as strings, empty when blank,
        // and validated by the presenter rather than here.
        if (view == this.confirmButton) {
            this.presenter.submitNewPassword(this.oldPwdEdit.getText().toString(), this.newPwdEdit.getText().toString(), this.confirmPwdEdit.getText().toString());
        } else if (view == this.closeButton || this.nextTimeView == view) {
            this.presenter.goBack();
        }
    }
    
    @Override
    public final void onChangeSuccess() {
    	// Guarded because this callback can arrive after the fragment is detached, when
    	// getActivity returns null.
    	if (this.getActivity() != null) {
            this.getActivity().finish();
            LoadingDialogs.getInstance();
            LoadingDialogs.hideFloatView();
            LoadingDialogs.getInstance();
            LoadingDialogs.logout();
            LoadingDialogs.getInstance();
            LoadingDialogs.showLogin();
        }
    }
    
    @Override
    public final void showToast(String message) {
        if (this.getActivity() != null) {
            ToastUtil.showToast(this.getActivity(), message);
        }
    }
    
    @Override
    public final void showOldPwdEmpty() {
        // Unlike showToast, this dereferences getActivity directly, so it must run while the
        // fragment is attached.
        showToast(this.getActivity().getResources().getString(ResUtil.getStringId(this.getActivity(), "tfz_str_old_password_cannot_be_empty")));
    }
    
    @Override
    public final void showNewPwdEmpty() {
        showToast(this.getActivity().getResources().getString(ResUtil.getStringId(this.getActivity(), "tfz_str_new_password_cannot_be_empty")));
    }
    
    @Override
    public final void showPasswordMismatch() {
        showToast(this.getActivity().getResources().getString(ResUtil.getStringId(this.getActivity(), "tfz_str_inconsistent_password")));
    }
    
    @Override
    public final void goBack() {
        if (this.getActivity() != null) {
            // Delegates to the activity's back handling, so the back stack decides which screen
            // appears next.
            this.getActivity().onBackPressed();
        }
    }
    
    @Override
    public final void showLoading() {
        if (this.getActivity() != null) {
            // Built once with the loading text and kept, so repeated submits show the same dialog.
            if (this.loadingDialog == null) {
                this.loadingDialog = BaseDialogUtils.LoadingDialog(this.getActivity(), this.getString(ResUtil.getStringId(this.getActivity(), "tfz_str_loading")));
            }
            this.loadingDialog.show();
        }
    }
    
    @Override
    public final void hideLoading() {
        // Any exception raised while checking or dismissing the dialog is swallowed.
        try {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {}
    }
    
    @Override
    public final void setOpenIdVisible(boolean openIdLogin) {
        // Example: openIdLogin true hides both the old-password row and its divider line, and
        // false shows both; this matches the presenter, which requires the old password only when
        // the flag is false.
        this.oldPwdLayout.setVisibility(openIdLogin ? View.GONE : View.VISIBLE);
        this.line.setVisibility(!openIdLogin ? View.VISIBLE : View.GONE);
    }
}
