/*
 * Mini-game variant of the float menu. It binds the same layout ids but only four mirrored entries
 * (account, service, gift bag and share) and routes taps to LoadingDialogs. Gift bag and service
 * follow the HIDE_GIFT and HIDE_SERVICE SDK params; unlike FloatMenuView, no entry depends on
 * stored URLs, and opening a row leaves the container background and icon padding unchanged.
 * Closing through hideMenus calls FloatWindow.resetState, and init must run before any other
 * method.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.LoadingDialogs;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public final class MiniGameFloatMenuView implements View.OnClickListener, FloatMenu {
    private View rootView;
    private Activity activity;
    private FloatWindow floatWindow;

    private ImageView floatIcon;
    private View floatLayout;
    private LinearLayout leftMenu, rightMenu;
    /**
     * Entries are typed as plain View because only visibility and click listeners are used.
     */
    private View leftService, rightService;
    private View leftAccount, rightAccount;
    private View leftGiftBag, rightGiftBag;
    private View leftShareGame, rightShareGame;

    @Override
    public void init(Activity mActivity, View rootView, FloatWindow floatWindow) {
        this.rootView = rootView;
        this.activity = mActivity;
        this.floatWindow = floatWindow;
        floatIcon = this.rootView.findViewById(ResUtil.getId(activity, "float_iv"));
        floatLayout = this.rootView.findViewById(ResUtil.getId(activity, "float_ll"));
        leftMenu = this.rootView.findViewById(ResUtil.getId(activity, "tfz_left_menu"));
        rightMenu = this.rootView.findViewById(ResUtil.getId(activity, "tfz_right_menu"));

        leftService = this.rootView.findViewById(ResUtil.getId(activity, "tfz_left_service"));
        rightService = this.rootView.findViewById(ResUtil.getId(activity, "tfz_right_service"));
        leftAccount = this.rootView.findViewById(ResUtil.getId(activity, "tfz_left_account"));
        rightAccount = this.rootView.findViewById(ResUtil.getId(activity, "tfz_right_account"));
        leftGiftBag = this.rootView.findViewById(ResUtil.getId(activity, "tfz_left_gift_bag"));
        rightGiftBag = this.rootView.findViewById(ResUtil.getId(activity, "tfz_right_gift_bag"));
        leftShareGame = this.rootView.findViewById(ResUtil.getId(activity, "tfz_left_share_game"));
        rightShareGame = this.rootView.findViewById(ResUtil.getId(activity, "tfz_right_share_game"));

        // Either flag hides both copies of its entry.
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
    }

    //隐藏菜单
    @Override
    public void hideMenus() {
        // Only the two rows are toggled; FloatWindow then clears menuOpen and schedules the
        // slide-out again.
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
        floatWindow.resetState();
    }

    //显示右侧菜单（显示在悬浮球右侧）
    @Override
    public void showRightMenu() {
        // Called while the ball is on the left half, so the row opens towards the screen centre.
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.VISIBLE);
    }

    //显示左侧菜单（显示在悬浮球左侧）
    @Override
    public void showLeftMenu() {
        leftMenu.setVisibility(View.VISIBLE);
        rightMenu.setVisibility(View.GONE);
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
        // The left and right twin of each entry share one action, and showFloatPage receives the
        // index as given.
        if (view == leftAccount || view == rightAccount) {
            //账号管理
            LoadingDialogs.getInstance();
            // The value returned by getInstance is discarded; the page calls are static.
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
            // Sharing needs TfzSDK.isEnterGame() to be true. Otherwise a toast appears, hideMenus
            // is skipped, and the menu stays open with menuOpen still true.
            if (TfzSDK.getInstance().isEnterGame()) {
                //分享游戏
                LoadingDialogs.getInstance();
                LoadingDialogs.showFloatPage(6);
                hideMenus();
            } else {
                ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_please_enter_game"));
            }
        }
    }
}
