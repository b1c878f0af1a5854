/*
 * Follows a first start from agreement to sign-in. The agreement is accepted, two permissions are
 * granted, the ad SDK starts and is_first is cleared. The launcher gives way to the game between
 * 1900 and 2100 ms later, and sign-in succeeds about 1600 ms after that.
 */
package com.gallavik.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.gallavik.Constants;
import com.gallavik.Host;
import com.gallavik.ad.AdSDK;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void firstStartAgreedReachesTheGameThenSignsIn() {
        Host host = new Host();
        host.start(SplashActivity.class);
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(0);
        // answerPermissions returns the permissions asked for, here exactly these two in this
        // order, and grants them.
        assertEquals(Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                host.answerPermissions(true));
        assertTrue(AdSDK.isInit());
        assertFalse(SPUtils.getBoolean("is_first", true));
        host.run(1900);
        assertTrue(host.top() instanceof SplashActivity);
        host.run(200);
        assertTrue(host.top() instanceof UnityPlayerActivity);
        assertNull(SplashActivity.getSplashActivity());
        // At the handover the static splash reference is cleared and the game-over flag is set.
        assertTrue(SplashActivity.SPLASH_ACTIVITY_IS_GAMEOVER);
        assertFalse(Constants.PREF_IS_LOGIN_SUCCESS);
        host.run(1600);
        assertTrue(Constants.PREF_IS_LOGIN_SUCCESS);
    }
}
