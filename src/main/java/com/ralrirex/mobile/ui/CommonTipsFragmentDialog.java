/*
 * A DialogFragment whose AlertDialog shows a message and one button, both looked up by resource
 * name through ResUtil. A click lets the AlertDialog close and then runs the callback, if one is
 * set. The names live in arguments, but the callback is a plain field.
 */
package com.ralrirex.mobile.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * A tip that cannot be cancelled, with one button; message and button text are string resource
 * names.
 */
public class CommonTipsFragmentDialog extends DialogFragment {
    /**
     * Not in the arguments, so a fragment rebuilt by the system starts with a null callback, and a
     * click then only closes the dialog.
     */
    private TipClickListener callback;

    public static CommonTipsFragmentDialog newInstance(String messageRes, String buttonRes) {
        CommonTipsFragmentDialog dialog = new CommonTipsFragmentDialog();
        Bundle args = new Bundle();
        args.putString("message", messageRes);
        args.putString("button", buttonRes);
        dialog.setArguments(args);
        // Back and taps outside cannot close it; the button is the only way out.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setCallback(TipClickListener callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Names are turned into ids when the dialog is built, so a name with no matching string
        // resource fails here.
        return new AlertDialog.Builder(getActivity())
                .setMessage(ResUtil.getStringId(getActivity(), getArguments().getString("message")))
                .setPositiveButton(ResUtil.getStringId(getActivity(), getArguments().getString("button")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onClick();
                        }
                    }
                })
                .create();
    }
}
