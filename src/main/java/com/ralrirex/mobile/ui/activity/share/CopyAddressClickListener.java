package com.ralrirex.mobile.ui.activity.share;

import android.view.View;

/**
 * Forwards clicks on the copy-address text to the fragment's presenter.
 */
final class CopyAddressClickListener implements View.OnClickListener {

    final ShareFragment fragment;

    CopyAddressClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Needs the presenter to be set, as newInstance or onCreateView ensures.
        fragment.presenter.copyAddress();
    }

}
