/*
 * Presenter contract for the password-change screen: submitting the three password fields and
 * going back.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface ChangePwdPresenter extends BasePresenter {
	public void submitNewPassword(final String oldPwd, final String newPwd, final String confirmPwd);
	public void goBack();
	
}
