package ads.mediation;

import android.util.Log;

/**
 * Debug log of the ad mediation.
 */
public final class AdLog {
	/**
	 * Logs at debug level under the caller's tag; the message is passed on unchanged.
	 */
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
