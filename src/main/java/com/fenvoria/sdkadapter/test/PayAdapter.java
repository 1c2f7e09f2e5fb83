package com.fenvoria.sdkadapter.test;

import com.fenvoria.sdkadapter.IPayAdapter;

/**
 * IPayAdapter declares no methods, so this empty test adapter has nothing to implement.
 */
public class PayAdapter implements IPayAdapter {
}
