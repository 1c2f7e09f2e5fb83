/*
 * Opens the payment-result socket for PayResultWebSocketService. The session id comes from shared
 * preferences, and the host comes from the current base URL. The port comes from the stored user,
 * with 9067 used when there is no user or the user has no port. When appendOrderId is set and an
 * order id is stored, that id is added to the query. A client is created only while the service
 * has none. connectBlocking waits for the handshake, so this belongs on a worker thread.
 */
package com.ralrirex.mobile.service;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;
import java.net.URLEncoder;

final class PayResultTask implements Runnable {

    /**
     * Set by the caller to choose whether the stored order id goes into the query.
     */
    final boolean appendOrderId;
    final PayResultWebSocketService service;

    PayResultTask(PayResultWebSocketService service, boolean appendOrderId) {
        this.service = service;
        this.appendOrderId = appendOrderId;
    }

    public final void run() {
        try {
            String sessionId = URLEncoder.encode(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("session_id", ""));

            String ip = URI.create(UrlConstant.currentUrl).getHost();
            UserStore.getInstance();
            LoginBean.UserBean mUserBean = UserStore.loadUser();

            StringBuilder additional = new StringBuilder();
            // For example, with appendOrderId true and a stored order_id "A1", the query ends in
            // "session_id=...&order_id=A1"; an empty stored id adds nothing.
            if (appendOrderId && !TextUtils.isEmpty(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", ""))) {
                additional.append("&order_id=").append(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", ""));
            }

            String wsUrl;
            // The stored user is checked for null here, so a missing user still connects on the
            // fallback port.
            if (null != mUserBean && !TextUtils.isEmpty(mUserBean.getWs_port())) {
                wsUrl = "ws://" + ip + ":" + mUserBean.getWs_port() + "/pay/order/socket_connect?session_id=" + sessionId + additional;
            } else {
                wsUrl = "ws://" + ip + ":9067/pay/order/socket_connect?session_id=" + sessionId + additional;
            }
            URI uri = URI.create(wsUrl);
            // the query carries the session id, keep it out of the log
            LogUtil.e("onStartCommand = " + wsUrl.substring(0, wsUrl.indexOf('?')));
            // A client that already exists is kept, so repeated runs do not open a second
            // connection.
            if (null == service.client) {
                service.client = new PayResultSocketClient(this, uri);
                service.client.connectBlocking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
