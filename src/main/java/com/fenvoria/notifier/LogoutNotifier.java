/*
 * Reports how a logout ended. A failure carries a readable message plus a trace text.
 */
package com.fenvoria.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
