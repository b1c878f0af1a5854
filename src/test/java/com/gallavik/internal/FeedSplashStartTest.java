/*
 * Starts the launcher screen as a repeat start with privacy agreed and the feed splash switched
 * on. It expects one feed ad that holds the screen and, once tapped, opens the game and clears the
 * static splash reference.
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

@RunWith(RobolectricTestRunner.class)
public class FeedSplashStartTest {
    @Test
    public void feedSplashShowsOnTheLauncherThenTheGame() {
        SPUtils.put("is_first", false);
        SPUtils.put("privacy_agreed", true);
        SPUtils.put("is_show_feed_splash", 1);
        Host host = new Host();
        host.start(SplashActivity.class);
        // The launcher is still on top after 2500 ms, because the game comes only once the ad is
        // tapped.
        host.run(2500);
        assertTrue(host.top() instanceof SplashActivity);
        assertEquals(1, Host.ads(host.top()).size());
        View ad = Host.ads(host.top()).get(0);
        ad.performClick();
        host.run(100);
        assertTrue(host.top() instanceof UnityPlayerActivity);
        assertNull(SplashActivity.getSplashActivity());
    }
}
