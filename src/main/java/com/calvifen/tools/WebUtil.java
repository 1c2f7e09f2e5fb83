package com.calvifen.tools;

import android.app.Activity;
import android.os.Environment;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * The shell's entry to the tools: the game's files served from assets (WebResponseUtil), the app
 * facts (PlatformUtil) and the asset copies (FileUtil).
 */
public class WebUtil {

    /**
     * Runs the three inits in this order: files, platform facts, then the served content.
     */
    public static void Init(Activity activity) {
        FileUtil.Init(activity);
        PlatformUtil.Init(activity);
        WebResponseUtil.InitContent(activity);
    }

    /**
     * URLs under this prefix are served from assets.
     */
    public static void SetURL(String url) {
        WebResponseUtil.Init(url);
    }

    /**
     * null when the URL has no file in assets.
     */
    public static WebResourceResponse CreateResponse(String url) {
        return WebResponseUtil.Create(url);
    }

    /**
     * Deletes the asset copies FileUtil.GetFilePath made on external storage.
     */
    public static void CleanCache() {
        // The copies live in a per-package folder under the external storage root's cache
        // directory.
        FileUtil.delete(Environment.getExternalStorageDirectory().getPath() + "/cache/" + PlatformUtil.GetPackageName());
    }
}
