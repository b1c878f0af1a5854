/*
 * Hides or shows one shared FrameLayout; it changes only visibility and never loads, removes or
 * destroys anything.
 */
package com.gallavik.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.utils.LogUtils;

/**
 * The banner-position feed ad that follows the feed ad in native_and_banner_model 1.
 */
public class FeedAdHelper4 {
    private static final String TAG = "FeedAdHelper4.";
    /**
     * Built when the class loads, so Xlab.getContext must already be set, which holds once
     * Xlab.onCreate has run.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());

    public static void goneAd() {
        LogUtils.d(TAG + "goneAd");
        mContainer.setVisibility(View.GONE);
    }

    public static void visibleAd() {
        LogUtils.d(TAG + "visibleAd");
        mContainer.setVisibility(View.VISIBLE);
    }
}
