/*
 * Cancel and failure name only the game's order id. Success adds the SDK order id and the extras
 * string.
 */
package com.fenvoria.notifier;

public interface PayNotifier {
    void onCancel(String cpOrderId, String message);

    void onFailed(String cpOrderId, String message, String trace);

    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);
}
