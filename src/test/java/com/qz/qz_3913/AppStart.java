package com.qz.qz_3913;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.calvifen.h5game.H5WebView;
import com.fenvoria.server.AggregationServer;
import com.ralrirex.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The program's start in its host, Robolectric (README, "Start"): the stand-in servers come up on
 * this machine, MyApplication is created, the manifest's launcher activity is launched as a phone
 * does and left to reach MainActivity; then what the screen shows is printed and the window is
 * saved as target/app-start.png. It asserts nothing and is no test: surefire's default includes
 * leave it out, and mvn -q test -Dtest=AppStart runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AggregationServer aggregation = new AggregationServer(18601, "101", "580e6e07");
        // The SDK server must be up before launch so the splash's requests are answered.
        SdkServer.start();
        MainActivityTest.launch();
        // MainActivity's own welcome image goes after two seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        show();
        aggregation.stop();
    }

    private static void show() throws Exception {
        // The first activity in the resumed stage; the next() call throws if no activity is
        // resumed.
        Activity top = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        StringBuilder screen = new StringBuilder("\n=== the screen ===\nactivity on top: " + top.getClass().getName() + "\nwindows:");
        // Lists every root window with its view class and whether it is shown.
        for (String window : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(window);
            screen.append("\n  ").append(window).append(" (").append(root.getClass().getSimpleName())
                    .append(root.isShown() ? ", shown)" : ", hidden)");
        }
        // Null when the top activity has no game WebView, for example when it is still the splash.
        H5WebView game = top.findViewById(R.id.mainX5WebView);
        screen.append("\ngame WebView URL: ").append(game == null ? "(no game WebView)" : shadowOf(game).getLastLoadedUrl());

        View window = top.getWindow().getDecorView();
        // Sized to the decor view's layout. A window that has not been laid out has width 0, and
        // createBitmap then throws.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // Relative to the working directory, which is the module root under Maven.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.append("\nwindow picture: ").append(png.getAbsolutePath()).append(" (").append(shot.getWidth()).append("x")
                .append(shot.getHeight()).append(")\n");
        System.out.println(screen);
    }
}
