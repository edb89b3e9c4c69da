/*
 * Int constants for view IDs, declared in alphabetical order with rising values that skip numbers.
 * For example, line1 is 0x7f09008b and line3 is 0x7f09008c. Each is a static final literal, so the
 * compiler copies its value into any class that reads it. Changing one therefore needs those
 * classes rebuilt. Two constants with the same value would refer to one view, so each value here
 * is distinct.
 */
package ads.mediation;

/**
 * IDs
 */
public final class IdRes {
	public static final int action_container = 0x7f090010;

	public static final int action_divider = 0x7f090012;

	public static final int action_image = 0x7f090013;

	public static final int action_text = 0x7f09001a;

	public static final int actions = 0x7f09001b;

	/**
	 * Three numbered adtext IDs sit at consecutive values, 0x7f09001e to 0x7f090020, with no blank
	 * line between them.
	 */
	public static final int adtext = 0x7f09001e;
	public static final int adtext2 = 0x7f09001f;
	public static final int adtext3 = 0x7f090020;

	public static final int alertdialogcomfirm_view = 0x7f090022;

	/**
	 * anwo, baidu, gdt and inmobi share their names with the handler classes in this package, and
	 * each is an ordinary ID constant.
	 */
	public static final int anwo = 0x7f090025;

	public static final int async = 0x7f090026;

	public static final int baidu = 0x7f090028;

	public static final int bannerContainer = 0x7f090029;

	public static final int blocking = 0x7f09002d;

	public static final int btn = 0x7f09002f;

	public static final int canshu = 0x7f090033;

	public static final int chronometer = 0x7f09003a;

	public static final int closeBanner = 0x7f09003e;

	/**
	 * dialog_confirm_btn and dialog_confirm_qu are adjacent values. Both sort before distribution,
	 * as the alphabetical order requires.
	 */
	public static final int dialog_confirm_btn = 0x7f090054;

	public static final int dialog_confirm_qu = 0x7f090055;

	public static final int distribution = 0x7f09005b;

	public static final int forever = 0x7f09006c;

	public static final int gdt = 0x7f09006e;

	public static final int icon = 0x7f090076;

	public static final int icon_group = 0x7f090077;

	public static final int info = 0x7f09007b;

	public static final int inmobi = 0x7f09007c;

	public static final int italic = 0x7f09007e;

	public static final int item_img = 0x7f09007f;

	public static final int item_info = 0x7f090080;

	public static final int item_title = 0x7f090081;

	public static final int laiyuan = 0x7f090084;

	public static final int layout = 0x7f090086;

	public static final int layout_list = 0x7f090087;

	public static final int line1 = 0x7f09008b;

	public static final int line3 = 0x7f09008c;

	public static final int ll_btn_bottom = 0x7f09008f;

	public static final int lv_dislike_custom = 0x7f090092;

	public static final int normal = 0x7f09009e;

	/**
	 * The notification_* IDs skip 0x7f0900a0 between background and main_column.
	 */
	public static final int notification_background = 0x7f09009f;

	public static final int notification_main_column = 0x7f0900a1;

	public static final int notification_main_column_container = 0x7f0900a2;

	/**
	 * The three permission_dialog_* IDs take consecutive values, 0x7f0900ac to 0x7f0900ae.
	 */
	public static final int permission_dialog_list_scroll = 0x7f0900ac;

	public static final int permission_dialog_message = 0x7f0900ad;

	public static final int permission_dialog_title = 0x7f0900ae;

	public static final int refreshBanner = 0x7f0900b6;

	public static final int right_icon = 0x7f0900b8;

	public static final int right_side = 0x7f0900b9;

	/**
	 * The tag_* IDs and the text IDs after them form one run of consecutive values, 0x7f0900f0 to
	 * 0x7f0900f4.
	 */
	public static final int tag_transition_group = 0x7f0900f0;

	public static final int tag_unhandled_key_event_manager = 0x7f0900f1;

	public static final int tag_unhandled_key_listeners = 0x7f0900f2;

	public static final int text = 0x7f0900f3;

	public static final int text2 = 0x7f0900f4;

	public static final int textView = 0x7f0900f8;

	public static final int textView2 = 0x7f0900f9;
	
	public static final int time = 0x7f0900fe;

	public static final int title = 0x7f0900ff;

	public static final int txtHide = 0x7f090111;

	public static final int xinxi = 0x7f09011b;
}
