/*
 * Stores one ConfigBean.Config as JSON under the "config_data" key in SpHelperUtil storage and
 * reads it back. Both operations are static, so the getInstance singleton holds no state of its
 * own.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class ConfigStore {
    private static ConfigStore instance;

    public static ConfigStore getInstance() {
        if (ConfigStore.instance == null) {
            synchronized (ConfigStore.class) {
                if (ConfigStore.instance == null) {
                    ConfigStore.instance = new ConfigStore();
                }
            }
        }
        return ConfigStore.instance;
    }

    /**
     * Overwrites any earlier config and writes the full JSON to the info log.
     */
    public static void saveConfig(ConfigBean.Config config) {
        String json = GsonUtil.getInstance().toJson(config);
        LogUtil.i("saveConfigBean :" + json);
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("config_data", json);
    }

    /**
     * Returns null when nothing is stored or the stored string is empty; otherwise the result is
     * whatever GsonUtil builds from the stored JSON.
     */
    public static ConfigBean.Config loadConfig() {
        String cacheConfig = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("config_data", "");
        ConfigBean.Config bean = null;
        if (!TextUtils.isEmpty(cacheConfig)) {
            bean = GsonUtil.getInstance().toModel(cacheConfig, ConfigBean.Config.class);
        }
        return bean;
    }


}
