/*
 * Hosts the user center: a tabbed ViewPager whose tabs depend on SDK params, stored URLs and
 * whether the pack channel is the mini game one, plus a content frame that can cover the tabs with
 * another fragment. onCreate trims the title array and builds the fragment list in the same order,
 * and UserCenterAdapter reads both through getCount and getFragment. switchFragment shows the
 * overlay and onBackPressed takes it down before leaving. The red bag, strategy and mini game
 * pages get URLs carrying stored session and role values as query parameters.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.info.UserExtraStore;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.BaseActvity;
import com.ralrirex.mobile.ui.activity.CommonFragment;
import com.ralrirex.mobile.ui.activity.account.AccountFragment;
import com.ralrirex.mobile.ui.activity.customer.CustomerServiceFragment;
import com.ralrirex.mobile.ui.activity.giftbag.GiftBagFragment;
import com.ralrirex.mobile.ui.activity.redbag.RedBagFragment;
import com.ralrirex.mobile.ui.activity.share.ShareFragment;
import com.ralrirex.mobile.ui.activity.strategy.StrategyFragment;
import com.ralrirex.mobile.ui.adapter.PagerDataSource;
import com.ralrirex.mobile.ui.weight.BounceScrollView;
import com.ralrirex.mobile.ui.weight.TfzBaseLayout;
import com.ralrirex.mobile.ui.weight.ViewPagerIndicator;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.ActivityUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserCenterActivity extends BaseActvity implements FragmentSwitcher, PagerDataSource {

    ViewPager viewPager;
    ViewPagerIndicator indicator;
    TfzBaseLayout baseLayout;
    FrameLayout contentFrame;

    /**
     * Tab titles left after hiding; their count is the page count, so they must match fragments
     * item for item.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Pages in tab order, indexed by getFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();

    UserCenterAdapter adapter;
    /**
     * Last fragment shown over the tabs by switchFragment; onBackPressed pops the back stack only
     * when it is set.
     */
    Fragment currentFragment;
    int contentFrameId;
    private ImageView closeButton;
    CommonFragmentDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestFeature must come before any content is set, so it runs ahead of super.onCreate
        // and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(ResUtil.getLayoutId(this, "tfz_activity_user_center"));
        Window window = getWindow();
        // Zero padding and match-parent size make the window fill the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String[] ts = getResources().getStringArray(ResUtil.getStringArrayId(this, "tfz_str_user_center_title_array"));
        tabTitles.addAll(Arrays.asList(ts));
        // The title is read from the full array before any removal, so the requested tab is later
        // found by text; pos 3 with the gift tab hidden lands on index 2.
        int position = getIntent().getIntExtra("pos", 0);
        String title = ts[position];

        // Gift and service are hidden by SDK params; share, red bag and strategy are hidden when
        // their stored URL is empty.
        hideGift = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
        hideService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_SERVICE");
        hideShare = TextUtils.isEmpty(SpHelperUtil.getInstance(this).get("download_url", ""));
        hideRedBag = TextUtils.isEmpty(SpHelperUtil.getInstance(this).get("red_bag_url", ""));
        hideStrategy = TextUtils.isEmpty(SpHelperUtil.getInstance(this).get("strategy_url", ""));

        miniGame = TfzSDK.getInstance().getPackChannel().equals("TfzMiniGame");

        baseLayout = findViewById(ResUtil.getId(this, "user_center_base_layout"));

        BounceScrollView scrollView = findViewById(ResUtil.getId(this, "user_center_scrollview"));
        indicator = findViewById(ResUtil.getId(this, "user_center_indicator"));
        viewPager = findViewById(ResUtil.getId(this, "user_center_viewpager"));
        // Titles are removed by text, first match only; the indexes follow the order fragments are
        // added below: account, gift, service, share, red bag, strategy, mini game.
        if (hideGift) {
            tabTitles.remove(ts[1]);
        }

        if (hideService) {
            tabTitles.remove(ts[2]);
        }

        if (hideShare) {
            tabTitles.remove(ts[3]);
        }

        if (hideRedBag) {
            tabTitles.remove(ts[4]);
        }

        if (hideStrategy) {
            tabTitles.remove(ts[5]);
        }

        // Removing a title already gone is a no-op, so a tab hidden both by its flag and by the
        // mini game rule is dropped once.
        if (!miniGame) {
            tabTitles.remove(ts[6]);
        } else {
            tabTitles.remove(ts[3]);
            tabTitles.remove(ts[4]);
            tabTitles.remove(ts[5]);
        }

        // At most five tabs show across the indicator: seven titles show five at a time, three
        // show three.
        indicator.setVisibleTabCount(tabTitles.size() > 5 ? 5 : tabTitles.size());
        indicator.setTabItemTitles(tabTitles);
        // Replaced below once the fragment count is known.
        viewPager.setOffscreenPageLimit(3);
        // The activity is the adapter's data source; fragments is filled further down, after the
        // adapter is attached.
        adapter = new UserCenterAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // Starts the indicator on the requested tab's position in the trimmed list.
        indicator.setViewPager(viewPager, scrollView, tabTitles.indexOf(title));

        contentFrameId = ResUtil.getId(this, "contentFrame");
        contentFrame = this.findViewById(contentFrameId);

        closeButton = findViewById(ResUtil.getId(this, "close_iv"));
        closeButton.setOnClickListener(new CloseClickListener(this));

        // The account page is always first, matching title 0, which is never removed; an existing
        // accountFragment is reused and it gets the content frame id.
        fragments.add(accountFragment == null ? accountFragment = AccountFragment.newInstance(contentFrameId) : accountFragment);
        if (!hideGift) {
            //礼包fragment
            fragments.add(createGiftBagFragment());
        }

        if (!hideService) {
            //客服
            fragments.add(CustomerServiceFragment.newInstance());
        }

        if (!hideShare && !miniGame) {
            //分享推荐
            fragments.add(ShareFragment.newInstance());
        }

        if (!hideRedBag && !miniGame) {
            //红包
            redBagFragment = createRedBagFragment();
            fragments.add(redBagFragment);
        }

        if (!hideStrategy && !miniGame) {
            //攻略
            fragments.add(createStrategyFragment());
        }

        if (miniGame) {
            String url = SpHelperUtil.getInstance(this).get("MINI_GAME_URL", "");
            // Kept so getMiniGameWebView can reach its web view.
            miniGameFragment = CommonFragment.newInstance(buildMiniGameUrl(url));
            fragments.add(miniGameFragment);
        }

        try {
            // Keeps every page but the current one alive, so six pages give a limit of five;
            // anything thrown here is ignored.
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
        } catch (Throwable throwable) {
        }
        TfzSDK.getInstance().addActivity(this);
    }

    /**
     * Builds the gift list URL from the current base URL, the metadata game id and the encoded
     * session id; for game id 12 the path ends in game_id/12?session_id= followed by the id, or by
     * null if encoding fails.
     */
    private Fragment createGiftBagFragment() {
        String sessionId = null;
        try {
            sessionId = URLEncoder.encode(SpHelperUtil.getInstance(this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String giftUrl = UrlConstant.currentUrl + "game_gift/card/list/game_id/" + TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID") + "?session_id=" + sessionId;

        return GiftBagFragment.newInstance(giftUrl);
    }


    private boolean hideRedBag;
    private boolean hideService;
    private boolean hideShare;

    private boolean hideGift;
    private boolean hideStrategy;

    @Override
    public final Fragment getFragment(int pos) {
        // Data source for the adapter: pos indexes fragments in tab order.
        return fragments.get(pos);
    }

    private boolean miniGame;
    private RedBagFragment redBagFragment;

    /**
     * Builds the red bag URL: stored red_bag_url, then sid, role_id, uid, username, session_id and
     * game_id, plus role_name, sname, server_id and level when extra role data is stored.
     */
    private RedBagFragment createRedBagFragment() {
        SpHelperUtil instance = SpHelperUtil.getInstance(this);
        String gameSid = instance.get("game_sid", "");
        String roleId = instance.get("role_id", "");
        String uid = instance.get("uid", "");
        String username = instance.get("username", "");
        String red_bag_url = instance.get("red_bag_url", "");
        int gameId = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
        String sessionId = null;
        try {
            sessionId = URLEncoder.encode(SpHelperUtil.getInstance(this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Every stored value is URL-encoded, so reserved characters stay inside their parameter.
        stringBuilder.append(red_bag_url).append("?sid=")
                .append(encode(gameSid)).append("&role_id=").append(encode(roleId))
                .append("&uid=").append(encode(uid))
                .append("&username=").append(encode(username))
                .append("&session_id=").append(sessionId)
                .append("&game_id=").append(gameId);
        //补全 role_name sname server_id level
        UserExtraStore.getInstance();
        TfzUserExtraData userExtraData = UserExtraStore.loadUserExtraData();
        if (userExtraData != null) {
            stringBuilder.append("&role_name=").append(encode(userExtraData.getRoleName()))
                    .append("&sname=").append(encode(userExtraData.getServerName()))
                    .append("&server_id=").append(encode(userExtraData.getServerID()))
                    .append("&level=").append(encode(userExtraData.getRoleLevel()));
        }

        return RedBagFragment.newInstance(stringBuilder.toString());
    }

    /**
     * Same query as the red bag URL on the stored strategy_url, without the role data parameters.
     */
    private StrategyFragment createStrategyFragment() {
        SpHelperUtil instance = SpHelperUtil.getInstance(this);
        String gameSid = instance.get("game_sid", "");
        String roleId = instance.get("role_id", "");
        String uid = instance.get("uid", "");
        String username = instance.get("username", "");
        String strategy_url = instance.get("strategy_url", "");
        int gameId = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
        String sessionId = null;
        try {
            sessionId = URLEncoder.encode(SpHelperUtil.getInstance(this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(strategy_url).append("?sid=")
                .append(encode(gameSid)).append("&role_id=").append(encode(roleId))
                .append("&uid=").append(encode(uid))
                .append("&username=").append(encode(username))
                .append("&session_id=").append(sessionId)
                .append("&game_id=").append(gameId);

        return StrategyFragment.newInstance(stringBuilder.toString());
    }

    /**
     * Appends the same query as the red bag URL, role data included, to the given mini game base
     * URL.
     */
    private String buildMiniGameUrl(String url) {
        SpHelperUtil instance = SpHelperUtil.getInstance(this);
        String gameSid = instance.get("game_sid", "");
        String roleId = instance.get("role_id", "");
        String uid = instance.get("uid", "");
        String username = instance.get("username", "");
        int gameId = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
        String sessionId = null;
        try {
            sessionId = URLEncoder.encode(SpHelperUtil.getInstance(this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url).append("?sid=")
                .append(encode(gameSid)).append("&role_id=").append(encode(roleId))
                .append("&uid=").append(encode(uid))
                .append("&username=").append(encode(username))
                .append("&session_id=").append(sessionId)
                .append("&game_id=").append(gameId);
        //补全 role_name sname server_id level
        UserExtraStore.getInstance();
        TfzUserExtraData userExtraData = UserExtraStore.loadUserExtraData();
        if (userExtraData != null) {
            stringBuilder.append("&role_name=").append(encode(userExtraData.getRoleName()))
                    .append("&sname=").append(encode(userExtraData.getServerName()))
                    .append("&server_id=").append(encode(userExtraData.getServerID()))
                    .append("&level=").append(encode(userExtraData.getRoleLevel()));

        }
        return stringBuilder.toString();
    }

    /**
     * A stored value URL-encoded for a query; a null value stays "null", as appended before.
     */
    private static String encode(String value) {
        // Fails only if UTF-8 were unsupported; the raw text is then used.
        try {
            return URLEncoder.encode(String.valueOf(value), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Override
    public final int getCount() {
        // Page count comes from the titles, so titles and fragments must have equal length.
        return tabTitles.size();
    }

    /**
     * Opens the user center at index pos of the full title array; onCreate maps it to the trimmed
     * tab list.
     */
    public static void start(Context context, int position) {
        Intent starter = new Intent(context, UserCenterActivity.class);
        starter.putExtra("pos", position);
        context.startActivity(starter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    AccountFragment accountFragment;

    @Override
    public void onBackPressed() {
        try {
            // A gone base layout means switchFragment put an overlay up; back then restores the
            // tabs instead of leaving.
            if (baseLayout.getVisibility() == View.GONE) {
                baseLayout.setVisibility(View.VISIBLE);
                contentFrame.setVisibility(View.GONE);
                // Tab 0 is the account page, whose onResume is called directly when the overlay
                // closes while it is selected.
                if (viewPager.getCurrentItem() == 0 && accountFragment != null) {
                    accountFragment.onResume();
                }
                if (currentFragment != null) {
                    // Pops the entry switchFragment added, which takes the overlay down with it.
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                // With no overlay, back leaves the activity; an exception on either path is
                // printed, not thrown.
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void switchFragment(Fragment fragment) {
        // Hides the tabs and shows the content frame, then adds the fragment there; onBackPressed
        // reverses these steps.
        baseLayout.setVisibility(View.GONE);
        contentFrame.setVisibility(View.VISIBLE);
        currentFragment = fragment;
        ActivityUtils.addFragmentStackToActivity(getSupportFragmentManager(), currentFragment, contentFrameId);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the activity closes with no exit animation.
        this.overridePendingTransition(0, 0);
    }

    public final WebView getRedBagWebView() {
        // Null when the red bag tab was not created.
        return redBagFragment != null ? redBagFragment.webView : null;
    }

    CommonFragment miniGameFragment;

    public final WebView getMiniGameWebView() {
        // Null unless the mini game channel created that page.
        return miniGameFragment != null ? miniGameFragment.webView : null;
    }

    public final void showDialog(String url) {
        // Shown through the platform fragment manager with an empty tag; the field holds the
        // latest dialog for dismissDialog.
        dialog = CommonFragmentDialog.newInstance(url);
        dialog.show(getFragmentManager(), "");
    }

    public final void dismissDialog() {
        // Clearing the field makes a second call a no-op.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
