/*
 * Keeps the SDK's socket link for the logged-in user. It pings when the link opens, reacts to
 * server close events, and shows the under-age tip through the service when an online_today
 * message arrives. It also records order_notify payment results. It holds no state of its own: the
 * client reference, handler, timeoutTask, elapsed counter and verification flags all live on
 * task.service, which ConnectSocketTask and HeartbeatTask also use. Opening the link and a
 * timed-out close both schedule timeoutTask 10 seconds later, which keeps the reconnect cycle
 * going.
 */
package com.ralrirex.mobile.service;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.db.RechargeStore;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

final class ConnectSocketClient extends TfzWebSocketClient {

    /**
     * Path to the owning service; every handler below reads or changes shared state through
     * task.service.
     */
    final ConnectSocketTask task;

    ConnectSocketClient(ConnectSocketTask task, URI uri) {
        super(uri);
        this.task = task;
    }

    public final void onOpen(ServerHandshake handshakeData) {
        super.onOpen(handshakeData);
        // The opening ping goes out only while the service's client exists, is open and the app is
        // in the foreground; otherwise the link stays open without a ping.
        if (null != task.service.client && !task.service.client.isClosed() && !TfzConnectSocketService.isAppInBackground(TfzSDK.getInstance().getContext())) {
            task.service.client.send("{\"M\":\"\",\"C\":\"socket\",\"A\":\"socket_message_ping\"}");
        }
        // Removing the pending timeoutTask before posting it again keeps at most one copy queued,
        // so each open restarts the 10-second countdown instead of adding a second one.
        task.service.handler.removeCallbacks(task.service.timeoutTask);
        task.service.handler.postDelayed(task.service.timeoutTask, 10000L);
    }

    public final void onMessage(String s) {
        super.onMessage(s);
        // This is a plain substring test on the raw text, so any message containing "event"
        // anywhere takes this branch. Because the online_today check below is an else-if, such a
        // message never reaches it.
        if (s.contains("event")) {
            try {
                JSONObject message = new JSONObject(s);
                if (message.optString("event").equals("close")) {
                    // A close marked timeout drops the client and retries after 10 seconds; any
                    // other close ends the connection through finishConnection with no retry
                    // scheduled here.
                    if (message.optBoolean("timeout")) {
                        task.service.closeClient();
                        task.service.handler.postDelayed(task.service.timeoutTask, 10000L);
                    } else {
                        task.service.finishConnection();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (s.contains("online_today")) {
            try {
                UserStore.getInstance();
                LoginBean.UserBean mUserBean = UserStore.loadUser();
                String adult = mUserBean.getAdult();
                String idCard = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("id_card", null);
                // Only a non-empty adult value other than "1" is checked. An empty value or "1"
                // skips the tip logic entirely.
                if (!TextUtils.isEmpty(adult) && !adult.equals("1")) {
                    // This return leaves onMessage altogether, so the order_notify check at the
                    // end is also skipped for this message.
                    if (TextUtils.isEmpty(idCard)) {
                        return;
                    }
                    JSONObject message = new JSONObject(s);
                    String kidBanTime = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("kid_ban_time", "");
                    // optLong gives 0 when the field is missing, which fails the timestamp > 0
                    // test; the value is in seconds, hence the multiplication by 1000 below.
                    long timestamp = message.optLong("timestamp");
                    // All three conditions must hold: a stored ban-hour list, a positive server
                    // timestamp, and the service's forceAdultVerify flag.
                    if (!TextUtils.isEmpty(kidBanTime) && timestamp > 0 && task.service.forceAdultVerify) {
                        task.service.connectDate = new Date(timestamp * 1000);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(task.service.connectDate);

                        boolean isHoliday;

                        // The stored value is a comma-separated list of hours; for example
                        // "21,22,23" becomes ["21", "22", "23"].
                        List<String> banHours = Arrays.asList(kidBanTime.split(","));

                        if (SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("is_holiday", "0").equals("1")) {
                            isHoliday = true;
                        } else {
                            isHoliday = false;
                        }
                        // on holidays the tip only shows during the banned hours
                        if (isHoliday) {
                            // The hour is turned into a string without padding, so 8 o'clock
                            // matches "8" but not "08". With the list above and a server hour of
                            // 22, the tip is posted.
                            if (banHours.contains(calendar.get(Calendar.HOUR_OF_DAY) + "")) {
                                task.service.postMainThreadTask();
                            }
                        } else {
                            task.service.postMainThreadTask();
                        }
                        LogUtil.e(calendar.get(Calendar.HOUR_OF_DAY) + " " + GsonUtil.getInstance().toJson(banHours) + " isHoliday " + isHoliday);
                    }
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }

        // This is a separate if, not part of the chain above, so a message can be handled by an
        // earlier branch and here as well.
        if (!TextUtils.isEmpty(s) && s.contains("order_notify")) {
            LogUtil.e("=========Start==============" + s);
            QueryOrderBean orderBean = GsonUtil.getInstance().toModel(s, QueryOrderBean.class);
            LogUtil.e("=========orderBean ==============" + (orderBean != null));
            if (null != orderBean) {
                // An empty callback_amount counts as 0, which later sends a successful order
                // through without the onPay report.
                float callbackAmount = TextUtils.isEmpty(orderBean.getCallback_amount()) ? 0 : Float.parseFloat(orderBean.getCallback_amount());
                LogUtil.e("=========callbackAmount ==============" + callbackAmount + "   " + orderBean.getResult());
                if (orderBean.getResult().equals("1")) {
                    boolean isOpen;

                    try {
                        // The flag defaults to true, so the registration below runs only after
                        // something has stored false; storing true first makes it run once.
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

                        // The running total is kept as a float string. For example, a stored "6.0"
                        // plus an amount of "30" is saved as "36.0".
                        float payamount = Float.parseFloat(orderBean.getAmount()) + Float.parseFloat(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"));
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("pay_amount", String.valueOf(payamount));

                        // The count is read as an integer string and incremented; a parse failure
                        // in the previous step jumps to the catch and leaves the count unchanged.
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
                    // A result other than "1" is reported as a failed payment, with firstPay
                    // forced to false.
                    ADCenter.onPay(orderBean.getOrderId(), callbackAmount, false, false);
                }
            }
            System.out.println("=========end==============");
        }
    }

    public final void onClose(int code, String reason, boolean remote) {
        super.onClose(code, reason, remote);
        // Resetting the counter restarts HeartbeatTask's full-minute count, so the next ping comes
        // a whole minute after the next open.
        task.service.closeClient();
        task.service.elapsedMillis = 0;
    }
}
