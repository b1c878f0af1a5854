// Stand-in for the Xiaomi mediation ad SDK (not the real SDK): splash ad that loads and shows a
// placeholder in the splash container; a tap or config.splashAdTimeOut ms closes it.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private final String adId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdInteractionListener listener;
    private View view;

    public MMAdSplash(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
    }

    /**
     * Unlike the Xiaomi SDK, which fetches and renders a splash ad, load here shows a placeholder
     * after only an id check and never calls onAdSkip.
     */
    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        this.listener = listener;
        handler.post(() -> {
            MMAdError error = AdPlaceholder.checkId(adId);
            ViewGroup container = config.getSplashContainer();
            if (error == null && container == null) {
                error = new MMAdError(-3, "no splash container");
            }
            if (error != null) {
                listener.onError(error);
                return;
            }
            view = AdPlaceholder.create(container.getContext(), 0xFF37474F);
            view.setOnClickListener(v -> {
                listener.onAdClicked();
                dismiss();
            });
            container.addView(view);
            listener.onAdShow();
            handler.postDelayed(this::dismiss, Math.max(0, config.splashAdTimeOut));
        });
    }

    private void dismiss() {
        if (view != null) {
            AdPlaceholder.remove(view);
            view = null;
            listener.onAdDismissed();
        }
    }

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
