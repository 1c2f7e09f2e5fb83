package com.fenvoria.sdkadapter;

/**
 * A channel's adapters. Each channel package holds one AdapterFactory implementing it.
 */
public interface IAdapterFactory {
    /**
     * ChannelAdapter keeps the activity, SDK and user adapters returned here, asking for each
     * once.
     */
    IActivityAdapter adapterActivity();

    IExtendAdapter adapterExtend();

    IPayAdapter adapterPay();

    ISdkAdapter adapterSdk();

    IUserAdapter adapterUser();
}
