package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;

/**
 * The channel's account and payment calls; com.fenvoria.baseAdapter.BaseUserAdapter holds the
 * parts every channel shares.
 */
public interface IUserAdapter {
    void initSDK(Activity activity);

    /**
     * The test channel answers at once with a guest login; other channels may answer later through
     * their own SDK.
     */
    void onLogin(Activity activity);

    void logout(Activity activity);

    void realNameVerify(Activity activity);

    void gameStart(Activity activity);

    void setRole(Activity activity, RoleInfo roleInfo, boolean flag);

    /** Pays an order the aggregation server has made (orderInfo.sdkOrderId is set). */
    void onPay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo);
}
