/*
 * Main-thread task that shows the saved-to-album message through the fragment's toast.
 */
package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;

final class SavedNoticeRunnable implements Runnable {
    final LoginFragment fragment;

    SavedNoticeRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Fragment.getString throws once the fragment is detached; that and any other exception
        // are printed instead of crashing.
        try {
            this.fragment.showToast(this.fragment.getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(),
                    "tfz_str_account_password_saved_to_the_phone_album")));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
