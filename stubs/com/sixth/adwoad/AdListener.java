// Stand-in for the Adwo (安沃) ad SDK's banner listener: not the real SDK; only the callbacks the
// app's mediation code dispatches on.
package com.sixth.adwoad;

import android.view.View;

public interface AdListener {
    void onReceiveAd(Object ad);
    void onFailedToReceiveAd(View ad, ErrorCode errorCode);
    void onPresentScreen();
    void onDismissScreen();
}
