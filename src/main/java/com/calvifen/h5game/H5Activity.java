/*
 * Hosts the H5 game page in an H5WebView and connects it to the FenvoRia SDK. onCreate sets up
 * utilities and then calls initView, which sets the layout and calls beforeInit. Unless waitForSdk
 * returns true, beforeInit calls goInit, which registers the notifier callbacks and then starts
 * SDK init. When init succeeds, the web view is found, loaded with the game URL and given the
 * "calvifen" bridge. Later SDK results (login, pay, exit, real-name) reach the page as
 * "javascript:" URLs loaded on the UI thread, and lifecycle, activity-result and new-intent events
 * are forwarded to FenvoRia.
 */
package com.calvifen.h5game;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.calvifen.tools.ResUtil;
import com.calvifen.tools.WebUtil;
import com.fenvoria.CalviFenNotifier;
import com.fenvoria.FenvoRia;
import com.fenvoria.User;
import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.ExitNotifier;
import com.fenvoria.notifier.InitNotifier;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.notifier.PayNotifier;
import com.fenvoria.notifier.RealNameVerifyNotifier;
import com.fenvoria.utils.DeviceInfo;
import com.fenvoria.utils.CalviFenLog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;

/**
 * Subclasses change start-up by overriding showSplash, waitForSdk and waitForOAID, or by changing
 * isFullscreen and doHideLine; these are read during onCreate.
 */
public class H5Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Passed to FenvoRia init in goInit; they stay empty when the no-arg constructor is used,
     * which is the one Android calls when it creates an activity from the manifest.
     */
    private String productCode = "";
    private String productKey = "";
    /**
     * Null until the init-success callback assigns it, so every method that calls loadUrl on it
     * depends on SDK init having succeeded first.
     */
    public H5WebView h5WebView;

    private static final String LOG_TAG = "H5Activity";

    /**
     * Both clients are built with this activity at construction but are attached to the web view
     * only in the init-success runnable.
     */
    private WebViewClient h5WebViewClient = new H5WebViewClient(this);
    private WebChromeClient h5WebChromeClient = new H5WebChromeClient(this);
    /**
     * onRequestPermissionsResult compares against this value, so only results from goPermission's
     * request lead to goLogin.
     */
    private final int premissionRequestCode = 100;
    protected boolean isFullscreen = true;   // 是否全屏显示
    protected boolean doHideLine = true;
    /**
     * Static reference set in initView; it points at the most recent instance that ran initView.
     */
    public static H5Activity main;
    /**
     * Set in goInit before FenvoRia init is called, so it records that init was started, not that
     * it succeeded.
     */
    public boolean isInit = false;
    /**
     * Checked one by one in goPermission; if any one is missing, the whole array is requested.
     */
    protected String[] permissions =
            new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

    /**
     * Lets a subclass supply the product code and key that goInit passes to FenvoRia.
     */
    public H5Activity(String productCode, String productKey) {
        this.productCode = productCode;
        this.productKey = productKey;
    }

    public H5Activity() {
    }

    /**
     * 帮助方法。在长屏设备上设置全屏并延伸到刘海区域。
     */
    private void fullScreen() {
        //设置全面屏。系统版本不低于28才有效
        DisplayMetrics dm = new DisplayMetrics();
        // The display size is read before the API-level check, so it is computed even when the
        // method then returns early.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;
        // Height over width, e.g. 2340 / 1080 ≈ 2.17, or 1920 / 1080 ≈ 1.78.
        float whRatio = ((float) deviceHeight) / ((float) deviceWidth);

        // layoutInDisplayCutoutMode exists only from API 28, so older systems keep the normal
        // window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        //宽高比小于1.9则不执行
        if (whRatio < 1.9) {
            // Only tall screens continue: 2.17 goes on to full screen, 1.78 returns here.
            return;
        }

        final Window window = getWindow();
        // Hides the status bar so content can take the whole screen height.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // SHORT_EDGES lets the layout extend into a cutout on the short edges, such as a notch at
        // the top in portrait.
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(attributes);
    }

    /**
     * Immersive sticky mode hides the status and navigation bars; a swipe brings them back for a
     * while, so onWindowFocusChanged calls this again whenever focus returns.
     */
    protected void hideFullScreenLine() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);
    }

    /**
     * Registers every SDK callback on the shared CalviFenNotifier; goInit calls it before FenvoRia
     * init, so the callbacks are already in place when init reports back. Each callback posts its
     * WebView work through runOnUiThread.
     */
    private void initCalviFenNotifiers() {
        CalviFenNotifier.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onFailed(String msg, String trace) {
                        CalviFenLog.d("InitNotifierOnFailed", msg);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("InitNotifierOnSuccess", "初始化成功");

                        // 初始化WebView并加载游戏页面
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // First point where h5WebView gets a value; it must exist in
                                // activity_h5 under this id.
                                h5WebView = findViewById(R.id.mainX5WebView);
                                // The URL is loaded before the clients and the bridge are set, all
                                // inside the same runnable.
                                h5WebView.loadUrl(CalviFenNotifier.getInstance().getGameUrl());
                                h5WebView.setWebViewClient(h5WebViewClient);
                                h5WebView.setWebChromeClient(h5WebChromeClient);
                                H5Javascript h5Javascript = new H5Javascript(H5Activity.this, h5WebView);
                                // The page calls H5Javascript through this name, e.g.
                                // calvifen.login() ends in loginShow.
                                h5WebView.addJavascriptInterface(h5Javascript, "calvifen");
                            }
                        });
                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onCancel() {
                        CalviFenLog.d(LOG_TAG, "用户取消登录");
                        runOnUiThread(
                                new Runnable() {
                                    public void run() {
                                        // Calls the page's global LoginCancel function, which
                                        // takes no arguments.
                                        h5WebView.loadUrl("javascript:LoginCancel()");
                                    }
                                }
                        );
                    }

                    @Override
                    public void onFailed(String msg, String trace) {
                        CalviFenLog.d(LOG_TAG, "用户登录失败");
                        runOnUiThread(
                                new Runnable() {
                                    public void run() {
                                        // The JSON text becomes a JavaScript object literal, e.g.
                                        // javascript:LoginFailed({"message":"登录失败"}).
                                        JSONObject json = new JSONObject();
                                        json.put("message", "登录失败");
                                        h5WebView.loadUrl(String.format("javascript:LoginFailed(%s)", json.toString()));
                                    }
                                }
                        );
                    }

                    @Override
                    public void onSuccess(UserInfo account) {
                        // The account is serialized on the callback's thread; only the finished
                        // string is captured by the runnable.
                        final String jsonStringAccount = JSONObject.toJSONString(account);
                        CalviFenLog.d(LOG_TAG, "用户登录成功， account = " + jsonStringAccount);
                        runOnUiThread(
                                new Runnable() {
                                    public void run() {
                                        String url = "javascript:LoginSuccess(" + jsonStringAccount + ")";
                                        h5WebView.loadUrl(url);
                                    }
                                });
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onCancel(String cpOrderID, String message) {
                        CalviFenLog.d(LOG_TAG, "支付取消: message = " + message);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                JSONObject json = new JSONObject();
                                // The page receives both values, e.g.
                                // PayCancel({"cpOrderID":"A1","message":"cancel"}).
                                json.put("cpOrderID", cpOrderID);
                                json.put("message", message);
                                h5WebView.loadUrl(String.format("javascript:PayCancel(%s)", json.toString()));
                            }
                        });
                    }

                    @Override
                    public void onFailed(String cpOrderID, String message, String trace) {
                        CalviFenLog.d(LOG_TAG, "支付失败: message = " + message);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                JSONObject json = new JSONObject();
                                json.put("cpOrderID", cpOrderID);
                                json.put("message", message);
                                h5WebView.loadUrl(String.format("javascript:PayFailed(%s)", json.toString()));
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extras) {
                        CalviFenLog.d(LOG_TAG, "支付成功: sdkOrderID = " + sdkOrderID + ",cpOrderID=" + cpOrderID + ",extrasParams=" + extras);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                JSONObject json = new JSONObject();
                                // The SDK's extras argument is sent to the page under the key
                                // extrasParams.
                                json.put("sdkOrderID", sdkOrderID);
                                json.put("cpOrderID", cpOrderID);
                                json.put("extrasParams", extras);
                                h5WebView.loadUrl(String.format("javascript:PaySuccess(%s)", json.toString()));
                            }
                        });
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    // Exit failures are neither logged nor passed to the page.
                    @Override
                    public void onFailed(String msg, String trace) {

                    }

                    @Override
                    public void onSuccess() {
                        CalviFenLog.d(LOG_TAG, "退出通知");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The page's Exit function is called first, and then the game
                                // process is ended.
                                h5WebView.loadUrl("javascript:Exit()");
                                com.fenvoria.utils.AppUtils.exitGameProcess(H5Activity.this);
                            }
                        });
                    }
                })
                .setRealNameVerifyNotifier(new RealNameVerifyNotifier() {
                    @Override
                    public void onFailed(String msg, String trace) {
                        CalviFenLog.d(LOG_TAG, "实名认证失败: message = " + msg + ", trace = " + trace);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                JSONObject json = new JSONObject();
                                json.put("message", msg);
                                h5WebView.loadUrl(String.format("javascript:VerifyRealNameFailed(%s)", json.toString()));
                            }
                        });
                    }

                    @Override
                    public void onSuccess(RealNameVerifyInfo realNameVerifyInfo) {
                        // Serialized the same way as the login account; the page receives it as an
                        // object argument.
                        final String jsonStringVerifyInfo = JSONObject.toJSONString(realNameVerifyInfo);
                        CalviFenLog.d(LOG_TAG, "实名认证成功: message = " + jsonStringVerifyInfo);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                h5WebView.loadUrl(String.format("javascript:VerifyRealNameSuccess(%s)", jsonStringVerifyInfo));
                            }
                        });
                    }
                });
    }

    /**
     * Order matters: the layout must be set before fullScreen and before beforeInit, because init
     * success looks up views in it. The orientation and debug settings are applied after
     * beforeInit, so when waitForSdk is false they come after FenvoRia init has already been
     * called.
     */
    protected void initView() {
        setContentView(R.layout.activity_h5);
        main = this;

        // 刘海屏设置
        if (isFullscreen) {
            this.fullScreen();
        }

        beforeInit();

        CalviFenNotifier.getInstance().setIsLandScape(false);
        CalviFenNotifier.getInstance().setDebugMode(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebUtil.Init(H5Activity.this);

        // Base device data is gathered before initView starts SDK init.
        DeviceInfo.getInstance().initBaseData(this);
        ResUtil.init(this);  // 注意，这之前不能使用res下东西

        initView();

        // showSplash returns false by default, so the welcome image is hidden at once.
        if (!showSplash()) {
            removeSplash();
        } else {
            doSplash();
        }
    }

    protected void doSplash() {
        // The image is found by resource name through ResUtil, so the layout must contain an id
        // called welcomeImage.
        ImageView imgLogo = findViewById(ResUtil.getId("welcomeImage"));

        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        imgLogo.startAnimation(animation);

        // The Handler is created on the UI thread's looper, so removeSplash runs there after 2000
        // ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeSplash();
            }
        }, 2000);
    }

    protected void removeSplash() {
        ImageView imgLogo = findViewById(ResUtil.getId("welcomeImage"));
        imgLogo.setVisibility(View.GONE);
    }

    protected boolean showSplash() {
        return false;
    }

    /**
     * Shows the login image and sends its taps to onClick.
     */
    public void addLoginListener() {
        imgLogin = findViewById(R.id.loginImage);
        imgLogin.setVisibility(View.VISIBLE);
        imgLogin.setOnClickListener(this);
    }

    public ImageView imgLogin;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginImage) {
            // The image stays hidden after a tap; in this class only another call to
            // addLoginListener makes it visible again.
            imgLogin.setVisibility(View.INVISIBLE);
            User.getInstance().login(H5Activity.this);
        }
    }

    /**
     * Hook for subclasses: when it returns true, goLogin does not call sendInit.
     */
    public boolean waitForOAID() {
        return false;
    }

    /**
     * Hook for subclasses: when it returns true, beforeInit skips goInit and the subclass must
     * call goInit itself.
     */
    protected boolean waitForSdk() {
        return false;
    }

    /**
     * Needs h5WebView to be set already; the loadUrl call is posted to the UI thread.
     */
    public void initSuccess() {
        runOnUiThread(new Runnable() {
            public void run() {
                h5WebView.loadUrl("javascript:InitSuccess()");
            }
        });
    }

    public void beforeInit() {
        // FenvoRia gets onCreate before anything else here, including goInit.
        FenvoRia.getInstance().onCreate(this);

        if (doHideLine) {
            hideFullScreenLine();
        }

        if (!waitForSdk()) {
            goInit();
        }
    }

    public void goInit() {
        isInit = true;
        Log.e("H5Activity", "sdk初始化执行完毕");
        initCalviFenNotifiers();
        // The notifiers were registered on the line above, so the init result always has a
        // handler.
        FenvoRia.getInstance().init(this, productCode, productKey);
    }

    /**
     * Reached from the page's login call through loginShow. On API 23 and above, missing
     * permissions are requested at most once every 48 hours; in every other case goLogin runs
     * directly.
     */
    public void goPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                boolean needRequestPremission = false;
                for (String premission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, premission) != PackageManager.PERMISSION_GRANTED) {
                        needRequestPremission = true;
                        break;
                    }
                }
                long curDate = new Date().getTime();
                SharedPreferences sharedpreferences = getPreferences(Context.MODE_PRIVATE);

                // Defaults to 0 the first time, so now minus 0 is far past the limit and the first
                // request always goes ahead.
                long permissionTime = sharedpreferences.getLong("permissionTime", 0);
                // 172800000 ms is 48 hours. If the last request was 24 h ago, the difference is
                // 86400000, which is below the limit, so goLogin runs even though permissions are
                // still missing.
                if (needRequestPremission && (curDate - permissionTime > 172800000)) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putLong("permissionTime", curDate);
                    // The time is stored synchronously before the dialog appears, so a repeat call
                    // within 48 hours skips the prompt.
                    editor.commit();

                    ActivityCompat.requestPermissions(this, permissions, premissionRequestCode);
                    Log.d("H5Activity", "requestPermissions中权限开始申请");
                } else {
                    goLogin();
                }

            } catch (Exception e) {
                // On any exception the request is made with no time check; goLogin then follows
                // through onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, premissionRequestCode);
            }

        } else {
            // Below API 23 permissions are granted at install, so login starts at once.
            goLogin();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == premissionRequestCode) {
            Log.d("H5Activity", "onRequestPermissionsResult回调中执行SDK初始化");
            // goLogin runs whatever the grant results are, so a refused permission does not block
            // login.
            goLogin();
        }
    }

    public void loginShow() {
        // Detailed device info is collected before permissions are requested and before login.
        DeviceInfo.getInstance().initDeviceInfo(this);
        goPermission();
    }

    protected void goLogin() {
        // Login is started first; sendInit follows only when waitForOAID returns false.
        User.getInstance().login(this);
        if (!waitForOAID()) {
            User.getInstance().sendInit(this);
        }
    }

    /**
     * Empty hook that the page triggers through the bridge's init call; subclasses can override
     * it.
     */
    public void onWebLoadOver() {
    }

    public void reload() {
        // Needs h5WebView to be set; it loads the same URL used on init success.
        h5WebView.loadUrl(CalviFenNotifier.getInstance().getGameUrl());
    }

    public void changeShow(String msg) {
        // msg is placed inside a JavaScript string literal, e.g. "Loading" gives
        // javascript:_startLoading("Loading").
        String url = "javascript:_startLoading(\"" + msg + "\")";
        h5WebView.loadUrl(url);
    }
        /* ---------------- 游戏生命周期 ----------------- */

    @Override
    protected void onStart() {
        super.onStart();
        // Like the other lifecycle methods below, this calls super first and then forwards to the
        // matching FenvoRia method.
        FenvoRia.getInstance().onStart(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags can be cleared while the window is unfocused, so they are applied again
        // on each focus gain.
        if (hasFocus && this.doHideLine) {
            hideFullScreenLine();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FenvoRia.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FenvoRia.getInstance().onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FenvoRia.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenvoRia.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FenvoRia.getInstance().onDestroy(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running activity go to FenvoRia without the activity.
        FenvoRia.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities the SDK started are passed back to it together with this
        // activity.
        FenvoRia.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /* ---------------- 物理键监听 ----------------- */


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is not passed to super; FenvoRia's exit flow handles it, and the exit
            // notifier's onSuccess ends the process.
            FenvoRia.getInstance().exit(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
