/*
 * Integer resource id whose value ViewFactory applies as background alpha.
 */
package app.ui.view;

public final class IntegerRes {
    public static final int backgroundAlpha = 2131427373;
}
