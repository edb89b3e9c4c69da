/*
 * Int constants naming style resources, alphabetical with rising, non-consecutive values. The
 * Notification text appearances come first, then the two widget styles and the permission dialog
 * style. Each value is inlined into referring classes when they compile.
 */
package ads.mediation;

/**
 * Style declarations
 */
public final class StyleRes {
	public static final int TextAppearance_Compat_Notification = 0x7f11011f;

	public static final int TextAppearance_Compat_Notification_Info = 0x7f110120;

	public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110122;

	public static final int TextAppearance_Compat_Notification_Time = 0x7f110125;

	public static final int TextAppearance_Compat_Notification_Title = 0x7f110127;

	public static final int Widget_Compat_NotificationActionContainer = 0x7f1101ce;

	public static final int Widget_Compat_NotificationActionText = 0x7f1101cf;

	public static final int style_permission_dialog = 0x7f110207;
}
