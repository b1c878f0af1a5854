// Stand-in helper for the Xiaomi mediation ad SDK stand-ins (not the real SDK):
// builds the clickable "AD" placeholder view and checks ad ids.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdPlaceholder {
    private AdPlaceholder() {
    }

    public static TextView create(Context context, int backgroundColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setGravity(Gravity.CENTER);
        view.setBackground(shape);
        view.setClickable(true);
        return view;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Returns the load error for an unusable ad id, or null when the id is configured. */
    public static MMAdError checkId(String adId) {
        if (adId == null || adId.isEmpty()) {
            return new MMAdError(-1, "no ad: ad id is empty");
        }
        if ("0".equals(adId)) {
            return new MMAdError(-2, "no ad: ad id \"0\" is not configured");
        }
        return null;
    }
}
