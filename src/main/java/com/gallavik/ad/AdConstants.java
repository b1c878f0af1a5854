package com.gallavik.ad;

public class AdConstants {
    /**
     * The spot cool-down, in seconds, until the backstage "NTV_CD" setting gives another.
     */
    private static final int LOCAL_NTV_INTERVAL = 30;

    public static int getLocalNtvInterval() {
        return LOCAL_NTV_INTERVAL;
    }
}
