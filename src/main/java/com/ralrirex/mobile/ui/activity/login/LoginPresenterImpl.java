/*
 * Drives the login screen across phone login, account login and register-then-login, keeping the
 * chosen mode in loginType and posting requests through HttpUtils with itself as the callback.
 * start must run before anything else: it sets up the HTTP helpers and context, restores the last
 * saved credentials and picks the first mode. View actions arrive through onLogin,
 * onCodeRequested, onHistoryClicked and the other LoginPresenter methods, and replies come back to
 * onSuccess or onFailed, which switch on the request path. A successful login is saved and handed
 * to TfzConnectSDK, and LoginSuccessListener stores the token that onLoginComplete later passes
 * on.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.connection.DefaultHttpConnection;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.EmulatorDetector;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.RandomUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LoginPresenterImpl implements IHttpCallBack, LoginPresenter {
    /**
     * Builds a suggested account pair. Index 0 is two random lowercase letters plus the Unix
     * seconds with the first three digits dropped, so 1234567890 gives two letters then 4567890.
     * Index 1 is two letters plus six random digits.
     */
    private static String[] generateRandomAccount() {
        String[] randomAccount = new String[2];
        // 时间戳
        String timestampe = (System.currentTimeMillis() / 1000) + "";
        randomAccount[0] = RandomUtils.generateLowerString(2) + timestampe.substring(3);
        randomAccount[1] = RandomUtils.generateLowerString(2) + RandomUtils.generateNumberString(6);
        LogUtil.i(randomAccount[0]);
        return randomAccount;
    }

    /**
     * These four fields are package-private so LoginSuccessListener and RegisterAndLoginTask can
     * read them; loginToken is written by LoginSuccessListener and read in onLoginComplete.
     */
    Context context;
    LoginView view;
    DefaultHttpConnection requestHelper;
    TfzToken loginToken;
    private HttpUtils httpUtils;
    // 1: 手机登录, 2: 账号登录, 3: 注册
    private int loginType = 1;
    /**
     * Last successful credentials read from preferences in start and used to prefill account mode.
     */
    private String savedUsername;
    private String savedPassword;
    /**
     * Credentials of the request in flight, stored by saveLoginState on success; in phone mode the
     * password is the device IMEI rather than what was typed.
     */
    private String pendingUsername;
    private String pendingPassword;
    /**
     * True only while the history request made by start is outstanding, so its reply fills the
     * first account directly instead of listing accounts.
     */
    private boolean historyLookupPending;
    /**
     * Result of view.captureScreen at registration, read by RegisterAndLoginTask to decide whether
     * to show the saved toast.
     */
    boolean screenCaptured;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Every other method uses httpUtils, context or requestHelper, so they need start to have
        // run first.
        httpUtils = HttpUtils.getInstance();
        context = TfzSDK.getInstance().getApplication();
        requestHelper = new DefaultHttpConnection();
        String methodSp = SpHelperUtil.getInstance(context).get("register_method", "");
        boolean isFirst = SpHelperUtil.getInstance(context).get("register_method_isfirst", false);
        savedUsername = SpHelperUtil.getInstance(context).get("last_username", "");
        String password = SpHelperUtil.getInstance(context).get("last_password", "");
        // The stored password goes through encryptIfNeeded, so a raw IMEI or long digit string is
        // replaced by its AES form before it is shown.
        savedPassword = encryptIfNeeded(password);

        view.setAppName(AppInfo.getInstance().getAppName());
        final String currChannel = TfzSDK.getInstance().getCurrChannel();
        // 先情况进行判断,判断用户有无历史账号记录
        if (!TextUtils.isEmpty(savedUsername) && (!TextUtils.isEmpty(savedPassword))) {
            // Preselects account mode; the branches below may switch the mode again.
            view.switchLoginMode(2);
        }

        // With no current channel the mode comes from SDK params and the stored registration
        // method; otherwise the third-party channel path runs.
        if (TextUtils.isEmpty(currChannel)) {
            final boolean isNeedLogin = TfzSDK.getInstance().getSDKParams().getBoolean("TFZ_NO_REGISTER");
            if (isNeedLogin) {
                view.switchLoginMode(2);
                view.setInputEnabled(true);
                // Without complete saved credentials, history is requested from the server and the
                // first account returned is filled in by onSuccess.
                if (TextUtils.isEmpty(savedUsername) || TextUtils.isEmpty(savedPassword)) {
                    historyLookupPending = true;
                    httpUtils.post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().getLoginHistory(), this, HistoryAccountBean.class);
                }
            } else if (!isFirst) {
                switch (methodSp) {
                    case "phone":
                        view.switchLoginMode(1);
                        break;
                    case "account":
                        view.switchLoginMode(2);
                        break;
                    default:
                        view.switchLoginMode(3);
                        break;
                }
                SpHelperUtil.getInstance(context).put("register_method_isfirst", true);
            }
        } else {
            // Only the first start on a third-party channel disables input and forces account
            // mode; the flag is saved so this runs once.
            boolean hasTransfrom = SpHelperUtil.getInstance(context).get("third_login_switch", false);
            if (!hasTransfrom) {
                view.setInputEnabled(false);
                //第一次从第三方登陆点击第一次登录的时候,默认切换到普通登录
                SpHelperUtil.getInstance(context).put("third_login_switch", true);
                view.switchLoginMode(2);
            }
        }
    }

    @Override
    public void onLogin(String username, String password) {
        // Checked before any mode branch so nothing is sent while offline.
        if (!NetUtils.isNetWorkAvailable(context)) {
            ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context, "tfz_str_the_network_is_not_available")));
            return;
        }
        switch (loginType) {
            case 2: {//正常的登录
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context, "tfz_str_login_content_null")));
                } else {
                    // The button stays disabled until onSuccess or onFailed re-enables it, and the
                    // pending credentials are kept for saveLoginState.
                    view.setLoginEnabled(false);
                    pendingUsername = username;
                    pendingPassword = password;
                    view.showLoading();
                    // 登陆
                    httpUtils.post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().login(username, password), this, LoginBean.class);
                }
                break;
            }
            case 3: {//注册
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context, "tfz_str_login_content_null")));
                } else {
                    // Registration stops here unless the agreement box is checked.
                    if (!(view.isAgreementChecked())) {
                        view.showToast(context.getString(ResUtil.getStringId(context, "tfz_str_register_agreement_tips")));
                        return;
                    }

                    // When the config's ban_sim is "1" and an emulator is detected, registration
                    // stops; any exception thrown while loading config or detecting is printed and
                    // registration goes on.
                    try {
                        ConfigStore.getInstance();
                        ConfigBean.Config config = ConfigStore.loadConfig();
                        LogUtil.e("config.getBan_sim() " + config.getBan_sim());
                        if (config != null && config.getBan_sim().equals("1")) {
                            boolean isSimulator = EmulatorDetector.isEmulator();
                            LogUtil.e("isSimulator " + isSimulator);
                            if (isSimulator) {
                                view.showToast(context.getString(ResUtil.getStringId(context, "tfz_str_the_is_simulator")));
                                return;
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    view.setLoginEnabled(false);
                    pendingUsername = username;
                    pendingPassword = password;
                    // Captured before the request so RegisterAndLoginTask can read screenCaptured
                    // when registration succeeds.
                    screenCaptured = view.captureScreen();
                    view.showLoading();
                    // The task registers and then logs in with the same credentials inside one
                    // HttpCall.
                    httpUtils.post(new RegisterAndLoginTask(this, username, password), this, LoginBean.class);
                }
                break;
            }
            case 1: {
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context, "tfz_str_login_phone_null")));
                } else {
                    if (!(view.isAgreementChecked())) {
                        view.showToast(context.getString(ResUtil.getStringId(context, "tfz_str_register_agreement_tips")));
                        return;
                    }
                    view.setLoginEnabled(false);
                    pendingUsername = username;
                    // History and last_password store the device IMEI for phone accounts, not the
                    // entered password.
                    pendingPassword = getDeviceImei();
                    view.showLoading();
                    // 登陆
                    httpUtils.post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().cellphone(username, password, "", "", "", username), this, LoginBean.class);
                }
            }
        }
    }

    private String getDeviceImei() {
        return DeviceInfo.getInstance().getDeviceImei();
    }

    /**
     * Empty input gives "". Input equal to the device IMEI, or made only of 14 or more digits, is
     * AES-encrypted; anything else is returned unchanged. For example, "12345678901234" is
     * encrypted, while "abc123" and the 13-digit "1234567890123" are returned as they are.
     */
    private static String encryptIfNeeded(String password) {
        if (TextUtils.isEmpty(password)) {
            // 密码为空时直接返回空密码
            return "";
        }
        String imei = DeviceInfo.getInstance().getDeviceImei();
        if (!TextUtils.isEmpty(imei) && imei.equals(password)) {
            return AESUtil.encrypt(password, "");
        }
        String pattern = "[0-9]{14,}";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(password);
        if (m.matches()) {
            return AESUtil.encrypt(password, "");
        } else {
            return password;

        }
    }

    @Override
    public void onCodeRequested(String phone) {
        // An empty phone only triggers a view toast; no request is sent.
        if (TextUtils.isEmpty(phone)) {
            view.showPhoneEmptyToast();
        } else {
            httpUtils.post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().getPhoneCode(phone), this, CommonBean.class);
        }
    }

    @Override
    public void onModeChanged(int currentLoginMode) {
        // The stored mode decides which branch onLogin takes and what getLoginMode returns. Mode 2
        // prefills saved credentials when both exist, mode 3 fills a random account, and mode 1
        // only changes the layout.
        loginType = currentLoginMode;
        view.setLayoutMode(currentLoginMode);
        switch (currentLoginMode) {
            case 2: {
                if (!TextUtils.isEmpty(savedUsername) && !TextUtils.isEmpty(savedPassword)) {
                    view.setAccount(savedUsername, savedPassword);
                }
                break;
            }
            case 3: {
                view.fillAccount(generateRandomAccount());
            }
        }
    }

    @Override
    public void onForgetPassword() {
        view.showForgetPassword();
    }

    @Override
    public void onHistoryClicked() {
        view.showHistoryPop();
        // historyLookupPending is not set here, so unless start's lookup is still pending, the
        // reply is listed in the popup instead of auto-filled.
        httpUtils.post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().getLoginHistory(), this, HistoryAccountBean.class);
    }

    @Override
    public void onHistorySelected(Object object) {
        // The password is the locally saved one for that username when it is non-empty; otherwise
        // it is the item's IMEI, or the device IMEI when the item has none, passed through
        // encryptIfNeeded.
        HistoryAccountBean.ItemsBean item = (HistoryAccountBean.ItemsBean) object;
        if (item != null) {
            String username;
            if (TextUtils.isEmpty(item.getUsername())) {
                username = "";
            } else {
                username = item.getUsername();
            }
            String imei;
            if (TextUtils.isEmpty(item.getImei())) {
                imei = getDeviceImei();
            } else {
                imei = item.getImei();
            }
            HashMap<String, String> histories = SpHelperUtil.getInstance(view.getContext()).getHistory();
            if (histories.containsKey(username)) {
                String password = histories.get(username);
                if (!TextUtils.isEmpty(password)) {
                    view.fillAccountAndHidePop(username, password);
                } else {
                    view.fillAccountAndHidePop(username, encryptIfNeeded(imei));
                }
            } else {
                view.fillAccountAndHidePop(username, encryptIfNeeded(imei));
            }
        }
    }

    @Override
    public void onLoginComplete() {
        // loginToken is null until LoginSuccessListener runs, and in that case nothing is
        // reported.
        if (TfzConnectSDK.getmSDKCallBack() != null && loginToken != null) {
            TfzConnectSDK.getmSDKCallBack().onLoginResult(loginToken);
        }
    }

    @Override
    public void onRefreshClicked() {
        view.fillAccount(generateRandomAccount());
    }

    @Override
    public int getLoginMode() {
        return loginType;
    }

    @Override
    public void onAgreementClicked() {
        if (view.getContext() != null) {
            // The agreement URL comes from preferences, falling back to currentUrl plus
            // "error_page/agreement.html"; the view's context must be an Activity for the cast
            // below.
            final String userProtocol = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_protocol", UrlConstant.currentUrl + "error_page/agreement.html");
            LogUtil.i("userProtocol = " + userProtocol);
            CommonFragmentDialog.newInstance(userProtocol).show(((Activity) view.getContext()).getFragmentManager(), "");
        }
    }

    @Override
    public <T> void onSuccess(String url, T t) {
        // The button is re-enabled before the path switch, so it is also re-enabled for paths no
        // case handles.
        view.setLoginEnabled(true);
        switch (url) {
            // This path carries both phone-login replies (LoginBean) and verification-code replies
            // (CommonBean); a code reply with status 0 starts the countdown.
            case "/login/openid/!/type/cellphone": {
                if (t instanceof LoginBean) {
                    handleLoginResponse(t);
                    if (((LoginBean) t).getUser() != null) {
                        ADCenter.onRegister(((LoginBean) t).getUser().getUid(), "mobile", true);
                    }
                } else {
                    if (t instanceof CommonBean) {
                        CommonBean bean = (CommonBean) t;
                        if (!TextUtils.isEmpty(bean.getMsg())) {
                            view.showToast(bean.getMsg());
                        }
                        if (bean.getStatus() == 0) {
                            view.startCountdown();
                        }
                    }
                }
                break;
            }
            case "/login": {
                handleLoginResponse(t);
                break;
            }
            case "/register": {
                try {
                    // Shows the raw status and message; a failing cast or other exception is only
                    // printed.
                    BaseBean baseBean = (BaseBean) t;
                    view.dismissLoading();
                    view.showToast(baseBean.getStatus() + " " + baseBean.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "/sdk/imei": {
                HistoryAccountBean bean = (HistoryAccountBean) t;
                // A null reply or an empty item list falls back to local history and clears the
                // pending flag.
                if (bean == null || bean.getItems() == null || bean.getItems().size() <= 0) {
                    historyLookupPending = false;
                    loadLocalHistory();
                } else {
                    if (historyLookupPending) {
                        // 当获取第一个历史账号成功的时候,直接填充到账号界面,并设置为不更新状态
                        HistoryAccountBean.ItemsBean itemsBean = bean.getItems().get(0);
                        // The filled password is the encrypted device IMEI, not a value from the
                        // server item.
                        String imei = getDeviceImei();
                        String password = encryptIfNeeded(imei);
                        view.fillAccountAndHidePop(itemsBean.getUsername(), password);
                        historyLookupPending = false;
                    } else {
                        view.showHistory(bean.getItems());
                    }
                }
                break;
            }
        }
    }

    /**
     * Status 0 saves the login, any other status shows the server message, and a non-LoginBean
     * shows a generic failure; loading is dismissed in every case.
     */
    private void handleLoginResponse(Object object) {
        if (object instanceof LoginBean) {
            LoginBean loginBean = (LoginBean) object;
            if (loginBean.getStatus() == 0) {
                saveLoginState(loginBean);
            } else {
                view.showToast(loginBean.getMsg());
            }
        } else {
            String loginFail = TfzSDK.getInstance().getApplication().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_login_failure"));
            view.showToast(loginFail);
        }
        view.dismissLoading();
    }

    /**
     * Builds items from the saved username-to-password map, putting the saved password in the imei
     * field, or the device IMEI when it is empty; for example {"ab12": ""} gives item ab12 with
     * the device IMEI. An empty map shows a toast and closes the popup.
     */
    private void loadLocalHistory() {
        HashMap<String, String> locals = SpHelperUtil.getInstance(view.getContext()).getHistory();
        List<HistoryAccountBean.ItemsBean> historyItems = new ArrayList<>();
        for (String username : locals.keySet()) {
            HistoryAccountBean.ItemsBean bean = new HistoryAccountBean.ItemsBean();
            bean.setUsername(username);
            bean.setImei(TextUtils.isEmpty(locals.get(username)) ? getDeviceImei() : locals.get(username));
            historyItems.add(bean);
        }
        if (historyItems.size() > 0) {
            view.showHistory(historyItems);
        } else {
            if (view.getContext() != null) {
                view.showToast(view.getContext().getString(ResUtil.getStringId(view.getContext(), "tfz_str_empty_data")));
            }
            view.dismissHistoryPop();
        }

    }

    @Override
    public <T> void onFailed(String url, T t) {
        // For the login, phone and register paths, t is cast to String and shown as the message.
        view.dismissLoading();
        view.setLoginEnabled(true);
        switch (url) {
            case "/login/openid/!/type/cellphone": {
                view.showToast((String) t);
                break;
            }
            case "/login": {
                view.showToast((String) t);
                view.dismissLoading();
                break;
            }
            case "/sdk/imei": {
                // 请求失败时直接加载本地历史
                historyLookupPending = false;
                loadLocalHistory();
                break;
            }
            case "/register": {
                view.showToast((String) t);
                break;
            }
        }
    }

    private void saveLoginState(LoginBean loginBean) {
        // Session fields are copied onto the user first, so saveLoginData receives them with the
        // user.
        LoginBean.UserBean user = loginBean.getUser();
        user.setTimestamp(loginBean.getTimestamp());
        user.setSession_id(loginBean.getSession_id());
        user.setAdultVerify(loginBean.getAdultVerify());
        // History is keyed by the name the user typed, while last_username takes the name returned
        // by the server.
        SpHelperUtil.getInstance(context).addHistory(pendingUsername, pendingPassword);
        SpHelperUtil.getInstance(context).put("last_username", loginBean.getUser().getUsername());
        SpHelperUtil.getInstance(context).put("last_password", pendingPassword);
        SpHelperUtil.getInstance(context).put("next_auto_login", true);
        // The LoginSuccessListener passed here carries this presenter and the response, and
        // records the token and notifies the view.
        TfzConnectSDK.getInstance().saveLoginData(user, new LoginSuccessListener(this, loginBean));
    }
}
