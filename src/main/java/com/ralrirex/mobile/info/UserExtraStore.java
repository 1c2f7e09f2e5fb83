/*
 * Saves the latest TfzUserExtraData as JSON under "user_extra_data" in SpHelperUtil storage and
 * restores it from there. All state lives in storage, so the getInstance singleton holds none.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class UserExtraStore {
    private static UserExtraStore instance;

    public static UserExtraStore getInstance() {
        if (UserExtraStore.instance == null) {
            synchronized (UserExtraStore.class) {
                if (UserExtraStore.instance == null) {
                    UserExtraStore.instance = new UserExtraStore();
                }
            }
        }
        return UserExtraStore.instance;
    }

    /**
     * Each save replaces the previous record and logs the full JSON.
     */
    public static void saveUserExtraData(TfzUserExtraData userExtraData) {
        String json = GsonUtil.getInstance().toJson(userExtraData);
        LogUtil.i("saveUserExtraData :" + json);
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("user_extra_data", json);
    }

    /**
     * Returns null when nothing has been saved; otherwise returns the object GsonUtil rebuilds
     * from the stored JSON.
     */
    public static TfzUserExtraData loadUserExtraData() {
        String userExtraData = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_extra_data", "");
        TfzUserExtraData bean = null;
        if (!TextUtils.isEmpty(userExtraData)) {
            bean = GsonUtil.getInstance().toModel(userExtraData, TfzUserExtraData.class);
        }
        return bean;
    }


}
