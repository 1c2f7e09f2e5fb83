/*
 * Builds the SDK's calls to its backend. Each public method gathers device, config, user, role or
 * order values into a QueryParam array and passes it to request. request posts to the servers in
 * serverList, starting from the last one that answered, and each caller wraps the HttpResponse in
 * an ApiResult. Several calls first pack their fields with JsonData.encrypt and send the result as
 * data, next to productCode and a sign from JsonData.getMd5Sign. updateServerList must fill
 * serverList before any posting call. android_init posts on ThreadPool and returns at once, while
 * checkPointReport sends a direct GET to the SDK server instead of going through request.
 */
package com.fenvoria.net;

import android.content.Context;
import android.util.Log;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.utils.AndroidUtil;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.DeviceInfo;
import com.fenvoria.utils.JsonData;
import com.fenvoria.utils.ThreadPool;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ApiRequest {
    /**
     * Tag used by every Log.d call in this class.
     */
    private final String logTag = "KYSDK ApiRequest";
    /**
     * Shared by request, which posts through it, and by checkPointReport, which calls its get
     * directly.
     */
    protected HttpClient httpClient = new HttpClient();
    /**
     * Position in serverList of the server that last answered. request starts its next round there
     * and updates it after each success. updateServerList leaves it unchanged.
     */
    private int serverIndex = 0;
    /**
     * Base server URLs, one per entry. request appends the call path to each entry. The list is
     * only filled by updateServerList.
     */
    private List<String> serverList = new ArrayList<String>();

    public ApiRequest() {
    }

    /**
     * Collects device identifiers and posts them without waiting for the result. A failure inside
     * the posted task is only printed and never reaches the caller.
     */
    public final void android_init(Context context, String oaid) throws Exception {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        String deviceId = deviceInfo.getAndroidId();
        String brand = AndroidUtil.getDeviceBrand();
        String model = deviceInfo.getModel();
        String netType = AndroidUtil.getNetworkType(context);
        // device_sn prefers the IMEI. When the IMEI is null or empty, the Android id is sent in
        // its place.
        String deviceSn = deviceInfo.getImei();
        if (deviceSn == null  || deviceSn.length() == 0)
            deviceSn = deviceId;
        if (oaid == null)
            oaid = "";
        // The imei parameter is sent separately. A null IMEI becomes "" here, while an empty one
        // is sent as it is.
        String imei = deviceInfo.getImei();
        if (imei == null)
            imei = "";
        final QueryParam[] params = new QueryParam[] {
                new QueryParam("device_sn", deviceSn),
                new QueryParam("imei", imei),
                new QueryParam("oaid", oaid),
                new QueryParam("android_id", deviceId),
                new QueryParam("mac", deviceInfo.getWifiMac()),
                new QueryParam("device_brand", brand),
                new QueryParam("system_model", model),
                new QueryParam("network_type", netType),
        };
        Log.d(logTag, "android_init params = " + params);
        // Read before the task is built, so the path uses the app id current at call time. The
        // anonymous class can also capture it because it is final.
        final int kyAppid = AppConfig.getInstance().getKyAppid();
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    request("/android/init/ky_appid/" + kyAppid, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadPool.getInstance().execute(runnable);
    }

    /**
     * Unlike android_init, this runs synchronously and returns the server's answer as an
     * ApiResult.
     */
    public final ApiResult apiInit(Context context) throws Exception {
        QueryParam[] queryParamArr;
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        HashMap hashMap = new HashMap();
        hashMap.put("os_language", deviceInfo.getOsLanguage());
        hashMap.put("country_code", deviceInfo.getCountryCode());
        hashMap.put("ismobiledevice", deviceInfo.getIsMobile());
        hashMap.put("imei", deviceInfo.getImei());
        hashMap.put("imsi", deviceInfo.getImsi());
        hashMap.put("wifimac", deviceInfo.getWifiMac());
        // bluetooth_mac and push_token are always sent empty.
        hashMap.put("bluetooth_mac", "");
        hashMap.put("push_token", "");
        hashMap.put("is_root", deviceInfo.getIsRoot());
        // The device map is encrypted into one data string. The sign below covers both productCode
        // and that string.
        String data = JsonData.encrypt(context, hashMap);
        String productCode = AppConfig.getInstance().getProductCode();
        HashMap signMap = new HashMap();
        signMap.put("productCode", productCode);
        signMap.put("data", data);
        String md5Sign = JsonData.getMd5Sign(signMap);
        queryParamArr = new QueryParam[]{
                new QueryParam("sign", md5Sign),
                new QueryParam("productCode", productCode),
                new QueryParam("data", data)
        };
        return new ApiResult(request("/android/init", queryParamArr));
    }

    /**
     * Forwards an arbitrary JSON object as POST parameters. Each top-level key becomes one
     * parameter, in the order keys() yields them.
     */
    public final ApiResult checkOrderResult(String json) throws Exception {

        int kyAppid = AppConfig.getInstance().getKyAppid();
        String channelName = AppConfig.getInstance().getConfigValue("channelName");
        JSONObject jsonobject = new JSONObject(json);
        QueryParam queryParams[] = new QueryParam[jsonobject.length()];
        Iterator<String> iterator = jsonobject.keys();
        // The loop runs jsonobject.length() times and calls iterator.next() once per pass, so the
        // array is filled exactly once per key. An empty object sends no parameters.
        for (int j = 0; j < jsonobject.length(); j++)
        {
            String key = iterator.next();
            queryParams[j] = new QueryParam(key, jsonobject.getString(key));
        }

        String path;
        StringBuilder stringbuilder = new StringBuilder();
        // The channel name is joined to "app" without a separator. For example, channelName "abc"
        // and kyAppid 7 give "/abcapp/recharge/ky_appid/7". A null channelName is appended by
        // StringBuilder as "null".
        path = stringbuilder.append("/").append(channelName).append("app/recharge/ky_appid/").append(kyAppid).toString();
        HttpResponse result = request(path, queryParams);
        return new ApiResult(result);
    }

    /**
     * Sends a GET straight to the SDK server with httpClient and does not use request or
     * serverList. The response is ignored, and only a thrown exception signals failure.
     */
    public final void checkPointReport(Context context, String node, String result, String lostParams)
            throws Exception
    {
        AppConfig appconfig = AppConfig.getInstance();
        String sdkServer = appconfig.getSdkServer();
        String productCode = appconfig.getProductCode();
        String model = URLEncoder.encode(DeviceInfo.getInstance().getModel(), "UTF-8");
        node = URLEncoder.encode(node, "UTF-8");
        result = URLEncoder.encode(result, "UTF-8");
        String url;
        // lostParams is added to the query only when it is given. The values are URL encoded.
        if (lostParams == null)
        {
            // For example, productCode P, node "a b" and result ok give sdkServer +
            // "/android/checkpoint?productCode=P&deviceName=...&node=a+b&result=ok", because
            // URLEncoder turns spaces into "+". productCode itself is not encoded.
            url = (new StringBuilder()).append(sdkServer).append("/android/checkpoint?productCode=").append(productCode).append("&deviceName=").append(model).append("&node=").append(node).append("&result=").append(result).toString();
        } else
        {
            url = (new StringBuilder()).append(sdkServer).append("/android/checkpoint?productCode=").append(productCode).append("&deviceName=").append(model).append("&node=").append(node).append("&result=").append(result).append("&lostParams=").append(URLEncoder.encode(lostParams, "UTF-8")).toString();
        }
        httpClient.get(url);
    }

    /**
     * Returns the IMEI if present, otherwise DeviceInfo's oaid field, otherwise the Android id.
     * Any exception is swallowed, and the value of deviceId at that point is returned, which is ""
     * if the failure came before getImei.
     */
    public String getDeviceId(Context context) {

        String androidId;
        String deviceId = "";
        try { DeviceInfo deviceInfo = DeviceInfo.getInstance();
            androidId = deviceInfo.getAndroidId();
            deviceId = deviceInfo.getImei();
            if (deviceId == null || deviceId.length() == 0) {
                deviceId = DeviceInfo.getInstance().oaid;
            }
            // Neither IMEI nor OAID available: fall back to the Android id
            if (deviceId == null || deviceId.length() == 0) {
                return androidId;
            }
        } catch (Exception e) {
        }
        return deviceId;
    }


    /**
     * Only the order and key fields are encrypted. kyAppid is added as a plain fourth parameter
     * and is not covered by the sign.
     */
    public final ApiResult orderYsdkCoins(Context context, String order, String openkey, String pf, String pfkey)
            throws Exception {

        int kyAppid;
        kyAppid = AppConfig.getInstance().getKyAppid();
        String kyAppidText = String.valueOf(kyAppid);
        HashMap hashmap = new HashMap();

        hashmap.put("order", order);
        hashmap.put("openkey", openkey);
        hashmap.put("pf", pf);
        hashmap.put("pfkey", pfkey);

        String data = JsonData.encrypt(context, hashmap);
        String productCode = AppConfig.getInstance().getProductCode();
        // The map is replaced so that the sign is computed over productCode and the encrypted data
        // only, not over the raw fields.
        hashmap = new HashMap();
        hashmap.put("productCode", productCode);
        hashmap.put("data", data);
        String sign = JsonData.getMd5Sign(hashmap);
        String path = "/yybapp/ysdk_coins";
        QueryParam queryParams[] = (new QueryParam[]{
                new QueryParam("sign", sign), new QueryParam("productCode", productCode), new QueryParam("data", data), new QueryParam("kyAppid", kyAppidText)
        });
        HttpResponse httpresponse = request(path, queryParams);

        return new ApiResult(httpresponse);
    }

    /**
     * Uses the same encrypt-and-sign pattern as orderYsdkCoins, but posts three parameters and no
     * kyAppid.
     */
    public final ApiResult orderYsdkPays(Context context, String orderId, String openid, String openkey, String pf, String pfkey, String zoneid, String usertype) throws Exception
    {
        HashMap hashmap = new HashMap();
        hashmap.put("order_id", orderId);
        hashmap.put("openid", openid);
        hashmap.put("openkey", openkey);
        hashmap.put("pf", pf);
        hashmap.put("pfkey", pfkey);
        hashmap.put("zoneid", zoneid);
        hashmap.put("usertype", usertype);
        String data = JsonData.encrypt(context, hashmap);
        String productCode = AppConfig.getInstance().getProductCode();
        hashmap = new HashMap();
        hashmap.put("productCode", productCode);
        hashmap.put("data", data);
        String sign = JsonData.getMd5Sign(hashmap);

        HttpResponse httpresponse = request("/yybapp/pay_order", (new QueryParam[] {new QueryParam("sign", sign), new QueryParam("productCode", productCode), new QueryParam("data", data)}));

        return new ApiResult(httpresponse);
    }

    /**
     * Reports a role event. deviceSn is sent as device_sn, and every other field is read from
     * jsonobject.
     */
    public final ApiResult report(String deviceSn, JSONObject jsonobject)
            throws Exception
    {

        // Example: type "2" selects login_time, so the value of "time" is sent as login_time.
        int type = 0;
        String timeKey = "";
        QueryParam[] queryparam;
        queryparam = new QueryParam[0];

        try{
            // A non-numeric "type" throws here, and the event is not posted.
            type = Integer.parseInt(jsonobject.getString("type"));
            // The name of the time parameter depends on the event type
            if (type != 1){
                if (type != 2){
                    // For any type other than 1, 2 or 3, timeKey stays "", so the time value goes out
                    // under an empty parameter name.
                    if (type == 3){
                        timeKey = "update_time";
                    }
                }else {
                    timeKey = "login_time";
                } } else {
                timeKey = "create_time";
            }
            // If any listed key is missing, getString throws and the event is not posted.
            queryparam = (
                    new QueryParam[]{new QueryParam("uid", jsonobject.getString("uid")),
                                     new QueryParam("appid", jsonobject.getString("appid")),
                                     new QueryParam("type", jsonobject.getString("type")),
                                     new QueryParam("server_id", jsonobject.getString("server_id")),
                                     new QueryParam("server_name", jsonobject.getString("server_name")),
                                     new QueryParam("role_id", jsonobject.getString("role_id")),
                                     new QueryParam("role_name", jsonobject.getString("role_name")),
                                     new QueryParam("power", jsonobject.getString("power")),
                                     new QueryParam("level", jsonobject.getString("level")),
                                     new QueryParam("vip_level", jsonobject.getString("vip_level")),
                                     new QueryParam("role_balance", "2"),
                                     new QueryParam(timeKey, jsonobject.getString("time")),
                                     new QueryParam("device_sn", deviceSn)
                    });

        } catch (Exception ex) {
            // The exception is rethrown unchanged, so a parse failure or a missing key reaches the
            // caller.
            throw ex;
        }


        String path = (new StringBuilder()).append("/android/enter_role_event/ky_appid/").append(AppConfig.getInstance().getKyAppid()).toString();
        HttpResponse httpresponse = request(path, queryparam);
        return new ApiResult(httpresponse);
    }

    /**
     * The caller's error fields are sent together with available memory, total memory and CPU type
     * read from DeviceInfo at the time of the call. All of them are encrypted into data.
     */
    public final ApiResult reportCrash(Context context, String userId, String userName, String roleName, String excpType, String excpTrace, String excpNum, String crashNode, String isCrash)
            throws Exception
    {
        HashMap hashmap = new HashMap();

        hashmap.put("uid", userId);
        hashmap.put("user_name", userName);
        hashmap.put("roleName", roleName);
        hashmap.put("eType", excpType);
        hashmap.put("eTrace", excpTrace);
        hashmap.put("eNum", excpNum);
        hashmap.put("crashMem", DeviceInfo.getInstance().getAvailMem());
        hashmap.put("crashNode", crashNode);
        hashmap.put("totalMem", DeviceInfo.getInstance().getTotalMem());
        hashmap.put("cpuName", DeviceInfo.getInstance().getCpuType());
        hashmap.put("isCrash", isCrash);

        String data = JsonData.encrypt(context, hashmap);
        String productCode = AppConfig.getInstance().getProductCode();
        hashmap = new HashMap();
        hashmap.put("productCode", productCode);
        hashmap.put("data", data);
        String sign = JsonData.getMd5Sign(hashmap);

        HttpResponse httpresponse = request("/android/post_crash_data", (new QueryParam[] {new QueryParam("sign", sign), new QueryParam("productCode", productCode), new QueryParam("data", data)}));

        return new ApiResult(httpresponse);
    }

    /**
     * Order, role and user values are sent as plain parameters, not encrypted. The sign comes
     * ready-made from orderinfo.
     */
    public final ApiResult setOrder(Context context, UserInfo userinfo, OrderInfo orderinfo, RoleInfo roleinfo, String unused) throws Exception
    {
        int kyAppid = AppConfig.getInstance().getKyAppid();
        QueryParam queryParams[] = new QueryParam[] {
                new QueryParam("uid", userinfo.getUid()),
                new QueryParam("appid", Integer.toString(kyAppid)),
                new QueryParam("goods_id", orderinfo.getGoodsId()),
                new QueryParam("goods_name", orderinfo.getGoodsName()),
                new QueryParam("goods_desc", orderinfo.getGoodsDesc()),
                new QueryParam("money", orderinfo.getAmount().toString()),
                new QueryParam("count", orderinfo.getCount().toString()),
                new QueryParam("server_id", roleinfo.getServerId()),
                new QueryParam("server_name", roleinfo.getServerName()),
                new QueryParam("role_id", roleinfo.getRoleId()),
                new QueryParam("role_name", roleinfo.getRoleName()),
                new QueryParam("power", roleinfo.getRolePower().toString()),
                new QueryParam("level", roleinfo.getRoleLevel().toString()),
                new QueryParam("vip_level", roleinfo.getVipLevel().toString()),
                new QueryParam("sign", orderinfo.getSign()),
                new QueryParam("cp_order", orderinfo.getCpOrderId()),
                new QueryParam("cp_ext", orderinfo.getExtParams())
        };
        String path = (new StringBuilder()).append("/android/create_order/ky_appid/").append(kyAppid).toString();
        HttpResponse httpresponse = request(path, queryParams);
        return new ApiResult(httpresponse);
    }

    /**
     * Must run before any method that calls request. Clearing first means duplicates from earlier
     * calls do not build up.
     */
    public final void updateServerList()
    {
        serverList.clear();
        serverList.addAll(AppConfig.getInstance().getApiServerList());
    }

    public final ApiResult usersBindPlatformUser(Context context, String uid, String platformUid, String platformChannel)
            throws Exception
    {
        String productCode = AppConfig.getInstance().getProductCode();
        HashMap hashmap = new HashMap();
        hashmap.put("uid", uid);
        hashmap.put("platform_uid", platformUid);
        hashmap.put("platform_channel", platformChannel);
        String data = JsonData.encrypt(context, hashmap);
        hashmap = new HashMap();
        hashmap.put("productCode", productCode);
        // Here the sign covers only productCode, not the encrypted data. usersCheckVersion and
        // usersGetRoleData follow the same pattern.
        String sign = JsonData.getMd5Sign(hashmap);
        HttpResponse httpresponse = request("/v1/users/bindPlatformUser", (new QueryParam[] {new QueryParam("sign", sign), new QueryParam("productCode", productCode), new QueryParam("data", data)}));
        return new ApiResult(httpresponse);
    }

    public final ApiResult usersCheckLogin(Context context, String accountId, String unused, String token, String ext)
            throws Exception
    {
        int kyAppid = AppConfig.getInstance().getKyAppid();
        String deviceSn = DeviceInfo.getInstance().getDeviceSn();
        // A null token or accountId is sent as "". ext is passed on as given.
        if (token == null) {
            token = "";
        }
        if (accountId == null)
            accountId = "";
        String path = (new StringBuilder()).append("/android/login/ky_appid/").append(kyAppid).toString();
        HttpResponse httpresponse = request(path, (new QueryParam[] {new QueryParam("account_id", accountId), new QueryParam("token", token), new QueryParam("device_sn", deviceSn), new QueryParam("ext", ext)}));
        return new ApiResult(httpresponse);
    }

    public final ApiResult usersCheckVersion(Context context)
            throws Exception
    {
        String productCode = AppConfig.getInstance().getProductCode();
        HashMap hashmap = new HashMap();
        // Encrypts an empty map, so data carries no fields but is still sent.
        String data = JsonData.encrypt(context, hashmap);
        hashmap = new HashMap();
        hashmap.put("productCode", productCode);
        String sign = JsonData.getMd5Sign(hashmap);
        HttpResponse httpresponse = request("/android/check_version", (new QueryParam[] {new QueryParam("sign", sign), new QueryParam("productCode", productCode), new QueryParam("data", data)}));
        return new ApiResult(httpresponse);
    }

    public final ApiResult usersGetRoleData(Context context, String uid, String gameRoleId)
            throws Exception
    {
        String productCode = AppConfig.getInstance().getProductCode();
        HashMap hashmap = new HashMap();
        hashmap.put("uid", uid);
        hashmap.put("game_role_id", gameRoleId);
        String data = JsonData.encrypt(context, hashmap);
        HashMap signMap = new HashMap();
        signMap.put("productCode", productCode);
        String sign = JsonData.getMd5Sign(signMap);
        HttpResponse httpresponse = request("/android/get_role_info", (new QueryParam[]{new QueryParam("sign", sign), new QueryParam("productCode", productCode), new QueryParam("data", data)
        }));
        return new ApiResult(httpresponse);
    }

    /**
     * Posts to serverList entries in turn until one returns without throwing. An empty serverList
     * makes i % serverList.size() throw ArithmeticException.
     */
    private HttpResponse request(String url, QueryParam[] queryParams) throws Exception  {

        boolean success;
        String requestUrl = "";
        Exception errorException = null;
        HttpResponse httpresponse;
        success = false;
        httpresponse = null;
        // Try every server once, starting with the last one that answered
        for(int i = serverIndex; i == serverIndex || i % serverList.size() != serverIndex; i++)
        {
            requestUrl = (new StringBuilder()).append(serverList.get(i % serverList.size())).append(url).toString();
            Log.d(logTag, (new StringBuilder()).append("requestUrl = ").append(requestUrl).toString());
            try
            {
                httpresponse = httpClient.post(requestUrl, queryParams);
                success = true;

            }
            catch(Exception e)
            {
                errorException = e;
                success = false;

            }
            if (success)
            {
                // Remembers the server that answered, so the next call tries it first.
                serverIndex = i % serverList.size();
                break;
            }
        }
        // After every server fails, the last caught exception is wrapped and thrown.
        if(!success)
            throw new Exception(errorException);
        else
            return httpresponse;
    }

}
