/*
 * Checks that a banner load asked before the ad SDK is initialised waits instead of failing, and
 * that it completes once Xlab.initAdSDK runs.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.FrameLayout;
import com.gallavik.*;
import com.unity3d.player.UnityPlayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    @Test // loads wait until the ad SDK is initialised, then go through
    public void adsLoadOnceSdkIsInit() {
        Host host = new Host();
        Activity game = host.start(UnityPlayerActivity.class);
        FrameLayout box = new FrameLayout(game);
        new BannerAd().loadAndShowAd(game, Config.AD_ID_BANNER_ARR[0], box, null, null);
        // Three seconds pass with no init, so the container must stay empty.
        host.run(3000);
        assertFalse(AdSDK.isInit());
        assertEquals(0, box.getChildCount());
        Xlab.initAdSDK(game.getApplicationContext());
        assertTrue(AdSDK.isInit());
        // Once the SDK is initialised, one more second lets the held load finish and add its "AD"
        // view.
        host.run(1000);
        assertEquals("AD", ((android.widget.TextView) box.getChildAt(0)).getText().toString());
    }
}
