/*
 * Shows a toast through ToastUtil under Robolectric and checks that the message is written into
 * the TextView whose id ResUtil looks up by the name "tfz_toast_tip". The toast's layout must
 * therefore declare a view with that id.
 */
package com.ralrirex.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void showsTheMessageInTheToastLayoutFoundByName() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.showToast(app, "hello");

        // ShadowToast records toasts as they are shown, so a null here means showToast never
        // showed one.
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        TextView tip = toast.getView().findViewById(ResUtil.getId(app, "tfz_toast_tip"));
        assertEquals("hello", tip.getText().toString());
    }
}
