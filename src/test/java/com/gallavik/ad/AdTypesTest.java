/*
 * Exercises each ad kind against the game activity under Robolectric, where a shown ad appears as
 * a clickable "AD" placeholder view. Listener calls are recorded as letters in ev, so the order of
 * load, show, reward, close and error events is checked as one string. Placeholders are counted in
 * a container or in the game's window. Setup initialises the ad SDK before starting the game, so
 * loads go through without waiting.
 */
package com.gallavik.ad;

import static com.gallavik.Host.ads;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.*;
import android.widget.*;
import com.gallavik.*;
import com.unity3d.player.UnityPlayerActivity;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AdTypesTest {
    final Host host = new Host();
    Activity game;
    /**
     * The letters are L loaded, E load error, T timeout, S shown, C closed, R rewarded and e show
     * error.
     */
    String ev = "";
    final AdLoadListener ll = new AdLoadListener() {
        public void onLoaded() { ev += "L"; }
        public void onError(String m) { ev += "E"; }
        public void onTimeout() { ev += "T"; }
    };
    final AdShowListener sl = new AdShowListener() {
        public void onShown() { ev += "S"; }
        public void onClose() { ev += "C"; }
        public void onRewarded() { ev += "R"; }
        public void onError(String m) { ev += "e"; }
    };

    @Before
    public void up() {
        // Initialised first; without this, loads wait for init, as AdSdkTest shows.
        Xlab.initAdSDK(RuntimeEnvironment.getApplication());
        game = host.start(UnityPlayerActivity.class);
    }

    void tap(View v) {
        ads(v).get(0).performClick();
        // Lets main-looper work queued by the click run before the test checks views.
        host.run(0);
    }

    @Test // banner: show needs a load, shows once, a tap closes it, load-and-show, destroy
    public void bannerLoadShowTapDestroy() {
        FrameLayout box = new FrameLayout(game);
        BannerAd b = new BannerAd();
        // A show before any load adds no letter; the final "LSC" proves that.
        b.showAd(game, box, sl);
        b.loadAd(game, box, "b1", ll);
        host.run(0);
        b.showAd(game, box, sl);
        // A repeated show of the same loaded ad must add neither a view nor a second S.
        b.showAd(game, box, sl);
        assertEquals(1, ads(box).size());
        tap(box);
        assertEquals(0, box.getChildCount());
        assertEquals("LSC", ev);
        // Null listeners are passed, so this load adds nothing to ev.
        b.loadAndShowAd(game, "b1", box, null, null);
        host.run(0);
        assertEquals(1, ads(box).size());
        b.destroy();
        assertEquals(0, box.getChildCount());
    }

    @Test // native template ad shows in its container until tapped
    public void nativeAdShowsInContainerUntilTap() {
        FrameLayout box = new FrameLayout(game);
        new NativeAd().loadAndShowAd(game, "n1", box, ll, sl);
        host.run(0);
        assertEquals(1, ads(box).size());
        tap(box);
        assertEquals(0, box.getChildCount());
        assertEquals("LSC", ev);
    }

    @Test // full-screen ad covers the game once; a tap closes it
    public void fullscreenAdCoversGameUntilTap() {
        FullscreenVideoAd f = new FullscreenVideoAd();
        f.loadAndShowAd(game, "f1", null, ll, sl);
        host.run(0);
        // A show after loadAndShowAd must not cover the game twice, so one placeholder and one S
        // remain.
        f.showAd(game, null, sl);
        assertEquals(1, ads(game).size());
        tap(game.getWindow().getDecorView());
        assertEquals(0, ads(game).size());
        assertEquals("LSC", ev);
    }

    @Test // rewarded ad covers the game, reports the reward right after shown; a tap closes it
    public void rewardAdRewardsThenClosesOnTap() {
        new RewardVideoAd().loadAndShowAd(game, "r1", null, ll, sl);
        host.run(0);
        assertEquals(1, ads(game).size());
        // R comes straight after S, before any tap.
        assertEquals("LSR", ev);
        tap(game.getWindow().getDecorView());
        assertEquals("LSRC", ev);
        assertEquals(0, ads(game).size());
    }

    @Test // an unconfigured id ("0") loads nothing and shows nothing, for every ad kind
    public void unconfiguredIdFailsWithoutView() {
        FrameLayout box = new FrameLayout(game);
        new BannerAd().loadAndShowAd(game, "0", box, ll, sl);
        new NativeAd().loadAndShowAd(game, "0", box, ll, sl);
        new FullscreenVideoAd().loadAndShowAd(game, "0", null, ll, sl);
        new RewardVideoAd().loadAndShowAd(game, "0", null, ll, sl);
        host.run(0);
        // Each of the four loads reports E, and one extra e comes through a show listener; no L or
        // S appears.
        assertEquals("EEEEe", ev);
        assertEquals(0, box.getChildCount() + ads(game).size());
    }

    @Test // shielded-area native ad: own container on the game, gone after a tap or a failed load
    public void nativeAdHelperContainerGoesWithAd() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The helper adds its own container as a second child of content, aligned by the given
        // gravity.
        NativeAdHelper.showAd(Gravity.BOTTOM, 0, 10, NativeAdHelper.TYPE_TIMER);
        host.run(0);
        assertEquals(2, content.getChildCount());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams()).gravity);
        assertEquals(1, ads(game).size());
        // Tapping the ad also removes that container, leaving only the game's view.
        tap(content.getChildAt(1));
        assertEquals(1, content.getChildCount());
        String[] ids = Config.AD_ID_NATIVE_ARR;
        // With only the unconfigured id, the load fails and must leave no container behind.
        Config.AD_ID_NATIVE_ARR = new String[]{"0"};
        NativeAdHelper.showAd(Gravity.BOTTOM, 0, 10, NativeAdHelper.TYPE_TIMER);
        host.run(0);
        // The ids are restored, so the last show proves that a failed load does not block later
        // ones.
        Config.AD_ID_NATIVE_ARR = ids;
        assertEquals(1, content.getChildCount());
        NativeAdHelper.showAd(Gravity.BOTTOM, 0, 10, NativeAdHelper.TYPE_TIMER);
        host.run(0);
        assertEquals(1, ads(game).size());
    }
}
