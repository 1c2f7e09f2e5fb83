/*
 * Builds the user's socket address and opens one connection for the service. It takes the host
 * from the current base URL and the port and session id from the stored user, then adds the game
 * id from the SDK meta-data, the SDK version and the device IMEI. A client is created only while
 * the service has none, so repeated runs do not stack connections. connectBlocking waits for the
 * handshake, so this task belongs on a worker thread, not the main thread. Any failure, such as no
 * stored user or a missing meta-data key, is printed, and no client is kept.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;

import java.net.URI;
import java.net.URLEncoder;

final class ConnectSocketTask implements Runnable {

    /**
     * The service whose client field this task fills in.
     */
    final TfzConnectSocketService service;

    ConnectSocketTask(TfzConnectSocketService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            UserStore.getInstance();
            LoginBean.UserBean mUserBean = UserStore.loadUser();
            // URLEncoder.encode(String) uses the platform's default charset; only the session id
            // and IMEI are encoded, and the numeric and version parts go in unchanged.
            String wsUrl = "ws://" + URI.create(UrlConstant.currentUrl).getHost() + ":" + mUserBean.getWs_port()
                    + "/sdk/socket_connect?session_id=" + URLEncoder.encode(mUserBean.getSessionId())
                    + "&game_id=" + TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID")
                    + "&sdk_ver=" + TfzPlatform.getVersion()
                    + "&device_imei=" + URLEncoder.encode(DeviceInfo.getInstance().getDeviceImei());

            URI uri = URI.create(wsUrl);

            // the query carries the session id, keep it out of the log
            LogUtil.e("initSocketClient url = " + wsUrl.substring(0, wsUrl.indexOf('?')));
            // This check lets a heartbeat call run harmlessly when a client already exists.
            if (service.client == null) {
                service.client = new ConnectSocketClient(this, uri);
                service.client.connectBlocking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
