/*
 * Checks RewardVideoAdHelper.showAd on the game screen. Each result handed to the callback is
 * gathered in got, and Host.ads counts the ad views on the game, so each test asserts both what
 * was paid out and what was shown.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import com.gallavik.*;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.*;

/**
 * Name order runs noAds…, unloaded… and then watch…, so the static settings each test leaves
 * behind, such as Config.AD_ID_REWARD_ARR, reach the next tests in a fixed order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdHelperTest {
    final Host host = new Host();
    final List<Boolean> got = new ArrayList<>();
    final XlabHelper.Action action = got::add;
    Activity game;

    @Before
    public void up() {
        Xlab.initAdSDK(RuntimeEnvironment.getApplication());
        game = host.start(UnityPlayerActivity.class);
    }

    List<View> ads() {
        return Host.ads(game);
    }

    @Test // ads switched off (AdControl 0): the reward comes at once, no ad
    public void noAdsRewardsAtOnce() {
        // Ads are switched back on right after the call and before the host runs. The true result
        // therefore has to come from a decision taken inside showAd, and later tests find ads
        // enabled.
        Constants.PREF_CAN_SHOW_AD = false;
        RewardVideoAdHelper.showAd(action);
        Constants.PREF_CAN_SHOW_AD = true;
        host.run(1000);
        assertEquals(List.of(true), got);
        assertEquals(0, ads().size());
    }

    @Test // no ad: in review one reward at once; otherwise no reward once the retries end
    public void unloadedRewardsOnceInReviewElseFalseAfterRetries() {
        Config.AD_ID_REWARD_ARR = new String[]{"0"};
        SPUtils.put("is_examine", "1");
        RewardVideoAdHelper.showAd(action);
        host.run(30000);
        assertEquals(List.of(true), got);
        SPUtils.put("is_examine", "0");
        got.clear();
        RewardVideoAdHelper.showAd(action);
        host.run(30000);
        assertEquals(List.of(false), got);
        assertEquals(0, ads().size());
    }

    @Test // ad preloaded on another screen: no reward there; on the game it shows and rewards, the next one preloaded at show
    public void watchRewardsAndReloadsAfterShow() {
        Config.AD_ID_REWARD_ARR = new String[]{"r1", "r2"};
        Activity other = host.start(AdBaseActivity.class);
        RewardVideoAdHelper.loadAd();
        host.run(0);
        RewardVideoAdHelper.showAd(action);
        // This is checked without running the host: with another activity on top, the false result
        // comes at once.
        assertEquals(List.of(false), got);
        other.finish();
        host.run(0);
        RewardVideoAdHelper.showAd(action);
        host.run(0);
        assertEquals(List.of(false, true), got);
        assertEquals(1, ads().size());
        ads().get(0).performClick();
        host.run(0);
        assertEquals(List.of(false, true), got);
        assertEquals(0, ads().size());
        RewardVideoAdHelper.showAd(action);
        // The true result arrives without running the host, so the next ad was already loaded when
        // the previous one was shown.
        assertEquals(List.of(false, true, true), got);
    }
}
