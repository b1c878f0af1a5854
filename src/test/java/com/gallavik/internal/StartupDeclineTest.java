/*
 * On a first start with nothing stored, declining the agreement must close the launcher without
 * asking for any permission or initialising the ad SDK.
 */
package com.gallavik.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.gallavik.Host;
import com.gallavik.ad.AdSDK;
import com.gallavik.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupDeclineTest {
    @Test
    public void declineEndsAtTheLauncherScreen() {
        Host host = new Host();
        Activity splash = host.start(SplashActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // 10 s gives any delayed handover time to run, so an empty top shows that none took place.
        host.run(10_000);
        assertNull(host.top());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertFalse(AdSDK.isInit());
    }
}
