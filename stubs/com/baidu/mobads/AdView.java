// Stand-in for the Baidu ad SDK's banner view: not the real SDK; shows a plain labelled banner
// and calls its listener the way an SDK would.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.function.Consumer;

import standin.ads.StandInBanner;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private static String appSid = "";
    private final String placeId;
    private AdViewListener listener;

    public AdView(Context context, String placeId) {
        super(context);
        this.placeId = placeId == null ? "" : placeId;
        TextView label = StandInBanner.label(this, "百度广告 (stand-in)", 0xFF1E3FAE, Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(label, lp);
        setOnClickListener(v -> report(l -> l.onAdClick(new JSONObject())));
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid == null ? "" : sid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The outcome rests only on whether both ids are non-empty; the real SDK requests an ad
        // from its servers.
        if (!appSid.isEmpty() && !placeId.isEmpty()) {
            report(l -> { l.onAdReady(this); l.onAdShow(new JSONObject()); });
        } else {
            report(l -> l.onAdFailed("no ad id"));
        }
    }

    private void report(Consumer<AdViewListener> call) {
        StandInBanner.report(listener, call);
    }
}
