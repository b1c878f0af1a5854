/*
 * Drives FeedInterstitialAdHelper on a game screen through the shared Host. The first show call
 * should only load, the second should open InterstitialAdActivity above the game, and a tap on its
 * ad should bring the game back to the top.
 */
package com.gallavik.ad;

import static com.gallavik.Host.ads;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import com.gallavik.*;
import com.gallavik.ui.InterstitialAdActivity;
import com.unity3d.player.UnityPlayerActivity;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FeedInterstitialAdHelperTest {
    @Test // the first call loads; the next opens InterstitialAdActivity with the ad; a tap closes it
    public void showsInInterstitialActivityUntilTap() {
        Host host = new Host();
        Xlab.initAdSDK(RuntimeEnvironment.getApplication());
        Activity game = host.start(UnityPlayerActivity.class);
        FeedInterstitialAdHelper.showAd();
        host.run(0);
        // The game is still on top after the first call, because that call only starts the load.
        assertSame(game, host.top());
        FeedInterstitialAdHelper.showAd();
        host.run(0);
        assertTrue(host.top() instanceof InterstitialAdActivity);
        ads(host.top()).get(0).performClick();
        host.run(0);
        assertSame(game, host.top());
    }
}
