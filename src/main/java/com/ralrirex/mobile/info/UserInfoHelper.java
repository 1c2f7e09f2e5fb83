/*
 * Keeps the logged-in user's LoginBean.UserBean between calls. It writes the bean as JSON under
 * the key "user_data" through SpHelperUtil and parses it back on read. Both static methods use the
 * SDK's Application for storage.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * @desc 用户数据处理
 */
public class UserInfoHelper {

    private static UserInfoHelper instance;

    /**
     * Lazy singleton. The second null check inside the lock keeps two threads that both saw null
     * from each building an instance.
     */
    public static UserInfoHelper getInstance() {
        if (instance == null) {
            synchronized (UserInfoHelper.class) {
                if (instance == null) {
                    instance = new UserInfoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 保存用户信息
     *
     * @param userBean
     */
    public static void saveUserBean(LoginBean.UserBean userBean) {
        String json = GsonUtil.getInstance().toJson(userBean);
        LogUtil.i("saveUserBean :" + json);
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("user_data", json);
    }

    /**
     * Returns null when nothing was saved or the stored string is empty. Otherwise it returns a
     * bean parsed from the stored JSON.
     */
    public static LoginBean.UserBean getUserBean() {
        LoginBean.UserBean userBean = null;
        String userJson = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_data", "");
        if (!TextUtils.isEmpty(userJson)) {
            userBean = GsonUtil.getInstance().toModel(userJson, LoginBean.UserBean.class);
        }
        return userBean;
    }

}
