// Stand-in for the GDT (Tencent 广点通) ad SDK's banner listener: not the real SDK; only the
// callbacks the app's mediation code dispatches on.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);
    void onADReceive();
    void onADClicked();
    void onADClosed();
}
