/*
 * Reaches the game with the first-start answers stored, then removes the network through the
 * ConnectivityManager shadow. It expects one offline dialog that stays up, reappears after its
 * positive button, and finishes the game through its negative button.
 */
package com.gallavik.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.gallavik.Host;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkWatchTest {
    @Test
    public void offlineDialogInFrontOfTheGameUntilExit() {
        SPUtils.put("is_first", false);
        SPUtils.put("privacy_agreed", true);
        Host host = new Host();
        host.start(SplashActivity.class);
        // After 2100 ms the launcher has handed over, so the top screen is the game whose
        // finishing is checked at the end.
        host.run(2100);
        Activity game = host.top();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.run(10_000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络异常，请重新检查网络！", shadowOf(dialog).getMessage().toString());
        host.run(10_000);
        // Another 10 s offline brings no second dialog over the first.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(0);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The device is still offline, so confirming only brings a new dialog at once.
        assertNotSame(dialog, again);
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.run(0);
        assertTrue(game.isFinishing());
    }
}
