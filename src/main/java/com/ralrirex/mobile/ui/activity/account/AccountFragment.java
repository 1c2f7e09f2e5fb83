/*
 * Shows the account screen in a model-view-presenter split: this fragment owns the views, and
 * AccountPresenterImpl owns the logic. The two are joined when the presenter's constructor calls
 * setPresenter. onResume runs presenter.start, which reads stored account data and calls
 * showAccountInfo back. Row clicks go to the presenter, which calls openChangePwd, openBindPhone
 * or openRealName, and each of those hands a new fragment to the hosting activity through
 * FragmentSwitcher. Switching account first asks for confirmation in a dialog. A back stack
 * listener makes the fragment in contentFrame resume whenever the stack changes.
 */
package com.ralrirex.mobile.ui.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.ralrirex.mobile.ui.activity.bindphone.ChangeBindPhoneFragment;
import com.ralrirex.mobile.ui.activity.changepwd.ChangePwdFragment;
import com.ralrirex.mobile.ui.activity.realname.RealNameFragment;
import com.ralrirex.mobile.ui.activity.usercenter.FragmentSwitcher;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;

public class AccountFragment extends Fragment implements FragmentManager
    .OnBackStackChangedListener, View.OnClickListener, AccountView {
    private int rootLayoutId;
    private TextView changePwdView;
    private LinearLayout bindPhoneLayout, realNameLayout;
    private TextView switchAccountView;
    private TextView phoneBoundView;
    private TextView accountInfoView;
    private View bindPhoneLine;
    private TextView bindPhoneTitleView;
    private TextView idVerifiedView;

    private boolean isBindPhone;
    private FragmentSwitcher host;
    /**
     * Package-private so SwitchAccountConfirmListener can call it; it is set only through
     * setPresenter.
     */
    AccountPresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        // Called from the AccountPresenterImpl constructor; the cast throws for any other
        // presenter type.
        this.presenter = (AccountPresenter) presenter;
    }

    public static AccountFragment newInstance(int rootLayoutId) {
        Bundle args = new Bundle();
        args.putInt("rootLayoutId", rootLayoutId);
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        // The constructor registers itself with the fragment, so the created object needs no
        // variable.
        new AccountPresenterImpl(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A fragment the system re-creates is built without newInstance, so it makes its presenter here.
        if (presenter == null) {
            new AccountPresenterImpl(this);
        }
        View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_account"), container, false);
        // A clickable root consumes touches, so taps do not reach views behind it in the same
        // container.
        root.setClickable(true);
        accountInfoView = root.findViewById(ResUtil.getId(getActivity(), "account_info_tv"));
        changePwdView = root.findViewById(ResUtil.getId(getActivity(), "change_pwd_ll"));
        bindPhoneLayout = root.findViewById(ResUtil.getId(getActivity(), "bind_phone_ll"));
        bindPhoneLine = root.findViewById(ResUtil.getId(getActivity(),"bind_phone_line"));
        realNameLayout = root.findViewById(ResUtil.getId(getActivity(),"real_name_ll"));
        switchAccountView = root.findViewById(ResUtil.getId(getActivity(),"switch_account_tv"));
        phoneBoundView = root.findViewById(ResUtil.getId(getActivity(),"phone_bound_tv"));
        bindPhoneTitleView = root.findViewById(ResUtil.getId(getActivity(), "phone_bound_title_tv"));
        idVerifiedView = root.findViewById(ResUtil.getId(getActivity(), "id_verified_tv"));

        changePwdView.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        switchAccountView.setOnClickListener(this);
        rootLayoutId = getArguments().getInt("rootLayoutId");
        // Registered for each created view and removed in onDestroyView. Keep the two calls
        // paired, or a destroyed view keeps receiving back stack events.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);
        // When the SDK parameter HIDE_BIND_PHONE is true, the bind-phone row and its divider are
        // hidden.
        boolean hide_status = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_BIND_PHONE");
        bindPhoneLine.setVisibility(hide_status?View.GONE:View.VISIBLE);
        bindPhoneLayout.setVisibility(hide_status?View.GONE:View.VISIBLE);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement FragmentSwitcher; otherwise attaching throws
        // ClassCastException.
        host = (FragmentSwitcher) context;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the shown data on every resume, including the resumes forced by
        // onBackStackChanged.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onClick(View v) {
        // While no presenter is set, every click is ignored, the switch-account one included.
        if (presenter != null) {
            if (v == changePwdView) {
                presenter.onChangePwdClick();
            } else if (v == bindPhoneLayout) {
                presenter.onBindPhoneClick();
            } else if (v == realNameLayout) {
                presenter.onRealNameClick();
            } else if (v == switchAccountView) {
                // Confirming leads to presenter.onSwitchAccountConfirmed through
                // SwitchAccountConfirmListener; the other button only dismisses the dialog.
                BaseDialogUtils.CommonDialog(
                        getActivity(),
                        getString(ResUtil.getStringId(getActivity(), "tfz_str_warm_prompt")),
                        getString(ResUtil.getStringId(getActivity(), "tfz_str_switch_account_tips")),
                        getString(ResUtil.getStringId(getActivity(), "tfz_str_affirm_the_switch")),
                        getString(ResUtil.getStringId(getActivity(), "tfz_str_continue_game")),
                        new SwitchAccountConfirmListener(AccountFragment.this),
                        new DismissDialogListener(AccountFragment.this),
                        0).show();
            }
        }
    }

    @Override
    public final void openChangePwd() {
        ChangePwdFragment fragment = ChangePwdFragment.newInstance();
        host.switchFragment(fragment);
    }

    @Override
    public final void openBindPhone() {
        // isBindPhone comes from the last showAccountInfo call. Before start has run it is false,
        // so the bind screen opens rather than the change screen.
        Fragment fragment = isBindPhone ? ChangeBindPhoneFragment.newInstance() : BindPhoneFragment.newInstance();
        host.switchFragment(fragment);
    }

    @Override
    public final void openRealName() {
        RealNameFragment fragment = RealNameFragment.newInstance();
        host.switchFragment(fragment);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public final void showAccountInfo(String accountName, String phoneBound, String idVerifyStatus, boolean isBindPhone) {
        accountInfoView.setText(accountName);
        // The phone text shows only when a phone is bound. The title switches between the
        // change-phone and bind-phone strings, which are passed as resource ids.
        phoneBoundView.setVisibility(isBindPhone?View.VISIBLE:View.GONE);
        phoneBoundView.setText(phoneBound);
        this.isBindPhone = isBindPhone;
        idVerifiedView.setText(idVerifyStatus);
        bindPhoneTitleView.setText(isBindPhone ? ResUtil.getStringId(getActivity(), "tfz_str_change_bind_phone1") : ResUtil.getStringId(getActivity(), "tfz_str_binding_phone"));
    }

    @Override
    public final void closeAccount() {
        if(getActivity()!=null){
            // With no activity the fragment is already detached, so there is nothing to finish.
            getActivity().finish();
        }
    }


    @Override
    public void onBackStackChanged() {
        try {
            // Calls onResume on whatever fragment now sits in contentFrame, so returning from a
            // child screen reruns presenter.start and shows updated data. Errors here, such as
            // getActivity returning null after detach, are caught and printed.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            if (manager!=null){
                Fragment f = manager.findFragmentById(ResUtil.getId(getActivity(),"contentFrame"));
                if(f != null){
                    f.onResume();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        }
}
