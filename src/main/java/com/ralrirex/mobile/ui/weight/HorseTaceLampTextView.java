/*
 * Draws its own marquee text in place of TextView's normal text. setText blanks the inherited text
 * and stores the string and its width measured with a paint that copies the view's size and
 * colour. Text wider than the view slides left one pixel per frame until the overflow has been
 * shown, then snaps back. With setNeedMove, shorter text scrolls as two copies one view width
 * apart; otherwise it stays still. Each scrolling frame schedules the next with
 * postInvalidateDelayed, pausing one second after every reset.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 走马灯效果
 **/

public class HorseTaceLampTextView extends TextView {

    private Context mContext;
    private Paint mPaint;
    private int mX;
    private String mtext;
    private float mPaddingLeft;
    //字符宽度
    float mTextWidth;
    private boolean isMove = true;
    //滚动时长
    int mDuration;
    //TextView宽度
    private float width;
    /**
     * Starts true so the first scrolling frame also waits one second; onDraw sets it on each reset
     * and the timer task clears it.
     */
    boolean end = true;//在动画走完一个周期后让他有一个停顿的时间
    boolean isNeedMove = false;


    public HorseTaceLampTextView(Context context) {
        this(context, null);
    }

    public HorseTaceLampTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Used as mDuration divided by a pixel width and cast to long, so a 300 px view gives 50 /
        // 300, truncated to a 0 ms delay.
        mDuration = 50;//默认50
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // The size and colour are copied once here; the paint does not follow later changes to the
        // view.
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(getCurrentTextColor());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The base TextView gets an empty string so it draws nothing; only onDraw's own drawText
        // shows the text. Empty input leaves the previous mtext in place.
        super.setText("", type);
        if (!TextUtils.isEmpty(text)) {
            // The TextView constructor sets a layout's text before init has made the paint.
            if (mPaint == null) {
                init(getContext(), null);
            }
            mtext = text.toString();
            // This width decides in onDraw both whether the text scrolls and where it resets.
            mTextWidth = mPaint.measureText(mtext);
            invalidate();
        }

    }

    public void setNeedMove(boolean isNeedMove) {
        this.isNeedMove = isNeedMove;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(mtext)) {
            mPaint.getTextBounds(mtext, 0, mtext.length(), bounds);
            // Decided again on every frame, so a resize or new text can switch between scrolling
            // and static.
            isMove = mTextWidth >= getMeasuredWidth() ? true : false;
            //字符宽度大于TextView宽度，位移
            if (isMove) {
                // Resets once the overflow has been shown: 500 px text in a 300 px view resets
                // after 200 frames, when mX reaches -200.
                if (Math.abs(mX) >= mTextWidth - getMeasuredWidth()) {
                    end = true;
                    mX = 0;
                }
                // The baseline is half of (view height + text height), using integer division,
                // minus half the descent, which roughly centres the glyphs vertically.
                canvas.drawText(mtext, mX, (getMeasuredHeight() + bounds.height()) / 2 - mPaint.descent() / 2, mPaint);

            } else if (isNeedMove) {
                // Each copy moves a full view width before resetting, and the second copy follows
                // the first at mX + width, so it enters as the first one leaves.
                if (Math.abs(mX) >= getMeasuredWidth()) {
                    end = true;
                    mX = 0;
                }
                canvas.drawText(mtext, mX, (getMeasuredHeight() + bounds.height()) / 2 - mPaint.descent() / 2, mPaint);
                canvas.drawText(mtext, mX + width, (getMeasuredHeight() + bounds.height()) / 2 - mPaint.descent() / 2, mPaint);

            } else {
                mPaddingLeft = (getMeasuredWidth() - mTextWidth) / 2;
                // Only an exact Gravity.CENTER match centres the text; CENTER_HORIZONTAL or
                // combined flags draw at mX instead.
                if (getGravity() == Gravity.CENTER) {
                    canvas.drawText(mtext, (getMeasuredWidth() - mTextWidth) / 2, (getMeasuredHeight() + bounds.height()) / 2 - mPaint.descent() / 2, mPaint);
                } else {
                    canvas.drawText(mtext, mX, (getMeasuredHeight() + bounds.height()) / 2 - mPaint.descent() / 2, mPaint);
                }
            }
        }
        // Runs after every draw, including the static branch.
        mX--;
        if (isMove || isNeedMove) {
            // After a reset, a one-second pause on a Timer thread comes before the next frame;
            // postInvalidateDelayed may be called from that thread, which then ends.
            if (end) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        end = false;
                        postInvalidateDelayed((long) (isNeedMove ? mDuration / getMeasuredWidth() : mDuration / mTextWidth));
                    }
                }, 1000);
            } else {
                postInvalidateDelayed((long) (isNeedMove ? mDuration / getMeasuredWidth() : mDuration / mTextWidth));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the second copy's offset in the setNeedMove branch.
        width = getMeasuredWidth();
    }

    /**
     * Sets mtext directly without setText, and relies on the paint made by the constructor.
     */
    public void setScrollViewText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mtext = text;
            mTextWidth = mPaint.measureText(mtext);
            invalidate();
        }
    }

    public String getScrollViewText() {
        return mtext;
    }
}
