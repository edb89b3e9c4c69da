// Stand-in for the Adwo (安沃) ad SDK's banner view: not the real SDK; shows a plain labelled
// banner and calls its listener the way an SDK would.
package com.sixth.adwoad;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.function.Consumer;

import standin.ads.StandInBanner;

public class AdwoAdView extends RelativeLayout {
    private final String pid;
    private AdListener listener;

    public AdwoAdView(Context context, String pid, boolean testMode, int refreshSeconds) {
        super(context);
        this.pid = pid == null ? "" : pid;
        TextView label = StandInBanner.label(this, "安沃广告 (stand-in)", 0xFFFFB300, 0xFF1A1A1A);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(label, lp);
        setOnClickListener(v -> report(AdListener::onPresentScreen));
    }

    /** Setting a listener starts a load, reported on the main thread. */
    public void setListener(AdListener listener) {
        this.listener = listener;
        if (!pid.isEmpty()) {
            report(l -> l.onReceiveAd(this));
        } else {
            report(l -> l.onFailedToReceiveAd(this, new ErrorCode(-31, "no ad id")));
        }
    }

    private void report(Consumer<AdListener> call) {
        StandInBanner.report(listener, call);
    }
}
