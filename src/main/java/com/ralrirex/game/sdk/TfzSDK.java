/*
 * Central singleton that ties an Android game to its plugins and reports results back to the game.
 * The host Application first calls onAppAttachBaseContext, which loads configuration and builds
 * proxy listeners by class name from manifest metadata. It then calls onAppCreate, which sets up
 * HTTP, crash handling and OAID and notifies those proxies. The game Activity calls init, forwards
 * its lifecycle calls to the registered TfzActivityCallback objects, and registers TfzSDKListener
 * objects. Login, pay, init, logout and exit results reach every one of those listeners; login
 * also posts to the server and stores the session in SpHelperUtil.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.crash.CrashHandler;
import com.ralrirex.mobile.crash.CrashLogUtil;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.Processor.RequestProcessor;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.model.AggregationLoginBean;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.thirdSDK.common.ThirdPartyAuthHelper;
import com.ralrirex.mobile.thirdSDK.rewardAD.RewardAdLoader;
import com.ralrirex.mobile.ui.floatmenu.FloatWindow;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.permission.PermissionHelper;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds configuration (developInfo, metaData), the current Activity, login
 * state and the listener lists. All of these are plain fields with no locking.
 */
public class TfzSDK {
    /**
     * These keys are looked up in the metaData bundle during onAppAttachBaseContext. Each value
     * names one or more classes to create or hand to a plugin loader.
     */
    private static final String APP_PROXY_NAME = "TFZ_APPLICATION_PROXY_NAME";

    // 游戏application代理
    private static final String APP_GAME_NAME = "TFZ_GAME_APPLICATION_PROXY";

    private static final String APP_AD_PROXY = "TFZ_AD_PROXY";
    private static final String APP_REWARD_AD_PROXY = "TFZ_REWARD_AD_PROXY";
    private static final String APP_SPLASH_PROXY = "TFZ_SPLASH_PROXY";
    private static final String APP_COMMON_PROXY = "TFZ_APP_COMMON_PROXY";

    // 默认的包名
    private static final String DEFAULT_PKG_NAME = "com.ralrirex.sdk";


    // SDK静态实例
    private static TfzSDK instance = null;
    // SDK全局参数
    public TfzSDKParams developInfo;

    /**
     * Only one aggregation listener is kept; each set replaces the last. It receives the raw login
     * response string and the order result.
     */
    public TfzAggregationListener aggregationListener;

    // 用于Auth的参数
    private String sdkUserID = null;
    private TfzToken tokenData = null;        //登录校验返回的数据
    /**
     * Filled by reflection in onAppAttachBaseContext and stays null when that class can't be
     * loaded, which changes the OAID path in onAppCreate.
     */
    private TfzOAIDListener tfzOAIDListener;        //获取OAID

    // 从配置文件获取到的参数集合
    private Bundle metaData;
    private int channel;
    // 是否登陆
    public boolean isLogin;
    /**
     * Starts true and changes only through setFirstEnter.
     */
    private boolean isFirstEnter = true;
    public Application application;

    /**
     * Names of the Activity stages seen, in call order. Entries are appended by addLifeCycleMethod
     * and never removed in this class.
     */
    private List<String> lifeCycleMethod = new ArrayList<>();
    // 获得主线程的Handler
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Every result method (onResult, onInitResult, onAuthResult via login, onPayResult, onLogout,
     * onExitResult) loops over this list in registration order.
     */
    List<TfzSDKListener> listeners = new ArrayList<>();
    private java.util.List<TfzActivityCallback> activityCallbacks = new ArrayList<>(1); // 初始只分配一个基础容量
    /**
     * Rebuilt from metadata on each onAppAttachBaseContext call.
     */
    private java.util.List<TfzApplicationListener> applicationListeners = new ArrayList<>(2); // 初始分配两个基础容量
    /**
     * Filled both from the APP_SPLASH_PROXY metadata and by setAppSplashProxyListener. The
     * metadata path adds without a duplicate check.
     */
    private List<TfzSplashProxyListener> splashProxyListeners = new ArrayList<>(1); // 初始只分配一个基础容量

    private boolean isPlatform;//是否工作室。

    /**
     * Created lazily by getServiceConnection; the same object is returned after that.
     */
    private ServiceConnection serviceConnection;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static TfzSDK getInstance() {
        if (null == instance) {
            instance = new TfzSDK();
        }
        return instance;
    }

    private TfzSDK() {
    }

    public TfzSDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * Returns an empty string, never null, when parameters are not loaded or the key is absent.
     * onLoginResult sends this value with the login request.
     */
    public String getCurrChannel() {
        String channel = "";
        if (developInfo != null && developInfo.contains("TFZ_CHANNEL_NAME")) {
            channel = developInfo.getString("TFZ_CHANNEL_NAME");
        }
        return channel;
    }

    public String getPackChannel() {
        String channel = "";
        if (developInfo != null && developInfo.contains("TFZ_PACK_CHANNEL")) {
            channel = developInfo.getString("TFZ_PACK_CHANNEL");
        }
        return channel;
    }

    /**
     * Returns 0 when parameters are missing or lack TFZ_APPID.
     */
    public int getAppID() {
        int appId = 0;
        if (developInfo != null && developInfo.contains("TFZ_APPID")) {
            appId = developInfo.getInt("TFZ_APPID");
        }
        return appId;
    }

    public String getAppKey() {
        String app_key = "";
        if (developInfo != null && developInfo.contains("TW_APPKEY"))
            app_key = developInfo.getString("TW_APPKEY");
        return app_key;
    }

    /**
     * Returns true at once when the token JSON has platflag "1". For any other value, a missing
     * field or unparsable JSON, the answer is whether an auth URL is configured.
     */
    public boolean isAuth(String token) {
        try {
            JSONObject jObject = new JSONObject(token);
            String platflag = jObject.optString("platflag");
            if (platflag.equals("1")) {
                LogUtil.i("gettoken platflag : " + platflag);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, a token "{}" with TW_AUTH_URL absent gives false.
        return getAuthURL() != null;
    }

    public String getAuthURL() {
        String auth_url = null;
        if (developInfo != null && developInfo.contains("TW_AUTH_URL")) {
            auth_url = developInfo.getString("TW_AUTH_URL");
        }
        return auth_url;
    }

    public String getSDKVersionCode() {
        String version = "";
        if (developInfo != null && developInfo.contains("TW_SDK_VERSION_CODE"))
            version = developInfo.getString("TW_SDK_VERSION_CODE");
        return version;
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is notified once per
     * event.
     */
    public void setSDKListener(TfzSDKListener listener) {
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setAggregationListener(TfzAggregationListener listener) {
        aggregationListener = listener;
    }

    public void setActivityCallback(TfzActivityCallback listener) {//设置Activity回调监听
        if (!activityCallbacks.contains(listener) && null != listener)
            activityCallbacks.add(listener);
    }


    public Application getApplication() {
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public TfzToken getUToken() {
        return tokenData;
    }

    /**************************************** 代理相关*************************************/

    public void onAppCreate(Application app) {
        // Must run after onAppAttachBaseContext, which fills tfzOAIDListener and
        // applicationListeners. Running it first would skip the OAID lookup and every proxy's
        // onProxyCreate.
        this.application = app;
        // HttpUtils is set up here, before any request such as the one in onLoginResult can be
        // made.
        HttpUtils.init(new RequestProcessor());
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        CrashLogUtil.uploadCrashLogs();
        LogUtil.init(app);
        LogUtil.e("tfzOAIDListener != null " + (tfzOAIDListener != null));
        // oaidActive runs on either path. With a listener it waits for the OAID callback and runs
        // whether or not the lookup succeeded; without one it runs immediately.
        if (tfzOAIDListener != null) {
            tfzOAIDListener.getAndSaveOAID(new TfzOAIDStateListener() {
                @Override
                public void OnOAIDResult(boolean isGetOAIDSuccess) {
                    TfzConnectSDK.getInstance().oaidActive();
                    LogUtil.e("tfzOAIDListener isGetOAIDSuccess " + isGetOAIDSuccess);
                }
            });
        } else {
            TfzConnectSDK.getInstance().oaidActive();
        }

        // Proxies get onProxyCreate only after HTTP, crash handling and the OAID step are in
        // place.
        for (TfzApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }

    // 当注入到应用程序时，相当于Application的attachBaseContext方法
    public void onAppAttachBaseContext(Application app, Context ctx) {
        // Clearing first keeps a repeated attach from holding the same proxies twice.
        applicationListeners.clear();
        try {
            // A missing plugin config file is only logged; parameters and metadata are still read
            // below.
            TfzPluginFactory.getInstance().loadPluginInfo(ctx);
        } catch (FileNotFoundException e) {
            LogUtil.w("fail to load tfz_plugin_config.xml");
        }

        developInfo = TfzPluginFactory.getInstance().getSDKParams(ctx);
        metaData = TfzPluginFactory.getInstance().getMetaData(ctx);

        // The OAID listener is created here so onAppCreate can use it later.
        tfzOAIDListener = getTfzOAIDListener();

        // 获取代理名称进行初始化
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String applicationNames = metaData.getString(APP_PROXY_NAME);
            LogUtil.i("proxyApplicationNames : " + applicationNames);
            assert applicationNames != null;
            // A value such as ".A,,com.x.B" yields "com.ralrirex.sdk.A" and "com.x.B"; the empty
            // middle entry is skipped. Names that fail to load are dropped silently.
            String[] applications = applicationNames.split(",");
            for (String proxyApplicationName : applications) {
                if (!TextUtils.isEmpty(proxyApplicationName)) {
                    LogUtil.d("add a new application listener:" + proxyApplicationName);
                    TfzApplicationListener listener = newApplicationInstance(app, proxyApplicationName);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }

        // The game's own application proxy is appended after the listed proxies, so it receives
        // each proxy callback last.
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameApplicationName = metaData.getString(APP_GAME_NAME);
            TfzApplicationListener listener = newApplicationInstance(app, gameApplicationName);
            if (listener != null) {
                LogUtil.e("add a game application listener:" + gameApplicationName);
                applicationListeners.add(listener);
            }
        }

        // splash界面
        if (metaData.containsKey(APP_SPLASH_PROXY)) {
            // Resolved by getSplashProxyListener; a name that fails to load adds nothing.
            String splashName = metaData.getString(APP_SPLASH_PROXY);
            TfzSplashProxyListener splashProxyListener = getSplashProxyListener(splashName);
            if (splashProxyListener != null)
                splashProxyListeners.add(splashProxyListener);
        }

        // The class name is only handed to the ad plugin loader; nothing is created in this class.
        if (metaData.containsKey(APP_AD_PROXY)) {
            String adProxyName = metaData.getString(APP_AD_PROXY);
            LogUtil.i("adProxyName = " + adProxyName);
            ADCenter.initPlugin(adProxyName);
        }

        // Same pattern for the reward ad loader.
        if (metaData.containsKey(APP_REWARD_AD_PROXY)) {
            String adProxyName = metaData.getString(APP_REWARD_AD_PROXY);
            LogUtil.i("adProxyName = " + adProxyName);
            RewardAdLoader.initPlugin(adProxyName);
        }

        // Same pattern for the third-party auth helper.
        if (metaData.containsKey(APP_COMMON_PROXY)) {
            String commonProxyName = metaData.getString(APP_COMMON_PROXY);
            LogUtil.i("commonProxyName = " + commonProxyName);
            ThirdPartyAuthHelper.initPlugin(commonProxyName);
        }

        // 生命周期代理（查询代理进行注册）
        for (TfzApplicationListener listener : applicationListeners) {
            // Forwarded only after the whole list is built, in list order.
            listener.onProxyAttachBaseContext(ctx);
        }

    }

    // 当注册到应用程序时，相当于Application的onConfigurationChanged方法
    public void onAppConfigurationChanged(Application app, Configuration config) {
        // Forwarded unchanged to every proxy in the same order as the other proxy callbacks.
        for (TfzApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(config);
        }
    }

    /**
     * Resolves a class name from metadata; a leading dot is prefixed with DEFAULT_PKG_NAME, so
     * ".Splash" becomes "com.ralrirex.sdk.Splash". Returns null when the name is empty or the class
     * cannot be loaded or created.
     */
    private TfzSplashProxyListener getSplashProxyListener(String splashName) {
        TfzSplashProxyListener splashProxy = null;
        if (splashName != null && !TextUtils.isEmpty(splashName)) {
            String realName = splashName;
            if (realName.startsWith(".")) {
                realName = DEFAULT_PKG_NAME + realName;
            }
            try {
                splashProxy = (TfzSplashProxyListener) Class.forName(realName).newInstance();
            } catch (ClassNotFoundException ignored) {
            } catch (InstantiationException ignored) {
            } catch (IllegalAccessException ignored) {
            }
        }
        return splashProxy;
    }

    private TfzOAIDListener getTfzOAIDListener() {
        TfzOAIDListener tfzoaidListener = null;
        try {
            // Catching Throwable means a missing class, linkage error or bad cast all leave the
            // listener null instead of stopping the attach.
            tfzoaidListener = (TfzOAIDListener) Class.forName("com.ralrirex.mobile.thirdSDK.TfzOAIDListener").newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return tfzoaidListener;
    }

    /**
     * Resolves names the same way as the splash lookup and returns null for empty names or the
     * three caught reflection failures. A class that loads but does not implement
     * TfzApplicationListener throws ClassCastException out of this method.
     */
    private TfzApplicationListener newApplicationInstance(Application app, String applicationName) {
        TfzApplicationListener proxy = null;
        if (applicationName != null && !TextUtils.isEmpty(applicationName)) {
            String realName = applicationName;
            if (realName.startsWith(".")) {
                realName = DEFAULT_PKG_NAME + realName;
            }
            try {
                proxy = (TfzApplicationListener) Class.forName(realName).newInstance();
            } catch (ClassNotFoundException ignored) {
            } catch (InstantiationException ignored) {
            } catch (IllegalAccessException ignored) {
            }
        }
        return proxy;
    }


    //=========================================================

    Activity context;

    /**
     * Replaces the Activity used for dialogs, toasts, preferences and permission handling.
     */
    public void setContext(Activity ctx) {
        context = ctx;
    }

    /**
     * The Activity is stored before plugin setup so user and pay init can read it. If user init
     * throws, pay init is skipped and the error is only logged.
     */
    public void init(Activity activity) {
        context = activity;
        try {
            ThreeFiveZeroUser.getInstance().init();
            // 初始化
            ThreeFiveZeroPay.getInstance().init();
        } catch (Exception e) {
            LogUtil.i("e.printStackTrace" + CrashLogUtil.getStackTrace(e));
        }
    }


    /**
     * Always posts to the main looper's queue, so the runnable runs later even when called from
     * the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (null != mainThreadHandler)
            mainThreadHandler.post(runnable);
        else if (null != context)
            context.runOnUiThread(runnable);
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Passes the code and message to every registered listener unchanged.
     */
    public void onResult(int code, String msg) {
        for (TfzSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 初始化返回结果
     */
    public void onInitResult(TfzInitResult info) {
        for (TfzSDKListener listener : listeners) {
            listener.onInitResult(info);
        }
    }

    /**
     * 登陆返回
     */

    public void onLoginResult(String ext) {
        // A loading dialog shows while the request is in flight; both callbacks hide it.
        showProgressDialog(context);
        // The request body carries the stored "token" preference (empty if none), the caller's ext
        // string and the current channel.
        HttpUtils.getInstance().post(
                UrlConstant.currentUrl,
                ReqMsgUtil.getInstance().aggregateLogin(
                        SpHelperUtil.getInstance(context).get("token", ""),
                        ext,
                        getCurrChannel()
                ),
                new IHttpCallBack() {
                    @Override
                    public <T> void onSuccess(String tag, T response) {
                        hideProgressDialog(context);
                        try {
                            final TfzToken token = new TfzToken();
                            String loginBack = (String) response;
                            final AggregationLoginBean bean = GsonUtil.getInstance().toModel(loginBack, AggregationLoginBean.class);
                            // If the response does not parse to a bean, listeners still receive
                            // the blank token below, which is unsuccessful.
                            if (null != bean) {
                                if (0 == bean.getStatus()) {
                                    SpHelperUtil sp = SpHelperUtil.getInstance(context);
                                    String imei = DeviceInfo.getInstance().getDeviceImei();

                                    // The login history entry stores the username with the
                                    // encrypted device value from getDeviceImei.
                                    sp.addHistory(bean.getUsername(), AESUtil.encrypt(imei, null));

                                    // The last-login pair is rewritten only when a different user
                                    // logs in.
                                    if (!sp.get("last_username", "").equals(bean.getUsername())) {
                                        sp.put("last_username", bean.getUsername());
                                        sp.put("last_password", AESUtil.encrypt(imei, null));
                                    }
                                    sp.put("uid", bean.getUid());
                                    sp.put("register_method_isfirst", true);
                                    sp.put("session_id", bean.getSessionId());
                                    // Pay totals only grow. A server amount "12.5" against a local
                                    // "10" stores "12.5", while "8" keeps "10". If a value fails
                                    // to parse, the later updates in this block are skipped.
                                    try {
                                        float pay_amount = Float.parseFloat(bean.getPayAmount());
                                        //本地的消费金额
                                        float localPayAmount = Float.parseFloat(sp.get("pay_amount", "0"));
                                        if (pay_amount > localPayAmount) {
                                            sp.put("pay_amount", bean.getPayAmount());
                                        }
                                        float pay_times = Float.parseFloat(bean.getPayTimes());
                                        float localPayTimes = Float.parseFloat(sp.get("pay_times", "0"));
                                        if (pay_times > localPayTimes) {
                                            sp.put("pay_times", bean.getPayTimes());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The session counts as logged in only when the server
                                    // returned a non-empty token. Status 0 with an empty token
                                    // fills the user fields but leaves isLogin unchanged and the
                                    // token unsuccessful.
                                    String token_back = bean.getToken();
                                    token.setUserID(bean.getUid());
                                    token.setToken(bean.getToken());
                                    token.setTimestamp(bean.getTimestamp());
                                    setSdkUserID(bean.getUid());
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("adult", bean.getAdult());
                                        token.setExtension(json.toString());
                                    } catch (Exception e) {
                                        LogUtil.e(e.getMessage());
                                    }
                                    if (!TextUtils.isEmpty(token_back)) {
                                        token.setSuc(true);
                                        setLogin(true);//登录成功
                                    }
                                    // Reports the user as registered through the "mobile" path to
                                    // the ad centre on every status-0 response.
                                    ADCenter.onRegister(bean.getUid(), "mobile", true);//统计从手机注册
                                } else {
                                    try {
                                        // A non-zero status only shows the server message, if
                                        // there is one and an Activity is set. isLogin is left as
                                        // it was.
                                        String msg = bean.getMsg();
                                        if (!TextUtils.isEmpty(msg) && null != TfzSDK.getInstance().getContext())
                                            ToastUtil.showToast(TfzSDK.getInstance().getContext(), msg);
                                    } catch (Exception e) {
                                        LogUtil.e(e.getMessage());
                                    }
                                }

                            }

                            // 回调
                            for (TfzSDKListener listener : listeners) {
                                // Every listener gets the token on every parsed response, whether
                                // or not the login succeeded, so a listener must check its success
                                // flag.
                                listener.onAuthResult(token);
                            }
                            // The aggregation listener receives the raw JSON string, not the
                            // parsed token.
                            if (null != aggregationListener)
                                aggregationListener.login(loginBack);

                        } catch (Exception e) {
                            // An exception anywhere above, including a non-String response, skips
                            // the listener calls entirely.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public <T> void onFailed(String tag, T response) {
                        // The dialog is hidden before listeners are told, matching the success
                        // path.
                        hideProgressDialog(context);
                        // listeners get an unsuccessful token, as for a refused login
                        for (TfzSDKListener listener : listeners) {
                            listener.onAuthResult(new TfzToken());
                        }
                    }
                }, null
        );

    }
//=========================================================

    /**
     * 注销返回
     */
    public void onLogout() {
        // Notifies listeners only; isLogin and the stored user ID are left as they are.
        for (TfzSDKListener listener : listeners) {
            listener.onLogout();
        }
    }


    /**
     * Called only by the Activity lifecycle forwarders, after their callbacks have run.
     */
    private void addLifeCycleMethod(String stage) {
        try {
            lifeCycleMethod.add(stage);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs each recorded stage in the order it was added.
     */
    public void showLifeCycleMethod() {
        try {
            for (String stage : lifeCycleMethod) {
                LogUtil.e("生命周期已触发：" + stage);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值返回
     */
    public void onPayResult(TfzPayResult info) {
        for (TfzSDKListener listener : listeners) {
            listener.onPayResult(info);
        }
    }

    /**
     * 监听Activity ,以便于支持代理
     */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each Activity method in this group forwards to the callbacks in registration order. The
        // host Activity must call these itself; nothing here registers with the system.
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onActivityResult(requestCode, resultCode, data);
            }
    }

    public void onBackPressed() {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onBackPressed();
            }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onCreate(savedInstanceState);
            }
        // Only onCreate, onStart, onPause, onResume, onStop, onDestroy and onRestart are recorded.
        // The other forwarders leave no record.
        addLifeCycleMethod("onCreate");
    }

    public void onStart() {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onStart();
            }
        addLifeCycleMethod("onStart");
    }

    public void onPause() {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onPause();
            }
        addLifeCycleMethod("onPause");
    }

    public void onResume() {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onResume();
            }
        addLifeCycleMethod("onResume");
    }

    public void attachBaseContext(Context base) {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.attachBaseContext(base);
            }
    }

    public void onNewIntent(Intent intent) {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
    }

    public void onStop() {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onStop();
            }
        addLifeCycleMethod("onStop");
    }

    public void onDestroy() {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onDestroy();
            }
        addLifeCycleMethod("onDestroy");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onConfigurationChanged(newConfig);
            }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null != activityCallbacks) {
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            // Runs after every callback has seen the result and uses the stored Activity, which
            // may differ from the one that asked.
            PermissionHelper.handlePermissionResult(getInstance().getContext(), requestCode, permissions);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onSaveInstanceState(outState);
            }
    }

    public void onRestart() {
        if (null != activityCallbacks)
            for (TfzActivityCallback callback : activityCallbacks) {//调用callback回调方法
                callback.onRestart();
            }
        addLifeCycleMethod("onRestart");
    }

    /********** SDK 工具箱，一些SDK 用得到的方法 **********/

    private Dialog dialog;


    /**
     * At most one dialog at a time. It is skipped when one already exists or the Activity is null
     * or finishing.
     */
    private void showProgressDialog(Activity context) {
        if (null == dialog && null != context && !context.isFinishing()) {
            dialog = BaseDialogUtils.LoadingDialog(context,
                    context.getResources().getString(ResUtil.getStringId(context, "tfz_str_logging_in")));
            dialog.show();
        }
    }


    /**
     * Only a dialog that is showing is dismissed and cleared; the context argument is not read.
     */
    final void hideProgressDialog(final Activity context) {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }


    /********** SDK 工具箱，一些SDK 用得到的方法 **********/

    public void onExitResult(boolean result) {
        for (TfzSDKListener listener : listeners) {
            listener.onExitResult(result);
        }
    }

    @Deprecated
    public boolean isTwplatform() {
        return isPlatform;
    }

    /**
     * 设置是否工作室
     */
    public void setIsplatfrom(String isplatfrom) {
        // Only the exact string "1" sets true; null, empty or any other value sets false.
        this.isPlatform = TextUtils.isEmpty(isplatfrom) ? false : isplatfrom.equals("1");
    }

    /**
     * 如果用获取是否工作室，请使用此方法。
     */
    public boolean isPlatform() {
        return isPlatform;
    }

    /**
     * 开屏广告传参activity
     */
    public void splashOnCreate(Activity activity) {
        // Forwards to every splash proxy, including those from metadata and those added by
        // setAppSplashProxyListener.
        for (TfzSplashProxyListener listener : splashProxyListeners) {
            listener.onCreate(activity);
        }
    }

    public void onSplashNewIntent(Intent intent) {
        for (TfzSplashProxyListener listener : splashProxyListeners) {
            listener.onNewIntent(intent);
        }
    }

    /**
     * 开屏广告传参activity
     */
    public void splashOnResume(Activity activity) {
        for (TfzSplashProxyListener listener : splashProxyListeners) {
            listener.onResume(activity);
        }
    }

    /**
     * 增加splash Agent 的回调
     */
    public void setAppSplashProxyListener(TfzSplashProxyListener listener) {
        // Null and already-added listeners are ignored.
        if (!splashProxyListeners.contains(listener) && listener != null) {
            splashProxyListeners.add(listener);
        }
    }


    /**
     * Does nothing when no aggregation listener is set.
     */
    public void onGetOrderResult(String result) {
        if (null != aggregationListener)
            aggregationListener.getOrder(result);
    }

    /**
     * Null until the first addActivity call, so the other methods must check for null.
     */
    public Stack<Activity> activityStack;

    /**
     * 添加activity
     */
    public void addActivity(Activity activity) {
        // Created on first use; the same Activity may be added more than once.
        if (null == activityStack) {
            activityStack = new Stack<>();
        }

        activityStack.add(activity);

    }

    /**
     * 退出所有activity
     */
    public void finishAllActivity() {
        if (null != activityStack) {
            // Finishes entries in the order they were added, then empties the stack so no
            // reference is kept.
            for (int i = 0, size = activityStack.size(); i < size; i++) {

                if (null != activityStack.get(i)) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        }
    }

    public void finishActivity(Activity activity) {
        // If no activity was ever added, the stack is null and there is nothing to remove.
        try {
            if (null != activityStack) {
                // Removes only the first matching entry. The Activity is finished even when it was
                // never added, unless it is already finishing.
                activityStack.remove(activity);
            }
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }

        } catch (Exception e) {
        }
    }

    /**
     * The same URL that onLoginResult posts to.
     */
    public String getDefaultUrl() {
        return UrlConstant.currentUrl;
    }

    public void setEnterGame(boolean isEnterGame) {
        this.isEnterGame = isEnterGame;
    }

    public boolean isEnterGame() {
        return isEnterGame;
    }

    private boolean isEnterGame; //是否进入游戏

    /**
     * 服务断开时隐藏悬浮窗
     */
    public ServiceConnection getServiceConnection() {
        // Built once and reused, so binding and unbinding use the same connection object.
        if (null == serviceConnection) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // The floating window is looked up with whatever Activity is current when the
                    // disconnect arrives.
                    FloatWindow.getInstance(TfzSDK.getInstance().getContext()).hide();
                }
            };
        }
        return serviceConnection;
    }

    /**
     * Stored only; nothing in this class reads it.
     */
    public void setFirstEnter(boolean firstEnter) {
        isFirstEnter = firstEnter;
    }

    public boolean isFirstEnter() {
        return isFirstEnter;
    }
}
