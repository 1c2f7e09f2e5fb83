/*
 * Passes the running TfzConnectSocketService to code bound inside the same process.
 */
package com.ralrirex.mobile.service;

import android.os.Binder;

public final class LocalBinder extends Binder {

    final TfzConnectSocketService service;

    public LocalBinder(TfzConnectSocketService service) {
        this.service = service;
    }
}
