/*
 * Int constants naming color resources, declared in alphabetical order with ascending values.
 * Because each is a static final literal, Java copies the value into every class that uses it. A
 * changed value only takes effect after those classes are recompiled. Values are not consecutive,
 * and two names sharing one value would refer to the same color.
 */
package ads.mediation;

/**
 * Color declarations
 */
public final class ColorRes {
	public static final int colorAccent = 0x7f06002b;

	public static final int colorPrimary = 0x7f06002d;

	public static final int colorPrimaryDark = 0x7f06002e;

	public static final int notification_action_color_filter = 0x7f060087;

	public static final int notification_icon_bg_color = 0x7f060088;

	/**
	 * The permission_dialog_* constants form a contiguous block, from 0x7f06008a to 0x7f06008f.
	 */
	public static final int permission_dialog_btn_bg_color = 0x7f06008a;

	public static final int permission_dialog_btn_text_color = 0x7f06008b;

	public static final int permission_dialog_img_color = 0x7f06008c;

	public static final int permission_dialog_message_color = 0x7f06008d;

	public static final int permission_dialog_solid_color = 0x7f06008e;

	public static final int permission_dialog_title_color = 0x7f06008f;

	public static final int ripple_material_light = 0x7f060099;

	public static final int secondary_text_default_material_light = 0x7f06009b;
}
