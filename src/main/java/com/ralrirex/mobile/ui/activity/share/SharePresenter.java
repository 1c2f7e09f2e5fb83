/*
 * Presenter contract for the share view: copying the download address.
 */
package com.ralrirex.mobile.ui.activity.share;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface SharePresenter extends BasePresenter{

    //复制地址
    void copyAddress();

}
