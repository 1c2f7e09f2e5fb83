package com.ralrirex.mobile.ui.weight;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window adjustResize does not shrink the content when the keyboard opens. This
 * sets the content's height to the visible part of the window on every layout change, so inputs
 * in web pages stay above the keyboard.
 */
public class AndroidBug5497Workaround {
    private final View content;
    private int lastHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        // A content view with no child gets no listener, so nothing is ever resized.
        if (content == null) return;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The visible frame's bottom becomes the content height. For example, on a 1920px screen
        // with an 800px keyboard it is 1120.
        int height = visible.bottom;
        // requestLayout triggers another global layout, so the height is applied only when it
        // changes, which keeps it from looping. A zero or negative height is ignored.
        if (height != lastHeight && height > 0) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = height;
            content.requestLayout();
            lastHeight = height;
        }
    }
}
