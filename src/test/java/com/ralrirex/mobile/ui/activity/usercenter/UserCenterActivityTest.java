/*
 * Drives the SDK's user center screen under Robolectric. Each test opens the screen from a fresh
 * game session the way the float menu does, then checks tabs, overlays, the customer service grid,
 * web tabs and the share tab. open starts the screen through LoadingDialogs.showFloatPage and
 * builds the activity from the intent the game activity fired, so SDK params and stored values
 * must be set before open is called. The helpers find grid cells by item index rather than
 * position, read the custom toast text, and press dialog buttons before draining the main looper,
 * so posted work has run when assertions read state.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.ui.activity.CommonFragment;
import com.ralrirex.mobile.ui.activity.giftbag.GiftBagFragment;
import com.ralrirex.mobile.ui.activity.pay.TfzJSInterface;
import com.ralrirex.mobile.ui.activity.redbag.RedBagFragment;
import java.net.URLEncoder;
import com.qz.qz_3913.R;
import com.ralrirex.game.sdk.TfzApplication;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.adapter.CustomerGridAdapter;
import com.ralrirex.mobile.ui.GameSession;
import com.ralrirex.mobile.ui.LoadingDialogs;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.weight.ViewPagerIndicator;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TfzApplication.class)
public class UserCenterActivityTest {
    /**
     * The running game shared by the helpers: session.game is the activity whose started intents
     * are read, and session.logout is checked after switching account.
     */
    private GameSession session;

    @Before
    public void setUp() throws Exception {
        // The test server is started before the session, and the URLs the tests expect are built
        // from its SdkServer.URL.
        SdkServer.start();
        session = GameSession.start();
    }

    /** Opens the user center at a tab the way the float menu does. */
    private UserCenterActivity open(int pos) {
        LoadingDialogs.showFloatPage(pos);
        // The float page shows no screen itself; it starts an activity from the game. This takes
        // that intent so the screen under test gets the same extras, such as the tab position.
        Intent intent = shadowOf(session.game).getNextStartedActivity();
        // setup runs create, start and resume, so the views and tab fragments exist when this
        // returns.
        return Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
    }

    /**
     * Clicks the grid cell whose bean carries the given index. Matching on the index rather than
     * the position matters because hidden services shift positions: with online and WeChat hidden,
     * index 1 sits at position 0.
     */
    private static void clickCell(UserCenterActivity uc, int index) {
        GridView grid = uc.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((CustomerGridBean) grid.getAdapter().getItem(i)).getIndex() == index) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // A missing cell fails the test here instead of a click on nothing passing silently.
        throw new AssertionError("no cell " + index);
    }

    private static String toast() {
        // The toast uses a custom layout, so its text is read from the tfz_toast_tip view; this
        // throws if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tfz_toast_tip)).getText().toString();
    }

    /** Clicks a button of the latest dialog; AlertDialog hands the click on through the looper. */
    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lists the cells' item indices in adapter order, so one list can be compared with the whole
     * grid.
     */
    private static List<Integer> cells(UserCenterActivity uc) {
        GridView grid = uc.findViewById(R.id.gridview);
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(((CustomerGridBean) grid.getAdapter().getItem(i)).getIndex());
        }
        return cells;
    }

    @Test
    public void tabsFollowParamsAndStoredUrlsAndTheCloseIconCloses() {
        // With the gift tab hidden and the strategy URL stored as set here, the indicator holds
        // four tabs and pos 4 lands on pager page 3. The position passed to open is not always the
        // page index.
        TfzSDK.getInstance().getSDKParams().put("HIDE_GIFT", "true");
        SpHelperUtil.getInstance(session.game).put("strategy_url", "");
        UserCenterActivity uc = open(4);

        ViewPagerIndicator tabs = uc.findViewById(R.id.user_center_indicator);
        assertEquals(4, tabs.getChildCount());
        assertEquals("福利", ((TextView) tabs.getChildAt(3)).getText().toString());
        assertEquals(3, ((ViewPager) uc.findViewById(R.id.user_center_viewpager)).getCurrentItem());
        // The indicator's children are clickable titles, and a tap moves the pager to that child's
        // index.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) uc.findViewById(R.id.user_center_viewpager)).getCurrentItem());

        // With no overlay open, the close icon finishes the whole screen; with one open it only
        // hides the overlay, as a later test shows.
        uc.findViewById(R.id.close_iv).performClick();
        assertTrue(uc.isFinishing());
    }

    @Test
    public void accountTabOpensItsOverlaysAndSwitchesAccount() {
        UserCenterActivity uc = open(0);
        // Changing the password opens an overlay in contentFrame, and back returns to the base
        // layout instead of closing the screen.
        uc.findViewById(R.id.change_pwd_ll).performClick();
        assertEquals(View.VISIBLE, uc.findViewById(R.id.contentFrame).getVisibility());
        uc.onBackPressed();
        assertEquals(View.VISIBLE, uc.findViewById(R.id.user_center_base_layout).getVisibility());

        uc.findViewById(R.id.switch_account_tv).performClick();
        // Confirming the switch finishes the screen and logs out at once. The game's logout
        // callback and the start of the login screen are only checked after the looper has run.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(uc.isFinishing());
        assertFalse(TfzSDK.getInstance().isLogin());
        idle();
        assertEquals(Integer.valueOf(8), session.logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(session.game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerServiceGridAndItsActions() throws Exception {
        // The show array lists indices 0 to 4, and the grid comes out as those plus 6, so index 5
        // stays out here.
        TfzSDK.getInstance().getSDKParams().put("CUSTOMER_SHOW_ARRAY", "0,1,2,3,4");
        UserCenterActivity uc = open(2);
        assertEquals(List.of(0, 1, 2, 3, 4, 6), cells(uc));

        clickCell(uc, 0);
        // idle lets cell 0's fragment transaction run before the lookup.
        idle();
        assertNotNull(uc.getFragmentManager().findFragmentByTag(""));

        clickCell(uc, 1);
        ClipboardManager clipboard = (ClipboardManager) uc.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());

        clickCell(uc, 2);
        // Cell 2 asks in a dialog first; its negative button dials, and the dial intent is started
        // from the user center, not from the game.
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent dial = shadowOf(uc).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        Thread.sleep(900); // ToastUtil drops a toast within 800 ms of the last one
        clickCell(uc, 6);
        // Robolectric's package manager has no QQ installed, so cell 6 only shows the
        // not-installed toast.
        assertEquals("未安装QQ", toast());

        // the WeChat page: an overlay with the account name and its QR image, saved by its button
        clickCell(uc, 3);
        idle();
        assertEquals(View.VISIBLE, uc.findViewById(R.id.contentFrame).getVisibility());
        assertEquals("wechat_mp", ((TextView) uc.findViewById(R.id.wechat_tv)).getText().toString());
        // The QR image arrives after the overlay is shown, so the test polls until the image view
        // has a drawable before saving it.
        GameSession.waitFor(() -> ((ImageView) uc.findViewById(R.id.wechat_iv)).getDrawable() != null);
        // Waits past the toast window again, so the save toast is not dropped behind the QQ one.
        Thread.sleep(900);
        // Searching inside contentFrame picks the overlay's title button, whatever other view
        // shares that id.
        uc.findViewById(R.id.contentFrame).findViewById(R.id.right_title_tv).performClick();
        assertEquals("保存成功", toast());
        uc.onBackPressed();

        // the screenshot closes the user center before it captures the game
        clickCell(uc, 4);
        assertTrue(uc.isFinishing());
    }

    @Test
    public void hiddenOnlineAndWechatServicesAreLeftOutOfTheGrid() {
        // These two flags drop indices 0 and 3; with no show array set, the grid also holds 5.
        TfzSDK.getInstance().getSDKParams().put("HIDECUSTOMERONLINE", "true");
        TfzSDK.getInstance().getSDKParams().put("HIDECUSTOMERWX", "true");
        assertEquals(List.of(1, 2, 4, 5, 6), cells(open(2)));
    }

    @Test
    public void oneBackLeavesAnOverlayAndTheNextClosesTheUserCenter() {
        UserCenterActivity uc = open(2);
        clickCell(uc, 3);
        idle();
        // With the WeChat overlay open, the close icon only hides the overlay, and the screen
        // finishes on the next back.
        uc.findViewById(R.id.close_iv).performClick();
        idle();
        assertEquals(View.GONE, uc.findViewById(R.id.contentFrame).getVisibility());
        assertFalse(uc.isFinishing());
        uc.onBackPressed();
        assertTrue(uc.isFinishing());
    }

    @Test
    public void aRecycledServiceCellShowsTheIconOfItsNewItem() {
        GridView grid = open(2).findViewById(R.id.gridview);
        // Item a has icon resource 0 and item b a real drawable. Binding b into the view built for
        // a checks that a recycled view gets its icon made visible again.
        CustomerGridAdapter adapter = new CustomerGridAdapter(grid.getContext(), List.of(
                new CustomerGridBean("a", 0, 0), new CustomerGridBean("b", R.drawable.tfz_ic_customer_item1, 1)), grid);
        View cell = adapter.getView(0, null, grid);
        // The adapter hands back the convert view, so the visibility checked is the one left on
        // that recycled view.
        assertSame(cell, adapter.getView(1, cell, grid));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.content_iv).getVisibility());
    }

    @Test
    public void aShareTabTheSystemCreatesAgainStillCopiesTheDownloadAddress() {
        LoadingDialogs.showFloatPage(3);
        // Builds the share tab as open(3) would, but keeps the controller so the activity can be
        // recreated.
        ActivityController<UserCenterActivity> controller =
                Robolectric.buildActivity(UserCenterActivity.class, shadowOf(session.game).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity as a configuration change does; the restored
        // tab must still copy the address.
        UserCenterActivity uc = controller.recreate().get();
        uc.findViewById(R.id.copy_address_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) uc.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SdkServer.URL + "pages/download.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareTabCopiesTheDownloadAddress() {
        UserCenterActivity uc = open(3);
        uc.findViewById(R.id.copy_address_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) uc.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SdkServer.URL + "pages/download.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
    }

    /**
     * Returns the first support fragment of the given type, failing the test when none is
     * attached.
     */
    private static <T extends Fragment> T fragmentOf(UserCenterActivity uc, Class<T> type) {
        for (Fragment f : uc.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    private static <T extends BaseWebViewFragment> WebView webOf(UserCenterActivity uc, Class<T> type) {
        // Reads the fragment's own webView field, which a later test checks is the view actually
        // on screen.
        return fragmentOf(uc, type).webView;
    }

    @Test
    public void webTabsLoadWithTheSessionCookiesAndTheirPageCallsReachTheirListeners() throws Exception {
        // The stored session id must appear both in the gift URL and in a cookie.
        String sessionId = SpHelperUtil.getInstance(session.game).get("session_id", "");
        UserCenterActivity gift = open(1);
        WebView giftWeb = webOf(gift, GiftBagFragment.class);
        // The session id travels as a URL-encoded query parameter of the gift list page.
        assertEquals(SdkServer.URL + "game_gift/card/list/game_id/3913?session_id=" + URLEncoder.encode(sessionId, "utf-8"),
                shadowOf(giftWeb).getLastLoadedUrl());
        // The same id is also set as a cookie for this host and port, so the page gets it both
        // ways.
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1:18602").contains("session_id=" + sessionId));

        // the page asks whether to reload; its reload button reloads the page
        TfzJSInterface js = (TfzJSInterface) shadowOf(giftWeb).getJavascriptInterface("TfzJSInterface");
        // Calls the bridge method directly, as the page's script would; the dialog's negative
        // button reloads the page.
        js.reloadDialog("reload?");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, shadowOf(giftWeb).getReloadInvocations());

        // the red bag page opens a red packet; a refusal shows the error dialog that reloads it
        UserCenterActivity redBag = open(4);
        WebView redWeb = webOf(redBag, RedBagFragment.class);
        TfzJSInterface redJs = (TfzJSInterface) shadowOf(redWeb).getJavascriptInterface("TfzJSInterface");
        redJs.openRedPacket("{\"sname\":\"s1\",\"role_name\":\"hero\"}");
        // After the red bag call the page reloads once, and the recorded request carries role_name
        // taken from the JSON argument.
        GameSession.waitFor(() -> shadowOf(redWeb).getReloadInvocations() == 1);
        assertEquals("hero", SdkServer.requests("/user/red_bag/get_red_bag_api").get(0).get("role_name").getAsString());
        // failNext makes the next red bag call fail, so the second open shows the error dialog.
        // Its positive button reloads again, bringing the count to 2.
        SdkServer.failNext("/user/red_bag/get_red_bag_api", 1);
        redJs.openRedPacket("{\"sname\":\"s1\",\"role_name\":\"hero\"}");
        GameSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(redWeb).getReloadInvocations());

        // a mini-game result reaches the mini-game tab's page
        TfzSDK.getInstance().getSDKParams().put("TFZ_PACK_CHANNEL", "TfzMiniGame");
        UserCenterActivity mini = open(6);
        WebView miniWeb = webOf(mini, CommonFragment.class);
        ((TfzJSInterface) shadowOf(miniWeb).getJavascriptInterface("TfzJSInterface")).miniGameResult("{\"score\":3}");
        // The result is handed to the page by loading a javascript: URL that calls
        // window.miniGameResult with the same JSON.
        assertEquals("javascript:window.miniGameResult({\"score\":3})", shadowOf(miniWeb).getLastLoadedUrl());
    }

    @Test
    public void aWebTabWhoseViewIsCreatedAgainLoadsItsPageInTheNewView() {
        RedBagFragment red = fragmentOf(open(4), RedBagFragment.class);
        // A title callback first runs against the view that is about to be dropped.
        shadowOf(red.webView).getWebChromeClient().onReceivedTitle(red.webView, "red bag");
        // Detaching and attaching with commitNow drops the fragment's view and builds a new one at
        // once. The webView field must then point into the new view and load the url argument
        // again.
        red.getFragmentManager().beginTransaction().detach(red).commitNow();
        red.getFragmentManager().beginTransaction().attach(red).commitNow();
        assertSame(red.getView().findViewById(R.id.webview), red.webView);
        assertEquals(red.getArguments().getString("url"), shadowOf(red.webView).getLastLoadedUrl());
    }

    @Test
    public void redBagAndMiniGamePagesGetTheStoredValuesEncoded() {
        // The username holds &, = and a space, which would split or break a query string unless
        // encoded.
        SpHelperUtil.getInstance(session.game).put("username", "a&b=c d");
        String red = fragmentOf(open(4), RedBagFragment.class).getArguments().getString("url");
        // Form encoding turns a&b=c d into a%26b%3Dc+d. The & on both sides shows it sits as one
        // value between other parameters.
        assertTrue(red, red.contains("&username=a%26b%3Dc+d&"));

        TfzSDK.getInstance().getSDKParams().put("TFZ_PACK_CHANNEL", "TfzMiniGame");
        String mini = fragmentOf(open(6), CommonFragment.class).getArguments().getString("url");
        assertTrue(mini, mini.contains("&username=a%26b%3Dc+d&"));
    }
}
