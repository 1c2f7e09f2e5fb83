/*
 * Bridges game-side Tfz SDK calls to ChituPlatform and turns the platform's replies back into
 * TfzSDK calls. One shared instance serves SDKUser and SDKPay. getParams installs an activity
 * callback that relays the host activity's lifecycle events to the platform. init registers one
 * ChituSDKCallBack, where platform init, login, logout, pay and exit events are converted into
 * TfzSDK results. The remaining methods copy game data into platform parameter objects and pass
 * them on with TfzSDK's current context.
 */
package com.ralrirex.sdk.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorsadex.game.sdk.ChituPayParams;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.game.sdk.connect.ChituSDKCallBack;
import com.lorsadex.game.sdk.verify.ChituToken;
import com.lorsadex.mobile.ChituPlatform;
import com.ralrirex.game.sdk.TfzActivityCallback;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKParams;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.ui.weight.dialog.TfzExitDialogFragment;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.sdk.BaseSDK;

public class ThirdSDK extends BaseSDK {
    private static ThirdSDK mInstance;

    /**
     * The instance is created on the first call, and the same object is returned on every later
     * call.
     */
    public static ThirdSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ThirdSDK();
        }
        return mInstance;
    }

    @Override
    protected void getParams(TfzSDKParams params) {
        // The params argument is not read; the callback forwards start, pause, resume, new-intent,
        // stop, destroy, restart, configuration, state-saving, activity-result and
        // permission-result events to ChituPlatform.
        TfzSDK.getInstance().setActivityCallback(new TfzActivityCallback() {
            // onCreate, onBackPressed and attachBaseContext are left empty, so those events never
            // reach the platform.
            @Override
            public void onCreate(Bundle bundle) {

            }

            @Override
            public void onStart() {
                ChituPlatform.getInstance().chituOnStart();
            }

            @Override
            public void onPause() {
                ChituPlatform.getInstance().chituOnPause();
            }

            @Override
            public void onResume() {
                ChituPlatform.getInstance().chituOnResume();
            }

            @Override
            public void onNewIntent(Intent intent) {
                ChituPlatform.getInstance().chituOnNewIntent(intent);
            }

            @Override
            public void onStop() {
                ChituPlatform.getInstance().chituOnStop();
            }

            @Override
            public void onDestroy() {
                ChituPlatform.getInstance().chituOnDestroy();
            }

            @Override
            public void onRestart() {
                ChituPlatform.getInstance().chituOnRestart();
            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onConfigurationChanged(Configuration config) {
                ChituPlatform.getInstance().chituOnConfigurationChanged(config);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                ChituPlatform.getInstance().chituOnSaveInstanceState(outState);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                ChituPlatform.getInstance().chituOnActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                ChituPlatform.getInstance().chituOnRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void attachBaseContext(Context context) {

            }
        });
    }

    @Override
    protected void init() {
        // The second argument is null, and the callback is where every platform result shown below
        // becomes a TfzSDK call.
        ChituPlatform.getInstance().chituInitSDK(TfzSDK.getInstance().getContext(), null, new ChituSDKCallBack() {

            @Override
            public void onInitResult(int code) {
                // Only the platform's success, code 1, is passed on to the game as init success.
                if (code == 1) {
                    TfzSDK.getInstance().onResult(1, "init success");
                }
            }

            @Override
            public void onLogoutResult(int code) {
                // Any logout code, success or failure, is reported to the game as a logout.
                TfzSDK.getInstance().onLogout();
            }

            @Override
            public void onExit() {
                // If building or showing the exit dialog throws, the error is only printed, so no
                // dialog appears and the app keeps running.
                try {
                    TfzExitDialogFragment.newInstance().setExitListener(new TfzExitDialogFragment.ExitListener() {
                        @Override
                        public void exitSuccess() {

                            // Activities are finished first because nothing after System.exit(0)
                            // would run.
                            TfzSDK.getInstance().finishAllActivity();

                            System.exit(0);
                        }
                    }).show(TfzSDK.getInstance().getContext().getFragmentManager(), "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginResult(ChituToken gameToken) {
                LogUtil.e("onLoginResult==:" + gameToken);
                try {
                    // The token reaches the game as its Gson JSON text, and a failure in
                    // serializing or in the game's handler is only printed.
                    String json = GsonUtil.getInstance().toJson(gameToken);
                    TfzSDK.getInstance().onLoginResult(json);
                    LogUtil.e("tierenloginsuccess---->"+gameToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPayResult(int code) {
                // Codes 10, 11 and 33 are forwarded with the same number as the result code; any
                // other code, e.g. 12, matches no case and is dropped without notice.
                switch (code) {
                    case 10:
                        TfzSDK.getInstance().onResult(10, "pay success");
                        break;
                    case 11:
                        TfzSDK.getInstance().onResult(11, "pay fail");
                        break;
                    case 33:
                        TfzSDK.getInstance().onResult(33, "pay cancel");
                        break;
                }
            }
        });

        // This is set as soon as chituInitSDK returns, whatever code later arrives in
        // onInitResult.
        state = SDKState.StateInited;
    }

    @Override
    protected void login() {
        ChituPlatform.getInstance().chituLogin(TfzSDK.getInstance().getContext());
    }

    @Override
    protected void logout() {
        ChituPlatform.getInstance().chituLogout(TfzSDK.getInstance().getContext());
    }

    @Override
    protected void getTokenSuccess() {

    }

    /**
     * Each listed role, server, guild, profession and VIP field is copied into a
     * ChituUserExtraData, which is submitted with the current context; data must be non-null
     * because its getters are called directly.
     */
    public void submitExtraData(TfzUserExtraData data) {

        LogUtil.i("submitExtraData = "+ GsonUtil.getInstance().toJson(data));
        ChituUserExtraData _data = new ChituUserExtraData();
        _data.setDataType(data.getDataType());
        _data.setServerID(data.getServerID());
        _data.setServerName(data.getServerName());
        _data.setRoleName(data.getRoleName());
        _data.setRoleLevel(data.getRoleLevel());
        _data.setRoleID(data.getRoleID());
        _data.setMoneyNum(data.getMoneyNum());
        _data.setRoleCreateTime(data.getRoleCreateTime());
        _data.setGuildId(data.getGuildId());
        _data.setGuildName(data.getGuildName());
        _data.setGuildLevel(data.getGuildLevel());
        _data.setGuildLeader(data.getGuildLeader());
        _data.setPower(data.getPower());

        _data.setProfessionid(data.getProfessionid());
        _data.setProfession(data.getProfession());
        _data.setGender(data.getGender());
        _data.setProfessionroleid(data.getProfessionroleid());
        _data.setProfessionrolename(data.getProfessionrolename());
        _data.setVip(data.getVip());
        ChituPlatform.getInstance().chituSubmitExtendData(TfzSDK.getInstance().getContext(), _data);
    }

    @Override
    public void exit() {
        // This only passes the exit request to the platform, while closing the app is done in the
        // callback's onExit.
        ChituPlatform.getInstance().chituExit(TfzSDK.getInstance().getContext());
    }

    @Override
    protected void pay(TfzPayParams payParams) {
        ChituPayParams _payParams = new ChituPayParams();
        _payParams.setExtension(payParams.getOrderID());
        // The price is round-tripped through float, so "6" becomes "6.0" and "6.50" becomes "6.5";
        // a null or non-numeric price throws here, before chituPay is called.
        _payParams.setPrice(String.valueOf(Float.parseFloat(payParams.getPrice())));
        _payParams.setProductId(payParams.getProductId());
        _payParams.setProductName(payParams.getProductName());
        _payParams.setProductDesc(payParams.getProductDesc());
        _payParams.setRoleId(payParams.getRoleId());
        _payParams.setRoleLevel(payParams.getRoleLevel());
        _payParams.setRoleName(payParams.getRoleName());
        _payParams.setServerId(payParams.getServerId());
        _payParams.setServerName(payParams.getServerName());
        _payParams.setVip(payParams.getVip());
        ChituPlatform.getInstance().chituPay(TfzSDK.getInstance().getContext(), _payParams);
    }
}
