/*
 * Hands each payment request unchanged to the shared ThirdSDK instance, which converts it for the
 * platform.
 */
package com.ralrirex.sdk;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzPay;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.sdk.control.ThirdSDK;

public class SDKPay implements TfzPay {
	public SDKPay(Activity context){

	}

	@Override
	public boolean isSupportMethod(String method) {
		// Claims support for every method name, including null.
		return true;
	}

	@Override
	public void pay(TfzPayParams payParams) {
		ThirdSDK.getInstance().paySDK(payParams);
	}
}
