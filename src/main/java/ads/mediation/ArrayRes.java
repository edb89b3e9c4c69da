package ads.mediation;

/**
 * Array declarations
 */
public final class ArrayRes {
	/**
	 * Compile-time constants, inlined into callers. Each value must match the generated ID of the
	 * array with the same name.
	 */
	public static final int permission_icon = 0x7f030008;

	/**
	 * Because callers inline these values, a changed ID reaches a caller only after that caller is
	 * recompiled.
	 */
	public static final int permission_info = 0x7f030009;

	public static final int permission_title = 0x7f03000a;
}
