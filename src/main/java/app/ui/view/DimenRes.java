package app.ui.view;

/**
 * Fixed dimension resource ids; they must match the values in the app's generated resources
 * (res/values/public.xml).
 */
public final class DimenRes {
    /**
     * These must be changed together with public.xml, or views get the wrong sizes.
     */
    public static final int strokeWidth = 0x7f070001;
    public static final int backgroundInset = 0x7f070002;
    public static final int buttonWidth = 0x7f070003;
    public static final int buttonHeight = 0x7f070004;
    public static final int closeRightMargin = 0x7f070005;
    public static final int closeTopMargin = 0x7f070006;
    public static final int textSize = 0x7f070007;
    public static final int topRightRightMargin = 0x7f070008;
    public static final int topRightTopMargin = 0x7f070009;
}
