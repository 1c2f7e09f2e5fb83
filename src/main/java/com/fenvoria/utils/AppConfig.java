/*
 * Process-wide singleton that holds SDK settings. init has ConfigFile.load fill the public JSON
 * config through addConfigValue, then copies selected keys into typed fields, keeping the defaults
 * when keys are empty. init also makes a fresh session id and reads the app's version code. Other
 * components read settings through the getters, and the API server list always ends with a fixed
 * gateway entry.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    private static final String TAG = "KY_"
            + AppConfig.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static AppConfig instance;
    private boolean isDebugMode = false;
    private boolean isLandscape = false;
    private boolean isCheckVersion = false;
    private boolean isServerClose = false;
    private int networkType = 0;
    private int channelId = 0;
    private int kyAppid = 0;
    private int productVersionCode = 0;
    /**
     * After init, a configured "0" or a missing key becomes "", so this default lasts only until
     * init runs.
     */
    private String uidPrefix = "0";
    private String productCode = "";
    private String productKey = "";
    private String sdkVersion = "2.7.1";
    private String sdkAdapterVersion = "0.0.1";
    private String channelSdkVersion = "";
    /**
     * Stays "1" until init replaces it with an MD5 hash.
     */
    private String sessionId = "1";
    private String sdkServer = "";
    /**
     * Holds the raw values from the config file with their JSON types, so arrays stay arrays.
     */
    public JSONObject config = new JSONObject();
    private String serverCloseMessage = "游戏还未正式开服，请关注游戏官网了解开服详情";

    public void addConfigValue(String key, Object value) {
        try {
            // A later value for the same key replaces the earlier one. If put throws, the key is
            // left absent, because the old value is already removed.
            this.config.remove(key);
            this.config.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the sdkApiServer array from the config, then makes sure the fixed gateway is present.
     */
    public List<String> getApiServerList() {
        List<String> apiServerList = new ArrayList<String>();
        if (this.config.has("sdkApiServer")) {
            try {
                JSONArray sdkApiServer = this.config.getJSONArray("sdkApiServer");
                for (int i = 0; i < sdkApiServer.length(); i++) {
                    apiServerList.add(sdkApiServer.getString(i));
                }
            } catch (JSONException e) {
                // On a malformed array, the entries read before the error are kept.
                e.printStackTrace();
            }
        }

        // 解密结果未被使用
        CryptUtils.aesDecrypt(
                "qaTsx97gXFVqXqmJs3wc0s9S+SFYgXgM121PmuOCUTc=",
                ParamsUtils.getAesKey());

        // The gateway is appended last unless it is already listed, so a config of ["a"] yields
        // ["a", gateway] and the result is never empty.
        if (!apiServerList.contains("http://gateway.example")) {
            apiServerList.add("http://gateway.example");
        }

        return apiServerList;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public String getChannelSdkVersion() {
        return this.channelSdkVersion;
    }

    /**
     * Android's getString turns non-string values into text, so a stored number 12 comes back as
     * "12".
     */
    public String getConfigValue(String key) {
        try {
            if (this.config.has(key)) {
                return this.config.getString(key);
            }

            CalviFenLog.d(TAG, key + "参数不存在");

            // A missing key or a failed read gives "", never null, so callers can call trim()
            // directly.
            return "";
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getKyAppid() {
        return this.kyAppid;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public String getProductKey() {
        return this.productKey;
    }

    public int getProductVersionCode() {
        return this.productVersionCode;
    }

    public String getSdkAdapterVersion() {
        return this.sdkAdapterVersion;
    }

    public String getSdkServer() {
        return this.sdkServer;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public boolean getServerClose() {
        return this.isServerClose;
    }

    public String getServerCloseMessage() {
        return this.serverCloseMessage;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUidPrefix() {
        return uidPrefix;
    }

    /**
     * The file must be loaded first, because every getConfigValue call below reads what load
     * placed in config.
     */
    public void init(Context context) {
        ConfigFile.load(context);

        CalviFenLog.d("AppConfig.config", this.config.toString());

        // productCode and productKey are changed only when the config gives non-blank values, so
        // the defaults survive otherwise.
        String productCode = getConfigValue("productCode").trim();
        if (!TextUtils.isEmpty(productCode)) {
            setProductCode(productCode);
        }

        String productKey = getConfigValue("productKey").trim();
        if (!TextUtils.isEmpty(productKey)) {
            setProductKey(productKey);
        }

        // The session id is the MD5 of the current millisecond time joined with a random int from
        // 0 to 99999, so each init gives a new id.
        setSessionId(CryptUtils.md5(String.valueOf(System
                .currentTimeMillis()) + (int) (Math.random() * 100000.0D)));
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, the version code keeps its previous value, which is 0
            // by default.
            setProductVersionCode(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channelId = getConfigValue("channelId").trim();
        if (!TextUtils.isEmpty(channelId)) {
            // A non-numeric channelId makes parseInt throw out of init, and the keys after it are
            // then left unread.
            setChannelId(Integer.parseInt(channelId));
        }
        String kyAppid = getConfigValue("kyAppid").trim();
        if (!TextUtils.isEmpty(kyAppid)) {
            setKyAppid(Integer.parseInt(kyAppid));
        }
        // Only the exact text "1" turns on the version check; anything else, including a missing
        // key, turns it off.
        setCheckVersion(getConfigValue("checkVersion").trim().equals("1"));
        String uidPrefix = getConfigValue("uidPrefix").trim();
        if (uidPrefix.equalsIgnoreCase("0")) {
            uidPrefix = "";
        }
        setUidPrefix(uidPrefix);

        String sdkServer = getConfigValue("sdkServer").trim();
        // A blank or missing sdkServer falls back to the fixed gateway address with a trailing
        // slash.
        if (TextUtils.isEmpty(sdkServer)) {
            setSdkServer("http://gateway.example/");
        } else {
            setSdkServer(sdkServer);
        }
    }

    public boolean isCheckVersion() {
        return this.isCheckVersion;
    }

    public boolean isDebugMode() {
        return this.isDebugMode;
    }

    public boolean isLandscape() {
        return this.isLandscape;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public void setCheckVersion(boolean isCheck) {
        this.isCheckVersion = isCheck;
    }

    public void setDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
    }

    public void setKyAppid(int kyAppid) {
        this.kyAppid = kyAppid;
    }

    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductVersionCode(int productVersionCode) {
        this.productVersionCode = productVersionCode;
    }

    public void setSdkAdapterVersion(String sdkAdapterVersion) {
        this.sdkAdapterVersion = sdkAdapterVersion;
    }

    public void setSdkServer(String sdkServer) {
        this.sdkServer = sdkServer;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setServerClose(boolean isServerClose) {
        this.isServerClose = isServerClose;
    }

    public void setServerCloseMessage(String message) {
        this.serverCloseMessage = message;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUidPrefix(String uidPrefix) {
        this.uidPrefix = uidPrefix;
    }

    /**
     * Created lazily on first use, with no locking.
     */
    public static AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig();
        return instance;
    }
}
