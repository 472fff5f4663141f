/*
 * Integer color resource ids used by ViewFactory's oval button background.
 */
package app.ui.view;

public final class ColorRes {
    public static final int backgroundColor = 2131100055;
    public static final int strokeColor = 2131100056;
}
