/*
 * Reports how init ended. A failure carries a readable message plus a trace text.
 */
package com.fenvoria.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
