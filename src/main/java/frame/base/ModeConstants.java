/*
 * Two integer mode values, 0 for default and 1 for alternate.
 */
package frame.base;

public class ModeConstants {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
}
