package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Base of the SDK's popups: the subclass supplies the content view, shown in a
 * CommonBasePopupWindow over the activity it was made for.
 */
public abstract class BasePopupWindow {
    protected CommonBasePopupWindow mPopupWindow;
    private final Activity mContext;
    private final View mPopupView;

    public BasePopupWindow(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * onCreatePopupView is called from here, before the subclass's own fields are set.
     */
    public BasePopupWindow(Activity context, int width, int height) {
        mContext = context;
        // getContext() already works inside onCreatePopupView, since mContext is assigned just
        // above.
        mPopupView = onCreatePopupView();
        mPopupWindow = new CommonBasePopupWindow(mPopupView, width, height);
        // Focusable so that the popup's inputs take the keyboard and back reaches dismiss().
        mPopupWindow.setFocusable(true);
        // Transparent so only the content view shows. PopupWindow needs some background to close
        // on outside touches on older Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public View getPopupWindowView() {
        return mPopupView;
    }

    public Context getContext() {
        return mContext;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * Shows the popup over the whole activity.
     */
    public void showPopupWindow() {
        // The decor view supplies the window token, so this works only once the activity's window
        // is attached.
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * With back disabled, dismiss() (which back goes through) no longer closes the popup.
     */
    public void setBackPressEnable(boolean enable) {
        mPopupWindow.setIntercept(!enable);
    }

    /**
     * Null views are skipped, so optional views can be passed as they are.
     */
    public void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
