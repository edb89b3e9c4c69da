/*
 * Int constants naming layout resources, sorted alphabetically with ascending but gapped values.
 * Being static final literals, they are inlined at compile time, so classes using them must be
 * recompiled after a value changes.
 */
package ads.mediation;

/**
 * Layouts
 */
public final class LayoutRes {
	public static final int activity_banner = 0x7f0c001d;

	public static final int banner = 0x7f0c0021;

	public static final int dlg_dislike_custom = 0x7f0c0036;

	public static final int notification_action = 0x7f0c003a;

	public static final int notification_action_tombstone = 0x7f0c003b;

	public static final int notification_template_custom_big = 0x7f0c0042;

	public static final int notification_template_icon_group = 0x7f0c0043;

	public static final int notification_template_part_chronometer = 0x7f0c0047;

	public static final int notification_template_part_time = 0x7f0c0048;

	public static final int permission_dialog_layout = 0x7f0c0049;

	public static final int permission_list_item = 0x7f0c004a;
}
