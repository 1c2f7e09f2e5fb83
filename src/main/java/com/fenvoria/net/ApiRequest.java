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

/**
 * Builds, signs and posts the SDK's HTTP calls, trying each configured API server in turn until
 * one answers.
 */
public class ApiRequest {
    private final String logTag = "KYSDK ApiRequest";
    protected HttpClient httpClient = new HttpClient();
    private int serverIndex = 0;
    private List<String> serverList = new ArrayList<String>();

    public ApiRequest() {
    }

    public final void android_init(Context paramContext, String oaid) throws Exception {
        DeviceInfo localDeviceInfo = DeviceInfo.getInstance();
        String deviceId = localDeviceInfo.getAndroidId();
        String brand = AndroidUtil.getDeviceBrand();
        String model = localDeviceInfo.getModel();
        String netType = AndroidUtil.getNetworkType(paramContext);
        String deviceSn = localDeviceInfo.getImei();
        // If no IMEI is available, device_sn falls back to the Android id.
        if (deviceSn == null  || deviceSn.length() == 0)
            deviceSn = deviceId;
        if (oaid == null)
            oaid = "";
        String imei = localDeviceInfo.getImei();
        if (imei == null)
            imei = "";
        final QueryParam[] params = new QueryParam[] {
                new QueryParam("device_sn", deviceSn),
                new QueryParam("imei", imei),
                new QueryParam("oaid", oaid),
                new QueryParam("android_id", deviceId),
                new QueryParam("mac", localDeviceInfo.getWifiMac()),
                new QueryParam("device_brand", brand),
                new QueryParam("system_model", model),
                new QueryParam("network_type", netType),
        };
        // Concatenating an array logs only its type and identity hash, not the parameter values.
        Log.d(logTag, "android_init params = " + params);
        final int kyAppid = AppConfig.getInstance().getKyAppid();
        // The init call runs on the pool. Network failures are only printed and never reach the
        // caller, so this method returns before the request completes.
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

    public final ApiResult apiInit(Context context) throws Exception {
        QueryParam[] queryParamArr;
        DeviceInfo put = DeviceInfo.getInstance();
        HashMap hashMap = new HashMap();
        hashMap.put("os_language", put.getOsLanguage());
        hashMap.put("country_code", put.getCountryCode());
        hashMap.put("ismobiledevice", put.getIsMobile());
        hashMap.put("imei", put.getImei());
        hashMap.put("imsi", put.getImsi());
        hashMap.put("wifimac", put.getWifiMac());
        hashMap.put("bluetooth_mac", "");
        hashMap.put("push_token", "");
        hashMap.put("is_root", put.getIsRoot());
        // Only the encrypted data and productCode take part in the MD5 sign. The sign is then
        // posted together with both of them.
        String encrypt = JsonData.encrypt(context, hashMap);
        String temp = AppConfig.getInstance().getProductCode();
        HashMap hashMap2 = new HashMap();
        hashMap2.put("productCode", temp);
        hashMap2.put("data", encrypt);
        String md5Sign = JsonData.getMd5Sign(hashMap2);
        queryParamArr = new QueryParam[]{
                new QueryParam("sign", md5Sign),
                new QueryParam("productCode", temp),
                new QueryParam("data", encrypt)
        };
        ApiResult apiResult = new ApiResult(request("/android/init", queryParamArr));
        return apiResult;
    }

    public final ApiResult checkOrderResult(String s) throws Exception {

        ApiResult apiresult;
        int i = AppConfig.getInstance().getKyAppid();
        String s1 = AppConfig.getInstance().getConfigValue("channelName");
        JSONObject jsonobject = new JSONObject(s);
        // The array is sized from the key count, and the loop walks the key iterator once per
        // slot, so each key becomes one parameter.
        QueryParam aqueryparam[] = new QueryParam[jsonobject.length()];
        Iterator iterator = jsonobject.keys();
        for (int j = 0; j < jsonobject.length(); j++)
        {
            String s2 = (String)iterator.next();
            aqueryparam[j] = new QueryParam(s2, jsonobject.getString(s2));
        }

        Object obj;
        StringBuilder stringbuilder = new StringBuilder();
        // The path starts with the configured channel name, for example "/" + channelName +
        // "app/recharge/ky_appid/" + kyAppid. A null channel name appends the text "null".
        obj = stringbuilder.append("/").append(s1).append("app/recharge/ky_appid/").append(i).toString();
        HttpResponse result = request(((String) (obj)), aqueryparam);
        apiresult = new ApiResult(result);
        return apiresult;
    }

    public final void checkPointReport(Context context, String values, String s1, String s2)
            throws Exception
    {
        AppConfig appconfig = AppConfig.getInstance();
        String sdkServer = appconfig.getSdkServer();
        String productCode = appconfig.getProductCode();
        String model = URLEncoder.encode(DeviceInfo.getInstance().getModel(), "UTF-8");
        values = URLEncoder.encode(values, "UTF-8");
        s1 = URLEncoder.encode(s1, "UTF-8");
        // lostParams is added to the query only when s2 is given. The values are URL encoded.
        if (s2 == null)
        {
            s2 = (new StringBuilder()).append(sdkServer).append("/android/checkpoint?productCode=").append(productCode).append("&deviceName=").append(model).append("&node=").append(values).append("&result=").append(s1).toString();
        } else
        {
            s2 = (new StringBuilder()).append(sdkServer).append("/android/checkpoint?productCode=").append(productCode).append("&deviceName=").append(model).append("&node=").append(values).append("&result=").append(s1).append("&lostParams=").append(URLEncoder.encode(s2, "UTF-8")).toString();
        }
        // This is a GET on the SDK server, not a post through request(), so it does not use
        // serverList or the failover loop.
        httpClient.get(s2);
    }

    public String getDeviceId(Context context) {

        String androidId;
        String deviceId = "";
        // Order of preference is IMEI, then OAID, then Android id. If DeviceInfo throws, the catch
        // returns whatever deviceId holds, starting from "".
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


    public final ApiResult orderYsdkCoins(Context context, String s, String s1, String s2, String s3)
            throws Exception {

        int i;
        ApiResult apiresult;
        i = AppConfig.getInstance().getKyAppid();
        String s4 = String.valueOf(i);
        HashMap hashmap = new HashMap();

        hashmap.put("order", s);
        hashmap.put("openkey", s1);
        hashmap.put("pf", s2);
        hashmap.put("pfkey", s3);

        // The parameters are reused here: s becomes the encrypted payload, s1 the product code and
        // s2 the sign.
        s = JsonData.encrypt(context, hashmap);
        s1 = AppConfig.getInstance().getProductCode();
        hashmap = new HashMap();
        hashmap.put("productCode", s1);
        hashmap.put("data", s);
        s2 = JsonData.getMd5Sign(hashmap);
        s3 = "/yybapp/ysdk_coins";
        QueryParam aqueryparam[] = (new QueryParam[]{
                new QueryParam("sign", s2), new QueryParam("productCode", s1), new QueryParam("data", s), new QueryParam("kyAppid", s4)
        });
        HttpResponse httpresponse = request(s3, aqueryparam);
        apiresult = new ApiResult(httpresponse);

        return apiresult;
    }

    public final ApiResult orderYsdkPays(Context context, String s, String s1, String s2, String s3, String s4, String s5, String s6) throws Exception
    {
        String s7;
        ApiResult apiresult;
        HashMap hashmap = new HashMap();
        hashmap.put("order_id", s);
        hashmap.put("openid", s1);
        hashmap.put("openkey", s2);
        hashmap.put("pf", s3);
        hashmap.put("pfkey", s4);
        hashmap.put("zoneid", s5);
        hashmap.put("usertype", s6);
        // The same order as the other signed calls: encrypt the fields, then sign productCode and
        // data together.
        s = JsonData.encrypt(context, hashmap);
        s1 = AppConfig.getInstance().getProductCode();
        hashmap = new HashMap();
        hashmap.put("productCode", s1);
        hashmap.put("data", s);
        s2 = JsonData.getMd5Sign(hashmap);

        s7 = "/yybapp/pay_order";
        HttpResponse httpresponse = request(s7, (new QueryParam[] {new QueryParam("sign", s2), new QueryParam("productCode", s1), new QueryParam("data", s)}));
        apiresult = new ApiResult(httpresponse);

        return apiresult;
    }

    /**
     * Reports a role event. s is sent as device_sn, and every other field is read from jsonobject.
     */
    public final ApiResult report(String s, JSONObject jsonobject)
            throws Exception
    {

        int type = 0;
        String s2 = "";
        QueryParam[] queryparam;
        queryparam = new QueryParam[0];
        String s1;

        try{
            s1 = jsonobject.getString("type");
            // A non-numeric "type" throws here, and the event is not posted.
            type = Integer.parseInt(s1);
            // The name of the time parameter depends on the event type
            if (type != 1){
                if (type != 2){
                    // For any type other than 1, 2 or 3, s2 stays "", so the time value goes out
                    // under an empty parameter name.
                    if (type == 3){
                        s2 = "update_time";
                    }
                }else {
                    s2 = "login_time";
                } } else {
                s2 = "create_time";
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
                                     new QueryParam(s2, jsonobject.getString("time")),
                                     new QueryParam("device_sn", s)
                    });

        } catch (Exception ex) {
            throw ex;
        }


        String s3 = (new StringBuilder()).append("/android/enter_role_event/ky_appid/").append(AppConfig.getInstance().getKyAppid()).toString();
        HttpResponse httpresponse = request(s3, queryparam);
        ApiResult apiresult = new ApiResult(httpresponse);
        return apiresult;
    }

    public final ApiResult reportCrash(Context context, String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7)
            throws Exception
    {
        HashMap hashmap = new HashMap();

        hashmap.put("uid", s);
        hashmap.put("user_name", s1);
        hashmap.put("roleName", s2);
        hashmap.put("eType", s3);
        hashmap.put("eTrace", s4);
        hashmap.put("eNum", s5);
        // Memory and CPU figures are taken from DeviceInfo at the moment of reporting, not passed
        // in by the caller.
        hashmap.put("crashMem", DeviceInfo.getInstance().getAvailMem());
        hashmap.put("crashNode", s6);
        hashmap.put("totalMem", DeviceInfo.getInstance().getTotalMem());
        hashmap.put("cpuName", DeviceInfo.getInstance().getCpuType());
        hashmap.put("isCrash", s7);

        s1 = JsonData.encrypt(context, hashmap);
        String productCode = AppConfig.getInstance().getProductCode();
        hashmap = new HashMap();
        hashmap.put("productCode", productCode);
        hashmap.put("data", s1);
        s2 = JsonData.getMd5Sign(hashmap);

        s = "/android/post_crash_data";
        HttpResponse httpresponse = request(s, (new QueryParam[] {new QueryParam("sign", s2), new QueryParam("productCode", productCode), new QueryParam("data", s1)}));
        ApiResult apiresult = new ApiResult(httpresponse);

        return apiresult;
    }

    public final ApiResult setOrder(Context context, UserInfo userinfo, OrderInfo orderinfo, RoleInfo roleinfo, String s) throws Exception
    {
        int i = AppConfig.getInstance().getKyAppid();
        // Null amount, count, power, level or VIP level throws NullPointerException from
        // toString() before any request is made.
        QueryParam aqueryparam[] = new QueryParam[] {
                new QueryParam("uid", userinfo.getUid()),
                new QueryParam("appid", Integer.toString(i)),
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
        s = (new StringBuilder()).append("/android/create_order/ky_appid/").append(i).toString();
        HttpResponse httpresponse = request(s, aqueryparam);
        ApiResult apiresult = new ApiResult(httpresponse);
        return apiresult;
    }

    /**
     * Replaces the whole list from AppConfig. Call this before any request, because request()
     * needs at least one server.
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
        // Only productCode goes into the sign here. The encrypted data is posted but not signed.
        String sign = JsonData.getMd5Sign(hashmap);
        HttpResponse httpresponse = request("/v1/users/bindPlatformUser", (new QueryParam[] {new QueryParam("sign", sign), new QueryParam("productCode", productCode), new QueryParam("data", data)}));
        ApiResult apiresult = new ApiResult(httpresponse);
        return apiresult;
    }

    public final ApiResult usersCheckLogin(Context context, String s, String s1, String s2, String s3)
            throws Exception
    {
        int i = AppConfig.getInstance().getKyAppid();
        String s4 = DeviceInfo.getInstance().getDeviceSn();
        // account_id and token are sent as "" when null, while ext is passed through as given.
        if (s2 == null) {
            s2 = "";
        }
        if (s == null)
            s = "";
        s1 = (new StringBuilder()).append("/android/login/ky_appid/").append(i).toString();
        HttpResponse httpresponse = request(s1, (new QueryParam[] {new QueryParam("account_id", s), new QueryParam("token", s2), new QueryParam("device_sn", s4), new QueryParam("ext", s3)}));
        ApiResult apiresult = new ApiResult(httpresponse);
        return apiresult;
    }

    public final ApiResult usersCheckVersion(Context context)
            throws Exception
    {
        String productCode = AppConfig.getInstance().getProductCode();
        HashMap hashmap = new HashMap();
        // The encrypted payload is built from an empty map, and the sign covers productCode alone.
        String data = JsonData.encrypt(context, hashmap);
        hashmap = new HashMap();
        hashmap.put("productCode", productCode);
        String sign = JsonData.getMd5Sign(hashmap);
        HttpResponse httpresponse = request("/android/check_version", (new QueryParam[] {new QueryParam("sign", sign), new QueryParam("productCode", productCode), new QueryParam("data", data)}));
        ApiResult apiresult = new ApiResult(httpresponse);
        return apiresult;
    }

    public final ApiResult usersGetRoleData(Context context, String s, String s1)
            throws Exception
    {
        String s2 = AppConfig.getInstance().getProductCode();
        HashMap hashmap = new HashMap();
        hashmap.put("uid", s);
        hashmap.put("game_role_id", s1);
        String data = JsonData.encrypt(context, hashmap);
        HashMap signMap = new HashMap();
        signMap.put("productCode", s2);
        // Again the sign covers only productCode, not the encrypted uid and role id.
        s1 = JsonData.getMd5Sign(signMap);
        HttpResponse httpresponse = request("/android/get_role_info", (new QueryParam[]{new QueryParam("sign", s1), new QueryParam("productCode", s2), new QueryParam("data", data)
        }));
        ApiResult apiresult = new ApiResult(httpresponse);
        return apiresult;
    }

    /**
     * Posts queryParams to each server base URL with url appended. It returns the first response
     * that does not throw, whatever its content.
     */
    private HttpResponse request(String url, QueryParam[] queryParams) throws Exception  {

        boolean success;
        String s1 = "";
        Exception errorException = null;
        HttpResponse httpresponse;
        success = false;
        httpresponse = null;
        // Try every server once, starting with the last one that answered
        for(int i = serverIndex; i == serverIndex || i % serverList.size() != serverIndex; i++)
        {
            s1 = (new StringBuilder()).append((String)serverList.get(i % serverList.size())).append(url).toString();
            Log.d(logTag, (new StringBuilder()).append("requestUrl = ").append(s1).toString());
            try
            {
                httpresponse = httpClient.post(s1, queryParams);
                success = true;

            }
            catch(Exception e)
            {
                errorException = e;
                success = false;

            }
            if (success)
            {
                // Remember the server that answered so the next call starts there rather than at
                // the head of the list.
                serverIndex = i % serverList.size();
                break;
            }
        }
        // Only the last server's exception is kept. It is wrapped in a new Exception and thrown
        // once every server has failed.
        if(!success)
            throw new Exception(errorException);
        else
            return httpresponse;
    }

}
