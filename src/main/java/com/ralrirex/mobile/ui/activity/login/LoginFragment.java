/*
 * Login screen view. The presenter drives it through LoginView, and it forwards every click, tab
 * change, history pick and clear action back to the presenter. Three modes share one pair of text
 * fields: 1 is phone plus SMS code, 2 is account and password with history and forgotten-password
 * links, and 3 is quick registration with a refresh icon. switchLoginMode checks a tab,
 * onCheckedChanged maps the tab back to a mode number for the presenter, and setLayoutMode
 * reconfigures the widgets for a mode. The loading dialog and the history popup are built on first
 * use and then reused.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.HistoryAccountBean.ItemsBean;
import com.ralrirex.mobile.ui.LoadingDialogs;
import com.ralrirex.mobile.ui.activity.forgetpwd.ForgetFragment;
import com.ralrirex.mobile.ui.weight.ClearEditText;
import com.ralrirex.mobile.ui.weight.ClearEditText.OnClearContentLinstener;
import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.HorseTaceLampTextView;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzHistoryAccountPop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenshotUtils;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.List;

public class LoginFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, LoginView,
        OnClearContentLinstener {
    /**
     * Set through setPresenter, which casts, so a presenter of another type throws there. Only
     * onActivityCreated checks it for null; the other handlers assume it is set.
     */
    private LoginPresenter presenter;

    private TextView appNameView;
    private ClearEditText usernameInput;
    private EditText passwordInput;
    private Button getCodeButton;
    private Button loginButton;
    private ImageView historyButton;
    private TextView forgetView;
    private HorseTaceLampTextView noticeView;
    private ImageView refreshIcon;
    private ImageView passwordToggle;

    /**
     * Package-private so that LoginDismissListener can show it again after showForgetPassword
     * hides it; captureScreen also shoots this view.
     */
    LinearLayout contentLayout;
    private LinearLayout agreementLayout;
    private LinearLayout noticeLayout;

    private CheckBox agreementCheck;
    private RadioGroup switchGroup;

    /**
     * Created by the first showHistoryPop and reused afterwards; showHistory does nothing until
     * then.
     */
    private TfzHistoryAccountPop historyPop;

    private Dialog loadingDialog;
    /**
     * Set to the SDK's application context in onCreateView and used for strings and toasts, so
     * those calls need the view to have been created first.
     */
    private Context context;//上下文

    /**
     * After setLayoutMode, this is true when the password field's last input type was 145 and
     * false when it was 129; each toggle click flips it.
     */
    private boolean passwordVisible = true;
    /**
     * Computed in onCreateView; when true, modes 1 and 3 hide the agreement row.
     */
    private boolean hideProtocol;

    private TextView agreementText;

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (LoginPresenter) presenter;
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_login"), container, false);
        this.appNameView = rootView.findViewById(ResUtil.getId(getActivity(), "app_name_tv"));
        this.appNameView.setOnClickListener(this);
        this.contentLayout = rootView.findViewById(ResUtil.getId(getActivity(),
                "content_rl"));
        this.usernameInput = rootView.findViewById(ResUtil.getId(getActivity(), "username_et"));
        this.usernameInput.setClearContentLinstener(this);
        this.passwordInput = rootView.findViewById(ResUtil.getId(getActivity(), "password_et"));
        this.getCodeButton = rootView.findViewById(ResUtil.getId(getActivity(), "getcode_btn"));
        this.getCodeButton.setOnClickListener(this);
        this.loginButton = rootView.findViewById(ResUtil.getId(getActivity(), "login_btn"));
        this.loginButton.setOnClickListener(this);
        this.switchGroup = rootView.findViewById(ResUtil.getId(getActivity(), "login_switch_rg"));
        this.switchGroup.setOnCheckedChangeListener(this);
        this.noticeLayout = rootView.findViewById(ResUtil.getId(getActivity(), "notice_ll"));
        this.noticeView = rootView.findViewById(ResUtil.getId(getActivity(), "notice_tv"));
        this.context = TfzSDK.getInstance().getApplication();

        this.historyButton = rootView.findViewById(ResUtil.getId(getActivity(), "history_iv"));
        this.historyButton.setOnClickListener(this);

        this.forgetView = rootView.findViewById(ResUtil.getId(getActivity(), "forget_tv"));
        this.forgetView.setOnClickListener(this);

        this.agreementCheck = rootView.findViewById(ResUtil.getId(getActivity(), "agreement_cb"));
        this.agreementLayout = rootView.findViewById(ResUtil.getId(getActivity(), "agreement_ll"));
        this.agreementText = rootView.findViewById(ResUtil.getId(getActivity(), "agreement_tv"));
        this.agreementText.setOnClickListener(this);

        this.refreshIcon = rootView.findViewById(ResUtil.getId(getActivity(), "refresh_iv"));
        this.refreshIcon.setOnClickListener(this);
        this.passwordToggle = rootView.findViewById(ResUtil.getId(getActivity(),
                "check_password_iv"));
        this.passwordToggle.setOnClickListener(this);

        // An empty saved notice hides the bar with INVISIBLE, which keeps its space in the layout
        // instead of collapsing it.
        String notice = SpHelperUtil.getInstance(getActivity()).get("notice", "");
        if (!TextUtils.isEmpty(notice)) {
            this.noticeView.setText(notice);
            this.noticeLayout.setVisibility(View.VISIBLE);
        } else {
            this.noticeLayout.setVisibility(View.INVISIBLE);
        }
        String examing = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("examining", "");
        boolean protocolByExamining = examing.equals("1");
        boolean protocolByConfig = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_PROTOCOL");
        // True if the stored "examining" value is exactly "1" or the SDK params set HIDE_PROTOCOL.
        // For example, "0" with HIDE_PROTOCOL false leaves the agreement row visible.
        hideProtocol = protocolByConfig || protocolByExamining;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // start runs only if setPresenter was called before the activity finished creating.
        if (presenter != null) {
            this.presenter.start();
        }
    }

    @Override
    public final void startCountdown() {
        new CountDownTimerButton(this.getCodeButton).start();
    }

    @Override
    public final void onLoginSuccess(boolean bindPhone, boolean realName) {
        // With no SDK context nothing happens at all, not even closing the loading dialogs.
        // Otherwise the presenter is told first, then the real-name and bind-phone popups open on
        // the SDK context (both can open), the shared loading dialogs are closed, and the host
        // activity finishes.
        if (TfzSDK.getInstance().getContext() != null) {
            presenter.onLoginComplete();
            if (realName) {
                new TfzRealNamePop(TfzSDK.getInstance().getContext()).showPopupWindow();
            }
            if (bindPhone) {
                new TfzBindPhonePop(TfzSDK.getInstance().getContext()).showPopupWindow();
            }
            LoadingDialogs.dismiss();
            LoadingDialogs.reset();
            if (this.getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public final void showLoading() {
        if (getActivity() != null) {
            // Built once with the "logging in" text from the application context and reused on
            // later calls; nothing shows when the fragment has no activity.
            if (this.loadingDialog == null) {
                this.loadingDialog =
                        BaseDialogUtils.LoadingDialog(getActivity(), context.getResources().getString(ResUtil.getStringId(context,
                                "tfz_str_logging_in")));
            }
            this.loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing so it does not outlive the fragment.
        dismissLoading();
    }

    @Override
    public final void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public final void fillAccount(String[] account) {
        // Expects at least two entries, the account and then the password; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        this.usernameInput.setText(account[0]);
        this.passwordInput.setText(account[1]);
    }

    @Override
    public final void showToast(String message) {
        ToastUtil.showToast(this.getActivity(), message);
    }

    @Override
    public final void showForgetPassword() {
        if (this.getActivity() != null) {
            // GONE hides the form while the dialog is open; LoginDismissListener makes it VISIBLE
            // again on dismiss.
            this.contentLayout.setVisibility(View.GONE);
            ForgetFragment.newInstance().showWithListener(this.getActivity().getSupportFragmentManager(), "", new LoginDismissListener(this));
        }
    }

    @Override
    public final void showHistory(List<ItemsBean> list) {
        // A list is dropped if it arrives before showHistoryPop has created the popup or after the
        // activity is gone.
        if (this.getActivity() != null && this.historyPop != null) {
            this.historyPop.dimissLoading();
            this.historyPop.setData(list);
        }
    }

    @Override
    public final void showHistoryPop() {
        if (this.historyPop == null) {
            // The width is the account field plus the history button, so the dropdown spans both;
            // these widths are read only when the popup is first created.
            this.historyPop = new TfzHistoryAccountPop(this.getActivity(), this.usernameInput.getWidth() + this.historyButton.getWidth());
            this.historyPop.setOnItemClickListener(this);
        }
        // Opens in a loading state below the account field; showHistory later fills it with data.
        this.historyPop.showLoading();
        this.historyPop.showAsDropDown(this.usernameInput);

    }

    @Override
    public final void fillAccountAndHidePop(String account, String password) {
        this.usernameInput.setText(account);
        this.passwordInput.setText(password);
        this.dismissHistoryPop();

    }

    @Override
    public final boolean captureScreen() {
        // Returns whatever ScreenshotUtils reports for a shot of the form area.
        return ScreenshotUtils.shootView(this.contentLayout);
    }

    @Override
    public final void showSavedToast() {
        try {
            // Posting to the main looper lets this be called from a background thread. Any error
            // is swallowed, so the toast may silently fail to appear.
            new Handler(Looper.getMainLooper()).post(new SavedNoticeRunnable(this));
        } catch (Throwable ignored) {
        }

    }

    @Override
    public final void setAccount(String account, String password) {
        this.usernameInput.setText(account);
        this.passwordInput.setText(password);

    }

    @Override
    public final void dismissHistoryPop() {
        if (this.historyPop != null && this.historyPop.isShowing()) {
            this.historyPop.dismiss();
        }

    }

    @Override
    public final boolean isAgreementChecked() {
        return this.agreementCheck.isChecked();
    }

    @Override
    public final void setAppName(String label) {
        this.appNameView.setText(label);
    }

    @Override
    public final void switchLoginMode(int loginMode) {
        // The layout starts on the phone tab: cleared first, so that checking any tab reaches onCheckedChanged.
        this.switchGroup.clearCheck();
        // Mode 1 checks the phone tab, 2 the account tab, and any other value the quick-register
        // tab, which onCheckedChanged reports as mode 3. For example, switchLoginMode(0) ends in
        // onModeChanged(3).
        switch (loginMode) {
            case 1:
                this.switchGroup.check(ResUtil.getId(this.getActivity(), "login_switch_phone"));
                break;
            case 2:
                this.switchGroup.check(ResUtil.getId(this.getActivity(), "login_switch_account"));
                break;
            default:
                this.switchGroup.check(ResUtil.getId(this.getActivity(), "login_switch_fastregister"));
        }
    }

    @Override
    public final void setLoginEnabled(boolean enable) {
        if (this.loginButton != null) {
            this.loginButton.setEnabled(enable);
        }

    }

    @Override
    public final void setInputEnabled(boolean enable) {
        try {
            this.usernameInput.setEnabled(enable);
            this.passwordInput.setEnabled(enable);
            this.forgetView.setEnabled(enable);
            this.switchGroup.setClickable(enable);
            if (enable) {
                this.switchGroup.setVisibility(View.INVISIBLE);
            }

            // Each radio button is set as well, because setClickable on the group does not change
            // its children. Failures in this block are only printed.
            for (int index = 0; index < this.switchGroup.getChildCount(); ++index) {
                this.switchGroup.getChildAt(index).setEnabled(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void showPhoneEmptyToast() {
        // Passes a string resource id resolved against the application context, not the text
        // itself.
        ToastUtil.showToast(this.context, ResUtil.getStringId(context, "tfz_str_please_enter_the_phone_number"));
    }

    /**
     * Rolling record of the uptime stamps of the last ten taps on the app name, with the oldest
     * first.
     */
    long[] clickTimes = new long[10];

    @Override
    public void onClick(View v) {
        if (this.getCodeButton == v) {
            // In phone mode the account field holds the phone number, so its text is what the code
            // request gets.
            this.presenter.onCodeRequested(this.usernameInput.getText().toString());
        } else if (this.loginButton == v) {
            // In mode 1 the second field carries the SMS code instead of a password.
            this.presenter.onLogin(this.usernameInput.getText().toString(), this.passwordInput.getText().toString());
        } else if (this.historyButton == v) {
            this.presenter.onHistoryClicked();
        } else if (this.forgetView == v) {
            this.presenter.onForgetPassword();
        } else if (this.refreshIcon == v) {
            this.presenter.onRefreshClicked();
        } else if (this.passwordToggle == v) {
            // When passwordVisible is true the field switches to 129 with the show icon, otherwise
            // to 145 with the hide icon, and then the flag flips. These are the same values
            // setLayoutMode uses for modes 2 and 3.
            if (this.passwordVisible) {
                this.passwordInput.setInputType(129);
                this.passwordToggle.setImageResource(ResUtil.getDrawableId(this.getActivity(),
                        "tfz_ic_password_show"));
            } else {
                this.passwordInput.setInputType(145);
                this.passwordToggle.setImageResource(ResUtil.getDrawableId(this.getActivity(),
                        "tfz_ic_password_hide"));
            }
            this.passwordVisible = !this.passwordVisible;
        } else if (this.agreementText == v) {
            this.presenter.onAgreementClicked();
        } else if (this.appNameView == v) {
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);//数组整体左移一位，丢弃最早的点击时间
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();//将最后一位（9） 赋值为当前开机所有时间
            // For example, ten taps 150 ms apart put clickTimes[0] about 1350 ms behind now, so
            // the check passes, while taps 1000 ms apart never pass. Resetting to zeros means the
            // next trigger needs ten new taps once uptime is past 2000 ms.
            if (clickTimes[0] >= (SystemClock.uptimeMillis() - 2000)) {//clickTimes[0]：最早一次点击的开机时间；2秒内连续点击10次则打开日志
                clickTimes = new long[10];
                LogUtil.SWITCH = true;
                // Turns on LogUtil for this process and also stores "6" under swlLog.
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("swlLog", "6");
                Log.e("350SDK", "open");
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The three tab ids map to modes 1, 2 and 3; any other id is ignored.
        if (checkedId == ResUtil.getId(this.getActivity(), "login_switch_phone")) {
            this.presenter.onModeChanged(1);
        } else if (checkedId == ResUtil.getId(this.getActivity(), "login_switch_account")) {
            this.presenter.onModeChanged(2);
        } else if (checkedId == ResUtil.getId(this.getActivity(), "login_switch_fastregister")) {
            this.presenter.onModeChanged(3);
        }

    }

    @Override
    public final void setLayoutMode(int loginMode) {
        // The login button must sit directly inside a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams loginButtonParams = (LinearLayout.LayoutParams) this.loginButton.getLayoutParams();
        // A mode other than 1, 2 or 3 leaves every widget as it was.
        switch (loginMode) {
            case 1:
                this.getCodeButton.setVisibility(View.VISIBLE);
                this.usernameInput.setInputType(147);
                // A numeric input for the SMS code.
                this.passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.usernameInput.setHint(ResUtil.getStringId(this.context, "tfz_str_login_phone_hint_text"));
                this.passwordInput.setHint(ResUtil.getStringId(this.context, "tfz_str_login_get_code"));
                this.historyButton.setVisibility(View.GONE);
                this.forgetView.setVisibility(View.GONE);
                this.agreementLayout.setVisibility(this.hideProtocol ? View.GONE : View.VISIBLE);
                this.refreshIcon.setVisibility(View.GONE);
                this.passwordToggle.setVisibility(View.GONE);
                // Phone and quick-register modes place the button 5 dp below the fields; account
                // mode uses 20 dp.
                loginButtonParams.topMargin = ToolUtil.dp2px(getActivity(), 5.0F);
                // Every mode switch empties both fields, so text typed in one mode does not carry
                // into another.
                this.clearInputs();
                break;
            case 2:
                this.getCodeButton.setVisibility(View.GONE);
                this.usernameInput.setInputType(145);
                this.passwordInput.setInputType(129);
                this.usernameInput.setHint(ResUtil.getStringId(this.context, "tfz_str_login_username_hint_text"));
                this.passwordInput.setHint(ResUtil.getStringId(this.context, "tfz_str_login_passwd_hint_text"));
                this.historyButton.setVisibility(View.VISIBLE);
                this.forgetView.setVisibility(View.VISIBLE);
                this.agreementLayout.setVisibility(View.GONE);
                this.refreshIcon.setVisibility(View.GONE);
                this.passwordToggle.setVisibility(View.VISIBLE);
                this.passwordToggle.setImageResource(ResUtil.getDrawableId(this.getActivity(),
                        "tfz_ic_password_show"));
                // Matches the 129 input type set above, so the next toggle click switches the
                // field to 145.
                this.passwordVisible = false;

                loginButtonParams.topMargin = ToolUtil.dp2px(getActivity(), 20.0F);
                this.clearInputs();
                break;
            case 3:
                this.getCodeButton.setVisibility(View.GONE);
                this.usernameInput.setInputType(145);
                this.passwordInput.setInputType(145);
                this.usernameInput.setHint(ResUtil.getStringId(this.context, "tfz_str_login_username_hint_text"));
                this.passwordInput.setHint(ResUtil.getStringId(this.context, "tfz_str_login_passwd_hint_text"));
                this.historyButton.setVisibility(View.GONE);
                this.forgetView.setVisibility(View.GONE);
                this.agreementLayout.setVisibility(this.hideProtocol ? View.GONE : View.VISIBLE);

                this.refreshIcon.setVisibility(View.VISIBLE);
                this.passwordToggle.setVisibility(View.VISIBLE);
                this.passwordToggle.setImageResource(ResUtil.getDrawableId(this.getActivity(),
                        "tfz_ic_password_hide"));
                // Matches the 145 input type set above; the next toggle click switches the field
                // to 129.
                this.passwordVisible = true;
                loginButtonParams.topMargin = ToolUtil.dp2px(getActivity(), 5.0F);
                this.clearInputs();
        }

    }

    private void clearInputs() {
        this.usernameInput.setText("");
        this.passwordInput.setText("");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the raw adapter item as an Object; no cast happens here.
        this.presenter.onHistorySelected(parent.getItemAtPosition(position));
    }

    @Override
    public void clear(int type) {
        // Registered on the account field in onCreateView. Outside mode 1 both fields are emptied,
        // and the type argument is not read.
        if (this.presenter.getLoginMode() != 1) {
            this.clearInputs();
        }
    }
}
