package com.gallavik.utils;

public class TimeUtils {
    private static final String FIRST_OPEN_TIME = "first_open_time";

    /**
     * Keeps the time of the first open; later calls leave it as it is.
     */
    public static void setFirstOpenTime() {
        if (getFirstOpenTime() == 0) {
            SPUtils.put(FIRST_OPEN_TIME, System.currentTimeMillis());
        }
    }

    public static long getFirstOpenTime() {
        return SPUtils.getLong(FIRST_OPEN_TIME, 0L);
    }
}
