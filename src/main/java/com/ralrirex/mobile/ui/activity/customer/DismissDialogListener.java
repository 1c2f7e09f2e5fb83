/*
 * Cancel-button handler for the call dialog; it dismisses the dialog, skips a null one, and takes
 * no other action.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final CustomerServiceFragment fragment;

    DismissDialogListener(CustomerServiceFragment fragment) {
        super();
        this.fragment = fragment;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(dialog != null) {
			dialog.dismiss();
		}
	}

}
