/*
 * Dialog button handler that dismisses the dialog and opens the system dialer with the given tel:
 * URI; ACTION_DIAL only pre-fills the number and does not place the call, so it needs no call
 * permission.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallPhoneListener implements DialogInterface.OnClickListener {
    final CustomerServiceFragment fragment;
    final String phone;

    CallPhoneListener(CustomerServiceFragment fragment, String phone) {
        super();
        this.fragment = fragment;
        this.phone = phone;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(dialog != null) {
			dialog.dismiss();
		}
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse(phone));
        fragment.startActivity(callIntent);
	}

}
