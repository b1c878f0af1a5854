package com.gallavik.ad;

import static com.gallavik.Host.ads;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.*;
import android.widget.FrameLayout;
import com.gallavik.*;
import com.gallavik.ui.AdBaseActivity;
import com.unity3d.player.UnityPlayerActivity;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class FeedDialogAdHelperTest {
    static final int BE = Gravity.BOTTOM | Gravity.END;
    final Host host = new Host();
    Activity game;

    @Before
    public void up() {
        Xlab.initAdSDK(RuntimeEnvironment.getApplication());
        game = host.start(UnityPlayerActivity.class);
    }

    View show(int gravity, String paras) {
        FeedDialogAdHelper.showAd(gravity, 10, 20, FeedDialogAdHelper.TYPE_TIMER, paras);
        host.run(2500);
        return ads(host.top()).get(0);
    }

    static FrameLayout.LayoutParams lp(View ad) {
        return (FrameLayout.LayoutParams) ((View) ad.getParent().getParent()).getLayoutParams();
    }

    @Test // a failed first id is retried with the last one, keeping the game's gravity and margins
    public void badFirstIdRetryKeepsPlace() {
        String[] ids = Config.AD_ID_FEED_ARR;
        Config.AD_ID_FEED_ARR = new String[]{"native:0_0_c6"};
        View ad = show(BE, "0");
        Config.AD_ID_FEED_ARR = ids;
        assertEquals(BE, lp(ad).gravity);
        assertEquals(20, lp(ad).bottomMargin);
        ad.performClick();
        host.run(0);
    }

    @Test // the dialog ad opens AdBaseActivity at the game's gravity; a tap brings the game back
    public void dialogShowsAtGravityUntilTap() {
        View ad = show(BE, "0");
        assertTrue(host.top() instanceof AdBaseActivity);
        FrameLayout.LayoutParams p = lp(ad);
        assertArrayEquals(new int[]{BE, 320, 10, 20}, new int[]{p.gravity, p.width, p.rightMargin, p.bottomMargin});
        ad.performClick();
        host.run(0);
        assertSame(game, host.top());
    }

    @Test // a refresh while the ad shows puts a new ad in its place
    public void refreshReplacesShownAd() {
        View ad = show(BE, "0");
        FeedDialogAdHelper.showAd(BE, 10, 20, FeedDialogAdHelper.TYPE_REFRESH, "0");
        host.run(2500);
        View next = ads(host.top()).get(0);
        assertNotSame(ad, next);
        next.performClick();
        host.run(0);
    }

    @Test // gravity 101 with "Special" paras shows through FeedAdHelper5 on the game itself
    public void specialParasShowOnGame() {
        show(101, "Special_more:1");
        assertSame(game, host.top());
    }
}
