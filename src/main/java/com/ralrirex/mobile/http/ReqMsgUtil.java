/*
 * Builds the text of each SDK request as a JSON envelope that holds an endpoint path under "uri"
 * and the parameters under "_GET" or "_POST". Each public method puts its own fields, then
 * getBaseParams adds platform, channel, game id and device fields, and getJsonFormat wraps the
 * result. When a step fails, the error is printed and most methods return an empty string. config
 * and device_active still return an envelope holding whatever fields were added before the
 * failure. The shared instance holds no state beyond two constant keys.
 */
package com.ralrirex.mobile.http;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqMsgUtil {

    /**
     * These endpoint paths go under the envelope's "uri" key. CELL_PHONE serves both getPhoneCode
     * and cellphone, while common posts to whatever path it is given.
     */
    public static final String CONFIG_URI = "/sdk/config";
    public static final String DEVICE_ACTIVE_URI = "/sdk/device_active";
    public static final String REGISTER = "/register";
    public static final String LOGIN = "/login";
    public static final String CELL_PHONE = "/login/openid/!/type/cellphone";
    public static final String PAY_SWITCH = "/sdk/yapsw";
    public static final String AGGREGATE_LOGIN = "/game/combine_sdk/login";
    public static final String AGGREGATE_GET_ORDER = "/game/combine_sdk/pay";
    public static final String PAY = "/pay/order/submit";
    public static final String SDK_IMEI = "/sdk/imei";
    public static final String SDK_ERROR = "/form/item/submit/model/sdk_error";
    public static final String CHANGE_PASSWORD = "/user/center/edit_pass";
    public static final String CERTIFICATION = "/user/center/certification";
    public static final String GET_PASS = "/user/center/get_pass";
    public static final String ENTER_GAME = "/sdk/enter_game";
    public static final String FILTER_DATA_URI = "/sdk/filter_data";//信息填充接口
    public static final String BIND_PHONE = "/user/center/cellphone";//绑定手机号
    /**
     * This path ends with a slash because getH5URL appends the game id to it; for example, game id
     * 12 gives /game/center/hplay/game_id/12.
     */
    public static final String GET_H5 = "/game/center/hplay/game_id/";//h5游戏
    public static final String PAY_RESULT = "/pay/order/sdk_query";//支付结果查询接口
    public static final String OPEN_RED_PACKAET = "/user/red_bag/get_red_bag_api";//SDK领取好友红包

    private static ReqMsgUtil instance;

    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ReqMsgUtil getInstance() {
        if (instance == null) {
            instance = new ReqMsgUtil();
        }
        return instance;
    }

    /**
     * These two strings are used as the envelope key that holds the parameters, and the key names
     * the request method.
     */
    private final String GET = "_GET";
    private final String POST = "_POST";

    /**
     * 请求初始化
     *
     * @return
     */

    public String config(String ver, String payAmount, String payTimes) {
        JSONObject json = new JSONObject();
        try {
            json.put("ver", ver);
            json.put("pay_amount", payAmount);
            json.put("pay_times", payTimes);
            // _auth is sent as 0 only here and in device_active.
            json.put("_auth", 0);
            String channel = TfzSDK.getInstance().getCurrChannel();
            // An empty or null channel selects full device fields. With a non-empty channel,
            // device_imei, device_oaid, device_vaid, device_aaid, device_network, device_isp and
            // pack_list are sent as empty strings, while device_model, device_os, sdk_ver and
            // app_pack keep their real values.
            getBaseParams(json, TextUtils.isEmpty(channel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so an envelope is returned even when building the
        // parameters failed part way.
        return getJsonFormat(CONFIG_URI, json, GET);
    }

    /**
     * 设备激活
     *
     * @return
     */

    public String device_active(int gameId) {
        JSONObject json = new JSONObject();
        try {
            json.put("game_id", gameId);
            json.put("_auth", 0);
            // The one-argument getBaseParams sends the full device fields here.
            getBaseParams(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getJsonFormat(DEVICE_ACTIVE_URI, json, POST);
    }

    /**
     * 注册
     *
     * @return
     */
    public String register(String userName, String password, String name, String email, String idCard, String referral) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("username", userName);
            json.put("password", password);
            json.put("name", name);
            json.put("email", email);
            json.put("id_card", idCard);
            // The phone value comes from device info, not from the method's arguments.
            json.put("phone", DeviceInfo.getInstance().getPhone());
            getBaseParams(json);
            result = getJsonFormat(REGISTER, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 登录
     *
     * @return
     */

    public String login(String userName, String password) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("username", userName);
            json.put("password", password);
            getBaseParams(json);
            result = getJsonFormat(LOGIN, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取验证码
     *
     * @return
     */

    public String getPhoneCode(String userName) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            // This request goes to the same path as cellphone but sends send_captcha 1 and only
            // the username.
            json.put("send_captcha", 1);
            json.put("username", userName);
            getBaseParams(json);
            result = getJsonFormat(CELL_PHONE, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 手机号登录和注册
     *
     * @return
     */

    public String cellphone(String username, String captcha, String name, String email, String idCard, String phone) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("captcha", captcha);
            json.put("username", username);
            json.put("name", name);
            json.put("email", email);
            json.put("id_card", idCard);
            json.put("phone", phone);
            getBaseParams(json);
            result = getJsonFormat(CELL_PHONE, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 验证是否强制绑定
     *
     * @return
     */

    public String paySwitch(String amount, String api) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            // The api argument goes under _sid, as it does in getOrder, pay and sumitData.
            json.put("_sid", api);
            json.put("amount", amount);
            getBaseParams(json);
            result = getJsonFormat(PAY_SWITCH, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 登录聚合
     * @param cp
     * @param data
     * @param push_token
     * @return
     */
    public String aggregateLogin(String push_token, String data, String cp) {
        String format = "";
        JSONObject js = new JSONObject();
        try {
            js.put("push_token", push_token);
            // data must be JSON object text and is nested as an object, not a string. Invalid text
            // throws JSONException, which is caught below, so the method returns an empty string.
            js.put("data", new JSONObject(data));
            js.put("cp", cp);
            getBaseParams(js);
            format = getJsonFormat(AGGREGATE_LOGIN, js, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * 获取订单信息 聚合
     *
     * @param username
     * @param amount
     * @param extra
     * @param api
     * @param roleName
     * @param role_id
     * @param product_id
     * @return
     */

    public String getOrder(String username, String amount, String extra, String api, String roleName, String role_id, String product_id) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("_sid", api);
            json.put("username", username);
            json.put("amount", amount);
            json.put("extra", extra);
            // Here cp is the current channel, whereas pay reads cp from the TFZ_CP metadata value.
            json.put("cp", TfzSDK.getInstance().getCurrChannel());
            json.put("role_name", roleName);
            json.put("role_id", role_id);
            json.put("product", product_id);
            getBaseParams(json);
            result = getJsonFormat(AGGREGATE_GET_ORDER, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取订单信息
     *
     * @param username
     * @param api
     * @param extra
     * @param amount
     * @param roleName
     * @param product_id
     * @param role_id
     * @return
     */
    public String pay(String username, String amount, String extra, String api, String roleName, String product_id, String role_id) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("_sid", api);
            json.put("username", username);
            json.put("amount", amount);
            json.put("extra", extra);
            json.put("role_name", roleName);
            json.put("role_id", role_id);
            json.put("product", product_id);
            json.put("cp", TfzSDK.getInstance().getMetaData().get("TFZ_CP"));
            json.put("device_info", TfzSDK.getInstance().getMetaData().get("TFZ_DEVICE_INFO"));
            json.put("mch_app_name", AppInfo.getInstance().getAppName());
            json.put("mch_app_id", AppInfo.getInstance().getPackageName());
            // pay puts platform, channel, sub_channel and game_id itself instead of calling
            // getBaseParams, so its parameters have no "json" key.
            json.put("platform", 3);
            json.put("channel", GameInfo.getInstance().getChannel());
            json.put("sub_channel", GameInfo.getInstance().getSubChannel());
            json.put("game_id", TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID"));
            // pay always sends the full device fields, the same as getBaseParams with isOld true.
            getDeviceParams(json);
            result = getJsonFormat(PAY, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按设备imei查询登录记录
     *
     * @return
     */
    public String getLoginHistory() {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("imei", DeviceInfo.getInstance().getDeviceImei());
            getBaseParams(json);
            result = getJsonFormat(SDK_IMEI, json, GET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 修改密码
     *
     * @return
     */
    public String changePwd(String oldPassword, String password) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("old_password", oldPassword);
            json.put("password", password);
            getBaseParams(json);
            result = getJsonFormat(CHANGE_PASSWORD, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 绑定手机号
     *
     * @return
     */
    public String bindPhone(String phone, String step, String verificationCode) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("step", step);
            // captcha is left out when empty, so a step sent without a code has no captcha key at
            // all.
            if (!TextUtils.isEmpty(verificationCode)) {
                json.put("captcha", verificationCode);
            }
            getBaseParams(json);
            result = getJsonFormat(BIND_PHONE, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 实名认证
     *
     * @return
     */
    public String certification(String realName, String idCard) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("name", realName);
            json.put("id_card", idCard);
            getBaseParams(json);
            result = getJsonFormat(CERTIFICATION, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 忘记密码
     *
     * @return
     */
    public String forgetPassword(String phone, String captcha, String step, String password, String code) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            // Only step and type are always sent. username, captcha, code and password appear only
            // when non-empty, so each call sends just the values it was given.
            if (!TextUtils.isEmpty(phone)) {
                json.put("username", phone);
            }
            json.put("step", step);
            if (!TextUtils.isEmpty(captcha)) {
                json.put("captcha", captcha);
            }
            if (!TextUtils.isEmpty(code)) {
                json.put("code", code);
            }
            json.put("type", "phone");
            if (!TextUtils.isEmpty(password)) {
                json.put("password", password);
            }
            getBaseParams(json);
            result = getJsonFormat(GET_PASS, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提交数据
     *
     * @param username
     * @param roleName
     * @param roleLevel
     * @param api
     * @param roleId
     * @return
     */
    public String sumitData(String username, String roleName, String roleLevel, String api, String roleId) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("role", roleName);
            json.put("role_level", roleLevel);
            json.put("role_id", roleId);
            // The role level goes under both role_level and level, and the role name goes under
            // role.
            json.put("level", roleLevel);
            json.put("_sid", api);
            getBaseParams(json);
            result = getJsonFormat(ENTER_GAME, json, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * h5游戏地址
     *
     * @return
     */
    public String getH5URL() {
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            getBaseParams(jsonObject);
            // The game id metadata is read twice: once as an int inside getBaseParams for the
            // body, and again here as an object appended to the path.
            result = getJsonFormat(GET_H5 + TfzSDK.getInstance().getMetaData().get("TFZ350_GAME_ID"), jsonObject, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 支付结果查询接口
     *
     * @return
     */
    public String payResultQuery() {
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            getBaseParams(jsonObject);
            // This request sends only the base parameters, and it goes as a GET.
            result = getJsonFormat(PAY_RESULT, jsonObject, GET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String common(String command, String data) {
        String result = "";
        try {
            // data must be JSON object text. Base parameters are put after it, so they replace any
            // keys with the same name, such as a caller's game_id or platform.
            JSONObject jsonObject = new JSONObject(data);
            getBaseParams(jsonObject);
            // command is used directly as the envelope's uri.
            result = getJsonFormat(command, jsonObject, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String putSDKError(String error, String userName) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // The error text goes under the data key next to the username.
            jsonObject.put("data", error);
            jsonObject.put("username", userName);
            getBaseParams(jsonObject);
            result = getJsonFormat(SDK_ERROR, jsonObject, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 领取红包
     *
     * @return
     */
    public String getOpenRedPackaet(String data, String username, String uri, String gameServer, String role) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            // These named fields replace any same-named keys from data, and the base parameters
            // are added last over both.
            jsonObject.put("username", username);
            jsonObject.put("sname", gameServer);
            jsonObject.put("role_name", role);
            getBaseParams(jsonObject);
            // An empty or null uri falls back to the default red packet path.
            if (TextUtils.isEmpty(uri)) {
                uri = OPEN_RED_PACKAET;
            }
            result = getJsonFormat(uri, jsonObject, POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Puts 11 device keys. When isOld is false, device_imei, device_oaid, device_vaid,
     * device_aaid, device_network, device_isp and pack_list are empty strings. device_model,
     * device_os, sdk_ver and app_pack are filled either way.
     */
    private JSONObject getDeviceParams(JSONObject json, boolean isOld) {
        try {
            json.put("device_imei", isOld ? DeviceInfo.getInstance().getDeviceImei() : "");
            json.put("device_oaid", isOld ? DeviceInfo.getInstance().getDeviceOaid() : "");
            json.put("device_vaid", isOld ? DeviceInfo.getInstance().getDeviceVaid() : "");
            json.put("device_aaid", isOld ? DeviceInfo.getInstance().getDeviceAaid() : "");
            json.put("device_model", DeviceInfo.getInstance().getDeviceModel());
            json.put("device_network", isOld ? DeviceInfo.getInstance().getDeviceNetwork() : "");
            json.put("device_isp", isOld ? DeviceInfo.getInstance().getDeviceIsp() : "");
            json.put("device_os", DeviceInfo.getInstance().getDeviceOs());
            json.put("sdk_ver", TfzPlatform.getVersion());
            json.put("app_pack", AppInfo.getInstance().getPackageName());
            json.put("pack_list", isOld ? AppInfo.getInstance().getPackList() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Puts the same 11 keys as the two-argument form with isOld true; only pay calls it.
     */
    private JSONObject getDeviceParams(JSONObject json) {
        try {
            json.put("device_imei", DeviceInfo.getInstance().getDeviceImei());
            json.put("device_oaid", DeviceInfo.getInstance().getDeviceOaid());
            json.put("device_vaid", DeviceInfo.getInstance().getDeviceVaid());
            json.put("device_aaid", DeviceInfo.getInstance().getDeviceAaid());
            json.put("device_model", DeviceInfo.getInstance().getDeviceModel());
            json.put("device_network", DeviceInfo.getInstance().getDeviceNetwork());
            json.put("device_isp", DeviceInfo.getInstance().getDeviceIsp());
            json.put("device_os", DeviceInfo.getInstance().getDeviceOs());
            json.put("sdk_ver", TfzPlatform.getVersion());
            json.put("app_pack", AppInfo.getInstance().getPackageName());
            json.put("pack_list", AppInfo.getInstance().getPackList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;


    }

    /**
     * The one-argument form defaults to full device fields.
     */
    private void getBaseParams(JSONObject json) {
        getBaseParams(json, true);
    }

    private void getBaseParams(JSONObject json, boolean isOld) {

        try {
            // Every request built through getBaseParams carries json 1 and platform 3.
            json.put("json", 1);
            json.put("platform", 3);
            json.put("channel", GameInfo.getInstance().getChannel());
            json.put("sub_channel", GameInfo.getInstance().getSubChannel());
            // If the game id metadata cannot be read, or an earlier put fails, the catch below
            // rethrows the error unchanged.
            json.put("game_id", TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID"));
            getDeviceParams(json, isOld);
        } catch (Throwable t) {
            // The original Throwable is rethrown, checked or not, so it reaches the public
            // method's catch block. Writing throw in front lets the compiler see that this
            // statement never completes.
            throw sneakyThrow(t);
        }

    }

    /**
     * The parameters go under the method key next to the path. For example, uri /login with _POST
     * gives {"uri":"/login","_POST":{...params...}}.
     */
    private String getJsonFormat(String uri, JSONObject json, String method) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("uri", uri);
            resultJson.put(method, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson.toString();
    }

    /**
     * 原样抛出异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the unchecked cast lets a checked
        // throwable pass without being declared.
        throw (T) thrown;
    }
}
