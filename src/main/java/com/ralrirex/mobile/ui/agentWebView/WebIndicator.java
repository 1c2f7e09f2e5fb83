/*
 * Draws a filled rectangle whose width is the stored progress share of the view's width, and each
 * progress change triggers a redraw. offerLayoutParams gives a parent FrameLayout the full-width,
 * top-aligned size.
 */
package com.ralrirex.mobile.ui.agentWebView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A 3dp progress bar along the top of the page, filled to the page's load progress.
 */
public class WebIndicator extends View implements BaseIndicatorSpec {
    private final Paint paint = new Paint();
    private final int height;
    private int progress;

    public WebIndicator(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#1AAD19"));
        // 3dp in pixels: on a screen with density 2.0 the bar is 6px tall.
        height = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public FrameLayout.LayoutParams offerLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
    }

    @Override
    public void reset() {
        progress = 0;
        invalidate();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setIndicatorProgress(int newProgress) {
        // Clamped to 0..100, so 150 draws the full width and -5 draws nothing.
        progress = Math.min(Math.max(newProgress, 0), 100);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At progress 40 on a 500px-wide view, the rectangle ends at x=200.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
