/*
 * View contract that the customer service presenter drives: showing the grid, dialogs, toasts and
 * web pages, and supplying the Context used for resources and preferences.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.Context;

import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.activity.BaseView;

import java.util.List;

public interface CustomerView extends BaseView<CustomerPresenter> {
	public void showCopySuccess();
	public void showCustomerList(List<CustomerGridBean> customerList);
	public void showCallDialog(String phone);
	public void showToast(String msg);
	public void showQqDialog(String url);
	public void openWebUrl(String url);
	public Context getContext();
}
