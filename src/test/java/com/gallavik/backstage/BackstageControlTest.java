/*
 * Feeds backstageControl.saveControlData with JSON built from key/value pairs and checks the
 * effect through AdUtils, Config and SPUtils. The umeng switch keys decide whether pairs apply,
 * setDefault undoes them, and a value that fails to parse stops the pairs after it. restore resets
 * the statics after each test.
 */
package com.gallavik.backstage;

import static org.junit.Assert.*;

import com.gallavik.Config;
import com.gallavik.ad.AdUtils;
import com.gallavik.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackstageControlTest {
    /**
     * is_use_umeng_control 0 lets the rest apply, and AdControl 0 blocks banners. The NTV_CD key
     * with this build's channel suffix sets NTV_CD to 45, reward_id replaces the first reward id,
     * and kaiping_key 1 reads back as true.
     */
    private static final String[] PAIRS = {"is_use_umeng_control", "0", "AdControl", "0", "NTV_CD_102_xiaomi_xiaomi", "45",
            "reward_id", "r9", "native_interval", "20", "kaiping_key", "1"};

    private static void save(String... kv) throws Exception {
        JSONArray a = new JSONArray();
        // kv is read as key, value, key, value…, so an odd count fails on kv[i + 1]. The array is
        // stored under "data" as a string, not as a nested array.
        for (int i = 0; i < kv.length; i += 2) a.put(new JSONObject().put("param_key", kv[i]).put("param_value", kv[i + 1]));
        backstageControl.saveControlData(new JSONObject().put("data", a.toString()).toString());
    }

    private static int ntvCd() {
        // Falls back to 30, the value the tests expect after setDefault.
        return SPUtils.getInt("NTV_CD", 30);
    }

    @After
    public void restore() {
        backstageControl.isUseUmeng = backstageControl.isUseUmengControl = true;
        backstageControl.setDefault();
    }

    @Test
    public void savedPairsSteerTheAds() throws Exception {
        save(PAIRS);
        assertFalse(AdUtils.canShowAd("t", AdUtils.BannerAd));
        assertEquals(45, ntvCd());
        assertEquals("r9", AdUtils.getMoreId("reward", 0));
        assertEquals(20, SPUtils.getInt("native_interval", 0));
        assertTrue(SPUtils.getBoolean("kaiping_key", false));
        save("kaiping_key", "2");
        assertFalse(SPUtils.getBoolean("kaiping_key", true));
    }

    @Test
    public void setDefaultBringsBackTheDefaults() throws Exception {
        save(PAIRS);
        backstageControl.setDefault();
        assertTrue(AdUtils.canShowAd("t", AdUtils.BannerAd));
        assertEquals(30, ntvCd());
        assertArrayEquals(new String[]{"afd3c2eab3be", "b0e4d3fbc4cf"}, Config.AD_ID_REWARD_ARR);
        assertEquals(0, SPUtils.getInt("native_interval", 0));
        assertFalse(SPUtils.getBoolean("kaiping_key", false));
    }

    @Test
    public void umengSwitchesDecideWhetherPairsApply() throws Exception {
        // The test expects this sequence. With both umeng flags true a bare pair is ignored, so
        // NTV_CD stays 30. init_umeng_change 0 lets a pair through (6), but 100 does not. The
        // switch with this channel's suffix set to 0 applies NTV_CD (8) and ignores the other
        // channel's key. is_use_umeng_control 1 blocks pairs again.
        save("NTV_CD", "5");
        assertEquals(30, ntvCd());
        save("init_umeng_change", "0", "NTV_CD", "6");
        assertEquals(6, ntvCd());
        save("init_umeng_change", "100", "NTV_CD", "7");
        assertEquals(6, ntvCd());
        save("is_use_umeng_control_102_xiaomi_xiaomi", "0", "NTV_CD", "8", "NTV_CD_101_xiaomi_xiaomi", "9");
        assertEquals(8, ntvCd());
        save("is_use_umeng_control", "1", "NTV_CD", "10");
        assertEquals(8, ntvCd());
    }

    @Test
    public void badNumberKeepsEarlierPairsAndSkipsLaterOnes() throws Exception {
        save("is_use_umeng_control", "0", "NTV_CD", "12", "native_interval", "x", "kaiping_key", "1");
        assertEquals(12, ntvCd());
        assertEquals(0, SPUtils.getInt("native_interval", 0));
        assertFalse(SPUtils.getBoolean("kaiping_key", false));
    }
}
