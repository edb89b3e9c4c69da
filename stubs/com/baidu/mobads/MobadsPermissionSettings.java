// Stand-in for the Baidu ad SDK's permission settings: not the real SDK; just remembers the flags.
package com.baidu.mobads;

public class MobadsPermissionSettings {
    /**
     * These flags are only stored; unlike the SDK, nothing here acts on them.
     */
    private static boolean readDeviceId;
    private static boolean appList;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }

    public static void setPermissionAppList(boolean allowed) {
        appList = allowed;
    }
}
