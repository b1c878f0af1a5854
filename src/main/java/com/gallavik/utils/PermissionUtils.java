/*
 * Filters a permission list down to those not yet granted and asks for them under one request
 * code. The launcher's result callback then passes the grant results to the caller's callback
 * once.
 */
package com.gallavik.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted; the launcher activity hands the user's answer back
 * through onRequestPermissionsResult.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 1001;
    /**
     * Only one callback is held at a time, so a second request made before the answer replaces the
     * first one.
     */
    private static OnResult pending;

    public interface OnResult {
        void onResult(int[] grantResults);
    }

    public static void request(Activity activity, String[] permissions, OnResult onResult) {
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                toAsk.add(permission);
            }
        }
        // When everything is already granted, the callback runs at once with an empty array, so
        // results can't be matched to the permissions passed in.
        if (toAsk.isEmpty()) {
            onResult.onResult(new int[0]);
            return;
        }
        pending = onResult;
        activity.requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        OnResult onResult = pending;
        // The callback is cleared before it runs, so a callback that asks again can store a new
        // pending one.
        pending = null;
        onResult.onResult(grantResults);
    }
}
