package com.fenvoria.sdkadapter.test;

import com.fenvoria.sdkadapter.IExtendAdapter;

/**
 * IExtendAdapter declares no methods, so this empty class satisfies the test channel's factory.
 */
public class ExtendAdapter implements IExtendAdapter {
}
