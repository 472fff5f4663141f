package app.ui.view;

/**
 * Fixed view id resources; they must match the values in the app's generated resources
 * (res/values/public.xml).
 */
public final class IdRes {
    /**
     * Must stay equal to the closeButton id in public.xml.
     */
    public static final int closeButton = 0x7f0a0001;
}
