/*
 * Drives a payment from TfzPlatform.tfzPay into TfzPayActivity, with the server and a game session
 * started before each test. pay() builds a fixed order, checks that the game activity was asked to
 * start TfzPayActivity, and builds that activity from the same intent. Both tests end with the
 * game told 11 once and the screen finishing. In one, the pay page is loaded and left with back;
 * in the other, the server refuses the order and no page is loaded.
 */
package com.ralrirex.mobile.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralrirex.game.sdk.TfzApplication;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.ui.GameSession;
import com.ralrirex.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = TfzApplication.class)
public class TfzPayActivityTest {
    private GameSession session;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, starting the server and then a game session whose payResults the
        // tests read.
        SdkServer.start();
        session = GameSession.start();
    }

    private TfzPayActivity pay() {
        TfzPayParams params = new TfzPayParams();
        params.setPrice("6");
        params.setProductName("60 gems");
        params.setServerId("1");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setExtension("cp-order-1");
        TfzPlatform.getInstance().tfzPay(session.game, params);
        Intent intent = shadowOf(session.game).getNextStartedActivity();
        assertEquals(TfzPayActivity.class.getName(), intent.getComponent().getClassName());
        // The pay activity is built from the intent the SDK sent, not from a new one.
        return Robolectric.buildActivity(TfzPayActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidOrderShowsThePayPageAndEndsAsNotPaid() throws Exception {
        TfzPayActivity screen = pay();
        GameSession.waitFor(() -> shadowOf(screen.webView).getLastLoadedUrl() != null);
        String orderId = SdkServer.lastOrderId();
        // The web view loads the server's pay page for the order just created, and that order's
        // amount matches the price of 6 set in pay().
        assertEquals(SdkServer.URL + "pay/page?order_id=" + orderId, shadowOf(screen.webView).getLastLoadedUrl());
        assertEquals("6", SdkServer.order(orderId).amount);

        // Backing out of an unpaid page reports 11 to the game once and finishes the screen.
        screen.onBackPressed();
        GameSession.waitFor(() -> !session.payResults.isEmpty());
        assertEquals(Collections.singletonList(11), session.payResults);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedOrderClosesWithoutAPageAsNotPaid() throws Exception {
        // Failing the next order submit once makes the screen close without loading any page,
        // reporting the same 11.
        SdkServer.failNext("/pay/order/submit", 1);
        TfzPayActivity screen = pay();
        GameSession.waitFor(() -> !session.payResults.isEmpty());
        assertEquals(Collections.singletonList(11), session.payResults);
        assertNull(shadowOf(screen.webView).getLastLoadedUrl());
        assertTrue(screen.isFinishing());
    }
}
