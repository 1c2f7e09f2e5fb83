/*
 * Shows the under-age tip dialog for the connection service. The dialog is created once and kept
 * on the service, with NonAgeTipCallback attached so its click ends the connection. A run adds the
 * dialog only when it has no live Dialog or the dialog is not showing, so repeated posts do not
 * stack copies. The fragment is added with a transaction committed by commitAllowingStateLoss, so
 * it can be added even after the activity has saved its state.
 */
package com.ralrirex.mobile.service;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.CommonTipsFragmentDialog;

import java.lang.reflect.Field;

final class ShowNonAgeTipTask implements Runnable {

    final TfzConnectSocketService service;

    ShowNonAgeTipTask(TfzConnectSocketService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (null == service.tipsDialog) {
            // The two string keys are passed to CommonTipsFragmentDialog.newInstance, and creating
            // the dialog once means later runs reuse the same fragment and callback.
            service.tipsDialog = CommonTipsFragmentDialog.newInstance("tfz_str_nonage_tip", "tfz_str_quit_str");
            service.tipsDialog.setCallback(new NonAgeTipCallback(this));
        }

        // getDialog() is null before the fragment has been shown, which counts as not showing.
        if (null == service.tipsDialog.getDialog() || service.tipsDialog.getDialog().isShowing() != true) {
            DialogFragment dialog = service.tipsDialog;
            FragmentManager fm = TfzSDK.getInstance().getContext().getFragmentManager();
            // set the state DialogFragment.show() would set, since the dialog is added with commitAllowingStateLoss
            try {
                // If either private field is missing on the running platform, the exception is
                // printed and the dialog is still added.
                Field field = DialogFragment.class.getDeclaredField("mDismissed");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            try {
                Field field = DialogFragment.class.getDeclaredField("mShownByMe");
                field.setAccessible(true);
                field.set(dialog, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, "");
            ft.commitAllowingStateLoss();
        }
    }
}
