// Stand-in for the Xiaomi mediation ad SDK (not the real SDK): a loaded interstitial shown as a
// placeholder over the activity; a tap closes it.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener;
    private View view;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Xiaomi SDK, which renders a fetched ad, showAd here adds a coloured placeholder
     * and never calls onAdVideoComplete, onAdVideoSkipped or onAdRenderFail.
     */
    public void showAd(Activity activity) {
        view = AdPlaceholder.create(activity, 0xFF4A148C);
        view.setOnClickListener(v -> {
            listener.onAdClicked(this);
            onDestroy();
            listener.onAdClosed(this);
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        AdPlaceholder.remove(view);
        view = null;
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }
}
