/*
 * Handles the confirming button of the switch-account prompt by dismissing the dialog and then
 * calling the fragment's presenter to log out and switch accounts.
 */
package com.ralrirex.mobile.ui.activity.account;

import android.content.DialogInterface;

final class SwitchAccountConfirmListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    SwitchAccountConfirmListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // presenter is read at click time, and AccountFragment shows this dialog only while
        // presenter is non-null.
        fragment.presenter.onSwitchAccountConfirmed();
    }
}
