/*
 * Mirrors LoginNotifier's three ends: cancel, failure with message and trace, or success with user
 * info.
 */
package com.fenvoria.notifier;

import com.fenvoria.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onCancel();

    void onFailed(String message, String trace);

    void onSuccess(UserInfo userInfo);
}
