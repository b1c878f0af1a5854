/*
 * Contract for one ad of a kind: load it with an id into a container, report through the load and
 * show listeners, then show it or destroy it. isLoaded lets a holder show an ad it already loaded
 * instead of loading again, as HalfInterstitialAdHelper does.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad of a kind: load it into a container, then show it once.
 */
public interface Ad {
    void loadAd(Activity activity, ViewGroup parent, String id, AdLoadListener listener);

    void showAd(Activity activity, ViewGroup parent, String id, AdShowListener listener);

    void showAd(Activity activity, ViewGroup parent, AdShowListener listener);

    void loadAndShowAd(Activity activity, String id, ViewGroup parent, AdLoadListener adLoadListener, AdShowListener adShowListener);

    boolean isLoaded();

    void destroy();

    void bindDislikeListener(Activity activity, AdShowListener listener);

    void bindLoadListener(Activity activity, AdLoadListener listener);

    void bindShowListener(Activity activity, AdShowListener listener);
}
