package com.gallavik;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.util.Log;

import com.gallavik.ui.SplashActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Starts the app in Robolectric as Android would, from the manifest: the Application, then the
 * launcher activity. It taps "agree", answers the permission request and lets the main looper run,
 * printing the app's log lines until the game's activity is in front. Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private int printed = 0;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        ShadowLog.setLoggable("Xlab", Log.DEBUG);
        Host host = new Host();
        host.start(SplashActivity.class);
        print();
        AlertDialog agreement = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            System.out.println("[host] tap: " + agreement.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.run(0);
            print();
        }
        List<String> asked = host.answerPermissions(true);
        System.out.println("[host] permissions granted: " + asked);
        for (int t = 0; t < 30_000 && !(host.top() instanceof UnityPlayerActivity); t += 100) {
            host.run(100);
            print();
        }
        host.run(2000);
        print();
        System.out.println("[host] in front: " + host.top());
        assertTrue(host.top() instanceof UnityPlayerActivity);
    }

    private void print() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Xlab");
        for (; printed < logs.size(); printed++) {
            System.out.println(logs.get(printed).msg);
        }
    }
}
