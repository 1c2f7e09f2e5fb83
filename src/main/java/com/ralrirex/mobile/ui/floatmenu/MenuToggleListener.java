/*
 * Toggles the float menu when the container is clicked. Opening picks the row on the side away
 * from the ball's edge, and closing hides both rows and schedules the slide-out again.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.view.View;

final class MenuToggleListener implements View.OnClickListener {
    final FloatWindow floatWindow;

    MenuToggleListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View v) {
        if (floatWindow.menu != null) {
            if (floatWindow.menuOpen) {
                floatWindow.menuOpen = false;
                floatWindow.menu.hideMenus();
                floatWindow.resetState();
            } else {
                floatWindow.menuOpen = true;
                // A ball on the left half opens its row to the right.
                if (floatWindow.isOnLeftSide()) {
                    floatWindow.menu.showRightMenu();
                } else {
                    floatWindow.menu.showLeftMenu();
                }
            }
        }
    }
}
