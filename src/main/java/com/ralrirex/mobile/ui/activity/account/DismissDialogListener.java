/*
 * Dismisses the dialog it is attached to, when one is passed, and does nothing else.
 * AccountFragment uses it for the second button of the switch-account prompt.
 */
package com.ralrirex.mobile.ui.activity.account;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    DismissDialogListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
