/*
 * WebSocket client from the Java-WebSocket library whose callbacks only log, counting errors since
 * the last successful open.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.mobile.utils.LogUtil;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class TfzWebSocketClient extends WebSocketClient {
    /**
     * Errors since the last onOpen. Only the log line in onError reads it.
     */
    private int errorCount;
    /**
     * 创建一个WebSocketClient对象
     *
     * @param serverUri
     */
    public TfzWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // A successful handshake resets the count, so it measures consecutive failures. For
        // example, two errors, then an open, then one error logs error = 1.
        errorCount = 0;
        LogUtil.i("onOpen = " + handshakedata.getHttpStatus() + "  " + handshakedata.getHttpStatusMessage());
    }

    @Override
    public void onMessage(String message) {
        LogUtil.i("onMessage = " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtil.i("onClose = " + code + " " + reason + " " + remote);
    }

    @Override
    public void onError(Exception ex) {
        errorCount++;
        ex.printStackTrace();
        LogUtil.i("onError = " + ex.getMessage() + "  error = " + errorCount);
    }
}
