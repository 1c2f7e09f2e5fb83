/*
 * Has three ends: cancelled, failed with message and trace, or succeeded with the user's info.
 */
package com.fenvoria.notifier;

import com.fenvoria.entity.UserInfo;

public interface LoginNotifier {
    void onCancel();

    void onFailed(String message, String trace);

    void onSuccess(UserInfo userInfo);
}
