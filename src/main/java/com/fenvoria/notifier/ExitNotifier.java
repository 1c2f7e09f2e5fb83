/*
 * Reports how an exit ended. A failure carries a readable message plus a trace text.
 */
package com.fenvoria.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
