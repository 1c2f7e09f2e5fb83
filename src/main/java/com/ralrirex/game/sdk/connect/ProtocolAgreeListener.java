/*
 * Positive-button handler for the third-party user protocol dialog opened by TfzConnectSDK.login.
 * It stores agreement under "thirdly_user_protocol" so later logins skip the dialog, starts the
 * plugin login and closes the dialog; PayOrderCallback reads params from it.
 */
package com.ralrirex.game.sdk.connect;

import android.content.DialogInterface;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

class ProtocolAgreeListener implements DialogInterface.OnClickListener
{

    final TfzConnectSDK outer;

    ProtocolAgreeListener(TfzConnectSDK outer) {
        this.outer = outer;
    }

    TfzPayParams params;
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("thirdly_user_protocol", true);
        ThreeFiveZeroUser.getInstance().login();
        dialog.dismiss();
    }

}
