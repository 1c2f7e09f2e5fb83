/*
 * Shows a full-screen popup where the user types a real name and an ID number, sends them to a
 * RealNamePresenter on submit, and lets the presenter drive the popup back through the
 * RealNameView callbacks for loading, empty-field toasts, messages, success and close. A
 * shared-preference flag read in init turns on a forced mode: the skip text is hidden, back press
 * is disabled, and every attempt to leave only shows a tips toast. A static field points at the
 * live instance from construction until closeFragment or showSuccess clears it.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.mobile.ui.activity.realname.RealNamePresenter;
import com.ralrirex.mobile.ui.activity.realname.RealNamePresenterImpl;
import com.ralrirex.mobile.ui.activity.realname.RealNameView;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class TfzRealNamePop extends BasePopupWindow implements View.OnClickListener, RealNameView {

    private Dialog dialog;
    private RealNamePresenter presenter;
    private EditText realnameEt;
    private EditText idcardEt;
    private Button submitBtn;
    private TextView nextTimeTv;
    private ImageView closeIv;

    /**
     * True only when preference "force_adult_verify" is "1"; it is read once in init and not
     * changed afterwards.
     */
    private boolean forceAdultVerify;

    /**
     * Tips text shown on every blocked exit in forced mode; loaded once from the SDK application's
     * resources.
     */
    String adultVerifyTips;

    /**
     * Set by each new popup and reset to null when it closes or succeeds, so a newer popup
     * overwrites the reference to an older one.
     */
    public static TfzRealNamePop tfzRealNamePop=null;

    public TfzRealNamePop(Activity context) {
        this(context, null);
    }

    /**
     * Builds a RealNamePresenterImpl around this view without keeping it; the presenter field that
     * onClick uses is assigned only through setPresenter. The static reference is set last, after
     * init has wired the views.
     */
    public TfzRealNamePop(Activity context, TfzSDKRealNameListener realNameListener) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // presenter 通过 setPresenter 注入
        new RealNamePresenterImpl(this);
        init();
        tfzRealNamePop=this;
    }

    /**
     * Views are found by resource name inside the inflated popup layout; a name missing from that
     * layout leaves a null view and fails at the setOnClickListener call.
     */
    private void init() {
        realnameEt = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "real_name_et"));
        idcardEt = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "idcard_et"));
        submitBtn = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "submit_btn"));
        submitBtn.setOnClickListener(this);

        nextTimeTv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "next_time_tv"));
        nextTimeTv.setOnClickListener(this);

        closeIv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "close_iv"));
        closeIv.setOnClickListener(this);

        // Any other value, including the default "0" when nothing is saved, keeps the popup
        // skippable.
        forceAdultVerify = SpHelperUtil.getInstance(getContext()).get("force_adult_verify","0").equals("1");
        nextTimeTv.setVisibility(forceAdultVerify?View.GONE:View.VISIBLE);
        setBackPressEnable(!forceAdultVerify);

        adultVerifyTips = TfzSDK.getInstance().getApplication().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(),"tfz_str_adult_verify_tips"));
        // The intercept is switched on only in forced mode, and the listener's onBack answers with
        // the same tips toast as the close buttons.
        mPopupWindow.setIntercept(forceAdultVerify);
        mPopupWindow.setInterceptListener(new CommonBasePopupWindow.InterceptListener() {
            @Override
            public void onBack() {
                ToastUtil.showToast(TfzSDK.getInstance().getApplication(),adultVerifyTips);
            }
        });
    }


    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "tfz_pop_realname"), null);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Field text is passed on unchecked, even when empty; showNameEmpty and showIDCardEmpty
        // are the callbacks for reporting empty input.
        if (submitBtn == view) {
            presenter.submit(realnameEt.getText().toString(), idcardEt.getText().toString());
        }else if (closeIv == view ||nextTimeTv == view){
            // Close icon and skip text are both blocked in forced mode, so neither reaches
            // presenter.cancel().
            if (forceAdultVerify){
                ToastUtil.showToast(TfzSDK.getInstance().getApplication(),adultVerifyTips);
                return;
            }
            presenter.cancel();
        }
    }

    @Override
    public void setPresenter(RealNamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showIDCardEmpty() {
        ToastUtil.showToast(getContext(),getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_the_eighteen_digit_id_number")));
    }

    @Override
    public void showNameEmpty() {
        ToastUtil.showToast(getContext(),getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_your_real_name")));

    }

    @Override
    public void showNotice(String extra) {
    }

    @Override
    public void showNameAndIdCard(String name, String idcard, boolean isVerified) {
    }

    @Override
    public void closeFragment() {
        dismiss();
        tfzRealNamePop=null;
    }

    @Override
    public void showLoading() {
        if (getContext() != null) {
            // The loading dialog is built on first use and reused by later calls; dimissLoading
            // only hides it.
            if (dialog == null){
                dialog = BaseDialogUtils.LoadingDialog(getContext(), getContext().getString(ResUtil.getStringId(getContext(), "tfz_str_loading")));
            }
            dialog.show();
        }
    }

    @Override
    public void dimissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    /**
     * Unlike closeFragment, it first switches off the intercept set in init, so the forced-mode
     * back-press lock does not outlast a successful verification.
     */
    @Override
    public void showSuccess() {
        if (mPopupWindow !=null){
            mPopupWindow.setIntercept(false);
        }
        dismiss();
        tfzRealNamePop =null;
    }
}
