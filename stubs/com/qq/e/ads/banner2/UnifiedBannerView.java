// Stand-in for the GDT (Tencent 广点通) ad SDK's banner view: not the real SDK; shows a plain
// labelled banner with a close mark and calls its listener the way an SDK would.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

import standin.ads.StandInBanner;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;
    private int refreshSeconds;

    // The only declared constructor: callers take getDeclaredConstructors()[0].
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId == null ? "" : posId;
        this.listener = listener;
        float d = activity.getResources().getDisplayMetrics().density;
        TextView label = StandInBanner.label(this, "广点通广告 (stand-in)", 0xFF1B7F3A, Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(20);
        close.setPadding(Math.round(12 * d), 0, Math.round(12 * d), 0);
        close.setOnClickListener(v -> report(UnifiedBannerADListener::onADClosed));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        setOnClickListener(v -> report(UnifiedBannerADListener::onADClicked));
    }

    /**
     * Only stored: this stub never reloads, unlike the real banner.
     */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        // Any non-empty position id yields onADReceive, with no request to the ad servers the real
        // SDK contacts.
        if (!posId.isEmpty()) {
            report(UnifiedBannerADListener::onADReceive);
        } else {
            report(l -> l.onNoAD(new AdError(5004, "no ad id")));
        }
    }

    public void destroy() {
        listener = null;
    }

    private void report(Consumer<UnifiedBannerADListener> call) {
        StandInBanner.report(listener, call);
    }
}
