/*
 * Connects a game activity to the TfzSDK core and to a channel plugin. initSDK stores the activity
 * and game callback and requests server config; a successful response may show a privacy dialog,
 * then requests permissions, runs init, and configCallBackHandle resolves loginSwift and any
 * update prompt before initConfig saves the config to preferences. loginSwift then routes login,
 * pay, logout, exit and role data: "1" uses the built-in dialogs and HTTP calls, "0" the
 * ThreeFiveZeroUser plugin, and "-1" means config is not loaded yet. The class is its own
 * IHttpCallBack and dispatches on the action path. It reports results to the game through the
 * static TfzSDKCallBack.
 */
package com.ralrirex.game.sdk.connect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.TfzInitResult;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKListener;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.crash.CrashLogUtil;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.UserExtraStore;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.model.AggregationOrderBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.ui.LoadingDialogs;
import com.ralrirex.mobile.ui.update.UpdateUtil;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.dialog.TfzExitDialogFragment;
import com.ralrirex.mobile.ui.weight.dialog.UserProtocolDialogFragment;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.permission.PermissionCallback;
import com.ralrirex.mobile.utils.permission.PermissionHelper;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.json.JSONObject;

public class TfzConnectSDK implements IHttpCallBack
{
    /**
     * Created lazily on the first getInstance call and then kept for the life of the process.
     */
    private static TfzConnectSDK mInstance;
    /**
     * Login mode: "-1" until config resolves, "1" for the built-in platform, "0" for the channel
     * plugin. A config failure resets it to "-1".
     */
    private String loginSwift = "-1";

    /**
     * Static so the value set by setRealNameListener stays shared. It receives an {"adult","uid"}
     * JSON string after login and from onOpenRealNamePop.
     */
    public static TfzSDKRealNameListener mRealNameListener = null;

    public static TfzConnectSDK getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new TfzConnectSDK();
        }
        return mInstance;
    }

    private SpHelperUtil spHelperUtil;

    /**
     * Static so LogoutRunnable and the anonymous listener can reach it. It stays null until
     * initSDK, and every result path dereferences it without a check.
     */
    static TfzSDKCallBack mSDKCallBack;

    /**
     * Activity passed to initSDK. Preferences, toasts, dialogs and resource lookups in this class
     * depend on it.
     */
    Activity mContext;
    /**
     * Built on the first non-plugin sdkExit and reused afterwards, so repeated calls toggle one
     * dialog.
     */
    TfzExitDialogFragment tfzExitDialogFragment;

    /**
     * The context and callback are stored before getConfigApi because the config response handlers
     * use both. The bundle is kept for init, which passes it to tfzOnCreate.
     */
    public void initSDK(Activity context, Bundle savedInstanceState, TfzSDKCallBack callBack)
    {
        LogUtil.i("initSDK");
        this.mContext = context;
        bundle = savedInstanceState;
        mSDKCallBack = callBack;
        TfzSDK.getInstance().setContext(context);
        // The rest of startup runs later, from the config success or failure callback.
        getConfigApi();
    }

    /**
     * Latest config response. configCallBackHandle reads it, so init must only run after a
     * successful config response, which is the only path shown that reaches it.
     */
    private ConfigBean bean;
    private Dialog dialog;
    /**
     * Set when a login is requested before config has loaded. initConfig runs that login once and
     * clears the flag.
     */
    private boolean autoLogin;
    /**
     * Consecutive config failures, mirrored in "config_err_count" so the count carries across
     * launches; init reloads it.
     */
    private int errCount;
    /**
     * Counts sdkPay calls made while an order is pending and wraps back to 0 on the third, so it
     * stays within 0 to 2.
     */
    private int payErrCount;
    private TfzPayParams payParams;
    private Bundle bundle;

    /**
     * Shows the user/privacy protocol dialog until the user has agreed once; agreement is
     * persisted as "permission_privacy". Only the agree callback goes on to requestPermissions, so
     * until the user agrees, init is not reached from this path.
     */
    private void showPrivacyPermission(final Activity activity, String userProtocol, String privacyProtocol)
    {
        boolean isAgree = SpHelperUtil.getInstance(activity).get("permission_privacy", false);
        if (!isAgree)
        {
            UserProtocolDialogFragment.newInstance(userProtocol, privacyProtocol).setExitListener(new UserProtocolDialogFragment.UserProtocolListener()
            {
                @Override
                public void agree()
                {
                    SpHelperUtil.getInstance(activity).put("permission_privacy", true);
                    requestPermissions(activity);
                }
            }).show(activity.getFragmentManager(), "");
        } else
        {
            requestPermissions(activity);
        }
    }

    /**
     * Decides whether to ask for phone-state and storage permissions before init. If neither of
     * the two ad app id/name pairs is configured, a non-empty channel goes straight to init and an
     * empty channel always prompts. If either pair is configured, the prompt appears only on the
     * first run. Granting or denying both continue to init, so the permissions are optional.
     */
    final void requestPermissions(Activity activity)
    {
        String toutiaoAppId = TfzSDK.getInstance().getSDKParams().getString("TFZ_TOUTIAO_APPID");
        String toutiaoAppName = TfzSDK.getInstance().getSDKParams().getString("TFZ_TOUTIAO_APPNAME");
        String kuaishouAppId = TfzSDK.getInstance().getSDKParams().getString("KUAISHOU_APPID");
        String kuaishouAppName = TfzSDK.getInstance().getSDKParams().getString("KUAISHOU_APPNAME");
        boolean isFirst = SpHelperUtil.getInstance(activity).get("is_first_request", true);
        // A pair counts only when both its id and its name are non-empty.
        boolean hasToutiaoApp = !TextUtils.isEmpty(toutiaoAppId) && !TextUtils.isEmpty(toutiaoAppName);
        boolean hasKuaishouApp = !TextUtils.isEmpty(kuaishouAppId) && !TextUtils.isEmpty(kuaishouAppName);

        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!hasToutiaoApp && !hasKuaishouApp)
        {
            String channel = TfzSDK.getInstance().getCurrChannel();
            LogUtil.e("init TextUtils.isEmpty(channel) " + TextUtils.isEmpty(channel));
            if (!TextUtils.isEmpty(channel))
            {
                init(activity);
                return;
            }
            // Uses request code 1. Both callbacks call init, so a denial does not block startup.
            PermissionHelper.requestPermissions(activity, 1, permissions, new PermissionCallback()
            {
                @Override
                public void onPermissionGranted()
                {
                    LogUtil.i("initSDK onPermissionGranted");
                    init(activity);
                }

                @Override
                public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied)
                {
                    LogUtil.i("initSDK onPermissionDenied");
                    init(activity);
                }
            });

        } else
        {
            if (isFirst)
            {
                PermissionHelper.requestPermissions(activity, 1, permissions, new PermissionCallback()
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        LogUtil.i("initSDK onPermissionGranted");
                        init(activity);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied)
                    {
                        LogUtil.i("initSDK onPermissionDenied");
                        init(activity);
                    }
                });
                // Written right after the request is issued, before any answer arrives, so every
                // later launch skips the prompt and calls init directly.
                SpHelperUtil.getInstance(activity).put("is_first_request", false);
            } else
            {
                init(activity);
            }
        }


    }

    /**
     * Runs once config has loaded and permissions are settled. A missing TfzSDK application or
     * developInfo only triggers a toast and startup continues. It then restores the saved base
     * URL, sends device activation for the own channel, creates the platform with the saved
     * bundle, registers the activity, reloads errCount and ends with configCallBackHandle.
     */
    final void init(Activity activity)
    {
        if (TfzSDK.getInstance().application == null)
        {
            ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_str_access_method_prompt0"));
        }

        if (TfzSDK.getInstance().developInfo == null)
        {
            ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_str_access_method_prompt1"));
        }

        TfzSDK.getInstance().setContext(mContext);
        // The listener is registered before configCallBackHandle reaches initConfig, which calls
        // TfzSDK.onResult or TfzSDK.init.
        setCallBackListener(activity);
        // A base URL saved by an earlier initConfig or by the backup switch in onFailed overrides
        // the built-in default.
        String baseUrl = SpHelperUtil.getInstance(activity).get("base_url", "");
        if (!TextUtils.isEmpty(baseUrl))
        {
            UrlConstant.currentUrl = baseUrl;
        }

        // An empty channel means the own platform. Its activation is sent here, while channel
        // builds send it from listener.onResult code 1.
        if (TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel()))
        {
            LogUtil.e("is tfz channel");
            active();
        }
        TfzPlatform.getInstance().tfzOnCreate(bundle);
        // login() reads this field, so it needs init to have run first.
        spHelperUtil = SpHelperUtil.getInstance(
                TfzSDK.getInstance().getApplication());

        TfzSDK.getInstance().addActivity(activity);
        // Restored so that config failures across launches keep counting toward the switch to the
        // backup URL.
        errCount = SpHelperUtil.getInstance(mContext).get("config_err_count", 0);
        ADCenter.onCreate();
        configCallBackHandle();
    }

    /**
     * One-time device activation for devices below Android Q; oaidActive covers Q and later. A
     * status-0 reply sets "device_active" in onSuccess, so the request is not repeated.
     */
    private void active()
    {
        boolean device_active = SpHelperUtil.getInstance(mContext).get("device_active", false);
        if (!device_active)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            {
                int gameID = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
                HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().device_active(gameID), this, CommonBean.class);
            }
        }

    }

    /**
     * Chooses the base URL: a saved "base_url" wins; otherwise the backup URL is used when the
     * primary URL is in the recorded failed-domain list.
     */
    private void initDomain()
    {
        String baseUrl = SpHelperUtil.getInstance(mContext).get("base_url", "");
        if (!TextUtils.isEmpty(baseUrl))
        {
            UrlConstant.currentUrl = baseUrl;
        } else
        {
            if (SpHelperUtil.getInstance(mContext).getFailDomain().contains(UrlConstant.primaryUrl))
            {
                UrlConstant.currentUrl = UrlConstant.backupUrl;
            }
        }
    }

    /**
     * Receives TfzSDK results and forwards them to the game's mSDKCallBack.
     */
    TfzSDKListener listener = new TfzSDKListener()
    {
        @Override
        public void onInitResult(TfzInitResult result)
        {

        }

        @Override
        public void onResult(int code, String msg)
        {
            switch (code)
            {
                // Code 1 reports init code 1 to the game. Channel builds also send the one-time
                // device activation here, since init only sends it for the empty channel.
                case 1:
                    mSDKCallBack.onInitResult(1);
                    if (!TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel()))
                    {
                        boolean device_active = SpHelperUtil.getInstance(mContext).get("device_active", false);
                        if (!device_active)
                        {
                            int gameID = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
                            HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().device_active(gameID), TfzConnectSDK.this, CommonBean.class);
                        }
                    }
                    LogUtil.i("onResult:init success,is tfz channel " + TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel()));
                    break;
                // These four codes go unchanged to onPayResult. Any code other than 1, 8 and these
                // four is ignored.
                case 33:
                case 10:
                case 48:
                case 11:
                    mSDKCallBack.onPayResult(code);
                    break;
                case 8:
                    mSDKCallBack.onLogoutResult(code);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLogout()
        {
            // With an activity known, the logout callback runs on its UI thread; without one, it
            // runs on the calling thread.
            if (mContext != null)
            {
                mContext.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        LogUtil.i("logout sdk inner");
                        mSDKCallBack.onLogoutResult(8);
                    }
                });
            } else
            {
                mSDKCallBack.onLogoutResult(8);
            }

        }

        @Override
        public void onExitResult(boolean result)
        {
            mSDKCallBack.onExit();
            if (result)
            {
                TfzSDK.getInstance().finishAllActivity();
                System.exit(0);
            }
        }

        @Override
        public void onPayResult(TfzPayResult result)
        {

        }

        @Override
        public void onAuthResult(TfzToken token)
        {
            // A failed token is only logged, and the game receives no login callback.
            if (token.isSuc())
            {
                mSDKCallBack.onLoginResult(token);
            } else
            {
                LogUtil.i("get Token fail !");
            }
        }
    };

    private void setCallBackListener(Activity activity)
    {
        TfzSDK.getInstance().setSDKListener(listener);
    }

    public static TfzSDKCallBack getmSDKCallBack()
    {
        return mSDKCallBack;
    }

    /**
     * Resolves loginSwift from config and then handles the update switch. An empty or "null"
     * server value becomes "1". An empty channel always forces "1". For channels, a "1" saved by
     * an earlier initConfig also forces "1". Example: server "0", channel set, saved value ""
     * leaves "0"; the same with saved "1" gives "1".
     */
    private void configCallBackHandle()
    {
        ConfigBean.Config config = bean.getConfig();
        loginSwift = config.getLogin_swift();

        if (TextUtils.isEmpty(loginSwift) || loginSwift.equals("null"))
        {
            loginSwift = "1";
        }

        if (TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel()))
        {
            loginSwift = "1";
        } else
        {
            String login_swift = SpHelperUtil.getInstance(mContext).get("login_swift", "");
            if (!TextUtils.isEmpty(login_swift) && login_swift.equals("1"))
            {
                loginSwift = "1";
            }

        }



        String updateContent = config.getUpdateContent();
        String updateImei = config.getUpdateImei();
        String updateUrl = config.getUpdateUrl();
        // "-1" shows an update dialog: confirm opens the update in dialog mode and cancel
        // continues with initConfig, so initialization continues only on cancel. "1" tries a
        // forced update and stops only if updateApk reports that one was shown. "0" and unknown
        // values go straight to initConfig.
        switch (config.getUpdateSwitch())
        {
            case "-1":
                String title = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update_title"));
                String confirm = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update"));
                String cancel = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update_cancel"));
                BaseDialogUtils.UpdateDialog(mContext, title, updateContent, confirm, cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        updateApk(updateImei, updateUrl, updateContent, true, false);
                    }
                }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        initConfig(config);
                    }
                });
                break;
            case "0":
                initConfig(config);
                break;
            case "1":
                boolean isUpdate = updateApk(updateImei, updateUrl, updateContent, false, true);
                if (isUpdate) return;
                initConfig(config);
                break;
            default:
                initConfig(config);
                break;
        }

    }

    /**
     * Dispatches HTTP successes by action path. All paths except a non-ConfigBean config result
     * end with dismissLoading.
     */
    @Override
    public <T> void onSuccess(String action, T result)
    {
        switch (action)
        {
            case "/sdk/config":
                // A successful config call resets the persisted failure counter, so the backup-URL
                // threshold counts only consecutive failures.
                SpHelperUtil.getInstance(mContext).put("config_err_count", 0);
                if (result instanceof ConfigBean)
                {
                    bean = (ConfigBean) result;
                    if (bean != null && bean.getConfig() != null)
                    {

                        String user_protocol_switch = bean.getConfig().getUser_protocol_switch();
                        // The protocol dialog appears only when the switch is exactly "1". Both
                        // branches lead to requestPermissions and then init.
                        if (!TextUtils.isEmpty(user_protocol_switch) && user_protocol_switch.equals("1"))
                        {
                            showPrivacyPermission(mContext, bean.getConfig().getUserProtocolUrl(), bean.getConfig().getPrivacyProtocolUrl());
                        }else{
                            requestPermissions(mContext);
                        }
                    }
                } else
                {
                    // Returns without dismissLoading when the config result is not a ConfigBean.
                    return;
                }
                break;
            case "/login":
                handleLoginResult(result);
                break;
            case "/sdk/enter_game":
                break;
            case "/game/combine_sdk/pay":

                break;
            case "/sdk/yapsw":
                break;
            case "/sdk/device_active":
                // Status 0 marks the device as activated, which stops active, oaidActive and
                // listener code 1 from sending the request again.
                CommonBean bean = (CommonBean) result;
                if (bean != null && bean.getStatus() == 0)
                {
                    SpHelperUtil.getInstance(mContext).put("device_active", true);
                }
                break;
        }
        dismissLoading();
    }

    /**
     * Copies config fields into application preferences under fixed keys that other code reads.
     * Empty money, frequency and online-time values are stored as "0", so the Float and Integer
     * parsing in isShowBindPhone gets a number.
     */
    final void initConfig(ConfigBean.Config config)
    {
        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());

        spHelperUtil.put("login_swift", loginSwift);
        spHelperUtil.put("buoy", config.getBuoy());
        spHelperUtil.put("gm_url", config.getGm_url());
        spHelperUtil.put("gm_qq", config.getGm_qq());
        spHelperUtil.put("gm_phone", config.getGm_phone());
        spHelperUtil.put("game_url", config.getGame_url());
        spHelperUtil.put("native", config.getNative());
        spHelperUtil.put("bind_cellphone", config.getBind_cellphone());
        spHelperUtil.put("notice", config.getNotice());
        spHelperUtil.put("download_url", config.getDownloadUrl());
        spHelperUtil.put("register_method", config.getRegisterMethod());
        spHelperUtil.put("channel_callback", config.getChannelCallback());
        spHelperUtil.put("wechat_mp_img", config.getWechatMpImg());
        spHelperUtil.put("wechat_mp", config.getWechatMp());
        spHelperUtil.put("examining", config.getExamining());
        spHelperUtil.put("user_protocol", config.getUserProtocolUrl());
        spHelperUtil.put("privacy_protocol", config.getPrivacyProtocolUrl());
        spHelperUtil.put("wechat_appid", config.getWechat_appid());
        spHelperUtil.put("force_adult_verify", config.getForceAdultVerify());
        spHelperUtil.put("bind_cellphone_money", TextUtils.isEmpty(config.getBindCellphoneMoney()) ? "0" : config.getBindCellphoneMoney());
        spHelperUtil.put("bind_cellphone_frequency", TextUtils.isEmpty(config.getBindCellphoneFrequency()) ? "0" : config.getBindCellphoneFrequency());
        spHelperUtil.put("red_bag_url", TextUtils.isEmpty(config.getRedBagUrl()) ? "" : config.getRedBagUrl());
        spHelperUtil.put("gm_qq_group_key", config.getGm_qq_group_key());
        spHelperUtil.put("kid_online_time", TextUtils.isEmpty(config.getKid_online_time()) ? "0" : config.getKid_online_time());
        spHelperUtil.put("kid_ban_time", config.getKid_ban_time());
        spHelperUtil.put("strategy_url", TextUtils.isEmpty(config.getGuide_url()) ? "" : config.getGuide_url());
        spHelperUtil.put("MINI_GAME_URL", TextUtils.isEmpty(config.getMiniGame_url()) ? "" : config.getMiniGame_url());

        // A non-empty backup app URL becomes the current base URL with a trailing "/". It is saved
        // as "base_url" so init and initDomain restore it on the next launch.
        UrlConstant.currentUrl = TextUtils.isEmpty(config.getBackup_app_url()) ? UrlConstant.currentUrl : config.getBackup_app_url() + "/";
        SpHelperUtil.getInstance(mContext).put("base_url", UrlConstant.currentUrl);

        SpHelperUtil.getInstance(mContext).put("is_holiday", config.getIs_holiday());
        // In platform mode TfzSDK is told init succeeded with code 1; otherwise the channel SDK is
        // initialized through TfzSDK.init.
        if (loginSwift.equals("1"))
        {
            TfzSDK.getInstance().onResult(1, "init success");
        } else
        {

            TfzSDK.getInstance().init(mContext);
        }

        // Runs a login that was requested before config arrived, once, now that loginSwift is
        // known.
        if (autoLogin)
        {
            sdkLogin(mContext);
            autoLogin = false;
        }
        TfzSDK.getInstance().setIsplatfrom(loginSwift);
        ADCenter.initComplete();
        TfzSDK.getInstance().showLifeCycleMethod();

        ConfigStore.getInstance().saveConfig(config);
    }


    /**
     * Dispatches HTTP failures by action path and treats the error as a String; every path ends
     * with dismissLoading.
     */
    @Override
    public <T> void onFailed(String action, T error)
    {
        switch (action)
        {
            case "/sdk/yapsw":
                break;
            // A failed login shows the error and reopens the built-in login dialog.
            case "/login":
                if (!TextUtils.isEmpty((String) error))
                {
                    ToastUtil.showToast(mContext, (String) error);
                }
                LoadingDialogs.dismissAll();
                LoadingDialogs.showLogin();
                break;
            case "/sdk/config":
                // Failures 1 and 2 retry the same URL and show a reconnect toast. Failure 3
                // switches to the backup URL, saves it as "base_url", resets the counter to 0 and
                // retries. Example: stored count 2, one more failure gives 3 > 2, so the backup
                // URL is used.
                try
                {
                    // Resetting to "-1" makes a login during the retries queue through autoLogin
                    // instead of acting on stale state.
                    loginSwift = "-1";
                    errCount++;
                    SpHelperUtil.getInstance(mContext).put("config_err_count", errCount);
                    if (errCount > 2)
                    {
                        errCount = 0;
                        SpHelperUtil.getInstance(mContext).put("config_err_count", 0);
                        UrlConstant.currentUrl = UrlConstant.backupUrl;
                        SpHelperUtil.getInstance(mContext).put("base_url", UrlConstant.currentUrl);
                        getConfigApi();
                    } else
                    {
                        getConfigApi();
                        ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_fail_reconnection")));
                    }
                } catch (Throwable t)
                {
                    t.printStackTrace();
                }
                break;

            case "/game/combine_sdk/pay":
                // Clears the pending-order flag so sdkPay accepts a new order.
                TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                if (!TextUtils.isEmpty((String) error))
                {
                    ToastUtil.showToast(mContext, (String) error);
                }
                break;
        }
        dismissLoading();
    }

    /**
     * Routes login by loginSwift. "-1" fetches config and queues autoLogin. "1" logs in again with
     * the saved credentials when "next_auto_login" is set, or shows the login dialog. "0" uses the
     * plugin, first requiring protocol agreement when the THIRDLY_USER_PROTOCOL parameter is true
     * and agreement is not yet stored.
     */
    private void login()
    {
        switch (loginSwift)
        {
            case "-1":
                autoLogin = true;
                getConfigApi();
                break;
            case "1":
                if (spHelperUtil.get("next_auto_login", false))
                {
                showLoading("tfz_str_logging_in");
                String lastAccount = spHelperUtil.get("last_username", "");
                String lastPassword = spHelperUtil.get("last_password", "");
                // The response returns to this object and reaches handleLoginResult through the
                // "/login" case.
                HttpUtils.getInstance().post(UrlConstant.currentUrl,
                        ReqMsgUtil.getInstance().login(lastAccount, lastPassword), this, LoginBean.class);
                } else
                {
                    LoadingDialogs.dismissAll();
                    LoadingDialogs.showLogin();
                }

                break;
            case "0":
                boolean isThirdlyUserProtocol = TfzSDK.getInstance().getSDKParams().getBoolean("THIRDLY_USER_PROTOCOL");
                boolean thirdlyUserProtocol = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("thirdly_user_protocol", false);
                if (!thirdlyUserProtocol && isThirdlyUserProtocol)
                {
                    // If config never stored protocol URLs, a page under the current base URL is
                    // used instead.
                    String userProtocol = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_protocol", UrlConstant.currentUrl + "error_page/agreement.html");
                    String privacyProtocol = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("privacy_protocol", UrlConstant.currentUrl + "error_page/agreement.html");
                    // Agreeing goes to ProtocolAgreeListener, which stores consent and logs in.
                    // Refusing finishes every activity and exits the process.
                    BaseDialogUtils.UserProtocolDialog(TfzSDK.getInstance().getContext(), userProtocol, privacyProtocol, new ProtocolAgreeListener(this),
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    TfzSDK.getInstance().finishAllActivity();
                                    System.exit(0);
                                }
                            }).show();
                } else
                {
                    ThreeFiveZeroUser.getInstance().login();
                }


                break;
            default:
                break;
        }
    }

    public void sdkLogin(Activity context)
    {
        login();
    }

    /**
     * Two-step ordering. It first asks the server's pay switch with the price and server id.
     * Status 0 with bool true opens the built-in pay dialog. Status 0 with bool false creates an
     * order for the last username and pays through the plugin. A non-zero status only clears the
     * flag. Every outcome sets GETORDER_STATU back to GETORDER_END.
     */
    private void getOrder(final TfzPayParams params)
    {
        HttpUtils.getInstance().post(UrlConstant.currentUrl,
                ReqMsgUtil.getInstance().paySwitch(params.getPrice(), params.getServerId()), new IHttpCallBack()
                {
                    @Override
                    public <T> void onSuccess(String action, T result)
                    {
                        final CommonBean bean = (CommonBean) result;
                        if (bean != null && bean.getStatus() == 0)
                        {
                            if (bean.isBool())
                            {
                                TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                                LoadingDialogs.dismissAll();
                                LoadingDialogs.showPayDialog(params);
                            } else
                            {
                                // The order is placed under the last logged-in username saved in
                                // preferences.
                                String lastAccount = SpHelperUtil.getInstance(mContext).get("last_username", "");
                                // The model class is passed as null here, and the response is cast
                                // to String and parsed below.
                                HttpUtils.getInstance().post(UrlConstant.currentUrl,
                                        ReqMsgUtil.getInstance().getOrder(lastAccount, params.getPrice() + "", params.getExtension(), params.getServerId(),
                                                params.getRoleName(), params.getRoleId(), params.getProductName()),
                                        new IHttpCallBack()
                                        {
                                            @Override
                                            public <U> void onSuccess(String action, U response)
                                            {
                                                TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                                                AggregationOrderBean aggregationOrderBean = GsonUtil.getInstance().toModel((String) response, AggregationOrderBean.class);
                                                if (aggregationOrderBean != null)
                                                {
                                                    // Both status 0 and -99 are treated as a created
                                                    // order.
                                                    if (aggregationOrderBean.getStatus() == 0 || aggregationOrderBean.getStatus() == -99)
                                                    {
                                                        params.setOrderID(aggregationOrderBean.getOrder_id());
                                                        TfzSDK.getInstance().onGetOrderResult((String) response);
                                                        // The trimmed order id is stored and the pay-result
                                                        // socket service is started before the plugin pay
                                                        // call.
                                                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("order_id", aggregationOrderBean.getOrder_id().trim());
                                                        PayResultWebSocketService.start(TfzSDK.getInstance().getContext());
                                                        ThreeFiveZeroPay.getInstance().pay(params);
                                                    } else
                                                    {
                                                        if (!TextUtils.isEmpty(aggregationOrderBean.getMsg()))
                                                        {
                                                            ToastUtil.showToast(mContext, aggregationOrderBean.getMsg());
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public <U> void onFailed(String action, U error)
                                            {
                                                TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                                                if (!TextUtils.isEmpty((String) error))
                                                {
                                                    ToastUtil.showToast(mContext, (String) error);
                                                }

                                            }

                                        }, null);
                            }
                        } else
                        {
                            TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                        }
                    }

                    @Override
                    public <T> void onFailed(String action, T error)
                    {
                        TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                        if (!TextUtils.isEmpty((String) error))
                        {
                            ToastUtil.showToast(mContext, (String) error);
                        }
                    }
                }, CommonBean.class);
    }

    /**
     * Platform mode opens the built-in pay dialog straight away. Other modes block duplicates: a
     * fast double click or an order already marked GETORDER_BEGIN only shows a toast. Otherwise
     * getOrder starts and the order is marked pending.
     */
    public void sdkPay(Activity context, TfzPayParams params)
    {
        this.payParams = params;
        if (loginSwift.equals("1"))
        {
            LoadingDialogs.dismissAll();
            LoadingDialogs.showPayDialog(params);
        } else
        {

            if (ToolUtil.isFastDoubleClick())
            {
                ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context, "tfz_str_ordering_please_do_not_repeat")));

            } else if (TfzPlatform.GETORDER_STATU == TfzPlatform.GETORDER_BEGIN)
            {
                payErrCount++;
                if (payErrCount > 2)
                {
                    payErrCount = 0;
                }
                ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context, "tfz_str_ordering_please_do_not_repeat")));
            } else
            {
                getOrder(params);
                // Set once the request has been issued; the callbacks in getOrder set it back to
                // GETORDER_END.
                TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_BEGIN;
            }
        }
    }

    /**
     * Posts the app version and the cached "pay_amount" and "pay_times" (default "0") to the
     * current base URL. This object's onSuccess or onFailed receives the result.
     */
    public void getConfigApi()
    {
        HttpUtils.getInstance().post(UrlConstant.currentUrl,
                ReqMsgUtil.getInstance().config(AppInfo.getInstance().getVersionName()
                        , SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"),
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0")),
                TfzConnectSDK.this, ConfigBean.class);

    }

    /**
     * Stores the logged-in user in preferences and UserStore, raises the cached pay totals, marks
     * TfzSDK as logged in and works out the bind-phone and real-name prompts. It then notifies the
     * listener, ADCenter and the real-name listener. A null user does nothing.
     */
    public void saveLoginData(LoginBean.UserBean userBean, LoginResultLinstener loginResultListener)
    {
        if (userBean != null)
        {
            boolean isShowBindPhone = false;
            boolean isShowRealNamePop=false;
            boolean has_bind_phone = SpHelperUtil.getInstance(mContext).get("bind_cellphone", "").equals("1");
            // A bind-phone prompt is a candidate only when config "bind_cellphone" is "1", the
            // user has no phone and bind_phone is not "1". isShowBindPhone then applies the daily
            // throttle.
            if (has_bind_phone)
            {
               if (TextUtils.isEmpty(userBean.getPhone())) {
                   if (!userBean.getBind_phone().equals("1")) {
                       isShowBindPhone=true;
                   }
               }
            }

            // A real-name prompt is needed when adult verification is "1" and no id card is on
            // file.
            if (userBean.getAdultVerify().equals("1")) {
                if (TextUtils.isEmpty(userBean.getId_card())) {
                    isShowRealNamePop=true;
                }
            }
            SpHelperUtil.getInstance(mContext).put("is_show_realname_pop",isShowRealNamePop);
            SpHelperUtil.getInstance(mContext).put("adult_verify", userBean.getAdultVerify());
            SpHelperUtil.getInstance(mContext).put("token", userBean.getToken());
            SpHelperUtil.getInstance(mContext).put("uid", userBean.getUid());
            SpHelperUtil.getInstance(mContext).put("bind_phone", userBean.getPhone());
            SpHelperUtil.getInstance(mContext).put("id_card", userBean.getId_card());
            SpHelperUtil.getInstance(mContext).put("openid", !TextUtils.isEmpty(userBean.getOpenid()));
            SpHelperUtil.getInstance(mContext).put("name", userBean.getName());
            SpHelperUtil.getInstance(mContext).put("adult", userBean.getAdult());
            SpHelperUtil.getInstance(mContext).put("username", userBean.getUsername());
            // True only when a phone is present and bind_phone is "1".
            SpHelperUtil.getInstance(mContext).put("is_bind_phone", TextUtils.isEmpty(userBean.getPhone()) || !userBean.getBind_phone().equals("1") ? false : true);
            SpHelperUtil.getInstance(mContext).put("session_id", userBean.getSessionId());
            SpHelperUtil.getInstance(mContext).put("pay_user_amount", userBean.getPayAmount());

            UserStore.getInstance().saveUser(userBean);

            try
            {
                // The totals only grow: a stored value changes only when the new number is larger.
                // Example: stored "50" and user 30 keeps "50". A non-numeric value throws and the
                // catch skips the rest. getConfigApi sends these totals.
                if (Float.valueOf(userBean.getPayAmount()) > Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0")))
                {
                    spHelperUtil.put("pay_amount", "" + userBean.getPayAmount());
                }
                if (Float.valueOf(userBean.getPayTimes()) > Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0")))
                {
                    spHelperUtil.put("pay_times", "" + userBean.getPayTimes());
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            TfzSDK.getInstance().setLogin(true);
            TfzSDK.getInstance().setSdkUserID(userBean.getUid());

            // Starts as the candidate flag, and the throttle can only turn it off. If the throttle
            // throws, the candidate value is kept.
            boolean isShow = isShowBindPhone;
            if (isShowBindPhone) {
                try
                {
                    isShow = isShowBindPhone();
                } catch (Throwable throwable)
                {
                    LogUtil.e(CrashLogUtil.getStackTrace(throwable));
                }
            }

            if (loginResultListener != null)
            {
                TfzToken tfzToken = new TfzToken();
                tfzToken.setSuc(true);
                tfzToken.setToken(userBean.getToken());
                tfzToken.setUserID(userBean.getUid());

                // The token extension is a JSON object holding only the "adult" value.
                tfzToken.setTimestamp(userBean.getTimestamp());
                try
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("adult", userBean.getAdult());
                    tfzToken.setExtension(jsonObject.toString());
                } catch (Exception e)
                {
                    LogUtil.e(e.getMessage());
                }
                loginResultListener.onLoginSuccess(isShowRealNamePop, isShow, tfzToken);
            }

            try
            {
                ADCenter.onLogin(GsonUtil.getInstance().toJson(userBean));
            } catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }

            try
            {
                if (mRealNameListener!=null) {
                    JSONObject jo=new JSONObject();
                    jo.put("adult",userBean.getAdult());
                    jo.put("uid",userBean.getUid());
                    mRealNameListener.onCallBack(true,jo.toString());
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            TfzSDK.getInstance().showLifeCycleMethod();

        }
    }

    /**
     * Returns the next local midnight in milliseconds. It formats now as yyyy-MM-dd, parses that
     * back as today's 00:00 in the default time zone and adds 86,400,000. Example: 15:30 today
     * gives 00:00 tomorrow. A parse failure returns 0.
     */
    private long getNextDayTime()
    {
        long todayTime = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd").format(todayTime);
        long nextDayTime = 0;
        try
        {
            nextDayTime = new SimpleDateFormat("yyyy-MM-dd").parse(time).getTime() + 24 * 60 * 60 * 1000;
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return nextDayTime;
    }

    /**
     * Ignored once the activity is gone or finishing. Status 0 copies the top-level timestamp,
     * session id and adult-verify flag into the user before saveLoginData. Any other status
     * reopens the login dialog, shows the message and turns off "next_auto_login" so the rejected
     * credentials are not sent again.
     */
    private void handleLoginResult(Object result)
    {
        if (mContext == null || mContext.isFinishing()) return;
        LoginBean loginBean = (LoginBean) result;
        if (loginBean != null)
        {
            if (loginBean.getStatus() == 0)
            {
                LoginBean.UserBean userBean = loginBean.getUser();
                userBean.setTimestamp(loginBean.getTimestamp());
                userBean.setSession_id(loginBean.getSession_id());
                userBean.setAdultVerify(loginBean.getAdultVerify());
                saveLoginData(userBean, new LoginResultLinstener()
                {
                    @Override
                    public void onLoginSuccess(boolean isShowRealNamePop, boolean isShowBindPhone, TfzToken tfzToken)
                    {

                        // The game is notified and prompts are shown only while TfzSDK still holds
                        // a context. Both popups may open, and the float window shows last.
                        if (TfzSDK.getInstance().getContext() != null)
                        {
                            mSDKCallBack.onLoginResult(tfzToken);
                            if (isShowRealNamePop)
                            {
                                new TfzRealNamePop(TfzSDK.getInstance().getContext()).showPopupWindow();
                            }
                            if (isShowBindPhone)
                            {
                                new TfzBindPhonePop(TfzSDK.getInstance().getContext()).showPopupWindow();
                            }
                            LoadingDialogs.dismissAll();
                            LoadingDialogs.showFloatWindow();
                        }
                    }
                });
            } else
            {
                LoadingDialogs.dismissAll();
                LoadingDialogs.showLogin();
                ToastUtil.showToast(mContext, loginBean.getMsg());
                SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("next_auto_login", false);
            }
        }
    }

    /**
     * Looks up the string resource by name at runtime. Only the latest dialog is kept in the field
     * for dismissLoading.
     */
    public void showLoading(String stringName)
    {
        if (mContext == null || mContext.isFinishing()) return;
        dialog = BaseDialogUtils.LoadingDialog(mContext,
                mContext.getResources().getString(ResUtil.getStringId(mContext, stringName)));
        dialog.show();
    }

    public void dismissLoading()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }


    /**
     * Returns true only when an update prompt was shown. An empty updateImei targets every device.
     * A value containing "|" is split into a list of device ids, and any other value must equal
     * the device IMEI exactly. Example: "a|b" on device "b" shows the prompt and returns true. Any
     * exception leaves the result false.
     */
    public boolean updateApk(String updateImei, String updateUrl, String updateContent, boolean isDialog, boolean
            isOpen)
    {
        boolean isUpdate = false;
        if (TextUtils.isEmpty(updateImei))
        {
            isUpdate = true;
            UpdateUtil.showUpdate(mContext, updateUrl, updateContent, isDialog, isOpen);
        } else
        {
            try
            {
                if (updateImei.contains("|"))
                {
                    String[] imeis = updateImei.split("\\|");
                    if (imeis.length > 0)
                    {
                        if (Arrays.asList(imeis).contains(DeviceInfo.getInstance().getDeviceImei()))
                        {
                            UpdateUtil.showUpdate(mContext, updateUrl, updateContent, isDialog, isOpen);
                            isUpdate = true;
                        }
                    }
                } else
                {
                    if (updateImei.equals(DeviceInfo.getInstance().getDeviceImei()))
                    {
                        UpdateUtil.showUpdate(mContext, updateUrl, updateContent, isDialog, isOpen);
                        isUpdate = true;
                    }
                }
            } catch (Exception e)
            {
            }
        }
        return isUpdate;
    }


    /**
     * Plugin mode forwards the data to the plugin. Every mode logs it to ADCenter and stores it
     * locally. Types 1, 4 and 5 stop there. Other types post role data to the server, save
     * "role_id" and "game_sid" and mark the game as entered.
     */
    public void submitExtendData(Activity context, TfzUserExtraData userExtraData)
    {

        if (loginSwift.equals("0"))
        {
            ThreeFiveZeroUser.getInstance().submitExtraData(userExtraData);
        }

        // Failures in ADCenter or local storage are caught so the server submission below still
        // runs.
        try
        {
            ADCenter.common(userExtraData.getDataType() + " ", GsonUtil.getInstance().toJson(userExtraData));
            UserExtraStore.getInstance().saveUserExtraData(userExtraData);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        switch (userExtraData.getDataType())
        {
            case 1:
            case 4:
            case 5:
                break;
            default:

                String lastAccount = SpHelperUtil.getInstance(context).get("last_username", "");
                String currLevel = "";
                // Type 2 always sends level "0". Other types send the role level, and in platform
                // mode they also bind the connect socket service.
                if (userExtraData.getDataType() == 2)
                {
                    currLevel = "0";
                } else
                {
                    currLevel = userExtraData.getRoleLevel();
                    if (loginSwift.equals("1"))
                    {
                        TfzConnectSocketService.bindConnect(TfzSDK.getInstance().getContext(),
                                TfzSDK.getInstance().getServiceConnection());
                    }
                }
                String sid = "";
                // A non-empty sid wins over the server id.
                if (!TextUtils.isEmpty(userExtraData.getSid()))
                {
                    sid = userExtraData.getSid();
                } else
                {
                    sid = userExtraData.getServerID();
                }

                String sumitData = ReqMsgUtil.getInstance().sumitData(lastAccount, userExtraData.getRoleName(),
                        currLevel, sid, userExtraData.getRoleID());
                HttpUtils.getInstance().post(UrlConstant.currentUrl, sumitData, this, CommonBean.class);
                SpHelperUtil.getInstance(mContext).put("role_id", userExtraData.getRoleID());
                SpHelperUtil.getInstance(mContext).put("game_sid", sid);
                TfzSDK.getInstance().setEnterGame(true);
                break;
        }


    }


    /**
     * The lifecycle methods below forward to TfzSDK; onPause and onResume also notify ADCenter.
     */
    public void onStart()
    {
        TfzSDK.getInstance().onStart();
    }

    public void onPause()
    {
        TfzSDK.getInstance().onPause();
        ADCenter.onPause();
    }

    public void onResume()
    {
        TfzSDK.getInstance().onResume();
        ADCenter.onResume();
    }

    public void attachBaseContext(Context base)
    {
        TfzSDK.getInstance().attachBaseContext(base);
    }

    public void onNewIntent(Intent intent)
    {
        TfzSDK.getInstance().onNewIntent(intent);
    }

    public void onStop()
    {
        TfzSDK.getInstance().onStop();
    }

    public void onDestroy()
    {
        TfzSDK.getInstance().onDestroy();

    }

    public void onRestart()
    {
        TfzSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        TfzSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        TfzSDK.getInstance().onSaveInstanceState(bundle);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        TfzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        LogUtil.i("onRequestPermissionsResult");
        TfzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void onCreate(Bundle savedInstanceState)
    {
        TfzSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * Plugin mode logs out through the plugin; other modes show the built-in logout dialog.
     */
    public void sdkLogout(final Activity context)
    {
        if (loginSwift.equals("0"))
        {
            ThreeFiveZeroUser.getInstance().logout();
        } else
        {
            LoadingDialogs.dismissAll();
            LoadingDialogs.showLogout();
        }
    }


    /**
     * When the plugin supports exit, its exit runs on the UI thread. Otherwise the built-in exit
     * dialog is toggled: shown if hidden, dismissed if showing. Confirming closes it, shows the
     * lifecycle method and reports onExitResult(true).
     */
    public void sdkExit(Activity context)
    {
        if (isSupportExit())
        {
            context.runOnUiThread(new ExitRunnable(this));
        } else
        {
            if (tfzExitDialogFragment == null)
            {
                // The listener reads the field itself, which is already assigned by the time the
                // user can confirm.
                tfzExitDialogFragment = TfzExitDialogFragment.newInstance().setExitListener(new TfzExitDialogFragment.ExitListener()
                {
                    @Override
                    public void exitSuccess()
                    {
                        tfzExitDialogFragment.dismiss();
                        TfzSDK.getInstance().showLifeCycleMethod();
                        TfzSDK.getInstance().onExitResult(true);

                    }
                });
            }
            try
            {
                if (tfzExitDialogFragment.getDialog() != null && tfzExitDialogFragment.getDialog().isShowing())
                {
                    tfzExitDialogFragment.dismiss();
                } else
                {
                    tfzExitDialogFragment.show(context.getFragmentManager(), "");
                }
            } catch (Exception e)
            {
                LogUtil.e(e.getMessage());
            }
        }
    }

    /**
     * Only plugin mode asks the plugin about "exit"; any other mode returns false.
     */
    private boolean isSupportExit()
    {
        boolean isSupport = false;
        if (loginSwift.equals("0"))
        {
            isSupport = ThreeFiveZeroUser.getInstance().isSupport("exit");
        } else
        {
            isSupport = false;
        }
        return isSupport;
    }


    /**
     * The splash methods below forward to TfzSDK.
     */
    public void splashOnCreate(Activity context)
    {
        TfzSDK.getInstance().splashOnCreate(context);
    }

    public void onSplashNewIntent(Intent intent)
    {
        TfzSDK.getInstance().onSplashNewIntent(intent);
    }

    public void splashOnResume(Activity context)
    {
        TfzSDK.getInstance().splashOnResume(context);
    }

    /**
     * Daily per-user throttle for the bind-phone prompt. The key uid+"_bind_phone_time" holds the
     * next midnight, and once it passes the day's counter resets. A positive trigger amount
     * requires recharge >= amount. A positive frequency limits shows per day, and frequency 0
     * shows every time. Example: money 100, frequency 2, paid 150: the first two logins return
     * true and the third false; paid 50 returns false.
     */
    private boolean isShowBindPhone()
    {
        boolean isShow = false;
        long currentTimeMillis = System.currentTimeMillis();
        // The stored time is read as a long with default 0L, and 0 also triggers the reset.
        long time = (long) SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(TfzSDK.getInstance().getSDKUserID() + "_bind_phone_time", 0L);
        String key = TfzSDK.getInstance().getSDKUserID() + "_bind_phone_frequency";
        if (currentTimeMillis >= time || time == 0L)
        {
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(TfzSDK.getInstance().getSDKUserID() + "_bind_phone_time", getNextDayTime());
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, 0);
        }

        // Integer.valueOf and Float.valueOf throw on non-numeric stored strings; saveLoginData
        // catches that.
        int countFrequency = Integer.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_frequency", "0"));   //单日弹框次数

        int currentFrequency = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(key, 0);  //已经弹窗次数
        float rechargeAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_user_amount", "0"));  // 当前充值金额
        float maxAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_money", "0"));  // 触发金额
        LogUtil.i("countFrequency = " + countFrequency + " currentFrequency = " + currentFrequency + " rechargeAmount = " + rechargeAmount + "  maxAmount " + maxAmount + "  " + TfzSDK.getInstance().getSDKUserID());
        if (maxAmount > 0)
        {
            if (rechargeAmount >= maxAmount)
            {
                if (countFrequency > 0)
                {
                    if (currentFrequency < countFrequency)
                    {
                        isShow = true;
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, currentFrequency + 1);
                    } else
                    {
                        isShow = false;
                    }
                } else
                {
                    isShow = true;
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, 0);
                }
            } else
            {
                isShow = false;
            }
        } else
        {
            if (countFrequency > 0)
            {
                if (currentFrequency < countFrequency)
                {
                    isShow = true;
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, currentFrequency + 1);
                } else
                {
                    isShow = false;
                }
            } else
            {
                isShow = true;
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, 0);
            }
        }
        return isShow;
    }

    /**
     * Stored in a static field, so it replaces the listener for every caller.
     */
    public void setRealNameListener(TfzSDKRealNameListener tfzSDKRealNameListener) {
        mRealNameListener = tfzSDKRealNameListener;
    }

   /**
    * With an id card on file, it sends the stored adult and uid to the listener without showing
    * UI. Otherwise it shows the real-name popup, reusing the static instance if one exists; a
    * reused instance keeps the listener it was created with. Any throwable is printed.
    */
   public void onOpenRealNamePop(){
       try
       {
            boolean isShow=!TextUtils.isEmpty( SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("id_card",""));
            if (isShow) {
                if (mRealNameListener!=null) {
                 String adult= SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("adult","");
                 String uid= SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("uid","");
                    JSONObject jo=new JSONObject();
                    jo.put("adult",adult);
                    jo.put("uid",uid);
                    mRealNameListener.onCallBack(true,jo.toString());
                }

            } else {
                if (TfzRealNamePop.tfzRealNamePop==null) {
                    new TfzRealNamePop(TfzSDK.getInstance().getContext(), mRealNameListener).showPopupWindow();
                } else {
                    TfzRealNamePop.tfzRealNamePop.showPopupWindow();
                }
            }
       }catch (Throwable throwable) {
         throwable.printStackTrace();
       }
   }

    /**
     * Android Q and later counterpart of active. It sends only for the own channel (empty channel)
     * and only until a status-0 reply sets "device_active".
     */
    public void oaidActive() {
        boolean device_active = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("device_active", false);
        if (!device_active)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                if (TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel())) {
                    int gameID = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
                    HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().device_active(gameID), this, CommonBean.class);
                }
            }
        }
    }
}
