/*
 * Runs a payment in two steps on the ThreadPool. First the aggregation server creates an order
 * from the current user, the order and the role. Only if that succeeds is the channel's user
 * adapter asked, on the UI thread, to pay it. The server's order id is written into the OrderInfo
 * in between, so the channel receives it.
 */
package com.fenvoria;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.exception.CrashCollector;
import com.fenvoria.exception.CrashNode;
import com.fenvoria.exception.CrashUtils;
import com.fenvoria.net.ApiResult;
import com.fenvoria.net.Connect;
import com.fenvoria.notifier.PayNotifier;
import com.fenvoria.utils.ChannelAdapter;
import com.fenvoria.utils.ThreadPool;

/**
 * The game's payment: the aggregation server makes the order first, then the channel pays it.
 * Failures end in the PayNotifier.
 */
public class Payment {
    private static Payment instance;

    public static synchronized Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public void pay(final Activity activity, final OrderInfo orderInfo, final RoleInfo roleInfo) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Read when the task runs rather than when pay is called, so the PayNotifier
                // registered at that moment is the one told.
                PayNotifier notifier = CalviFenNotifier.getInstance().getPayNotifier();
                try {
                    // The user is whatever UserInfo User holds when the task runs; the last
                    // argument is passed as an empty string.
                    ApiResult result = Connect.getInstance().api().setOrder(activity, User.getInstance().getUserInfo(), orderInfo, roleInfo, "");
                    if (!result.isSuccess()) {
                        notifier.onFailed(orderInfo.getCpOrderId(), result.getBody().optString("error"), result.getBody().toString());
                        return;
                    }
                    // getString throws if order_id is missing; that lands in the catch and fails
                    // the payment, so the channel is never asked to pay without a server order.
                    orderInfo.sdkOrderId = result.getBody().getString("order_id");
                    // strExData carries the same server order id as sdkOrderId.
                    orderInfo.strExData = orderInfo.sdkOrderId;
                } catch (Exception e) {
                    CrashCollector.reportError(e, CrashNode.PAY);
                    notifier.onFailed(orderInfo.getCpOrderId(), e.toString(), CrashUtils.ThrowableToString(e));
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChannelAdapter.getInstance().adapterUser().onPay(activity, orderInfo, roleInfo);
                    }
                });
            }
        });
    }
}
