/*
 * Listens for payment results on a separate order socket. It records a successful order_notify and
 * reports it, or reports the failure. It returns any ACK value to the server. When the message's
 * event is exactly "order_notify", it cancels the pending check task and stops
 * PayResultWebSocketService. The success handling matches ConnectSocketClient: the one-time
 * registration, the recharge record, and the pay_amount and pay_times totals.
 */
package com.ralrirex.mobile.service;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.db.RechargeStore;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultSocketClient extends TfzWebSocketClient {

    final PayResultTask task;

    PayResultSocketClient(PayResultTask task, URI uri) {
        super(uri);
        this.task = task;
    }

    public final void onMessage(String s) {
        super.onMessage(s);
        // The substring test only chooses messages to parse; stopping the service below needs the
        // parsed event field to equal "order_notify" exactly.
        if (!TextUtils.isEmpty(s) && s.contains("order_notify")) {
            QueryOrderBean orderBean = GsonUtil.getInstance().toModel(s, QueryOrderBean.class);
            if (null != orderBean) {
                // An empty callback_amount counts as 0, so onPay is skipped for that success.
                float callbackAmount = TextUtils.isEmpty(orderBean.getCallback_amount()) ? 0 : Float.parseFloat(orderBean.getCallback_amount());

                if (orderBean.getResult().equals("1")) {
                    boolean isOpen;

                    try {
                        isOpen = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("channel_callback", true);
                        LogUtil.i("isOpen = " + isOpen);
                        if (!isOpen) {
                            SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("channel_callback", true);
                            ADCenter.initComplete();
                            ADCenter.onRegister(SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("uid", ""), "mobile", true);
                        }
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }

                    try {
                        RechargeStore.getInstance(TfzSDK.getInstance().getContext()).saveRecharge(orderBean.getUsername(), orderBean.getAmount(), orderBean.getOrderId());

                        // For example, a stored "6.0" plus an amount "30" is saved as "36.0"; if
                        // either value fails to parse, pay_times is not incremented either.
                        float payamount = Float.parseFloat(orderBean.getAmount()) + Float.parseFloat(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"));
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("pay_amount", String.valueOf(payamount));

                        int pay_times = Integer.parseInt(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0")) + 1;
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("pay_times", String.valueOf(pay_times));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callbackAmount > 0) {
                        ADCenter.onPay(orderBean.getOrderId(), callbackAmount, true, orderBean.getFirstPay());
                    }
                    ADCenter.setRechargeNum(s);
                } else {
                    ADCenter.onPay(orderBean.getOrderId(), callbackAmount, false, false);
                }
                // The reply is a JSON object with the single key ACK holding the server's value.
                // No reply is sent when the bean's ACK is empty.
                if (!TextUtils.isEmpty(orderBean.getACK())) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ACK", orderBean.getACK());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    send(jsonObject.toString());
                }
                boolean isNotify = !TextUtils.isEmpty(orderBean.getEvent()) && orderBean.getEvent().equals("order_notify");
                if (isNotify) {
                    // Removing checkTask first means no queued check runs against a service that
                    // has just been asked to stop.
                    task.service.handler.removeCallbacks(task.service.checkTask);
                    PayResultWebSocketService.stopService(task.service);
                    LogUtil.e("onMessage = close");
                }
            }
        }
    }

    public final void onClose(int code, String reason, boolean remote) {
        super.onClose(code, reason, remote);
        // Resetting elapsed gives the next connection a fresh count in the service.
        task.service.elapsed = 0L;
    }
}
