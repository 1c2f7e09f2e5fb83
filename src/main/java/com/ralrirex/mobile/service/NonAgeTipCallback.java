/*
 * Ends the service's socket connection through finishConnection when the under-age tip reports a
 * click.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.mobile.ui.TipClickListener;

final class NonAgeTipCallback implements TipClickListener {

    final ShowNonAgeTipTask task;

    NonAgeTipCallback(ShowNonAgeTipTask task) {
        this.task = task;
    }

    @Override
    public final void onClick() {
        task.service.finishConnection();
    }
}
