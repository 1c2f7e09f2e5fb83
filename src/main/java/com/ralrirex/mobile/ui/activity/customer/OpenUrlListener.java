/*
 * Confirm-button handler for the QQ prompt. It dismisses the dialog, then starts an ACTION_VIEW
 * intent for the stored URI; startActivity throws if no installed app can handle that URI.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlListener implements DialogInterface.OnClickListener {
    final CustomerServiceFragment fragment;
    final String url;

    OpenUrlListener(CustomerServiceFragment fragment, String url) {
        super();
        this.fragment = fragment;
        this.url = url;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(dialog != null) {
			dialog.dismiss();
		}
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

}
