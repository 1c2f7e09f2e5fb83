package com.fenvoria.sdkadapter.tfz350;

import com.fenvoria.sdkadapter.IUserAdapter;

/**
 * The tfz350 channel: its SDK is started by the game activity, so the channel keeps the plain
 * activity, SDK, pay and extend adapters and brings its own user adapter.
 */
public class AdapterFactory extends com.fenvoria.sdkadapter.test.AdapterFactory {

	@Override
	public IUserAdapter adapterUser() {
		// A new instance on each call; ChannelAdapter keeps the first one.
		return new UserAdapter();
	}

}
