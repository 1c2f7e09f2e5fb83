/*
 * Hosts the login screen as a full-screen activity with no title. It reuses or adds a
 * LoginFragment in contentFrame, hands it to a new LoginPresenterImpl and registers itself with
 * TfzSDK. The back key closes it only when TFZ_TYPE is empty or "0", and finish turns off the exit
 * animation.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.BaseActvity;
import com.ralrirex.mobile.utils.ActivityUtils;
import com.ralrirex.mobile.utils.ResUtil;

public class LoginActivity extends BaseActvity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this call comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(ResUtil.getLayoutId(this, "tfz_activity_login"));
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // MATCH_PARENT for both width and height. Together with the zero padding, the window
        // fills the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int contentFrame = ResUtil.getId(this, "contentFrame");
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so it is looked up before a new one is added, which avoids stacking two.
        LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(contentFrame);
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginFragment, contentFrame);
        }
        new LoginPresenterImpl(loginFragment);
        TfzSDK.getInstance().addActivity(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onBackPressed() {
        String tfzType = TfzSDK.getInstance().developInfo.getString("TFZ_TYPE");
        // For any other TFZ_TYPE value the press is swallowed and the screen stays open.
        if (TextUtils.isEmpty(tfzType) || tfzType.equals("0")) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }
}
