/*
 * Drives a login screen's LoginView. It picks the first login mode from stored preferences and the
 * current channel, checks input for phone, account or one-click registration login, sends requests
 * through HttpUtils, and routes each reply by its action name in onSuccess and onFailed. The mode
 * set in onModeChanged is kept in loginSwitch and decides which request onLogin sends. onLogin
 * keeps the username and password it sent so that loginSuccess can store them once the server
 * accepts them. start must run before the other callbacks, because only it sets the context and
 * HTTP helpers they use.
 */
package com.lorsadex.mobile.ui.activity.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.Processor.HttpCallResult;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.task.HttpCall;
import com.ralrirex.mobile.http.connection.DefaultHttpConnection;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.RandomUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.mobile.ui.activity.login.LoginView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginPresenter implements com.ralrirex.mobile.ui.activity.login.LoginPresenter, IHttpCallBack {

    /**
     * The view this presenter fills and reads back from; set once in the constructor, and every
     * result path ends in calls on it.
     */
    private LoginView loginView;
    /**
     * Set only in start, so any request method called before start would use a null helper.
     */
    private HttpUtils httpUtils;
    private Context mContext;
    /**
     * Used only by the registration task in onLogin, which makes its register and login requests
     * directly on the worker rather than through httpUtils.post.
     */
    private DefaultHttpConnection httpApi;
    /**
     * Set by onLogin just before a request goes out and read by loginSuccess when the reply
     * arrives, so it always holds the credentials of the latest attempt.
     */
    private String username;
    /**
     * For phone login this holds the device IMEI rather than the typed code, so the IMEI is what
     * gets saved as history and last password.
     */
    private String password;
    /**
     * Filled on the UI thread before the registration task starts and read inside that task to
     * decide whether to show the saved-screenshot toast.
     */
    private boolean isScreenShotSucc;
    /**
     * Current mode: 1 phone, 2 account, 3 one-click registration. It starts at 1 and changes only
     * in onModeChanged.
     */
    private int loginSwitch = 1;
    /**
     * Last saved username and password, loaded by start; onModeChanged refills the form with them
     * when account mode is picked.
     */
    private String localName;
    private String localPassword;
    /**
     * Set when start asks for history only to prefill the form; the first history reply then fills
     * the fields instead of opening the list, and clears the flag.
     */
    private boolean getFirstHistory;
    /**
     * Token from the login callback, kept until onLoginComplete passes it on; stays null until a
     * login succeeds.
     */
    private TfzToken authResult;

    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
        // Registers this presenter with the view so the view can call back into it.
        this.loginView.setPresenter(this);
    }


    @Override
    public void start() {
        // Fields set here are used by nearly every other method, which is why start must come
        // first.
        httpUtils = HttpUtils.getInstance();
        mContext = TfzSDK.getInstance().getApplication();
        httpApi = new DefaultHttpConnection();

        String registerMethod = SpHelperUtil.getInstance(mContext).get("register_method", "");
        boolean alreadySet = SpHelperUtil.getInstance(mContext).get("register_method_isfirst", false);
        localName = SpHelperUtil.getInstance(mContext).get("last_username", "");
        // The stored password goes through encryptImeiPwd, so a password equal to the device IMEI
        // (as phone logins store it) or one made of 14 or more digits is loaded in encrypted form.
        localPassword = encryptImeiPwd(SpHelperUtil.getInstance(mContext).get("last_password", ""));

        loginView.setAppName(AppInfo.getInstance().getAppName());

        String currChannel = TfzSDK.getInstance().getCurrChannel();

        // Both values must be non-empty to preselect account mode; the channel checks below may
        // switch the mode again.
        if (!TextUtils.isEmpty(localName) && !TextUtils.isEmpty(localPassword)) {
            // 本地有登录数据   默认选中账号登录
            loginView.switchLoginMode(2);
        }


        if (TextUtils.isEmpty(currChannel)) {
            // 没有渠道   走自己的账号体系
            boolean hasNoRegister = TfzSDK.getInstance().getSDKParams().getBoolean("TFZ_NO_REGISTER");
            // With registration turned off by the TFZ_NO_REGISTER SDK param, account mode is
            // forced and the inputs stay editable.
            if (hasNoRegister) {
                // 没有注册功能  就默认登录
                loginView.switchLoginMode(2);
                loginView.setInputEnabled(true);

                // Only when no local credentials exist is the server asked for history;
                // getFirstHistory makes the reply prefill the first account.
                if (TextUtils.isEmpty(localName) || TextUtils.isEmpty(localPassword)) {
                    getFirstHistory = true;
                    // 获取历史账号
                    httpUtils.post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().getLoginHistory(),
                            this, HistoryAccountBean.class);
                }

            } else {
                // The register_method_isfirst flag makes the stored method apply only on the first
                // launch; later starts keep whatever mode the view has.
                if (!alreadySet) {
                    showRegisterMetho(registerMethod);
                    SpHelperUtil.getInstance(mContext).put(
                            "register_method_isfirst", true);
                }
            }
        } else {
            // 有渠道  只在第一次时设置登录方式
            boolean hasShow = SpHelperUtil.getInstance(mContext)
                    .get("third_login_switch", false);
            // third_login_switch is saved as true right away, so inputs are disabled and account
            // mode chosen only on the first start under a channel.
            if (!hasShow) {
                loginView.setInputEnabled(false);
                SpHelperUtil.getInstance(mContext).put(
                        "third_login_switch", true);
                // 选中账号登录
                loginView.switchLoginMode(2);
            }
        }
    }


    @Override
    public <T> void onSuccess(String actionName, T result) {
        // Re-enabled before routing, so every success reply unlocks the login button even when
        // nothing else is done for it.
        loginView.setLoginEnabled(true);
        // Maps the action name to a case number; any unlisted action stays at -1 and falls through
        // both switches with no further effect.
        int caseChoose = -1;
        switch (actionName) {
            case "/register":
                caseChoose = 2;
                break;
            case "/sdk/imei":
                caseChoose = 3;
                break;
            case "/login":
                caseChoose = 1;
                break;
            case "/login/openid/!/type/cellphone":
                caseChoose = 0;
                break;
            default:
        }

        switch (caseChoose) {
            // Both the verification-code request and phone login land here, and the reply type
            // tells them apart: LoginBean is a login, CommonBean is a code reply.
            case 0:
                if (result instanceof LoginBean) {
                    LoginResult(result);

                    LoginBean loginBean = (LoginBean) result;
                    // The register event is sent only when the reply carries a user, using that
                    // user's uid.
                    if (loginBean.getUser() != null) {    // cellphone接口
                        ADCenter.onRegister(loginBean.getUser().getUid(), "mobile", true);
                    }
                    return;
                }
                if (result instanceof CommonBean) {
                    BaseBean baseBean = (CommonBean) result;
                    if (!TextUtils.isEmpty(baseBean.getMsg())) {
                        loginView.showToast(baseBean.getMsg());
                    }

                    // Status 0 means the code was sent; only then does the countdown start, while
                    // any message is shown either way.
                    if (baseBean.getStatus() == 0) {
                        // 验证码发送成功
                        loginView.startCountdown();
                    }
                }
                break;
            case 1:
                // 登录
                LoginResult(result);
                break;
            case 2:
                try {
                    // The cast is inside try so a reply of another type is only logged; loading is
                    // then left shown because dismissLoading comes after the cast.
                    BaseBean registerBean = ((BaseBean) result);
                    loginView.dismissLoading();
                    loginView.showToast(registerBean.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The action /sdk/imei is handled as the account-history reply.
            case 3:
                // 获取历史账号
                HistoryAccountBean historyAccountBean = (HistoryAccountBean) result;
                // An empty or missing server list falls back to the history stored on the device.
                if (historyAccountBean == null || historyAccountBean.getItems() == null ||
                        historyAccountBean.getItems().size() <= 0) {
                    getLocalHistory();
                } else {
                    if (getFirstHistory) {
                        HistoryAccountBean.ItemsBean itemsBean = historyAccountBean.getItems().get(0);
                        String imei = DeviceInfo.getInstance().getDeviceImei();
                        // The password filled for the first history account is derived from the
                        // device IMEI, so it arrives encrypted by encryptImeiPwd, not as the raw
                        // number.
                        String lastPassword = encryptImeiPwd(imei);
                        loginView.fillAccountAndHidePop(itemsBean.getUsername(), lastPassword);
                        getFirstHistory = false;
                    } else {
                        loginView.showHistory(historyAccountBean.getItems());
                    }
                }
                break;

            default:
        }

    }

    @Override
    public void onLogin(String account, String psw) {
        // The network check comes first, so no validation message or loading state appears while
        // offline.
        if (!NetUtils.isNetWorkAvailable(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext,
                    "tfz_str_the_network_is_not_available")));
            return;
        }

        // Each mode checks for empty fields and the agreement box before disabling the button, so
        // a failed check leaves the form usable.
        switch (loginSwitch) {
            case 1:
                // 手机登录
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)) {
                    ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext,
                            "tfz_str_login_phone_null")));
                    return;
                }
                if (!loginView.isAgreementChecked()) {
                    loginView.showToast(mContext.getString(ResUtil.getStringId(mContext, "tfz_str_register_agreement_tips")));
                    return;
                }
                loginView.setLoginEnabled(false);
                username = account;
                // The saved password for phone login is the device IMEI, not the code in psw;
                // loginSuccess stores it and start later encrypts it via encryptImeiPwd.
                password = DeviceInfo.getInstance().getDeviceImei();
                // The account is passed both first and last; the reply is parsed as LoginBean and
                // handled in onSuccess case 0.
                httpUtils.post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().cellphone(account, psw, "", "", "", account),
                        this, LoginBean.class);
                break;
            case 2:
                // 普通登录
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)) {
                    ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_login_content_null")));
                    return;
                }
                if (!loginView.isAgreementChecked()) {
                    loginView.showToast(mContext.getString(ResUtil.getStringId(mContext, "tfz_str_register_agreement_tips")));
                    return;
                }
                loginView.setLoginEnabled(false);
                username = account;
                password = psw;

                httpUtils.post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().login(
                        account, psw), this, LoginBean.class);
                break;
            case 3:
                // 注册
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)) {
                    ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_login_content_null")));
                    return;
                }
                if (!loginView.isAgreementChecked()) {
                    loginView.showToast(mContext.getString(ResUtil.getStringId(mContext, "tfz_str_register_agreement_tips")));
                    return;
                }
                loginView.setLoginEnabled(false);
                username = account;
                password = psw;

                // The screen is captured before the request is queued, on the calling thread, and
                // the result is only read later inside the task.
                isScreenShotSucc = loginView.captureScreen();
                loginView.showLoading();

                LogUtil.i("registerResult.getResult()1:");

                // One queued task registers and then logs in, so a single reply parsed as
                // LoginBean reaches onSuccess or onFailed for the whole sequence.
                httpUtils.post(new HttpCall() {
                    @Override
                    public HttpCallResult call() {
                        String[] registerUrl = DefaultHttpConnection.splitUrl(UrlConstant.currentUrl);
                        HttpCallResult registerResult = httpApi.request(registerUrl[0], ReqMsgUtil.getInstance().register(account, psw, "", "", "", ""), "POST", registerUrl[1]);
                        BaseBean registerBean;
                        LogUtil.i("registerResult.getResult()2:");
                        // Any non-200 state or a body Gson cannot parse becomes status -1, which
                        // makes the check below return early.
                        if (registerResult.getState() == 200) {
                            try {
                                LogUtil.i("registerResult.getResult()4:");
                                LogUtil.i("registerResult.getResult():" + registerResult.getResult());
                                registerBean = GsonUtil.getInstance().toModel(registerResult.getResult(), BaseBean.class);
                            } catch (Exception e) {
                                registerBean = new BaseBean();
                                registerBean.setStatus(-1);
                            }
                        } else {
                            registerBean = new BaseBean();
                            registerBean.setStatus(-1);
                        }

                        // On failed registration the raw register reply is returned as the task
                        // result, and no login is tried.
                        if (registerBean == null || registerBean.getStatus() != 0) {
                            return registerResult;
                        }
                        LogUtil.i("registerResult.getResult()5:");
                        // These side effects run only after status 0, before the login request, so
                        // a failed login still leaves the username saved.
                        ADCenter.onRegister("", "mobile", true);
                        SpHelperUtil.getInstance(mContext).put("username", account);
                        if (isScreenShotSucc) {
                            loginView.showSavedToast();    // 显示截屏成功
                        }

                        // 注册成功后调用登录接口
                        String[] loginUrl = DefaultHttpConnection.splitUrl(UrlConstant.currentUrl);
                        // The login reply replaces the register reply, so the caller receives the
                        // login result.
                        registerResult = httpApi.request(loginUrl[0], ReqMsgUtil.getInstance().login(account, psw), "POST", loginUrl[1]);
                        return registerResult;
                    }
                }, this, LoginBean.class);
                break;
            default:
        }
        // Reached only after the checks pass or for an unknown mode; in registration mode loading
        // was already shown above.
        loginView.showLoading();
    }

    @Override
    public void onCodeRequested(String phone) {
        // 手机登录发送验证码
        if (TextUtils.isEmpty(phone)) {
            loginView.showPhoneEmptyToast();
            return;
        }
        // The reply is parsed as CommonBean, which onSuccess case 0 reads as a code reply and uses
        // to start the countdown.
        httpUtils.post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().getPhoneCode(phone), this, CommonBean.class);
    }

    @Override
    public void onForgetPassword() {
        loginView.showForgetPassword();
    }

    /**
     * 显示相应的注册/登录方式
     *
     * @param registerMethod 注册/登录方式
     */
    private void showRegisterMetho(String registerMethod) {
        // Any value other than phone or account, including the empty default from start, selects
        // mode 3, one-click registration.
        switch (registerMethod) {
            case "phone":
                loginView.switchLoginMode(1);
                break;
            case "account":
                loginView.switchLoginMode(2);
                break;
            default:
                loginView.switchLoginMode(3);
                break;
        }
    }

    @Override
    public void onRefreshClicked() {
        // Fills the form with a fresh generated pair; each tap gives new values.
        String[] account = randomAccount();
        loginView.fillAccount(account);
    }

    @Override
    public void onHistoryClicked() {
        // The popup opens first; the reply then fills it, or getLocalHistory closes it when no
        // data is found.
        loginView.showHistoryPop();
        // 获取历史账号
        httpUtils.post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().getLoginHistory(),
                this, HistoryAccountBean.class);
    }

    @Override
    public void onHistorySelected(Object item) {
        if (item != null) {
            // Items are cast to ItemsBean, so the list must hold only that type; null items are
            // ignored.
            HistoryAccountBean.ItemsBean itemsBean = (HistoryAccountBean.ItemsBean) item;

            String historyName = "";
            if (!TextUtils.isEmpty(itemsBean.getUsername())) {
                historyName = itemsBean.getUsername();
            }

            String historyPwd;
            // An item without its own IMEI falls back to this device's IMEI.
            if (TextUtils.isEmpty(itemsBean.getImei())) {
                historyPwd = DeviceInfo.getInstance().getDeviceImei();
            } else {
                historyPwd = itemsBean.getImei();
            }

            HashMap<String, String> historyAccount =
                    SpHelperUtil.getInstance(loginView.getContext()).getHistory();
            // A password saved on the device for this name takes precedence; if it is missing or
            // blank, the IMEI value is passed through encryptImeiPwd, so a 14-digit IMEI becomes
            // an encrypted password while other text passes unchanged.
            if (historyAccount.containsKey(historyName)) {
                String itemPsw = historyAccount.get(historyName);
                if (!TextUtils.isEmpty(itemPsw)) {
                    // 本地保存了密码则直接使用   否则用Imei计算出的密码
                    loginView.fillAccountAndHidePop(historyName, itemPsw);
                } else {
                    historyPwd = encryptImeiPwd(historyPwd);
                    loginView.fillAccountAndHidePop(historyName, historyPwd);
                }
            } else {
                historyPwd = encryptImeiPwd(historyPwd);
                loginView.fillAccountAndHidePop(historyName, historyPwd);
            }
        }
    }

    @Override
    public void onModeChanged(int type) {
        // The new mode is saved before the view changes, so onLogin reads it on the next submit.
        loginSwitch = type;
        loginView.setLayoutMode(type);
        switch (loginSwitch) {
            case 1:    // 手机登录
                break;
            case 2:    // 普通登录
                if (!TextUtils.isEmpty(localName) && !TextUtils.isEmpty(localPassword)) {
                    // 本地有登录数据   显示最近登录的账号
                    loginView.setAccount(localName, localPassword);
                }
                break;
            case 3:    // 一键注册
                // Entering registration mode always generates a fresh account, the same as tapping
                // refresh.
                onRefreshClicked();
                break;
            default:
        }
    }

    @Override
    public int getLoginMode() {
        return loginSwitch;
    }

    /**
     * Status 0 leads to loginSuccess; any other status shows the server message, and a reply that
     * is not a LoginBean shows a generic failure string. Loading is dismissed in all three cases.
     */
    private void LoginResult(Object result) {
        if (result instanceof LoginBean) {
            LoginBean loginBean = (LoginBean) result;
            if (loginBean.getStatus() == 0) {
                // 登录成功
                loginSuccess(loginBean);

            } else {    // 登录失败
                loginView.showToast(loginBean.getMsg());
            }
        } else {
            loginView.showToast(TfzSDK.getInstance().getApplication()
                    .getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(),
                            "tfz_str_login_failure")));
        }
        loginView.dismissLoading();
    }

    @Override
    public <T> void onFailed(String actionName, T result) {
        // Loading is dismissed and the button re-enabled before routing, so even unknown actions
        // leave the form usable.
        loginView.dismissLoading();
        loginView.setLoginEnabled(true);
        // The case numbers here differ from onSuccess: history is 2 and registration is 3.
        int caseChoose = -1;
        switch (actionName) {
            case "/register":
                caseChoose = 3;
                break;
            case "/sdk/imei":
                caseChoose = 2;
                break;
            case "/login":
                caseChoose = 1;
                break;
            case "/login/openid/!/type/cellphone":
                caseChoose = 0;
                break;
            default:
        }
        switch (caseChoose) {
            case 0:
                // Failure results are cast to String, so each failure path expects a message
                // string as the result.
                loginView.showToast((String) result);
                break;
            case 1:
                // 登录
                loginView.showToast((String) result);
                loginView.dismissLoading();
                break;
            case 2:
                // 获取历史账号
                getLocalHistory();
                break;
            case 3:
                // 注册
                loginView.showToast((String) result);
                break;
            default:
        }
    }

    /**
     * 获取本地历史账号
     */
    private void getLocalHistory() {
        HashMap<String, String> historyAccount =
                SpHelperUtil.getInstance(loginView.getContext()).getHistory();

        List<HistoryAccountBean.ItemsBean> datas = new ArrayList<>();
        // Entries follow HashMap key order, which has no fixed sequence; a blank stored password
        // is replaced by the device IMEI in the item's imei field.
        for (String username : historyAccount.keySet()) {
            HistoryAccountBean.ItemsBean itemsBean = new HistoryAccountBean.ItemsBean();
            itemsBean.setUsername(username);
            itemsBean.setImei(TextUtils.isEmpty(historyAccount.get(username)) ?
                    DeviceInfo.getInstance().getDeviceImei() : historyAccount.get(username));
            datas.add(itemsBean);
        }

        // With no entries, a toast is shown if a context exists and the popup is closed.
        if (datas.size() > 0) {
            loginView.showHistory(datas);
        } else {
            if (loginView.getContext() != null) {
                loginView.showToast(loginView.getContext().getString(
                        ResUtil.getStringId(loginView.getContext(), "tfz_str_empty_data")));
            }
            loginView.dismissHistoryPop();
        }
    }

    @Override
    public void onAgreementClicked() {
        // A null context means the view is detached, so no dialog is shown; otherwise the context
        // must be a FragmentActivity for the cast to succeed.
        if (loginView.getContext() == null) {
            return;
        }
        // Uses the stored user_protocol address, or builds the default agreement page from the
        // current base URL.
        CommonFragmentDialog.newInstance(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(
                "user_protocol", UrlConstant.currentUrl + "error_page/agreement.html"))
                .show(((FragmentActivity) loginView.getContext()).getFragmentManager(), "");
    }

    /**
     * Same as onAgreementClicked but reads the privacy_protocol key and gives the dialog a title.
     */
    public void jumpPrivacyProtocol1() {
        if (loginView.getContext() == null) {
            return;
        }
        LogUtil.i("点击了隐私政策");
        CommonFragmentDialog.newInstance(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(
                        "privacy_protocol", UrlConstant.currentUrl + "error_page/agreement.html"), "隐私政策")
                .show(((FragmentActivity) loginView.getContext()).getFragmentManager(), "");
    }

    /**
     * Reads the same user_protocol key as onAgreementClicked but gives the dialog a title.
     */
    public void jumpUserProtocol1() {
        if (loginView.getContext() == null) {
            return;
        }
        LogUtil.i("点击了用户协议");
        CommonFragmentDialog.newInstance(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(
                "user_protocol", UrlConstant.currentUrl + "error_page/agreement.html"), "用户协议")
                .show(((FragmentActivity) loginView.getContext()).getFragmentManager(), "");
    }

    @Override
    public void onLoginComplete() {
        // Does nothing until a login has stored authResult, and does nothing if no SDK callback is
        // registered.
        if ((TfzConnectSDK.getmSDKCallBack() != null)
                && (authResult != null)) {
            LogUtil.i(authResult);
            TfzConnectSDK.getmSDKCallBack().onLoginResult(authResult);
        }
    }


    /**
     * 登录成功 保存相关数据后   通知方法回调
     *
     * @param loginBean 登录bean
     */
    private void loginSuccess(final LoginBean loginBean) {
        LoginBean.UserBean userBean = loginBean.getUser();
        // Session fields from the top-level reply are copied onto the user before it is saved, so
        // saveLoginData receives them together.
        userBean.setTimestamp(loginBean.getTimestamp());
        userBean.setSession_id(loginBean.getSession_id());
        userBean.setAdultVerify(loginBean.getAdultVerify());
        // History and last password come from the values onLogin sent, while last_username comes
        // from the server's user record.
        SpHelperUtil.getInstance(mContext).addHistory(username, password);    // 保存历史账号
        SpHelperUtil.getInstance(mContext).put("last_username", loginBean.getUser().getUsername());    // 保存上一个用户名
        SpHelperUtil.getInstance(mContext).put("last_password", password);                        // 保存上一个密码
        // Login data is stored before saveLoginData is called, so it is kept even if the callback
        // never fires.
        SpHelperUtil.getInstance(mContext).put("next_auto_login", true);

        TfzConnectSDK.getInstance().saveLoginData(userBean, new LoginResultLinstener() {
            @Override
            public void onLoginSuccess(boolean isLogin, boolean isAutoLogin, TfzToken authResult) {
                // The token is kept for onLoginComplete, which forwards it to the SDK callback.
                LoginPresenter.this.authResult = authResult;
                loginView.onLoginSuccess(isAutoLogin, isLogin);
            }
        });
    }

    /**
     * 加密Imei设备号
     *
     * @param imeiPassword Imei设备号
     * @return 是设备号时返回AESUtil加密后的密码，否则原样返回
     */
    private String encryptImeiPwd(String imeiPassword) {
        // An empty or null input returns an empty string, which start treats as no saved password.
        if (TextUtils.isEmpty(imeiPassword)) {
            return "";
        }
        String imei = DeviceInfo.getInstance().getDeviceImei();
        // A value equal to the device IMEI is encrypted regardless of its format.
        if (!TextUtils.isEmpty(imei) && imei.equals(imeiPassword)) {
            // 相等  说明密码就是imei码
            imeiPassword = AESUtil.encrypt(imeiPassword, "");
            return imeiPassword;
        }
        // matches() needs the whole string to be digits, at least 14: "12345678901234" is
        // encrypted, while "1234567890123" (13 digits) or "abc12345678901234" is returned
        // unchanged.
        Pattern pattern = Pattern.compile("[0-9]{14,}");
        Matcher matcher = pattern.matcher(imeiPassword);
        if (matcher.matches()) {
            // 匹配
            imeiPassword = AESUtil.encrypt(imeiPassword, "");
        }
        return imeiPassword;
    }

    private String[] randomAccount() {
        String[] names = new String[2];
        // The timestamp is in seconds; for a ten-digit value, substring(3) drops the first three
        // digits and keeps seven, so the first name is two lowercase letters plus seven digits.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        names[0] = RandomUtils.generateLowerString(2) + timestamp.substring(3);
        // The second value, used as the password, is two lowercase letters plus six random digits,
        // eight characters in all.
        names[1] = RandomUtils.generateLowerString(2) + RandomUtils.generateNumberString(6);

        LogUtil.i(names[0] + "   " + names[1]);
        return names;
    }

}
