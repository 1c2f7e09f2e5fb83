package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll container of the tab strip. It may be pulled up to 40dp past either end and
 * springs back when released.
 */
public class BounceScrollView extends HorizontalScrollView {
    private final int maxOverScroll;

    public BounceScrollView(Context context) {
        this(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxOverScroll = (int) (40 * context.getResources().getDisplayMetrics().density);
        // Overscroll is allowed even when the tabs fit without scrolling.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the horizontal limit is replaced with 40dp, which is 120px at density 3. The
        // vertical limit passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScroll, maxOverScrollY, isTouchEvent);
    }
}
