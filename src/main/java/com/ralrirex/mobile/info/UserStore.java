/*
 * Keeps a LoginBean.UserBean as JSON under "user_data" in SpHelperUtil storage, with static save
 * and load methods beside a getInstance singleton that holds no state.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class UserStore {
    private static UserStore instance;

    public static UserStore getInstance() {
        if (UserStore.instance == null) {
            synchronized (UserStore.class) {
                if (UserStore.instance == null) {
                    UserStore.instance = new UserStore();
                }
            }
        }
        return UserStore.instance;
    }

    /**
     * Replaces any stored user and writes the whole serialized bean, whatever fields it holds, to
     * the info log.
     */
    public static void saveUser(LoginBean.UserBean bean) {
        String json = GsonUtil.getInstance().toJson(bean);
        LogUtil.i("saveUserBean :" + json);
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("user_data", json);
    }

    /**
     * Returns null if no user was saved or the stored string is empty.
     */
    public static LoginBean.UserBean loadUser() {
        String userJson = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_data", "");
        LoginBean.UserBean bean = null;
        if (!TextUtils.isEmpty(userJson)) {
            bean = GsonUtil.getInstance().toModel(userJson, LoginBean.UserBean.class);
        }
        return bean;
    }


}
