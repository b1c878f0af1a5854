package com.gallavik.ad;

import static com.gallavik.Host.ads;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.*;
import android.widget.FrameLayout;
import com.gallavik.*;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class FeedAdHelper5Test {
    static final String[] IDS = Config.AD_ID_FEED_ARR;
    final Host host = new Host();
    Activity game;

    @Before
    public void up() {
        Xlab.initAdSDK(RuntimeEnvironment.getApplication());
        game = host.start(UnityPlayerActivity.class);
    }

    @After
    public void down() {
        Config.AD_ID_FEED_ARR = IDS;
        FeedAdHelper5.isOpenCover = false;
        hide();
    }

    void hide() {
        FeedAdHelper5.hideAd();
        host.run(1000);
    }

    View show(int type, String paras) {
        FeedAdHelper5.showAd(0, 0, 0, type, paras);
        host.run(2500);
        List<View> l = ads(host.top());
        return l.isEmpty() ? null : l.get(0);
    }

    static FrameLayout.LayoutParams lp(View ad) {
        return (FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams();
    }

    @Test // failing ids: retry with the last id, else the half interstitial over the game
    public void badIdsRetryLastIdElseHalfInterstitial() {
        Config.AD_ID_FEED_ARR = new String[]{"native:0_0_0"};
        View ad = show(1, "0");
        assertEquals(android.R.id.content, ((View) ad.getParent()).getId());
        ad.performClick();
        Config.AD_ID_FEED_ARR = new String[]{"native:0_0_c6"};
        assertEquals(81, lp(show(1, "0")).width);
    }

    @Test // feed_cover 1 at chance 100: full-screen ad over a cover; a tap takes both away
    public void coverFillsScreenUntilTap() {
        SPUtils.put("feed_cover", 1);
        SPUtils.put("feed_cover_chance", 100);
        View ad = show(1, "0");
        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(3, content.getChildCount());
        assertEquals(-1, lp(ad).width);
        assertEquals(-1, lp(ad).height);
        ad.performClick();
        host.run(0);
        assertEquals(1, content.getChildCount());
        show(1, "0");
        assertEquals(3, content.getChildCount());
        assertEquals(1, ((ViewGroup) content.getChildAt(1)).getChildCount());
    }

    @Test // native_use_dialog 1: the ad shows in AdBaseActivity, which goes after a tap
    public void dialogModeShowsInAdActivity() {
        SPUtils.put("native_use_dialog", "1");
        View ad = show(1, "0");
        assertTrue(host.top() instanceof AdBaseActivity);
        ad.performClick();
        host.run(0);
        assertSame(game, host.top());
    }

    @Test // a game screen over the ad activity: the retry opens another, placed by the same paras
    public void dialogRetryKeepsParas() {
        SPUtils.put("native_use_dialog", "1");
        FeedAdHelper5.loadAd();
        host.run(0);
        FeedAdHelper5.showAd(0, 0, 0, 1, "x:30_y:-40_w:200_h:100");
        host.run(0);
        host.start(UnityPlayerActivity.class);
        host.run(2500);
        FrameLayout.LayoutParams p = lp(ads(host.top()).get(0));
        assertTrue(host.top() instanceof AdBaseActivity);
        assertArrayEquals(new int[]{31, 41, 201, 101}, new int[]{p.leftMargin, p.bottomMargin, p.width, p.height});
    }

    @Test // refresh:5 puts a new ad in place of the shown one once no other helper's ad is showing
    public void refreshReplacesShownAd() {
        View ad = show(1, "refresh:5");
        FeedDialogAdHelper.insertIsShowing = false;
        host.run(6000);
        assertEquals(1, ads(game).size());
        assertNotSame(ad, ads(game).get(0));
    }

    @Test // asked while another screen is in front, the ad waits and shows once the game is back
    public void waitsForGameInFront() {
        Activity other = host.start(AdBaseActivity.class);
        assertNull(show(1, "0"));
        other.finish();
        host.run(1500);
        assertEquals(1, ads(game).size());
    }

    @Test // x/y/w/h place the ad by margins and gravity; hideAd takes it away
    public void parasPlaceAdAndHideRemovesIt() {
        FrameLayout.LayoutParams p = lp(show(1, "x:30_y:-40_w:200_h:100"));
        assertEquals(Gravity.START | Gravity.BOTTOM, p.gravity);
        assertArrayEquals(new int[]{31, 41, 201, 101}, new int[]{p.leftMargin, p.bottomMargin, p.width, p.height});
        hide();
        assertEquals(1, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
        p = lp(show(1, "x:-20_y:0"));
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, p.gravity);
        assertEquals(21, p.rightMargin);
    }

    @Test // NTV_CD holds a second spot show back for its seconds; timer shows pass
    public void spotCooldownHoldsSecondSpot() throws Exception {
        SPUtils.put("NTV_CD", 1);
        assertNotNull(show(0, "0"));
        hide();
        assertNull(show(0, "0"));
        assertNotNull(show(1, "0"));
        hide();
        Thread.sleep(1000);
        assertNotNull(show(0, "0"));
    }
}
