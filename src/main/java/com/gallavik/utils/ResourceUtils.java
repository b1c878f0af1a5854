/*
 * Looks up a string resource's id by name in the app's package; it gives 0 when there is none.
 */
package com.gallavik.utils;

import android.content.Context;

public class ResourceUtils {
    public static int getStringIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
