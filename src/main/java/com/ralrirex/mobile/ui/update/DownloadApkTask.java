/*
 * An AsyncTask that shows a progress popup in onPreExecute, streams the URL to update.apk in
 * doInBackground, and moves the popup in onProgressUpdate. onPostExecute dismisses the popup, then
 * either launches the installer or shows a failure toast. The fields pop, length and maxSet are
 * shared between the background download and the UI-thread callbacks. length is written before the
 * first publishProgress.
 */
package com.ralrirex.mobile.ui.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.weight.pop.DownloadApkPop;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk to the app's files, showing DownloadApkPop's progress over the current
 * game activity, then hands the file to the package installer.
 */
public class DownloadApkTask extends AsyncTask<String, Integer, File> {
    private DownloadApkPop pop;
    /**
     * Content length in bytes from the response, or -1 when the server sends none.
     */
    private long length;
    /**
     * Whether pop has been given its max yet; reset whenever a new popup replaces the old one.
     */
    private boolean maxSet;

    @Override
    protected void onPreExecute() {
        showDownloadApkPop();
    }

    /**
     * Shows the progress popup over the current activity, again if it was closed.
     */
    public void showDownloadApkPop() {
        Activity activity = TfzSDK.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A new popup is built when none exists or when the current activity has changed since the
        // last one was made.
        if (pop == null || pop.getContext() != activity) {
            pop = new DownloadApkPop(activity);
            maxSet = false;
        }
        if (!pop.isShowing()) {
            pop.showPopupWindow();
        }
    }

    @Override
    protected File doInBackground(String... urls) {
        Context context = TfzSDK.getInstance().getApplication();
        // Uses the external app files dir when it exists, otherwise the internal one. The file
        // name is fixed, so each download overwrites the last.
        File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        File file = new File(dir, "update.apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 returns null, which onPostExecute reports as a failed
            // download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // The percent of bytes read: 4,096,000 of 8,192,000 gives 50. With an unknown
                    // length it stays 0. Progress is published only when the percent changes,
                    // which keeps UI updates to about 101.
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (pop != null) {
            if (!maxSet) {
                maxSet = true;
                pop.setMax(length);
            }
            pop.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        Context context = TfzSDK.getInstance().getApplication();
        if (file == null) {
            ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context, "tfz_str_download_fail")));
            return;
        }
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".tfz.fileprovider", file) : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the start comes from the application context. The read grant
        // lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
