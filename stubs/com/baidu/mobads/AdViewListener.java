// Stand-in for the Baidu ad SDK's banner listener: not the real SDK; only the callbacks the app's
// mediation code dispatches on.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);
    void onAdShow(JSONObject info);
    void onAdFailed(String reason);
    void onAdClick(JSONObject info);
    void onAdSwitch();
}
