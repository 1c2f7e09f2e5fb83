/*
 * Vertical LinearLayout that SDK dialogs build on. Its constructor stores the screen size in
 * static fields and chooses the new-year mode from the pack channel, or from an XML app attribute
 * when attributes are given. In new-year mode the title bar is skipped and heightAdjust is forced
 * on. Otherwise a title bar is inflated and the custom attributes configure it. onMeasure forces
 * the width to 87.5% of the stored screen width and, unless heightAdjust or fullScreen is set,
 * derives the height from that width.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class TfzBaseLayout extends LinearLayout {
    //    进入dialog的标题布局和关闭布局
    private View titleView;
    private TextView titleTv;
    private RelativeLayout titleRl;
    /*竖屏是否为正方形*/
    private boolean heightAdjust;
    private boolean isNewYear;
    /**
     * Static and shared by every instance, so any instance's init overwrites the size the others
     * measure with; the values here are used only until the first init runs.
     */
    static int mSWidth = 1080;
    static int mSHeight = 1920;
    /**
     * With mSWidth 1080, getLayoutWidth gives (int) 945.0 = 945, and the default height is (int)
     * 826.875 = 826.
     */
    final static double percentage = 0.875;

    public TfzBaseLayout(Context context) {
        this(context, null);
    }

    public TfzBaseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TfzBaseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Must run before onMeasure so getLayoutWidth sees this context's screen size.
        init();
        isNewYear = TfzSDK.getInstance().getPackChannel().equals("TfzMiniGame");
        try {
            setOrientation(VERTICAL);
            if (attrs != null) {
                // When attributes are present, the XML value, defaulting to false, replaces the
                // channel check; the channel decides only when the view is built without
                // attributes.
                isNewYear = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isNewYear", false);
            }
            LogUtil.i("TfzBaseLayout  isNewYear " + isNewYear);
            if (isNewYear) {
                heightAdjust = true;
            } else {
                setAttribute(context, attrs);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean fullScreen;
    private ImageView leftImageView;

    /**
     * Adds the title bar as the first child, so any XML children come after it.
     */
    private void setAttribute(Context context, AttributeSet attrs) {
        titleView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "tfz_base_title_layout"), null);
        addView(titleView);
        titleTv = titleView.findViewById(ResUtil.getId(context, "title_tv"));
        leftImageView = titleView.findViewById(ResUtil.getId(context, "close_iv"));
        titleRl = titleView.findViewById(ResUtil.getId(context, "title_rl"));
        assert attrs != null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // Matches on the local attribute name alone, whatever its namespace.
            switch (attrs.getAttributeName(i)) {
                case "title":
                    int titleResource = attrs.getAttributeResourceValue(i, -1);
                    String viewTitle = getResources().getString(titleResource);
                    if (!TextUtils.isEmpty(viewTitle)) {
                        titleTv.setText(viewTitle);
                    }
                    break;
                case "icon":
                    int iconResource = attrs.getAttributeResourceValue(i, -1);
                    // getDrawable(int) throws when the id cannot be resolved rather than returning
                    // null, so the null check only covers a resource that resolves to no drawable.
                    Drawable drawable = getResources().getDrawable(iconResource);
                    if (drawable != null) {
                        leftImageView.setImageDrawable(drawable);
                        leftImageView.setVisibility(VISIBLE);
                    }
                    break;
                case "full_screen":
                    // Read into a field for onMeasure to use.
                    fullScreen = attrs.getAttributeBooleanValue(i, false);
                    break;
                case "show_back":
                    boolean showBack = attrs.getAttributeBooleanValue(i, false);
                    if (showBack) {
                        leftImageView.setVisibility(View.VISIBLE);
                    } else {
                        leftImageView.setVisibility(View.GONE);
                    }
                    break;
                /*title的boss图*/
                case "title_icon":
                    // Searched from this layout, and finds the image inside the title bar added
                    // just before the loop.
                    ImageView iv = findViewById(ResUtil.getId(context, "title_iv"));
                    int titleIconResource = attrs.getAttributeResourceValue(i, -1);
                    if (titleIconResource > 0) {
                        iv.setImageResource(titleIconResource);
                        iv.setVisibility(VISIBLE);
                    }
                    break;
                case "title_background":
                    int background = attrs.getAttributeResourceValue(i, -1);
                    // Ids must be positive to count; the -1 default skips setting the background.
                    if (background > 0) {
                        titleRl.setBackgroundResource(background);
                    }
                    // Padding is cleared whenever the attribute appears, even if no background was
                    // set.
                    leftImageView.setPadding(0,0,0,0);
                    break;
                case "show_notice":
                    boolean visible = attrs.getAttributeBooleanValue(i, false);
                    showNotice(context, visible);
                    break;
                /*标题的右侧文字*/
                case "right_text":
                    // As with title, a missing or unresolvable id makes getString throw.
                    int rightText = attrs.getAttributeResourceValue(i, -1);
                    String rightTextValue = getResources().getString(rightText);
                    if (!TextUtils.isEmpty(rightTextValue)) {
                        TextView rightTitle = titleView.findViewById(ResUtil.getId(context, "right_title_tv"));
                        rightTitle.setVisibility(VISIBLE);
                        rightTitle.setText(rightTextValue);
                    }
                    break;
                case "height_adjust":
                    heightAdjust = attrs.getAttributeBooleanValue(i, false);
                    break;
                default:
                    break;
            }
        }
    }

    private Context mContext;

    int mScreenOrientation = Configuration.ORIENTATION_UNDEFINED;

    private void init() {
        //  横竖屏宽高反转
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mSWidth = ToolUtil.getWidth(mContext);
            mSHeight = ToolUtil.getHeight(mContext);
        } else {
            mSHeight = ToolUtil.getWidth(mContext);
            mSWidth = ToolUtil.getHeight(mContext);
        }
    }

    private void showNotice(Context context, boolean visible) {
        // The notice text comes from the shared-preferences key "notice"; with none stored nothing
        // is added.
        String notice = SpHelperUtil.getInstance(context).get("notice", "");
        if (visible && !TextUtils.isEmpty(notice)) {
            View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "tfz_layout_notice"), null);
            HorseTaceLampTextView noticeTv = view.findViewById(ResUtil.getId(context, "notice_tv"));
            noticeTv.setScrollViewText(notice);
            // Adding waits for the first global layout, which puts the notice after the children
            // already present; the first flag stops later layouts from adding it again, though the
            // listener stays registered.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean first = true;

                @Override
                public void onGlobalLayout() {
                    if (first) {
                        addView(view);
                        first = false;
                    }
                }
            });
        }
    }

    /**
     * An empty title hides the whole title bar; in new-year mode both views are null and the call
     * does nothing.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (titleTv != null) {
                titleTv.setText(title);
            }
        } else if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Refreshes the stored screen size when the screen turns on or off; it does not request a
        // new layout.
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Full-screen layouts take the parent's specs unchanged.
        if (fullScreen) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {

            int layoutWidth = getLayoutWidth();


            //如果传入的高度不是精确测量的，使用默认尺寸
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // With heightAdjust set, a non-exact height spec is passed on, letting the content
            // decide the height.
            if (heightMode != MeasureSpec.EXACTLY && !heightAdjust) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (layoutWidth * percentage), MeasureSpec.EXACTLY);
            }

            // The width is forced exact whatever the parent asked for.
            super.onMeasure(MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public static int getLayoutWidth() {
        return (int) (mSWidth * percentage);
    }
}
