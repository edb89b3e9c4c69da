/*
 * Three attribute ID constants with consecutive values, inlined into callers at compile time.
 */
package ads.mediation;

/**
 * Attribute declarations
 */
public final class PermissionAttrs {
    public static final int permission_icon = 0x7f030008;
    public static final int permission_info = 0x7f030009;
    public static final int permission_title = 0x7f03000a;
}
