/*
 * Success hands over the verification info. A failure carries a message and a trace text.
 */
package com.fenvoria.notifier;

import com.fenvoria.entity.RealNameVerifyInfo;

public interface RealNameVerifyNotifier {
    void onSuccess(RealNameVerifyInfo info);

    void onFailed(String message, String trace);
}
