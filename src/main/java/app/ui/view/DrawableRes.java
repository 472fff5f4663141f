/*
 * Integer drawable resource ids; closeIcon is applied by styleCloseButton.
 */
package app.ui.view;

public final class DrawableRes {
    public static final int closeIcon = 2131231237;
    public static final int alternateIcon = 2131231238;
}
