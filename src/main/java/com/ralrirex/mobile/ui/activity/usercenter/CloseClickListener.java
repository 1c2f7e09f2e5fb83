/*
 * Click handler for the close icon that routes to onBackPressed, so an open overlay closes before
 * the activity does.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final UserCenterActivity activity;

    CloseClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }


}
