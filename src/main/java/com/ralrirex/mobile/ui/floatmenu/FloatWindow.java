/*
 * Hosts a draggable float ball as an application window over one Activity. On release it snaps the
 * ball to the nearer side edge, and after idle periods it slides the ball partly out of view.
 * getInstance keeps one window per Activity, and the constructor attaches the inflated view, picks
 * FloatMenuView or MiniGameFloatMenuView by pack channel, and sets this class and a
 * MenuToggleListener on the menu container. onTouch handles dragging, the snap animated by
 * PositionAnimatorListener, and tap-to-open, and it posts MSG_SIDE and MSG_HIDE, whose callback
 * plays the edge and hide animations. menuOpen is shared with MenuToggleListener, and the menu
 * calls resetState when it closes.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.weight.HandlerUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToolUtil;

public final class FloatWindow implements View.OnTouchListener, HandlerUtil.BaseHandlerCallBack {

    /**
     * MSG_HIDE plays the slide-out animation; MSG_SIDE plays the edge animation once the 200 ms
     * snap has finished.
     */
    private static final int MSG_HIDE = 3;
    private static final int MSG_SIDE = 4;
    /**
     * Delay after a drag before the ball slides out; show and resetState use 1000 ms instead.
     */
    private final static long HIDE_TIME_OFFSET = 1500;
    private static FloatWindow instance = null;
    private final Activity activity;
    /**
     * These fields are package-visible so PositionAnimatorListener and MenuToggleListener can
     * update the window and the menu directly.
     */
    WindowManager windowManager;
    View floatView;
    FloatMenu menu;
    WindowManager.LayoutParams layoutParams;
    private HandlerUtil.BaseHandler handler;
    private boolean miniGame;
    private View menuView;
    private View iconView;
    /**
     * Window position is raw minus offset. rawX and rawY hold the last pointer position, with the
     * top inset taken off Y, and touchOffsetX and touchOffsetY hold where the finger landed inside
     * the view. After a snap, rawX holds 0 or the screen width with an offset of 0, which is what
     * isOnLeftSide reads afterwards.
     */
    private float rawX;
    private float touchOffsetX;
    private float rawY;
    private float touchOffsetY;
    private int touchSlop;
    private float downRawY;
    private float downRawX;
    /**
     * dragged means movement has passed touchSlop since ACTION_DOWN. hidden means MSG_HIDE has run
     * since the last release, so the next tap only reveals the ball and does not open the menu.
     */
    private boolean dragged;
    private boolean hidden;
    /**
     * While set, onTouch ignores dragging and turns a release into a toggle click.
     */
    boolean menuOpen;
    private ValueAnimator animator;

    /**
     * Instances are compared by Activity reference. A different Activity gets its old view removed
     * and the singleton replaced, so an earlier returned instance is no longer the live one.
     */
    public static FloatWindow getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatWindow(activity);
        }
        if (instance.activity != activity) {
            instance.hide();
            instance = new FloatWindow(activity);
        }
        return instance;
    }

    @SuppressLint("InflateParams")
    private FloatWindow(Activity activity) {
        this.activity = activity;
        handler = new HandlerUtil.BaseHandler(this);
        // touchSlop is the device-scaled distance a finger may move before the gesture counts as a
        // drag.
        ViewConfiguration conf = ViewConfiguration.get(this.activity);
        touchSlop = conf.getScaledTouchSlop();
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION ties the window to the Activity. NOT_FOCUSABLE leaves key input with
        // the game, and NOT_TOUCH_MODAL passes touches outside the ball to the windows behind it.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner. The ball
        // starts at the left edge a quarter of the way down, for example y = 480 on a screen 1920
        // px tall.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = ToolUtil.getHeight(this.activity) / 4;
        layoutParams.windowAnimations = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatView = LayoutInflater.from(this.activity).inflate(ResUtil.getLayoutId(this.activity, "tfz_float_view"), null);
        // If the Activity is already finishing, the view is inflated but never attached and no
        // menu is created, so menu and menuView stay null and show() leaves the view detached.
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        windowManager.addView(floatView, layoutParams);
        // The channel string decides the menu variant, and both variants look up the same float_ll
        // and float_iv ids.
        miniGame = TfzSDK.getInstance().getPackChannel().equals("TfzMiniGame");
        if (miniGame) {
            menu = new MiniGameFloatMenuView();
            menu.init(this.activity, floatView, this);
            menuView = menu.getFloatLayout();
            iconView = menu.getIconView();
        } else {
            menu = new FloatMenuView();
            menu.init(this.activity, floatView, this);
            menuView = menu.getFloatLayout();
            iconView = menu.getIconView();
        }

        LogUtil.e("isNewYear  = " + miniGame + "  ");
        // Touch and click listeners go on the container view, not the icon.
        if (menuView != null && iconView != null) {
            menuView.setOnTouchListener(this);
            menuView.setOnClickListener(new MenuToggleListener(this));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Set on ACTION_UP so that the snap and the tap or idle handling run after the switch.
        boolean released = false;
        // While a menu is open the ball can't be dragged: lifting the finger clicks the container,
        // and MenuToggleListener closes the menu.
        if (menuOpen) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                menuView.performClick();
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // clearAnimation drops a filled hide animation, so touching a slid-out ball
                    // shows it fully again. The pending MSG_HIDE is cancelled so the ball does not
                    // slide out during the gesture.
                    menuView.clearAnimation();
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();
                    rawX = event.getRawX();
                    rawY = event.getRawY() - getStatusBarHeight();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY() - getStatusBarHeight();
                    dragged = false;
                    handler.removeMessages(MSG_HIDE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once movement passes touchSlop on either axis, dragged stays true until the
                    // next DOWN. The window follows the finger even while it is still inside the
                    // slop.
                    if (!dragged) {
                        float xOffsetTotal = downRawX - event.getRawX();
                        float yOffsetTotal = downRawY - (event.getRawY() - getStatusBarHeight());
                        boolean pastSlop = (Math.abs(xOffsetTotal) > touchSlop || Math.abs(yOffsetTotal) > touchSlop);
                        if (!pastSlop) {
                            dragged = false;
                        } else {
                            dragged = true;
                        }
                    }
                    rawX = event.getRawX();
                    rawY = event.getRawY() - getStatusBarHeight();
                    // For example, a finger at raw X 300 that landed 40 px into the view puts the
                    // window's left edge at 260.
                    int xOffset = (int) (rawX - touchOffsetX);
                    int yOffset = (int) (rawY - touchOffsetY);
                    layoutParams.x = xOffset;
                    layoutParams.y = yOffset;
                    windowManager.updateViewLayout(floatView, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    released = true;
                    break;
                default:
                    break;
            }

            if (released) {
                // Cancels a snap still running so that two animators never write x at the same
                // time.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                // The left edge of the view is compared with the screen midpoint. On a 1080 px
                // wide screen, 540 snaps to x 0 and 541 snaps to x 1080.
                if (isOnLeftSide()) {
                    rawX = 0;
                    touchOffsetX = 0;
                    animator = ValueAnimator.ofInt(layoutParams.x, (int) (rawX - touchOffsetX));
                } else {
                    rawX = ToolUtil.getWidth(activity);
                    touchOffsetX = 0;
                    animator = ValueAnimator.ofInt(layoutParams.x, (int) (rawX - touchOffsetX));
                }
                // Y is set without animation; the animator's first layout update applies it
                // together with x.
                int yOffset = (int) (rawY - touchOffsetY);
                layoutParams.y = yOffset;
                animator.setDuration(200);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(new PositionAnimatorListener(this));
                animator.start();
                // A tap on a visible ball opens the menu. After a drag, or a tap that only
                // revealed a slid-out ball, the edge animation runs when the snap ends and the
                // slide-out follows 1.5 s later.
                if (!dragged && !hidden) {
                    menuView.performClick();
                } else {
                    handler.removeMessages(MSG_SIDE);
                    handler.sendEmptyMessageDelayed(MSG_SIDE, 200);
                    handler.removeMessages(MSG_HIDE);
                    handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_TIME_OFFSET);
                }
                // Cleared on every release, so the next tap on the revealed ball opens the menu.
                hidden = false;
            }
        }
        return true;
    }

    /**
     * Reads the stored pointer state, not layoutParams.x, so after a release it reports the edge
     * the ball is snapping to.
     */
    final boolean isOnLeftSide() {
        return (rawX - touchOffsetX) <= ToolUtil.getWidth(activity) / 2;
    }

    /**
     * Attaches the view, or refreshes it if already attached, and schedules the slide-out in 1 s.
     * Nothing happens if construction stopped early and menu is null, and window errors are
     * printed rather than thrown.
     */
    public void show() {
        try {
            if (floatView != null && menu != null) {
                if (floatView.getParent() != null) {
                    windowManager.updateViewLayout(floatView, layoutParams);
                } else {
                    windowManager.addView(floatView, layoutParams);
                }
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_HIDE, 1000);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Removes the view at once if it is attached. Queued messages still arrive, and their
     * animations are skipped because the view has no parent.
     */
    public void hide() {
        if (floatView != null && floatView.getParent() != null && windowManager != null) {
            windowManager.removeViewImmediate(floatView);
        }
    }

    /**
     * Runs on the handler for the messages posted by onTouch, show and resetState. The side is
     * taken from isOnLeftSide, so each animation matches the edge the ball last snapped to.
     */
    @Override
    public void handleMessageBack(Message message) {
        Animation animation;
        switch (message.what) {
            case MSG_HIDE:
                if (floatView.getParent() != null) {
                    if (isOnLeftSide()) {
                        animation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_hide_left"));
                    } else {
                        animation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_hide_right"));
                    }
                    if (animation != null) {
                        // fillAfter holds the final slid-out transform until the next ACTION_DOWN
                        // clears it.
                        animation.setFillAfter(true);
                        menuView.startAnimation(animation);
                    }
                }
                // Set even when the view is detached and nothing was animated.
                hidden = true;
                break;
            case MSG_SIDE:
                // The edge animation is not filled, so the view returns to its resting transform
                // when the animation ends.
                if (floatView.getParent() != null) {
                    if (isOnLeftSide()) {
                        animation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_edge_left"));
                    } else {
                        animation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_edge_right"));
                    }
                    if (animation != null) {
                        menuView.startAnimation(animation);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Top of the visible display frame of the view's window. Raw touch Y values are reduced by it
     * before they become layoutParams.y.
     */
    private float getStatusBarHeight() {
        Rect frame = new Rect();
        floatView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Called by the menu when it closes: it clears menuOpen so dragging works again and schedules
     * the slide-out in 1 s.
     */
    public void resetState() {
        menuOpen = false;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_HIDE, 1000);
        }
    }
}
