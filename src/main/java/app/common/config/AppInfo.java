package app.common.config;

/**
 * The app's name as the update check names it.
 */
public class AppInfo {
	/**
	 * Empty until assigned. offer() puts it before the version name, so an empty name leaves a
	 * leading space.
	 */
	public static String appName = "";
}
