/*
 * Exercises the floating ball the SDK shows over the game: dragging it, its snap to an edge on
 * release, its tuck after being left alone, and the menu item that opens the user center. Touches
 * are built by hand with screen coordinates and dispatched to the ball view. Time moves on the
 * paused main looper through idleFor, so snapping and tucking run only when the test advances the
 * clock. The window's floatView, layoutParams and menuOpen fields are read directly.
 */
package com.ralrirex.mobile.ui.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qz.qz_3913.R;
import com.ralrirex.game.sdk.TfzApplication;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.LoadingDialogs;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = TfzApplication.class)
public class FloatWindowTest {

    /** A touch at (rawX, rawY) on the screen, 10 px inside the ball. */
    private static void touch(View v, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        // offsetLocation moves only the view-relative position to (10, 10); getRawX and getRawY
        // keep the screen position given.
        e.offsetLocation(10 - rawX, 10 - rawY);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A down and an up at the same point with no move between, at y 200.
     */
    private static void tap(View v, float rawX) {
        touch(v, MotionEvent.ACTION_DOWN, rawX, 200);
        touch(v, MotionEvent.ACTION_UP, rawX, 200);
    }

    private static void idle(long ms) {
        // Advances the looper clock by ms and runs every task falling due in that span, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void ballIsDraggedSnappedTuckedAndItsMenuOpensTheUserCenterTab() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TfzSDK.getInstance().setContext(game);
        SpHelperUtil.getInstance(game).put("download_url", "http://127.0.0.1/game.apk");

        LoadingDialogs.showFloatWindow();
        FloatWindow window = FloatWindow.getInstance(game);
        View ball = window.floatView.findViewById(R.id.float_ll);
        assertNotNull(window.floatView.getParent());

        // dragged to the right half, released: it snaps to the right edge
        int right = ToolUtil.getWidth(game);
        // The ball moves from x 10 to 40 px short of the right edge, past half the width.
        // Releasing it there snaps it right, so layoutParams.x becomes the full screen width.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        touch(ball, MotionEvent.ACTION_MOVE, right - 40, 200);
        touch(ball, MotionEvent.ACTION_UP, right - 40, 200);
        // 300 ms lets the snap finish before the position is read.
        idle(300);
        assertEquals(right, window.layoutParams.x);

        // tucked after 1.5 s: the first tap only brings it back, the second opens the menu on the left
        idle(1600);
        assertNotNull(ball.getAnimation());
        // While the ball is tucked, the first tap only brings it back and leaves the menu closed.
        tap(ball, right);
        assertEquals(View.GONE, window.floatView.findViewById(R.id.tfz_left_menu).getVisibility());
        tap(ball, right);
        assertTrue(window.menuOpen);
        assertEquals(View.VISIBLE, window.floatView.findViewById(R.id.tfz_left_menu).getVisibility());

        // The share item starts the user center from the game with pos 3 and closes the menu.
        window.floatView.findViewById(R.id.tfz_left_share_game).performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("pos", -1));
        assertEquals(View.GONE, window.floatView.findViewById(R.id.tfz_left_menu).getVisibility());

        // Hiding removes the view from its window, so its parent is null again.
        LoadingDialogs.hideFloatView();
        assertNull(window.floatView.getParent());
    }

    @Test
    public void aBallAskedForByAFinishingActivityStaysOffItsScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TfzSDK.getInstance().setContext(game);
        // The activity finishes before the ball is asked for. 1100 ms covers any delayed attach,
        // and the view still has no parent.
        game.finish();
        FloatWindow window = FloatWindow.getInstance(game);
        window.show();
        idle(1100);
        assertNull(window.floatView.getParent());
    }
}
