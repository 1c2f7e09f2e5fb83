/*
 * Captures a view or the activity window as a Bitmap through the view drawing cache and saves
 * bitmaps as PNG files in a folder named after the app. The folder is on external storage when it
 * is mounted and in the app cache directory otherwise. After each write it broadcasts a media-scan
 * intent for the file. shootView and savePic(Bitmap) build the path and a seconds-based file name,
 * then delegate to savePic(Bitmap, String, String).
 */
package com.ralrirex.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.AppInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ScreenshotUtils {


    /**
     * Crops the status bar off the decor view's drawing cache: with a screen height of 1920 and a
     * visible-frame top of 72, the result starts at row 72 and is 1848 rows tall.
     * destroyDrawingCache runs only after the crop has been taken.
     */
    private static Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        LogUtil.i(statusBarHeight);

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉状态栏
        Bitmap screenshot = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return screenshot;
    }

    /**
     * Creates the folder and file when they are absent; an existing file of the same name is
     * overwritten. Returns true once the PNG is flushed and the scan broadcast is sent, and false
     * on any exception. The close in finally has its own catch, so a failure there is only
     * printed.
     */
    public static boolean savePic(Bitmap b, String dirPath , String name) {
        OutputStream fos = null;
        try {
            try {
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dirPath, name);
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new BufferedOutputStream(new FileOutputStream(file));
                // PNG is lossless, so the quality value 100 has no effect.
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                TfzSDK.getInstance().getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Measures with UNSPECIFIED specs but does not lay out the view. It returns the view's own
     * drawing-cache bitmap rather than a copy and leaves the cache enabled.
     */
    public static Bitmap convertViewToBitmap(View view){

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static String getRealPath(Context context){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : context.getCacheDir().getPath();
    }

    /**
     * Returns false when the SDK context is null or any step throws.
     */
    public static boolean shootView(View view) {
        String pathStr = "";
        String nameStr = "";
        Bitmap bmpView;
        boolean saved = false;
        try {
            if(TfzSDK.getInstance().getContext()!=null){
                pathStr =  getRealPath(TfzSDK.getInstance().getContext()) + "/" + AppInfo.getInstance().getAppName() + "/";
                // Seconds since the epoch: 1700000000123 ms gives "1700000000.png". Two shots in
                // the same second share a name, so the later one replaces the earlier.
                nameStr = System.currentTimeMillis()/1000+".png";
                bmpView = convertViewToBitmap(view);
                saved = savePic(bmpView, pathStr, nameStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    public static boolean savePic(Bitmap b ) {
        String pathStr =  getRealPath(TfzSDK.getInstance().getContext()) + "/" + AppInfo.getInstance().getAppName() + "/";
        String nameStr = System.currentTimeMillis()/1000+".png";
        return savePic( b,  pathStr,  nameStr);
    }
}
