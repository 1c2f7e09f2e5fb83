package com.ralrirex.mobile.ui.activity.forgetpwd;

/**
 * The third recovery page, under the name the step pages use.
 */
public interface Step3View extends ForgetPasswordView {
}
