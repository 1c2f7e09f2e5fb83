/*
 * Presenter contract for the customer service grid's actions: call, copy QQ, join the group, open
 * a URL.
 */
package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface CustomerPresenter extends BasePresenter {
	public void callCustomerService();
	public void copyQqAndOpen();
	public void joinQqGroup();
	public void openUrl();
}
