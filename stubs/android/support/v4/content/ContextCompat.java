package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat (support-compat is served only as an AAR, which
 * cannot go on the compile classpath of this build): the one member the app calls.
 */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        // Needs API 23, while ContextCompat also handles older versions.
        return context.getResources().getColor(id, context.getTheme());
    }
}
