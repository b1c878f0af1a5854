package com.gallavik.ad;

import static org.junit.Assert.*;

import com.gallavik.*;
import com.gallavik.utils.SPUtils;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    static final String RV = AdUtils.RewardVideoAd, F = AdUtils.FeedAd;

    @Test // AdControl off stops every ad; game switch and review stop all but rewarded video
    public void canShowAdSwitches() {
        assertTrue(AdUtils.canShowAd("", F));
        Constants.PREF_CAN_SHOW_AD = false;
        boolean rv = AdUtils.canShowAd("", RV);
        Constants.PREF_CAN_SHOW_AD = true;
        assertFalse(rv);
        SPUtils.put("game_control_ad_switch", false);
        assertFalse(AdUtils.canShowAd("", F));
        assertTrue(AdUtils.canShowAd("", RV));
        SPUtils.put("game_control_ad_switch", true);
        SPUtils.put("is_examine", "1");
        assertFalse(AdUtils.canShowAd("", F));
        assertTrue(AdUtils.canShowAd("", RV));
    }

    @Test // first_show_ad_cd holds non-rewarded ads back for its seconds, then lets them show
    public void firstShowAdCdEnds() {
        SPUtils.put("first_show_ad_cd", 2);
        assertFalse(AdUtils.canShowAd("", F));
        assertTrue(AdUtils.canShowAd("", RV));
        new Host().run(1000);
        assertFalse(AdUtils.canShowAd("", F));
        new Host().run(1100);
        assertTrue(AdUtils.canShowAd("", F));
    }

    @Test // feed ids by type: last id kept for the retry, random pick among the others
    public void getFeedIdByType() {
        String[] ids = Config.AD_ID_FEED_ARR;
        Config.AD_ID_FEED_ARR = new String[]{"splash:s1", "native:a_b_c"};
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 60; i++) seen.add(AdUtils.getFeedId("native", false));
        assertEquals(Set.of("a", "b"), seen);
        assertEquals("c", AdUtils.getFeedId("native", true));
        assertEquals("s1", AdUtils.getFeedId("splash", true));
        Config.AD_ID_FEED_ARR = new String[]{"p", "q", "r"};
        assertEquals("r", AdUtils.getFeedId("native", true));
        Config.AD_ID_FEED_ARR = new String[0];
        assertEquals("0", AdUtils.getFeedId("native", false));
        Config.AD_ID_FEED_ARR = ids;
    }

    @Test // ids of a kind in turn; "0" for no ids or an unknown kind
    public void getMoreIdRoundRobin() {
        String[] ids = Config.AD_ID_BANNER_ARR;
        Config.AD_ID_BANNER_ARR = new String[]{"x", "y", "z"};
        List<String> got = new ArrayList<>();
        for (int i = 0; i < 4; i++) got.add(AdUtils.getMoreId("banner", 1));
        assertEquals(Set.of("x", "y", "z"), new HashSet<>(got.subList(0, 3)));
        assertEquals(got.get(0), got.get(3));
        Config.AD_ID_BANNER_ARR = new String[0];
        assertEquals("0", AdUtils.getMoreId("banner", 1));
        Config.AD_ID_BANNER_ARR = ids;
        assertEquals("0", AdUtils.getMoreId("video", 1));
    }

    @Test // "key_:_value" gives the value for its key only
    public void getParaValue() {
        assertEquals("5", AdUtils.getParaValue("delay_:_5", "delay"));
        assertEquals("", AdUtils.getParaValue("delay_:_5", "x"));
        assertEquals("", AdUtils.getParaValue("delay_:_", "delay"));
        assertEquals("", AdUtils.getParaValue("delay5", "delay"));
        assertEquals("", AdUtils.getParaValue(null, "delay"));
    }
}
