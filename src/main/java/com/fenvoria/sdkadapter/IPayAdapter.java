package com.fenvoria.sdkadapter;

/**
 * The channel's payment extras. Payment itself goes through IUserAdapter.onPay.
 */
public interface IPayAdapter {
}
