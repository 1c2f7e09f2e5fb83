/*
 * Follows a forced update from the server config to the installer. The prompt appears after SDK
 * init, its button starts the download service with the APK URL, the service shows a progress
 * popup while its download task runs, and the finished download starts an install intent.
 * AsyncTask background work is captured in a list so the test decides when the download runs, and
 * the main looper is drained after each run so results posted back are delivered. A second service
 * start is checked to download again.
 */
package com.ralrirex.mobile.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ProgressBar;

import com.qz.qz_3913.R;
import com.ralrirex.game.sdk.TfzApplication;
import com.ralrirex.mobile.service.DownloadApkService;
import com.ralrirex.mobile.ui.GameSession;
import com.ralrirex.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TfzApplication.class)
public class UpdateTest {

    /** The shown view with this id in any window (the popups are windows of their own). */
    private static View shown(int id) {
        // Each window root is searched in turn. A view that exists but is not shown is skipped,
        // and null means none is visible.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static Intent installIntent() {
        // The install intent is started from the application context, so it is read from the
        // application's shadow rather than from an activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void forcedUpdateFromTheConfigPromptsDownloadsWithProgressAndInstalls() throws Exception {
        SdkServer.start();
        // update_switch 1 makes the prompt a forced one, shown after init.
        SdkServer.config.put("update_switch", "1");
        SdkServer.config.put("update_content", "v2");
        GameSession.init();
        GameSession.waitFor(() -> shown(R.id.update_now_tv) != null);

        // the forced prompt offers no cancel; updating starts the download service
        assertEquals(View.GONE, shown(R.id.update_content_tv).getRootView().findViewById(R.id.cancel_tv).getVisibility());
        shown(R.id.update_now_tv).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SdkServer.URL + "update/app.apk", start.getStringExtra("downloadUrl"));

        // the download runs when the test lets it, so that its progress popup can be seen
        List<Runnable> background = new ArrayList<>();
        // AsyncTask background steps are added to the list instead of running, so the progress
        // popup can be checked at 0 before the download runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ServiceController<DownloadApkService> service = Robolectric.buildService(DownloadApkService.class, start).create();
        service.startCommand(0, 1);
        ProgressBar progress = (ProgressBar) shown(R.id.update_schedule_pg);
        assertEquals(0, progress.getProgress());
        // Runs the captured download; the looper then delivers its progress and result to the main
        // thread, ending at 100 with the popup closed.
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, progress.getProgress());
        assertNull(shown(R.id.update_schedule_pg));
        assertEquals("application/vnd.android.package-archive", installIntent().getType());

        // a second start downloads again instead of reusing the finished task
        service.startCommand(0, 2);
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(installIntent());
    }
}
