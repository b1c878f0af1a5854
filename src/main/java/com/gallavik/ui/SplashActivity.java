/*
 * Launcher activity that shows the app name in large centred text and publishes itself through a
 * static getter, so start-up code such as FeedSplashAdHelper can find it. It passes permission
 * results to PromoSDK and PermissionUtils. On destroy it clears that reference and, if
 * PREF_IS_GOTO_GAME is set, marks the hand-over to the game as done.
 */
package com.gallavik.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.gallavik.Constants;
import com.gallavik.R;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.PermissionUtils;

/**
 * The launcher screen. ActivityTracker runs the start-up chain when it resumes.
 */
public class SplashActivity extends Activity {
    /**
     * True once the launcher screen has handed over to the game and gone.
     */
    public static boolean SPLASH_ACTIVITY_IS_GAMEOVER = false;
    /**
     * Holds the latest launcher instance; it is null before onCreate and after that instance is
     * destroyed.
     */
    private static SplashActivity splashActivity;

    public static SplashActivity getSplashActivity() {
        return splashActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(32);
        name.setGravity(Gravity.CENTER);
        setContentView(name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PromoSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points to this instance, so a newer launcher created before
        // this one is destroyed keeps its reference.
        if (splashActivity == this) {
            splashActivity = null;
        }
        // A launcher destroyed while PREF_IS_GOTO_GAME is false leaves SPLASH_ACTIVITY_IS_GAMEOVER
        // unchanged.
        if (Constants.PREF_IS_GOTO_GAME) {
            SPLASH_ACTIVITY_IS_GAMEOVER = true;
        }
    }
}
