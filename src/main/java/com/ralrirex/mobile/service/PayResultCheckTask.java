package com.ralrirex.mobile.service;

import com.ralrirex.mobile.utils.LogUtil;

/**
 * A periodic check, run from the service's handler, that keeps the socket connection up for a
 * limited time. A closed client is closed again, cleared and reconnected with force true, and a
 * missing one is connected with force false. Each run adds 10 000 ms to elapsed. When elapsed
 * reaches 600 000 ms, on the sixtieth run, the check closes the client, resets elapsed and stops
 * rescheduling.
 */
final class PayResultCheckTask implements Runnable {
    final PayResultWebSocketService service;

    PayResultCheckTask(PayResultWebSocketService service) {
        super();
        this.service = service;
    }

    public final void run() {
        if (service.client != null) {
            LogUtil.i("client.isClosed() = " + service.client.isClosed());
            if (service.client.isClosed()) {
                try {
                    if (service.client != null) {
                        service.client.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared even when close throws, so connect always starts from a null client.
                    service.client = null;
                }
                service.connect(true);
            }
        } else {
            service.connect(false);
            LogUtil.i("initSocketClient");
        }
        service.elapsed = service.elapsed + 10000;
        LogUtil.i("TIME = " + service.elapsed);
        // a connect above has already posted this check again
        service.handler.removeCallbacks(service.checkTask);
        if (service.elapsed >= 10 * 60 * 1000) {
            service.elapsed = 0;
            try {
                if (service.client != null) {
                    service.client.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                service.client = null;
            }
        } else {
            // The check only reschedules itself below the limit.
            service.handler.postDelayed(service.checkTask, 10 * 1000);
        }
    }
}
