/*
 * Runs as a 10-second tick for the connection service. Each run reconnects when the client is
 * missing or closed, then adds 10000 ms to the shared elapsed counter. When the counter lands on a
 * full minute, the client is open and the app is in the foreground, it sends a ping. The run ends
 * by posting the service's timeoutTask again, which keeps the cycle going.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

final class HeartbeatTask implements Runnable {

    final TfzConnectSocketService service;

    HeartbeatTask(TfzConnectSocketService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            if (null != service.client) {
                LogUtil.i("client.isClosed() = " + service.client.isClosed());
                if (service.client.isClosed()) {
                    service.closeClient();
                    service.startConnectThread();
                }
            } else {
                service.startConnectThread();
                LogUtil.i("initSocketClient");
            }
            // For example, after six ticks the counter is 60000, 60000 % 60000 is 0, and the ping
            // is sent; ConnectSocketClient.onClose sets it back to 0.
            service.elapsedMillis += 10 * 1000;
            LogUtil.i("TIME = " + service.elapsedMillis + " isBackground : " + TfzConnectSocketService.isAppInBackground(TfzSDK.getInstance().getContext()) + "  " + (service.elapsedMillis % 60000L == 0));
            boolean connected = service.client != null && !service.client.isClosed();
            boolean onFullMinute = service.elapsedMillis % 60000L == 0;
            // Both booleans are already computed, so the non-short-circuit & has no side effect
            // here.
            if ((connected & onFullMinute) && !TfzConnectSocketService.isAppInBackground(TfzSDK.getInstance().getContext())) {
                service.client.send("{\"M\":\"\",\"C\":\"socket\",\"A\":\"socket_message_ping\"}");
            }
            // The repost is the last step inside the try, so a throwable thrown earlier in run
            // leaves no new post from this run.
            service.handler.postDelayed(service.timeoutTask, 10000L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
