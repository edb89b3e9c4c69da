// Stand-in for the InMobi SDK's entry point: not the real SDK; just remembers the account id.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    private static String accountId = "";

    public InMobiSdk() {
    }

    public static void init(Context context, String id) {
        accountId = id == null ? "" : id;
    }

    /** The account id given to init ("" before it); read by the stand-in banner. */
    public static String getAccountId() {
        return accountId;
    }
}
