/*
 * Checks NativeAdTimer2 with settings written through SPUtils. After the start delay each tick
 * lets the timer fire, the show scope holds the ad back until the game-scene flag is set, and
 * shielded_area moves the next show from a separate activity into the game's own content view.
 */
package com.gallavik.ad;

import static com.gallavik.Host.ads;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.*;
import com.gallavik.*;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTimer2Test {
    final Host host = new Host();

    /**
     * Sleeps and advances the host by the same 1500 ms, so timing based on the real clock and
     * timing based on posted delays both see the step.
     */
    void tick() throws InterruptedException {
        Thread.sleep(1500);
        host.run(1500);
    }

    @Test // native_interval overrides the start interval; scope 2 waits for the game scene; shielded area uses NativeAdHelper
    public void timerShowsByIntervalScopeAndArea() throws Exception {
        Xlab.initAdSDK(RuntimeEnvironment.getApplication());
        Activity game = host.start(UnityPlayerActivity.class);
        SPUtils.put("native_interval", 1);
        SPUtils.put("native_show_scope", 2);
        NativeAdTimer2.start(1000, Gravity.BOTTOM, false, 0, 0);
        host.run(1000);
        tick();
        // With scope 2 and inGameScene still false, the timer has run but no ad appears.
        assertSame(game, host.top());
        XlabHelper.inGameScene.set(true);
        tick();
        assertTrue(host.top() instanceof AdBaseActivity);
        SPUtils.put("shielded_area", 1);
        ads(host.top()).get(0).performClick();
        host.run(0);
        assertSame(game, host.top());
        tick();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(1, ads(content.getChildAt(1)).size());
    }
}
