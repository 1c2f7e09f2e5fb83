/*
 * Holds the account screen's logic. Each click handler calls the matching open method on the view,
 * and start builds the displayed strings from stored preferences. onSwitchAccountConfirmed logs
 * out, closes the screen and may log in again.
 */
package com.ralrirex.mobile.ui.activity.account;

import android.content.Context;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.LoadingDialogs;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

final class AccountPresenterImpl implements AccountPresenter{

    private final AccountView view;
    private Context context;

    public AccountPresenterImpl(AccountView view) {
        this.view = view;
        // Registers itself with the view, so creating this object is all that is needed to wire
        // the pair.
        this.view.setPresenter(this);
        // Takes the context from the SDK application rather than from the view.
        this.context = TfzSDK.getInstance().getApplication();
    }

    @Override
    public final void onChangePwdClick() {
        view.openChangePwd();
    }

    @Override
    public final void onBindPhoneClick() {
        view.openBindPhone();
    }

    @Override
    public final void onRealNameClick() {
        view.openRealName();
    }

    @Override
    public final void onSwitchAccountConfirmed() {
        //执行所有的登出操作
        LoadingDialogs.getInstance();
        LoadingDialogs.logout();
        view.closeAccount();

        String type= TfzSDK.getInstance().developInfo.getString("TFZ_TYPE");
        // A missing or empty TFZ_TYPE is treated like "1", and in both cases login follows the
        // logout.
        if (TextUtils.isEmpty(type) || type.equals("1")) {

            LoadingDialogs.getInstance();
            LoadingDialogs.login();


        }
        // Each static pop instance is called only when one exists.
        if (TfzRealNamePop.tfzRealNamePop != null) {
            TfzRealNamePop.tfzRealNamePop.showSuccess();
        }
        if (TfzBindPhonePop.tfzBindPhonePop != null) {
            TfzBindPhonePop.tfzBindPhonePop.showBindSucc();
        }


    }

    @Override
    public final void start() {
        SpHelperUtil sp = SpHelperUtil.getInstance(context);
        String accountName = context.getResources().getString(
                ResUtil.getStringId(context, "tfz_str_account_information"),
                sp.get("username", ""));

        String idCard = sp.get("id_card", "");
        String phoneBound = sp.get("bind_phone", "");
        boolean isBindPhone = sp.get("is_bind_phone", false);

        // 手机号中间几位打码显示
        if (!TextUtils.isEmpty(phoneBound) && phoneBound.length() > 10 && !phoneBound.contains("*")) {
            StringBuilder builder = new StringBuilder(phoneBound);
            builder.replace(3, 9, "******");
            phoneBound = builder.toString();
        }

        String idVerifyStatus;
        // With no stored ID card the status is empty; any stored value shows the verified string.
        if (TextUtils.isEmpty(idCard)) {
            idVerifyStatus = "";
        } else {
            idVerifyStatus = context.getResources().getString(ResUtil.getStringId(context, "tfz_str_verified"));
        }

        view.showAccountInfo(accountName, phoneBound, idVerifyStatus, isBindPhone);
    }



}
