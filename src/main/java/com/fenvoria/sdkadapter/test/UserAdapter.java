/*
 * The test channel's account and payment flow. Login needs no UI: it takes the device id as the
 * account, signs it with an MD5 of the account plus the current Unix seconds, and passes all three
 * to BaseUserAdapter.loginSuccess. Payment runs on the shared thread pool. It posts the SDK order
 * id to the order-check API and turns the reply, or any exception, into one PayNotifier call.
 */
package com.fenvoria.sdkadapter.test;

import android.app.Activity;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.baseAdapter.BaseUserAdapter;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.exception.CrashUtils;
import com.fenvoria.net.ApiResult;
import com.fenvoria.net.Connect;
import com.fenvoria.notifier.PayNotifier;
import com.fenvoria.utils.CryptUtils;
import com.fenvoria.utils.DeviceInfo;
import com.fenvoria.utils.ThreadPool;

import org.json.JSONObject;

/**
 * The test channel has no login or payment UI: it logs the device in at once as a guest, and for a
 * payment asks the aggregation server whether the order has been paid.
 */
public class UserAdapter extends BaseUserAdapter {

    public void initSDK(Activity activity) {
    }

    public void onLogin(Activity activity) {
        // Whole seconds, not milliseconds. For example, 12345678 ms becomes "12345". The same
        // string is both hashed and passed on, so the two stay consistent.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String account = DeviceInfo.getInstance().getDeviceId();
        // The sign is md5(account + timestamp). For example, account "abc" at "12345" hashes the
        // text "abc12345".
        loginSuccess(account, CryptUtils.md5(account + timestamp), timestamp);
    }

    public void onPay(Activity activity, final OrderInfo orderInfo, RoleInfo roleInfo) {
        // The order check is a network call, so it runs off the caller's thread. The notifier is
        // therefore invoked on a pool thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PayNotifier notifier = CalviFenNotifier.getInstance().getPayNotifier();
                try {
                    // Only the SDK order id is sent, as {"order_id": ...}. The game's order id and
                    // extras are reported back from orderInfo, not from the reply.
                    JSONObject order = new JSONObject().put("order_id", orderInfo.sdkOrderId);
                    ApiResult result = Connect.getInstance().api().checkOrderResult(order.toString());
                    if (result.isSuccess()) {
                        notifier.onSuccess(orderInfo.sdkOrderId, orderInfo.getCpOrderId(), orderInfo.getExtParams());
                    } else {
                        // A non-success reply reports the body's "error" field as the message
                        // (optString gives "" when it is absent) and the whole body as the trace.
                        notifier.onFailed(orderInfo.getCpOrderId(), result.getBody().optString("error"), result.getBody().toString());
                    }
                } catch (Exception e) {
                    // JSON or network exceptions also end in onFailed. The trace is the full stack
                    // text, and the message is the exception's toString.
                    notifier.onFailed(orderInfo.getCpOrderId(), e.toString(), CrashUtils.ThrowableToString(e));
                }
            }
        });
    }
}
