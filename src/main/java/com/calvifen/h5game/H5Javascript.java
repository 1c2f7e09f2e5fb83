/*
 * Object that H5Activity exposes to the game page as "calvifen"; each @JavascriptInterface method
 * turns a page call into an activity or SDK call. Most methods post their work to the activity's
 * UI thread; init, SetURL and CleanCache run on the calling thread. pay and setRoleInfo parse
 * their JSON arguments with fastjson before posting. debugInfo answers by calling the page's
 * onDebugMessage with package, version and signing-certificate details.
 */
package com.calvifen.h5game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvifen.tools.PlatformUtil;
import com.calvifen.tools.WebUtil;
import com.fenvoria.FenvoRia;
import com.fenvoria.Payment;
import com.fenvoria.User;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class H5Javascript {
    private static final String TAG = "GameJavascript";
    private H5WebView webView;
    /**
     * init and login cast this to H5Activity, so those two calls need the host to be an
     * H5Activity.
     */
    private Activity activity;

    H5Javascript(Activity activity, H5WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * No thread switch; H5Activity's onWebLoadOver is empty, so any effect comes from a subclass
     * override.
     */
    @JavascriptInterface
    public void init() {
        ((H5Activity) activity).onWebLoadOver();
    }

    @JavascriptInterface
    public void exit() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Uses FenvoRia's exit flow, the same one as the Back key, whose success callback
                // ends the process.
                FenvoRia.getInstance().exit(activity);
            }
        });
    }

    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG, "call js login");
                ((H5Activity) activity).loginShow();
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG, "call js logout");
                User.getInstance().logout(activity);
            }
        });
    }

    @JavascriptInterface
    public void pay(String jsonStringOrder, String jsonStringRole) {
        Log.d("jsonStringRoder", jsonStringOrder);
        Log.d("jsonStringRole", jsonStringRole);

        // Both strings are parsed on the calling thread, and only the resulting objects are
        // captured for the UI-thread pay call.
        final OrderInfo orderInfo = JSON.parseObject(jsonStringOrder, OrderInfo.class);
        final RoleInfo roleInfo = JSON.parseObject(jsonStringRole, RoleInfo.class);
        Log.d("orderInfo", orderInfo.toString());
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Payment.getInstance().pay(activity, orderInfo, roleInfo);
            }
        });
    }

    @JavascriptInterface
    public void verifyRealName() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().realNameVerify(activity);
            }
        });
    }

    @JavascriptInterface
    public void setRoleInfo(String jsonStringRole) {
        Log.d("jsonStringRole", jsonStringRole);
        // Parsed before posting, like pay; the false third argument is passed through to setRole
        // unchanged.
        final RoleInfo roleInfo = JSON.parseObject(jsonStringRole, RoleInfo.class);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().setRole(activity, roleInfo, false);
            }
        });
    }

    /* ------------- 扩展方法 -------------- */

    @JavascriptInterface
    public void SetURL(String url) {
        // Runs on the calling thread with no UI-thread post.
        WebUtil.SetURL(url);
    }

    @JavascriptInterface
    public void gameStart() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().gameStart(activity);
            }
        });
    }

    @JavascriptInterface
    public void closeApp() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Finishes only this activity, unlike exit, which goes through FenvoRia.
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void CleanCache() {
        // Runs on the calling thread, like SetURL.
        WebUtil.CleanCache();
    }

    @JavascriptInterface
    public void debugInfo() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                JSONObject json = new JSONObject();
                json.put("PackageName", PlatformUtil.GetPackageName());
                json.put("AppName", PlatformUtil.GetAppName());
                json.put("VersionCode", PlatformUtil.GetAppVersionCode());
                json.put("VersionName", PlatformUtil.GetAppVersionName());
                // Computed on the UI thread; it may be null when the package lookup or SHA1 digest
                // fails.
                json.put("SHA1", getSHA1Signature(activity));
                // The page receives an object such as
                // onDebugMessage({"PackageName":"...","SHA1":"AB:CD:..."}).
                webView.loadUrl(String.format("javascript:onDebugMessage(%s)", json.toString()));
            }
        });
    }

    /**
     * Hashes only the first signing certificate with SHA1 and formats the digest as
     * colon-separated uppercase hex pairs; returns null on either checked failure.
     */
    public String getSHA1Signature(Context context) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sigs = pkgInfo.signatures;
            Signature sig = sigs[0];
            byte[] key = sig.toByteArray();
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            byte[] digest = sha1.digest(key);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking turns a signed byte into 0–255, e.g. byte -1 becomes 255 and then "ff".
                String s = Integer.toHexString(digest[i] & 0xFF);
                s = s.toUpperCase(Locale.US);
                // Pads single digits so each byte is two characters, e.g. 0x0A gives "a", then
                // "A", then "0A".
                if (s.length() == 1) {
                    sb.append("0");
                }
                sb.append(s);
                // Colons go only between pairs, so a 20-byte SHA1 digest gives 20 pairs, 19 colons
                // and 59 characters.
                if (i < digest.length - 1) sb.append(":");
            }
            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
