/*
 * Lets a page ask its host to show another fragment.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;

public interface FragmentSwitcher {

    void switchFragment(Fragment fragment);

}
