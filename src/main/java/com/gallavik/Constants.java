package com.gallavik;

public class Constants {
    /**
     * On until the backstage "AdControl" setting turns ads off.
     */
    public static boolean PREF_CAN_SHOW_AD = true;
    public static boolean PREF_IS_GOTO_GAME = false;
    public static boolean PREF_IS_LOGIN_SUCCESS = false;
}
