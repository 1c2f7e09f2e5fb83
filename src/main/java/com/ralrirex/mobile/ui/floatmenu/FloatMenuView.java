/*
 * Binds the float ball's icon, its container and two mirrored menu rows, one per side, inside the
 * view FloatWindow inflated. It hides entries according to SDK params and stored URLs, and sends
 * entry taps to LoadingDialogs pages. FloatWindow calls init once, and MenuToggleListener then
 * calls showLeftMenu or showRightMenu. Every completed action closes the menu through hideMenus,
 * which calls floatWindow.resetState to clear menuOpen and schedule the slide-out again. init must
 * run before any other method, because every field is null until then.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.LoadingDialogs;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public final class FloatMenuView implements View.OnClickListener, FloatMenu {
    private View rootView;
    private Activity activity;
    private FloatWindow floatWindow;

    private ImageView floatIcon;
    private View floatLayout;
    /**
     * Only one of the two rows is visible at a time; the other is GONE, and both are GONE while
     * the menu is closed.
     */
    private LinearLayout leftMenu, rightMenu;
    private TextView leftService, rightService;
    private TextView leftAccount, rightAccount;
    private TextView leftGiftBag, rightGiftBag;
    private TextView leftShareGame, rightShareGame;
    private TextView leftGetGift, rightGetGift;
    private TextView leftGetStrategy, rightGetStrategy;

    @Override
    public void init(Activity mActivity, View rootView, FloatWindow floatWindow) {
        this.rootView = rootView;
        this.activity = mActivity;
        this.floatWindow = floatWindow;
        // Ids are resolved by resource name at runtime through ResUtil. Each entry has a left and
        // a right twin, so every lookup and every visibility or listener call below is done in
        // pairs.
        floatIcon = rootView.findViewById(ResUtil.getId(activity, "float_iv"));
        floatLayout = rootView.findViewById(ResUtil.getId(activity, "float_ll"));
        leftMenu = rootView.findViewById(ResUtil.getId(activity, "tfz_left_menu"));
        rightMenu = rootView.findViewById(ResUtil.getId(activity, "tfz_right_menu"));

        leftService = rootView.findViewById(ResUtil.getId(activity, "tfz_left_service"));
        rightService = rootView.findViewById(ResUtil.getId(activity, "tfz_right_service"));
        leftAccount = rootView.findViewById(ResUtil.getId(activity, "tfz_left_account"));
        rightAccount = rootView.findViewById(ResUtil.getId(activity, "tfz_right_account"));
        leftGiftBag = rootView.findViewById(ResUtil.getId(activity, "tfz_left_gift_bag"));
        rightGiftBag = rootView.findViewById(ResUtil.getId(activity, "tfz_right_gift_bag"));
        leftShareGame = rootView.findViewById(ResUtil.getId(activity, "tfz_left_share_game"));
        rightShareGame = rootView.findViewById(ResUtil.getId(activity, "tfz_right_share_game"));
        leftGetGift = rootView.findViewById(ResUtil.getId(activity, "tfz_left_get_gift"));
        rightGetGift = rootView.findViewById(ResUtil.getId(activity, "tfz_right_get_gift"));
        leftGetStrategy = rootView.findViewById(ResUtil.getId(activity, "tfz_left_get_strategy"));
        rightGetStrategy = rootView.findViewById(ResUtil.getId(activity, "tfz_right_get_strategy"));

        // HIDE_GIFT and HIDE_SERVICE hide both copies of their entry; any other value shows them.
        boolean isHideGift = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
        leftGiftBag.setVisibility(isHideGift ? View.GONE : View.VISIBLE);
        rightGiftBag.setVisibility(isHideGift ? View.GONE : View.VISIBLE);
        boolean isHideService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_SERVICE");
        leftService.setVisibility(isHideService ? View.GONE : View.VISIBLE);
        rightService.setVisibility(isHideService ? View.GONE : View.VISIBLE);

        leftService.setOnClickListener(this);
        rightService.setOnClickListener(this);
        leftAccount.setOnClickListener(this);
        rightAccount.setOnClickListener(this);
        leftGiftBag.setOnClickListener(this);
        rightGiftBag.setOnClickListener(this);
        leftShareGame.setOnClickListener(this);
        rightShareGame.setOnClickListener(this);
        leftGetGift.setOnClickListener(this);
        rightGetGift.setOnClickListener(this);
        leftGetStrategy.setOnClickListener(this);
        rightGetStrategy.setOnClickListener(this);

        // URL-backed entries are hidden when the stored value is empty, and a missing key falls
        // back to "" and counts as empty. These checks run only in init, so a URL stored later has
        // effect only once a new FloatMenuView is built.
        if (TextUtils.isEmpty(SpHelperUtil.getInstance(activity).get("download_url", ""))) {
            leftShareGame.setVisibility(View.GONE);
            rightShareGame.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(SpHelperUtil.getInstance(activity).get("red_bag_url", ""))) {
            leftGetGift.setVisibility(View.GONE);
            rightGetGift.setVisibility(View.GONE);
        } else {
            // A non-empty red_bag_url also swaps the ball's icon drawable in addition to showing
            // the get-gift entry.
            floatIcon.setImageResource(ResUtil.getDrawableId(activity, "tfz_ic_redbag_floatview"));
        }

        if (TextUtils.isEmpty(SpHelperUtil.getInstance(activity).get("strategy_url", ""))) {
            leftGetStrategy.setVisibility(View.GONE);
            rightGetStrategy.setVisibility(View.GONE);
        }
    }

    //隐藏菜单
    @Override
    public void hideMenus() {
        // Removes both rows and then undoes what showLeftMenu or showRightMenu added, so the ball
        // goes back to its bare icon.
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
        // Resource id 0 clears the menu background.
        floatLayout.setBackgroundResource(0);
        floatIcon.setPadding(0, 0, 0, 0);
        floatWindow.resetState();
    }

    //显示右侧菜单（显示在悬浮球右侧）
    @Override
    public void showRightMenu() {
        // Used while the ball is snapped to the left half, so the row opens towards the screen
        // centre.
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.VISIBLE);
        floatLayout.setBackgroundResource(ResUtil.getDrawableId(activity, "tfz_bg_menu"));
        // The 3 dp padding goes on the icon's side away from the open row, inside the shared
        // tfz_bg_menu background.
        floatIcon.setPadding(ToolUtil.dp2px(activity, 3.0F), 0, 0, 0);
    }

    //显示左侧菜单（显示在悬浮球左侧）
    @Override
    public void showLeftMenu() {
        leftMenu.setVisibility(View.VISIBLE);
        rightMenu.setVisibility(View.GONE);
        floatLayout.setBackgroundResource(ResUtil.getDrawableId(activity, "tfz_bg_menu"));
        floatIcon.setPadding(0, 0, ToolUtil.dp2px(activity, 3.0F), 0);
    }

    @Override
    public View getIconView() {
        return floatIcon;
    }

    @Override
    public View getFloatLayout() {
        return floatLayout;
    }

    @Override
    public void onClick(View view) {
        // The left and right twin of each entry lead to the same action, and the page index is
        // passed to showFloatPage as given.
        if (view == leftAccount || view == rightAccount) {
            //账号管理
            LoadingDialogs.getInstance();
            // The value returned by getInstance is discarded; showAccountPage and showFloatPage
            // are called statically.
            LoadingDialogs.showAccountPage();
            hideMenus();
        } else if (view == leftService || view == rightService) {
            //在线客服
            LoadingDialogs.getInstance();
            LoadingDialogs.showFloatPage(2);
            hideMenus();
        } else if (view == leftGiftBag || view == rightGiftBag) {
            //礼包
            LoadingDialogs.getInstance();
            LoadingDialogs.showFloatPage(1);
            hideMenus();
        } else if (view == leftShareGame || view == rightShareGame) {
            //分享游戏
            LoadingDialogs.getInstance();
            LoadingDialogs.showFloatPage(3);
            hideMenus();
        } else if (view == leftGetGift || view == rightGetGift) {
            // The get-gift page needs TfzSDK.isEnterGame() to be true.
            if (TfzSDK.getInstance().isEnterGame()) {
                //领取福利
                LoadingDialogs.getInstance();
                LoadingDialogs.showFloatPage(4);
                hideMenus();
            } else {
                // Not in game: only a toast is shown, hideMenus is skipped, and the menu stays
                // open with menuOpen still true.
                ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_please_enter_game"));
            }
        } else if (view == leftGetStrategy || view == rightGetStrategy) {
            //游戏攻略
            LoadingDialogs.getInstance();
            LoadingDialogs.showFloatPage(5);
            hideMenus();
        }
    }

}
