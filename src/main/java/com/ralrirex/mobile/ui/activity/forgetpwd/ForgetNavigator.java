package com.ralrirex.mobile.ui.activity.forgetpwd;

/**
 * Lets the step pages drive the hosting dialog without knowing its class.
 */
public interface ForgetNavigator {
    public void dismissDialog();

    public void setStep(int step);

    public void onStepDataReady(String account, String phone);
}
