/*
 * Contract FloatWindow drives: init binds views once, then side menus are toggled and the icon and
 * layout views are read.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.app.Activity;
import android.view.View;

public interface FloatMenu {
    void hideMenus();

    void init(Activity mActivity, View rootView, FloatWindow floatWindow);

    void showRightMenu();

    void showLeftMenu();

    View getIconView();

    View getFloatLayout();
}
