/*
 * Answers web view requests from bundled assets. Init stores the URL prefix to strip, and
 * InitContent indexes every asset path and maps file extensions to shared FileTypeInfo entries.
 * Create(url) turns a URL into an asset path and an extension. When the path is indexed, it opens
 * the asset and, through Create(is, key), wraps the stream in a 200 response carrying that entry's
 * MIME type, encoding and headers. Create(url) returns null until Init has run, and it needs
 * InitContent to have run before it.
 */
package com.calvifen.tools;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class WebResponseUtil {
    static String TAG = "FJWL ERROR";
    private static AssetManager am;
    private static Activity activity;
    /**
     * One FileTypeInfo is shared by all extensions in a group, so ".png" and ".pnge" send the same
     * header map, Date included.
     */
    private static HashMap<String, FileTypeInfo> fileTypes;
    private static String URL;
    /**
     * Used as a set of asset paths such as "img/a.png"; every value is true.
     */
    private static HashMap<String, Boolean> fileCache;

    /**
     * 检测是否存在想要处理的文件类型
     *
     * @param t 文件拓展名，如 “.png”,“.pnge”等
     * @return 是否存在
     */
    public static boolean CheckFile(String t) {
        return fileTypes.containsKey(t);
    }

    /**
     * 通过读取的asset流创建WebResourceResponse
     *
     * @param is  输入数据流
     * @param key 文件对应类包含信息
     * @return WebResourceResponse
     */
    public static WebResourceResponse Create(InputStream is, String key) {
        if (!fileTypes.containsKey(key)) return null;
        FileTypeInfo fti = fileTypes.get(key);
        WebResourceResponse response = new WebResourceResponse();
        response.setMimeType(fti.getMimeType());
        if (fti.Encoding != null)
            response.setEncoding(fti.Encoding);
        response.setData(is);
        response.setStatusCodeAndReasonPhrase(200, "ok");
        response.setResponseHeaders(fti.Headers);
        return response;
    }

    /**
     * 通过url创建WebResourceResponse
     *
     * @param url 网页加载的url
     * @return WebResourceResponse
     */
    public static WebResourceResponse Create(String url) {
        if (URL == null) return null;
        String f = GetPath(url);
        int point = f.lastIndexOf(".");
        // For the prefix followed by "res/a.png?v=2", f becomes "res/a.png?v=2" and key becomes
        // ".png?v=2"; after the cut, key is ".png" and f is "res/a.png". No dot, or a dot at the
        // very start, gives null.
        if (point < 1) return null;
        String key = f.substring(point);
        point = key.indexOf("?");
        if (point > -1) {
            key = key.substring(0, point);
            f = f.substring(0, f.lastIndexOf("?"));
        }
        Log.e(TAG, "Find Assets file :" + f);
        // Only paths indexed by ListAssets are opened; any other path gives null.
        if (!fileCache.containsKey(f)) return null;
        Log.e(TAG, "Find Assets file : True");
        InputStream is;
        try {
            is = am.open(f);
            return Create(is, key);
        } catch (IOException e) {
            Log.e(TAG, "WebResponseUtil IOException not find file path :" + f + "  " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "WebResponseUtil Exception not find file path :" + f + "  " + e.getMessage());
        }
        return null;
    }

    /**
     * 通过url获取asset中相对路径
     *
     * @param url 应为强制render的url
     * @return url（用整个域名去掉url前缀）
     */
    private static String GetPath(String url) {
        // The prefix may sit anywhere in the URL, and everything up to its end is dropped. If the
        // prefix is absent, the whole URL is used as the path.
        int index = url.indexOf(URL);
        if (index > -1) {
            url = url.substring(index + URL.length());
        }
        return url;
    }

    /**
     * 初始化前缀URL
     *
     * @param URL url前缀
     */
    public static void Init(String URL) {
        WebResponseUtil.URL = URL;
    }

    /**
     * 包装为Activity，同时初始化搜集数据
     *
     * @param activity activity实例
     */
    public static void InitContent(Activity activity) {
        WebResponseUtil.activity = activity;
        WebResponseUtil.am = activity.getAssets();
        fileCache = new HashMap<>();
        String fileList = "";
        // Walking from the asset root ("") fills fileCache before the type table is built.
        ListAssets("");
        for (String key : fileCache.keySet()) {
            fileList += "\n" + key;
        }
        Log.e(TAG, "========================!!" + fileList);

        fileTypes = new HashMap<>();
        FileTypeInfo fti = new FileTypeInfo();
        fti.setMimeType("image/png");
        fileTypes.put(".png", fti);
        fileTypes.put(".pnge", fti);

        fti = new FileTypeInfo();
        fti.setMimeType("image/jpeg");
        fileTypes.put(".jpg", fti);
        fileTypes.put(".jpge", fti);

        fti = new FileTypeInfo();
        // The text types pass false, so they get no Accept-Ranges header but declare UTF-8.
        fti.setMimeType("application/json", false);
        fti.Encoding = "UTF-8";
        fileTypes.put(".json", fti);
        fileTypes.put(".fnt", fti);

        fti = new FileTypeInfo();
        fti.setMimeType("text/html", false);
        fti.Encoding = "UTF-8";
        fileTypes.put(".txt", fti);

        fti = new FileTypeInfo();
        fti.setMimeType("application/octet-stream");
        // These extensions are sent as binary data with encoding gzip.
        fti.Encoding = "gzip";
        fileTypes.put(".zz", fti);
        fileTypes.put(".pack", fti);
        fileTypes.put(".dzf", fti);
        fileTypes.put(".jpgk", fti);
        fileTypes.put(".pngk", fti);

        fti = new FileTypeInfo();
        fti.setMimeType("audio/mpeg");
        fileTypes.put(".mp3", fti);

        fti = new FileTypeInfo();
        fti.setMimeType("audio/wav");
        fileTypes.put(".wav", fti);
    }

    /**
     * 列出asset全部文件路径
     *
     * @param path 相对asset路径
     */
    private static void ListAssets(String path) {
        String[] list;
        try {
            list = am.list(path);
        } catch (IOException e) {
            return;
        }
        // Adding "/" only after a non-empty path keeps root entries such as "a.png" free of a
        // leading separator.
        if (path.length() > 0) path += File.separator;
        for (String file : list) {
            // A name containing a dot is indexed as a file, and any other name is listed as a
            // folder. So a folder whose name has a dot is stored as a single entry and is not
            // walked.
            if (file.contains(".")) {
                fileCache.put(path + file, true);
            } else {
                ListAssets(path + file);
            }
        }
    }
}
