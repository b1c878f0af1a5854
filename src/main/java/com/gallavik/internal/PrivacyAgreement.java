/*
 * Asks on the current activity for agreement to the user terms and privacy policy, and continues
 * start-up through PromoSDK.onUserAgreed with the given callback once the user agrees. Agreement
 * is saved in preferences, so after one acceptance the dialog is skipped; a refusal is not saved,
 * so the dialog shows again on the next start.
 */
package com.gallavik.internal;

import android.app.Activity;
import android.app.AlertDialog;

import com.gallavik.Callback;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

/**
 * The privacy agreement shown on the launcher screen before anything starts.
 */
public class PrivacyAgreement {
    private static final String TAG = "PrivacyAgreement.";
    private static final String AGREED = "privacy_agreed";

    public static void showPrivacyAgreement(Callback callback) {
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        // Skips the dialog when PromoSDK needs none or agreement was stored earlier, but still
        // runs the callback chain.
        if (!PromoSDK.showPrivacyAgreement() || SPUtils.getBoolean(AGREED, false)) {
            LogUtils.d(TAG + "agreed before or not needed");
            PromoSDK.onUserAgreed(activity, callback);
            return;
        }
        String message = "欢迎使用" + AppUtils.getAppName() + "！请您阅读并同意《用户协议》和《隐私政策》后开始游戏：\n"
                + "https://docs.example/pages/game1/用户协议.html\n"
                + "https://docs.example/pages/privacy-policy-v2.html?name=" + AppUtils.getAppName();
        // Not cancelable, so only the two buttons close it; it uses the activity that was current
        // when this method started.
        new AlertDialog.Builder(activity).setTitle("用户协议和隐私政策").setMessage(message).setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    LogUtils.d(TAG + "agree");
                    // Stored before start-up continues, so a failure later on does not ask the
                    // user again.
                    SPUtils.put(AGREED, true);
                    PromoSDK.onUserAgreed(activity, callback);
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    LogUtils.d(TAG + "decline");
                    // Refusing closes the launcher without saving anything, so start-up stops
                    // here.
                    activity.finish();
                })
                .show();
    }
}
