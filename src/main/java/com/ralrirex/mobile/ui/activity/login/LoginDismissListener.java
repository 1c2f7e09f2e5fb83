/*
 * Makes the login form visible again after the forget-password dialog that showForgetPassword
 * opened is dismissed. The null check covers a fragment whose view was never built.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.content.DialogInterface;
import android.view.View;

final class LoginDismissListener implements DialogInterface.OnDismissListener {
    final LoginFragment fragment;

    LoginDismissListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.fragment.contentLayout != null) {
            this.fragment.contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
