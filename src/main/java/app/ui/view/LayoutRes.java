/*
 * Holds one integer layout resource id as a compile-time constant.
 */
package app.ui.view;

public final class LayoutRes {
    public static final int mainLayout = 2131558621;
}
