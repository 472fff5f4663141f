/*
 * Builds overlay controls in code: icon and text buttons that share a translucent oval background,
 * layout params that pin a button to the top-end corner of a FrameLayout, and a lookup for string
 * resources with a fallback. createBackground is used by both button factories, and
 * createTextButton builds on createStyledTextView. Sizes and margins come from dimension resources
 * read as pixel offsets, and colors, alpha and icons from the resource id classes.
 */
package app.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pubmatic.sdk.common.log.POBLog;

public class ViewFactory {

    /**
     * Each call builds a fresh drawable, so buttons share no mutable state. InsetDrawable shrinks
     * the stroked oval by backgroundInset on every side of the view bounds.
     */
    private static InsetDrawable createBackground(Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        Resources res = context.getResources();
        shape.setColor(res.getColor(ColorRes.backgroundColor));
        shape.setStroke(res.getDimensionPixelOffset(DimenRes.strokeWidth), res.getColor(ColorRes.strokeColor));
        // Drawable alpha ranges from 0, transparent, to 255, opaque.
        shape.setAlpha(res.getInteger(IntegerRes.backgroundAlpha));
        return new InsetDrawable(shape, res.getDimensionPixelOffset(DimenRes.backgroundInset));
    }


    public static ImageButton createIconButton(Context context, int id, int drawableResId) {
        ImageButton imageButton = new ImageButton(context);
        imageButton.setId(id);
        Resources res = context.getResources();
        imageButton.setBackground(createBackground(context));
        // Zero padding lets the icon use the full inset background.
        imageButton.setPadding(0, 0, 0, 0);
        imageButton.setImageResource(drawableResId);
        // FrameLayout params only: END gravity with no vertical part leaves the button at the top,
        // offset by the close margins.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(res.getDimensionPixelOffset(DimenRes.buttonWidth), res.getDimensionPixelOffset(DimenRes.buttonHeight));
        layoutParams.gravity = Gravity.END;
        layoutParams.rightMargin = res.getDimensionPixelOffset(DimenRes.closeRightMargin);
        layoutParams.topMargin = res.getDimensionPixelOffset(DimenRes.closeTopMargin);
        imageButton.setLayoutParams(layoutParams);
        return imageButton;
    }

    /**
     * Starts with empty text; the caller sets text and layout params.
     */
    public static TextView createTextButton(Context context, int id) {
        Resources res  = context.getResources();
        TextView skipButton = ViewFactory.createStyledTextView(context, "",
                res.getDimensionPixelOffset(DimenRes.textSize), id);
        skipButton.setBackground(ViewFactory.createBackground(context));
        skipButton.setPadding(0, 0, 0, 0);
        return skipButton;
    }


    public static TextView createStyledTextView(Context context, String text, float textSize, int id) {
        final TextView textView = new TextView(context);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        // Sizes arrive in pixels from getDimensionPixelOffset, so pixel units avoid scaling them
        // again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setText(text);
        // A failure is only logged, and the view keeps its default typeface.
        try {
            textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } catch (Exception ex) {
            POBLog.warn("POBUIUtil", "SANS_SERIF font not found!");
        }
        textView.setId(id);
        return textView;
    }

    /**
     * Same size as createIconButton's params, but with the top-right margin dimensions.
     */
    public static FrameLayout.LayoutParams createTopRightLayoutParams(Context context) {
        final Resources res = context.getResources();
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(res.getDimensionPixelOffset(DimenRes.buttonWidth), res.getDimensionPixelOffset(DimenRes.buttonHeight));
        lp.gravity = Gravity.END;
        lp.rightMargin = res.getDimensionPixelOffset(DimenRes.topRightRightMargin);
        lp.topMargin = res.getDimensionPixelOffset(DimenRes.topRightTopMargin);
        return lp;
    }

    /**
     * Resolves the name at runtime in the app's package. An id of 0 (not found) or an empty value
     * returns defaultValue: a missing "foo" gives the default, while a value "Skip" gives "Skip".
     */
    public static String getStringOrDefault(final Context context, final String name, final String defaultValue) {
        String string = defaultValue;
        final Resources res = context.getResources();
        final int resourceId = res.getIdentifier(name, "string", context.getPackageName());
        if (resourceId != 0) {
            final String s = res.getString(resourceId);
            if (!s.isEmpty()) {
                string = s;
            }
        }
        return string;
    }

    /**
     * Changes only the image and id; background and layout params stay as they were.
     */
    public static void styleCloseButton(ImageButton closeButton) {
        closeButton.setImageResource(DrawableRes.closeIcon);
        closeButton.setId(IdRes.closeButton);
    }
}
