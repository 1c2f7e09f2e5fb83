/*
 * Callback for a two-way outcome. Unlike the other notifiers, its failure case carries no message
 * or trace.
 */
package com.fenvoria.notifier;

public interface CrashNotifier {
    void onSuccess();

    void onFailed();
}
