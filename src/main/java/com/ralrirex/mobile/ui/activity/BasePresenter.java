package com.ralrirex.mobile.ui.activity;

/**
 * A screen's presenter. The view calls start() once it is ready to show data.
 */
public interface BasePresenter {
    void start();
}
