/*
 * Keeps a row of tabs in step with a pager. setTabItemTitles builds the tabs, and setViewPager
 * binds the pager and scroll view and checks the starting position against the tab count, so
 * titles belong before binding. From then on, the pager's scroll callbacks slide the underline
 * between tabs, and page selection recolours the tabs and centres the chosen one. Tab width
 * follows the scroll view's width divided by the visible tab count.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab strip of a ViewPager: one text tab per title, the selected one highlighted and underlined.
 * A tab click selects its page, and the enclosing scroll view keeps the selected tab in sight.
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#E98D38");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Underline thickness: 3dp in pixels, e.g. 6px at density 2.
     */
    private final int lineHeight;
    /**
     * How many tabs share the scroll view's width; setVisibleTabCount keeps it at least 1, so the
     * width division in the layout listener never divides by zero.
     */
    private int visibleTabCount = 1;
    /**
     * Zero until the scroll view is first laid out; while it is zero, new tabs wrap their text.
     */
    private int tabWidth;
    /**
     * dispatchDraw reads this with scrollOffset to place the underline.
     */
    private int selected;
    /**
     * Fraction, from 0 to 1, of the way from the selected tab toward the next one.
     */
    private float scrollOffset;
    private ViewPager viewPager;
    private BounceScrollView scrollView;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(COLOR_SELECTED);
        lineHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = Math.max(count, 1);
    }

    public void setTabItemTitles(List<String> titles) {
        // Calling it again replaces the tabs rather than appending to them.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(COLOR_NORMAL);
            // Each tab's listener captures its own index, so a click selects that tab's page.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setViewPager do nothing.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Once tabWidth is known, new tabs take it, otherwise they wrap their text; height
            // fills the strip.
            addView(tab, new LayoutParams(tabWidth > 0 ? tabWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Binds the pager and selects initialPos; a position outside the tabs selects the first one.
     */
    public void setViewPager(ViewPager pager, BounceScrollView scroll, int initialPos) {
        viewPager = pager;
        scrollView = scroll;
        if (scrollView != null) {
            // Each layout of the scroll view recomputes the tab width, e.g. 720px with 4 visible
            // tabs gives 180px tabs.
            scrollView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    setTabWidth((right - left) / visibleTabCount);
                }
            });
        }
        // onPageScrolled fires during drags and animations and moves the underline fractionally;
        // onPageSelected commits the choice.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // E.g. position 1 with offset 0.25 draws the underline a quarter of a tab past tab
                // 1.
                selected = position;
                scrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // E.g. with 3 tabs, an initialPos of 5 or -1 becomes 0.
        int pos = initialPos < 0 || initialPos >= getChildCount() ? 0 : initialPos;
        // select is also called directly, so the tabs are coloured and scrolled whether or not the
        // pager reports this jump.
        pager.setCurrentItem(pos, false);
        select(pos);
    }

    private void setTabWidth(final int width) {
        // Zero widths and repeats of the current width are ignored; otherwise the requestLayout
        // below could trigger the listener again with the same width and loop.
        if (width <= 0 || width == tabWidth) {
            return;
        }
        tabWidth = width;
        // Deferred to a later turn of the message loop because this runs inside the scroll view's
        // layout callback.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).getLayoutParams().width = width;
                }
                requestLayout();
                // Runs select again to recolour and re-centre the current tab after the resize.
                select(selected);
            }
        });
    }

    private void select(int position) {
        selected = position;
        // With the offset cleared, the underline sits exactly under the chosen tab.
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        View tab = getChildAt(position);
        if (scrollView != null && tab != null) {
            // Centres the tab: tab left minus half the space left beside it, e.g. a 180px tab at
            // 540 in a 720px view scrolls to 540 - 270 = 270.
            scrollView.smoothScrollTo(tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the underline lies on top of them.
        super.dispatchDraw(canvas);
        View tab = getChildAt(selected);
        if (tab != null) {
            // E.g. a tab at 180, 180px wide, with offset 0.5 gives an underline from 270 to 450
            // across the strip's bottom lineHeight pixels.
            float left = tab.getLeft() + scrollOffset * tab.getWidth();
            canvas.drawRect(left, getHeight() - lineHeight, left + tab.getWidth(), getHeight(), linePaint);
        }
    }
}
