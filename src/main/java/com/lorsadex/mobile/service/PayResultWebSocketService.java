/*
 * Watches for payment results for the current order over a WebSocket and reports them. start()
 * launches the service, and onStartCommand shows a foreground notification on Android O and later,
 * then calls initSocketClient. initSocketClient connects on a worker thread to port 9067 on the
 * payment host and queues a heartbeat on the main-thread Handler. When an order notification
 * arrives, the socket callback records the recharge and reports success or failure to ADCenter. It
 * then sends an ACK, cancels the heartbeat and closes the socket on the main thread. The client
 * and elapsed fields are shared by the socket thread, the worker thread and the main thread.
 */
package com.lorsadex.mobile.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.db.RechargeStore;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.PayUtils;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.mobile.service.TfzWebSocketClient;

import java.net.URI;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultWebSocketService extends Service {
    /**
     * Read once when the class loads; the app name serves as the notification channel id in
     * onStartCommand.
     */
    private static final String CHANNEL_ID = AppInfo.getInstance().getAppName() ;
    /**
     * Built with no Looper argument, so it binds to the thread that creates the service, which is
     * the main thread; the heartbeat and the final close both run there.
     */
    private Handler mHandler=new Handler();
    private static final long HEART_BEAT_RATE = 10 * 1000;
    TfzWebSocketClient client;
    /**
     * Milliseconds the heartbeat has counted since the last reset; onClose and the ten-minute
     * limit both set it back to 0.
     */
    private long elapsed ;
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null) {
                LogUtil.i("client.isClosed() = " + client.isClosed());
                if (client.isClosed()) {
                    // closeConnect nulls the field, so the null check in initSocketClient builds a
                    // new client instead of keeping the closed one.
                    closeConnect();
                    initSocketClient(true);
                }
            } else {
                // The client is null after closeConnect has run, so this tick opens a fresh
                // connection.
                initSocketClient(false);
                LogUtil.i("initSocketClient");
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            elapsed += HEART_BEAT_RATE;
            LogUtil.i("TIME = " + elapsed);
            // a reconnect above has already posted this check again
            mHandler.removeCallbacks(this);
            // At the limit the socket is closed and the check is not posted again, so no reconnect
            // happens until initSocketClient is called again.
            if(elapsed >= 10*60*1000){
                elapsed = 0 ;
                closeConnect();
            }else{
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            }

        }
    };
    /**
     * Errors from close are only printed; the finally block nulls the client whether or not close
     * succeeds.
     */
    private void closeConnect() {
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client = null;
        }
    }
    /**
     * The connection is built on a new thread because connectBlocking waits for the handshake; the
     * heartbeat is scheduled straight away, whether or not the connect succeeds.
     */
    private void initSocketClient(final boolean isReconnect) {
        try {
            // 服务端连接地址

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Falls back to an empty string when no session id is stored, and is
                        // URL-encoded before it goes into the query.
                        String sessionId = URLEncoder.encode(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("session_id", ""));
                        // Only the host of currentUrl is reused; the scheme becomes ws and the
                        // port 9067.
                        URI url = URI.create(UrlConstant.currentUrl);
                        String host = url.getHost();
                        String wsurlProxy = "&order_id=";
                        if(isReconnect ){
                            String orderInfo = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", "") ;
                            if(!TextUtils.isEmpty(orderInfo)) {
                                wsurlProxy += SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", "");
                            }
                        }

                        // The order id is read from preferences on each call, so the first connect
                        // and every reconnect send whatever id is stored at that moment.
                        URI uri = URI.create("ws://"+host+":9067/pay/order/socket_connect"+"?session_id=" + sessionId+"&order_id="+SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", ""));
                        // the query carries the session id, keep it out of the log
                        LogUtil.e("onStartCommand = " + "ws://"+host+":9067/pay/order/socket_connect");
                        // 初始化
                        if (null == client) {
                            client = new TfzWebSocketClient(uri) {
                                @Override
                                public void onClose(int code, String reason, boolean remote) {
                                    super.onClose(code, reason, remote);
                                    // Restarts the ten-minute window each time the socket closes.
                                    elapsed = 0 ;
                                }

                                @Override
                                public void onMessage(String payRst) {
                                    super.onMessage(payRst);
                                    // Runs on the socket's own thread; any message without the
                                    // text order_notify is ignored.
                                    if (!TextUtils.isEmpty(payRst)) {
                                        if (payRst.contains("order_notify")) {
                                            LogUtil.i("chituPay web Result()" + payRst);
                                            QueryOrderBean queryOrderBean = GsonUtil.getInstance().toModel(payRst, QueryOrderBean.class);
                                            if (queryOrderBean != null) {
                                                // An empty callback_amount counts as 0; for example
                                                // "6.00" gives 6.0f.
                                                float amount = TextUtils.isEmpty(queryOrderBean.getCallback_amount()) ? 0 : Float.parseFloat(queryOrderBean.getCallback_amount());
                                                if (queryOrderBean.getResult().equals("1")) {
                                                    try {
                                                            // The channel_callback flag is set before the two
                                                            // ADCenter calls, so initComplete and onRegister run
                                                            // at most once per preference store, even if they
                                                            // throw.
                                                            boolean isOpen = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("channel_callback", false);
                                                        LogUtil.i("isOpen = " + isOpen);
                                                            if (!isOpen) {
                                                                SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("channel_callback", true);
                                                                ADCenter.initComplete();
                                                                ADCenter.onRegister(SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("uid", ""), "mobile", true);
                                                            }
                                                    } catch (Throwable throwable) {
                                                            throwable.printStackTrace();
                                                    }

                                                    //存到本地数据库，并累计充值金额和次数
                                                    try {
                                                        // These are running totals stored as strings.
                                                        // Example: pay_amount "12.0" plus amount "6" becomes
                                                        // "18.0", and pay_times "2" becomes "3". A parse
                                                        // failure skips the rest of this block but not the
                                                        // reporting below.
                                                        RechargeStore.getInstance(TfzSDK.getInstance().getContext()).saveRecharge(queryOrderBean.getUsername(), queryOrderBean.getAmount(), queryOrderBean.getOrderId());
                                                        SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                                                        float payAmount = Float.parseFloat(queryOrderBean.getAmount());
                                                        String oldPayAmount = sp.get("pay_amount","0");
                                                        String newPayAmount = String.valueOf(Float.parseFloat(oldPayAmount)+payAmount);
                                                        sp.put("pay_amount", newPayAmount);

                                                        int payTimes = Integer.parseInt(sp.get("pay_times","0"))+1;
                                                        sp.put("pay_times", String.valueOf(payTimes));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    //成功上报
                                                    if (amount > 0) {
                                                        boolean isRemove = PayUtils.deleteOrderInfo(TfzSDK.getInstance().getContext(), queryOrderBean.getOrderId());
                                                        if (isRemove) {
                                                            ADCenter.onPay(queryOrderBean.getOrderId(), amount, true, queryOrderBean.getFirstPay());
                                                            LogUtil.i("chituPay web 金额大于0，且返回结果为1，进行成功上报。" + "orderid:" + queryOrderBean.getOrderId() + ";" + "amount:" + amount);
                                                        } else {
                                                            LogUtil.i("chituPay web 订单不存在，说明已经进行过 成功上报");
                                                        }
                                                    }
                                                    // Receives the raw message for every successful
                                                    // result, whatever the amount.
                                                    ADCenter.setRechargeNum(payRst);
                                                } else {
                                                    // The failure path uses the same delete guard, and
                                                    // the amount reported here may be 0.
                                                    boolean isRemove = PayUtils.deleteOrderInfo(TfzSDK.getInstance().getContext(), queryOrderBean.getOrderId());
                                                    if (isRemove) {
                                                        ADCenter.onPay(queryOrderBean.getOrderId(), amount, false, false);
                                                        LogUtil.i("chituPay web 金额未知，且返回结果不为1，进行失败上报");
                                                    } else {
                                                        LogUtil.i("chituPay web 订单不存在，说明已经进行过 失败上报");
                                                    }
                                                }

                                                //发送确定接收到的消息
                                                if (!TextUtils.isEmpty(queryOrderBean.getACK())) {
                                                    JSONObject ackObject = new JSONObject();
                                                    try {
                                                        ackObject.put("ACK", queryOrderBean.getACK());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    this.send(ackObject.toString());
                                                }

                                                //得到信息后要closeConnect
                                                boolean isFinish = !TextUtils.isEmpty(queryOrderBean.getEvent()) && queryOrderBean.getEvent().equals("order_notify");
                                                if (isFinish) {
                                                    // The heartbeat is cancelled first so that it cannot
                                                    // rebuild the client right after the close.
                                                    mHandler.removeCallbacks(heartBeatRunnable);
                                                    // closed on the main thread: a close on this socket's own thread ends its
                                                    // reading at once and can drop the ACK still queued above
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            closeConnect();
                                                        }
                                                    });
                                                    LogUtil.e("onMessage = close");
                                                }
                                            }
                                        }
                                    }
                                }
                            };
                            // Waits on this worker thread for the handshake; any exception is only
                            // printed, and the heartbeat posted below checks the client on its
                            // next tick.
                            client.connectBlocking();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            //开启心跳检测
            mHandler.removeCallbacks(heartBeatRunnable);
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    /**
     * 开启重连
     */
    private void reconnectWs() {
        // Reuses the existing client through reconnectBlocking on a new thread, so the client must
        // be non-null when this is called.
        new Thread() {
            public void run() {
                try {
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }


    /**
     * 启动
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PayResultWebSocketService.class);
        // On O and later the extra tells onStartCommand to call startForeground, which a service
        // launched through startForegroundService must do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra("startForeground", true);
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips both the notification and the connection.
        if (intent != null) {
            if (intent.getBooleanExtra("startForeground", false)) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "main_service", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
                //使用通知渠道
                Notification notification = new Notification.Builder(this)
                        .setChannelId(CHANNEL_ID)
                        .getNotification();
                // The app id serves as the notification id, with 1 used when the app id is 0,
                // because startForeground does not accept id 0.
                startForeground(TfzSDK.getInstance().getAppID() == 0 ? 1 : TfzSDK.getInstance().getAppID(), notification);
                // Removes the notification right after it is shown; the startForeground call has
                // already been made.
                stopForeground(true);
            }
           initSocketClient(false);
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
