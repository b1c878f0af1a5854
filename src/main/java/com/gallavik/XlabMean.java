package com.gallavik;

import android.view.Gravity;

import com.gallavik.utils.SPUtils;

public class XlabMean {
    /**
     * The timer's feed ad shows as a dialog unless "nativity_timer_use_feed" is 1.
     */
    public static boolean checkNeedDialog() {
        return SPUtils.getInt("nativity_timer_use_feed", 0) != 1;
    }

    /**
     * The game gives a keypad position, 1 top-left to 9 bottom-right; any other value is already
     * a Gravity value.
     */
    public static int convertGravity(int gravity) {
        switch (gravity) {
            case 1:
                return Gravity.TOP | Gravity.START;
            case 2:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 3:
                return Gravity.TOP | Gravity.END;
            case 4:
                return Gravity.CENTER_VERTICAL | Gravity.START;
            case 5:
                return Gravity.CENTER;
            case 6:
                return Gravity.CENTER_VERTICAL | Gravity.END;
            case 7:
                return Gravity.BOTTOM | Gravity.START;
            case 8:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 9:
                return Gravity.BOTTOM | Gravity.END;
            default:
                return gravity;
        }
    }
}
