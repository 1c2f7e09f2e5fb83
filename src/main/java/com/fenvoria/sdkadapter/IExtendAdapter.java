package com.fenvoria.sdkadapter;

/**
 * The channel's extra features beyond account and payment.
 */
public interface IExtendAdapter {
}
