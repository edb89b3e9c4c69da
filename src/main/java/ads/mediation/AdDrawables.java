/*
 * Holds one int constant per drawable. Code can name a drawable instead of writing a raw number.
 * Each field is static final and set from a literal, so Java inlines its value into every class
 * that uses it at compile time. If a value changes, those classes must be recompiled or they keep
 * the old number.
 */
package ads.mediation;

/**
 * Drawable declarations
 */
public final class AdDrawables {
	public static final int close = 0x7f08006f;
	public static final int ic_launcher = 0x7f08009a;

	public static final int ic_launcher_background = 0x7f08009b;

	public static final int ic_launcher_foreground = 0x7f08009c;

	/**
	 * The notification_* constants run in alphabetical order with ascending values. Two names with
	 * the same value would point at the same drawable.
	 */
	public static final int notification_action_background = 0x7f0800aa;

	public static final int notification_bg = 0x7f0800ab;

	public static final int notification_bg_low = 0x7f0800ac;

	public static final int notification_bg_low_normal = 0x7f0800ad;

	public static final int notification_bg_low_pressed = 0x7f0800ae;

	public static final int notification_bg_normal = 0x7f0800af;

	public static final int notification_bg_normal_pressed = 0x7f0800b0;

	public static final int notification_icon_background = 0x7f0800b1;

	public static final int notification_template_icon_bg = 0x7f0800b2;

	public static final int notification_template_icon_low_bg = 0x7f0800b3;

	public static final int notification_tile_bg = 0x7f0800b4;

	public static final int notify_panel_notification_icon_bg = 0x7f0800b5;

	/**
	 * Values skip one number after the notification_* group. They need not be consecutive.
	 */
	public static final int permission_dialog_bg = 0x7f0800b7;

	public static final int permission_dialog_one_btn_bg = 0x7f0800b8;

	public static final int permission_ic_calendar = 0x7f0800b9;

	public static final int permission_ic_camera = 0x7f0800ba;

	public static final int permission_ic_contacts = 0x7f0800bb;

	public static final int permission_ic_location = 0x7f0800bc;

	public static final int permission_ic_micro_phone = 0x7f0800bd;

	public static final int permission_ic_phone = 0x7f0800be;

	public static final int permission_ic_sensors = 0x7f0800bf;

	public static final int permission_ic_sms = 0x7f0800c0;

	public static final int permission_ic_storage = 0x7f0800c1;
}
