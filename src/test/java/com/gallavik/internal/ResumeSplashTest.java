/*
 * Expects the splash ad on a return to the game only after a long enough stay in the background.
 * 1000 ms away shows nothing, 2100 ms away shows one ad, and a newly started screen shows none.
 */
package com.gallavik.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallavik.Host;
import com.gallavik.Xlab;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResumeSplashTest {
    @Test
    public void splashAdOnceOnReturnAfterTwoSecondsInTheBackground() {
        Xlab.initAdSDK(RuntimeEnvironment.getApplication());
        // Both settings are set here so that a splash on resume is allowed to show.
        SPUtils.put("kaiping_rate", 1);
        SPUtils.put("kaiping_key", true);
        Host host = new Host();
        host.start(UnityPlayerActivity.class);
        host.background();
        host.run(1000);
        host.foreground();
        host.run(2000);
        assertTrue(Host.ads(host.top()).isEmpty());
        host.background();
        host.run(2100);
        host.foreground();
        host.run(0);
        assertEquals(1, Host.ads(host.top()).size());
        host.start(AdBaseActivity.class);
        host.run(0);
        // Starting AdBaseActivity is not a return from the background, so it gets no ad.
        assertTrue(Host.ads(host.top()).isEmpty());
    }
}
