/*
 * Fetches an image over HTTP and decodes it to a Bitmap. It sends the cookies held by the default
 * CookieManager, and after a 200 reply it stores any Set-Cookie headers under the current URL. The
 * call blocks for up to the 20 second timeouts, so it belongs off the main thread. Any failure,
 * including a status other than 200, returns null instead of throwing.
 */
package com.ralrirex.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralrirex.mobile.url.UrlConstant;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BitmapDownloader {
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        Bitmap bitmap = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestProperty("Content-type", "application/x-javascript->json");
            // The cast assumes the default handler is a CookieManager; if none is set, the call on
            // it throws and the catch returns null.
            CookieManager localCookieManager = (CookieManager) CookieManager.getDefault();
            String cookieContext = localCookieManager.getCookieStore().getCookies().toString();
            // The cookie list prints as "[a=1, b=2]", so the brackets are trimmed to give "a=1,
            // b=2". The length check skips an empty list, which prints as "[]".
            if (!TextUtils.isEmpty(cookieContext) && cookieContext.length() > 2) {
                int start = 1;
                int end = cookieContext.length() - 1;
                cookieContext = cookieContext.substring(start, end);
            }

            urlConnection.setRequestProperty("Cookie", cookieContext);
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                // Reply cookies are saved against UrlConstant.currentUrl rather than the requested
                // URL, so they are filed under that address.
                CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
                cookieManager.getCookieStore();
                URI currentUri = new URI(UrlConstant.currentUrl);
                Map<String, List<String>> stringListMap = new HashMap<>();
                List<String> list = new ArrayList<>();
                if (headerFields.get("Set-Cookie") != null) {
                    list.addAll(headerFields.get("Set-Cookie"));
                }
                stringListMap.put("Set-Cookie", list);
                cookieManager.put(currentUri, stringListMap);

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null unless the status was 200 and the stream decoded; decodeStream gives null for
        // data it cannot read.
        return bitmap;

    }
}
