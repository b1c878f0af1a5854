/*
 * Tests PromoSDK's sign-in, exit and agreement calls on a game screen. login sets the next result
 * code of the sign-in platform, calls PromoSDK.login and runs the host. calls counts the success
 * callbacks, and killed reports whether the app's own process was killed.
 */
package com.gallavik.promo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Process;

import com.gallavik.Constants;
import com.gallavik.Host;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PromoSDKTest {
    private final Host host = new Host();
    /**
     * JUnit builds a new instance for each test, so each test starts its own game and counts from
     * zero.
     */
    private final Activity game = host.start(UnityPlayerActivity.class);
    private int calls;

    private void login(int code) {
        MiCommplatform.setNextLoginCode(code);
        PromoSDK.login(game, () -> calls++);
        host.run(0);
    }

    private static boolean killed() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void signInSucceedsAndCallsBack() {
        Constants.PREF_IS_LOGIN_SUCCESS = false;
        login(0);
        assertTrue(Constants.PREF_IS_LOGIN_SUCCESS);
        assertEquals(1, calls);
    }

    @Test
    public void inProgressOnlyLogsAndCancelSignsInAgain() {
        Constants.PREF_IS_LOGIN_SUCCESS = false;
        // The code -18006 changes nothing: no flag, no callback and no dialog.
        login(-18006);
        assertFalse(Constants.PREF_IS_LOGIN_SUCCESS);
        assertEquals(0, calls);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        login(-12);
        // After the cancel code -12 the helper signs in again, and that attempt ends as a success.
        assertTrue(Constants.PREF_IS_LOGIN_SUCCESS);
        assertEquals(1, calls);
    }

    @Test
    public void failureExitsUnlessJustSignedIn() throws Exception {
        login(0);
        login(-102);
        // A failure right after a success shows no dialog, while the same failure after a 1 s
        // pause does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Thread.sleep(1000);
        login(-102);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败，将退出游戏。", shadowOf(dialog).getMessage().toString());
        assertFalse(killed());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(0);
        assertTrue(killed());
    }

    @Test
    public void exitDropsASecondCallWithin200ms() throws Exception {
        PromoSDK.appExit(game);
        PromoSDK.appExit(game);
        shadowOf(getMainLooper()).runOneTask();
        assertTrue(killed());
        // Only one task was queued for the two calls, so the second call inside the window posted
        // nothing.
        assertTrue(shadowOf(getMainLooper()).isIdle());
        ShadowProcess.clearKilledProcesses();
        // After 200 ms the next call falls outside the window and exits again.
        Thread.sleep(200);
        PromoSDK.appExit(game);
        host.run(0);
        assertTrue(killed());
    }

    @Test
    public void userAgreedCallsBackAndAgreementFollowsTheManifest() {
        PromoSDK.onUserAgreed(game, () -> calls++);
        assertEquals(1, calls);
        assertTrue(PromoSDK.showPrivacyAgreement());
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("AS_NEED_AGREEMENT", "false");
        // The manifest value is read on each call, so the change to "false" shows at once. It
        // starts out true in this test's manifest.
        assertFalse(PromoSDK.showPrivacyAgreement());
    }
}
