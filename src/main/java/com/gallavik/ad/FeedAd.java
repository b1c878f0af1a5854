package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The feed ad that the feed helpers hold: a template ad rendered into the helper's container.
 * Where it is shown in another container, the helper's container moves into that one.
 */
public class FeedAd extends NativeAd {
    /**
     * The display type that the helpers set: 1 normal, 2 special, 5 positioned.
     */
    private int mType;
    private ViewGroup mContainer;

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup parent, String codeId, AdLoadListener listener) {
        mContainer = parent;
        super.loadAd(activity, parent, codeId, listener);
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, AdShowListener listener) {
        if (isLoaded() && mContainer != null && parent != mContainer) {
            if (mContainer.getParent() != null) {
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            }
            parent.addView(mContainer);
        }
        super.showAd(activity, parent, listener);
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, String paras, AdShowListener listener) {
        showAd(activity, parent, listener);
    }
}
