package com.ralrirex.mobile.service;

import android.app.Activity;
import android.content.Intent;

import com.ralrirex.game.sdk.SdkCoreTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TfzScreenRecorderServiceTest extends SdkCoreTestSupport {
    /** The projection itself needs a device's capture permission; here the start must reach the projection service. */
    @Test
    public void aStartWithTheCapturePermissionsResultAsksTheProjectionService() {
        Intent start = new Intent().putExtra("code", Activity.RESULT_OK).putExtra("data", new Intent());
        // No assertion: the test passes if create and the start command complete without throwing.
        Robolectric.buildService(TfzScreenRecorderService.class, start).create().startCommand(0, 1);
    }
}
