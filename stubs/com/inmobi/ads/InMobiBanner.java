// Stand-in for the InMobi SDK's banner view: not the real SDK; shows a plain labelled banner and
// calls its listener the way an SDK would.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import standin.ads.StandInBanner;

public class InMobiBanner extends RelativeLayout {
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner ad);
        void onAdLoadFailed(InMobiBanner ad, String reason);
        void onAdInteraction(InMobiBanner ad, Map<Object, Object> params);
    }

    private final long placementId;
    private BannerAdListener listener;
    private int refreshSeconds;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        TextView label = StandInBanner.label(this, "InMobi 广告 (stand-in)", 0xFF5E2D91, Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(label, lp);
        setOnClickListener(v -> report(l -> l.onAdInteraction(this, new HashMap<>())));
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored: this stub never refreshes, unlike the real banner.
     */
    public void setRefreshInterval(int seconds) {
        refreshSeconds = seconds;
    }

    public void load() {
        // Success needs only a set account id and a non-zero placement id, with none of the
        // network request the real SDK makes.
        if (!InMobiSdk.getAccountId().isEmpty() && placementId != 0) {
            report(l -> l.onAdLoadSucceeded(this));
        } else {
            report(l -> l.onAdLoadFailed(this, "no ad id"));
        }
    }

    private void report(Consumer<BannerAdListener> call) {
        StandInBanner.report(listener, call);
    }
}
