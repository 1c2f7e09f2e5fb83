package com.ralrirex.mobile.service;

import com.ralrirex.mobile.ui.TipClickListener;

final class NonAgeTipCallback implements TipClickListener {

    final ShowNonAgeTipTask task;

    NonAgeTipCallback(ShowNonAgeTipTask outer$1) {
        this.task = outer$1;
    }

    @Override
    public final void onClick() {
        task.service.finishConnection();
    }
}
