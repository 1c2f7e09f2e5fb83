/*
 * Copies each animated x from FloatWindow's snap animator into its layout params and pushes the
 * change to the WindowManager. An update that fails, for example on a view that has been removed,
 * is printed and skipped.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.animation.ValueAnimator;

final class PositionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatWindow floatWindow;

    PositionAnimatorListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        floatWindow.layoutParams.x = (Integer) animation.getAnimatedValue();
        try {
            floatWindow.windowManager.updateViewLayout(floatWindow.floatView, floatWindow.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
