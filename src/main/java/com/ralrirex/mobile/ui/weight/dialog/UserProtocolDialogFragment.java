/*
 * Shows a frameless, full-screen dialog asking the user to accept two protocol documents, whose
 * texts arrive as fragment arguments set by newInstance. initView reads those arguments and turns
 * two labels inside the content text into clickable spans, each opening a CommonFragmentDialog
 * with one document. The back key is swallowed, so the dialog is left only through its two
 * buttons: the left one asks for confirmation and then shuts the app down, and the right one
 * dismisses the dialog and notifies the registered UserProtocolListener.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.SpanUtil;

public class UserProtocolDialogFragment extends DialogFragment implements View.OnClickListener {



    private TextView leftTv;
    private TextView rightTv;
    private TextView contentTv;
    /**
     * Optional; when it is null, accepting still dismisses the dialog but nothing is notified.
     */
    private UserProtocolListener listener;

    /**
     * Filled from the arguments in initView and read later by the span click callback, so they
     * hold what newInstance stored, or an empty string if a key is absent.
     */
    String userProtocol;
    String privacyProtocol;


    /**
     * Create the fragment through this method, because initView calls getArguments() without a
     * null check.
     */
    public static UserProtocolDialogFragment newInstance(String userProtocol, String privacyProtocol) {
        Bundle args = new Bundle();
        args.putString("userProtocol", userProtocol);
        args.putString("privacyProtocol", privacyProtocol);

        UserProtocolDialogFragment fragment = new UserProtocolDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained after newInstance; it must be set before the right
     * button is tapped for agree() to be delivered.
     */
    public UserProtocolDialogFragment setExitListener(UserProtocolListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, ResUtil.getStyleId(getActivity(), "dialogFragmentStyle"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_user_protocol"), container);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before super.onActivityCreated attaches the content
        // view, because Android rejects window feature requests once content has been set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Consuming KEYCODE_BACK keeps the dialog open on back presses; every other key returns
        // false and gets default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size and a transparent background are applied again here, together with the fullscreen
        // flag. The dialog and its window are null-checked because this runs on every start.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private void initView(View view) {
        leftTv = view.findViewById(ResUtil.getId(getActivity(), "left_tv"));
        leftTv.setOnClickListener(this);
        rightTv = view.findViewById(ResUtil.getId(getActivity(), "right_tv"));
        rightTv.setOnClickListener(this);
        contentTv = view.findViewById(ResUtil.getId(getActivity(), "content_tv"));

        userProtocol = getArguments().getString("userProtocol", "");
        privacyProtocol = getArguments().getString("privacyProtocol", "");

        LogUtil.e("userProtocol = " + userProtocol);
        LogUtil.e("privacyProtocol = " + privacyProtocol);

        // The switch treats position 0 as the first trailing label and 1 as the second, opening
        // the matching document; any other position does nothing.
        SpanUtil.getInstance().setOnClickAndColor(contentTv.getText().toString(), Color.parseColor("#E98D38"), contentTv, new SpanUtil.OnViewClick() {
            @Override
            public void onItemOnclick(View v, int postion) {
                switch (postion) {
                    case 0:
                        // Shown with an empty tag through the SDK context's fragment manager, not
                        // through this fragment's own manager.
                        CommonFragmentDialog.newInstance(userProtocol).show(TfzSDK.getInstance().getContext().getFragmentManager(), "");
                        break;
                    case 1:
                        CommonFragmentDialog.newInstance(privacyProtocol).show(TfzSDK.getInstance().getContext().getFragmentManager(), "");
                        break;
                }
            }
        }, "用户协议", "隐私政策");
    }

    @Override
    public void onClick(View view) {
        if (view == leftTv) {
            // The left button does not close this dialog. It opens a confirmation whose first
            // listener ends the app and whose second listener only closes the confirmation.
            BaseDialogUtils.CommonDialog(getActivity(), getActivity().getString(ResUtil.getStringId(getActivity(), "tfz_str_warm_prompt")), getActivity().getString(ResUtil.getStringId(getActivity(), "tfz_str_user_protocol_cancel_tip")), getActivity().getString(ResUtil.getStringId(getActivity(), "tfz_str_go_to_cancel")), getActivity().getString(ResUtil.getStringId(getActivity(), "tfz_str_let_me_think")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // The order matters: the lifecycle hook runs first, then all
                            // activities are finished, and then System.exit(0) stops the process,
                            // so no code after it runs.
                            TfzSDK.getInstance().showLifeCycleMethod();
                            TfzSDK.getInstance().finishAllActivity();
                            System.exit(0);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, 0

            ).show();
        } else if (view == rightTv) {
            // The dialog is dismissed before agree() runs, so the listener sees the dialog already
            // closing.
            dismiss();
            if (listener != null) {
                listener.agree();
            }
        }
    }

    public interface UserProtocolListener {
        void agree();
    }

}
