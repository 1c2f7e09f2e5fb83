/*
 * Wraps a two-button dialog from BaseDialogUtils.CommonDialog in a DialogFragment. newInstance
 * creates the fragment, setExitListener attaches the callback, and onCreateDialog builds the
 * dialog from string resources when the fragment is shown. Only the first button gets a listener.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * Asks the player to confirm leaving the game; confirming calls the exit listener.
 */
public class TfzExitDialogFragment extends DialogFragment {
    /**
     * Held only in memory; when it is null, the exit button just closes the dialog.
     */
    private ExitListener listener;

    public static TfzExitDialogFragment newInstance() {
        return new TfzExitDialogFragment();
    }

    /**
     * Returns this, so it chains after newInstance.
     */
    public TfzExitDialogFragment setExitListener(ExitListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return BaseDialogUtils.CommonDialog(getActivity(),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_warm_prompt")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_exit_tips")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_exit_game")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_continue_game")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.exitSuccess();
                        }
                    }
                }, null, 0);
    }

    public interface ExitListener {
        void exitSuccess();
    }
}
