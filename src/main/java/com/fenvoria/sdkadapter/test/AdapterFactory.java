/*
 * Hands out one new adapter of each kind (activity, extend, pay, SDK, user) from this package on
 * every call. Nothing is cached or shared, so two calls to the same method give two separate
 * objects.
 */
package com.fenvoria.sdkadapter.test;

import android.util.Log;

import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.IExtendAdapter;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.sdkadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory {

	/**
	 * Only logs that the factory was built; it holds no state.
	 */
	public AdapterFactory() {
		Log.d("TEST AdapterFactory", "=> constructor");
	}

	public IActivityAdapter adapterActivity() {
		return new ActivityAdapter();
	}

	public IExtendAdapter adapterExtend() {
		return new ExtendAdapter();
	}

	public IPayAdapter adapterPay() {
		return new PayAdapter();
	}

	public ISdkAdapter adapterSdk() {
		return new SdkAdapter();
	}

	public IUserAdapter adapterUser() {
		return new UserAdapter();
	}

}
