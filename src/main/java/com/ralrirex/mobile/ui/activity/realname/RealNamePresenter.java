package com.ralrirex.mobile.ui.activity.realname;

import com.ralrirex.mobile.ui.activity.BasePresenter;

/**
 * start comes from BasePresenter and is called from the fragment's onStart.
 */
public interface RealNamePresenter extends BasePresenter {

    void submit(String name, String idCard);

    void cancel();
}
