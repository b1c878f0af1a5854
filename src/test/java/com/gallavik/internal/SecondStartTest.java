/*
 * Expects the launcher to skip the agreement dialog and the permission request, show a single
 * splash ad, stay on it past 2.5 s, and open the game only when the ad is tapped.
 */
package com.gallavik.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gallavik.Host;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A start after an earlier one kept its answers, with the splash ad switched on. */
@RunWith(RobolectricTestRunner.class)
public class SecondStartTest {
    @Test
    public void noAgreementNoPermissionsThenSplashAdThenGame() {
        SPUtils.put("is_first", false);
        SPUtils.put("privacy_agreed", true);
        SPUtils.put("kaiping_key", true);
        Host host = new Host();
        host.start(SplashActivity.class);
        host.run(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // null means no permission request is pending, unlike the first start in StartupTest,
        // which gets a list back.
        assertNull(host.answerPermissions(true));
        assertEquals(1, Host.ads(host.top()).size());
        View ad = Host.ads(host.top()).get(0);
        // In StartupTest the game is on top by 2100 ms, but here the launcher stays while the ad
        // is up.
        host.run(2500);
        assertTrue(host.top() instanceof SplashActivity);
        ad.performClick();
        host.run(100);
        assertTrue(host.top() instanceof UnityPlayerActivity);
    }
}
