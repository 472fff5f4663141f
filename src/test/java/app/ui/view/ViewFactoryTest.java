/*
 * Checks that ViewFactory builds its close button, text button and top-right layout params from
 * fixed app resources. Also checks that the DrawableRes, ColorRes, IntegerRes and LayoutRes
 * constants hold the expected resource ids, and that strings can be looked up by name with a
 * fallback.
 */
package app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torbetia.moneytransferr3app.nz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void buttonsAreBuiltFromTheFixedResources() {
        // The button is created with 5 and alternateIcon, yet after styleCloseButton the test
        // expects the close-button id and the support_close drawable.
        ImageButton close = ViewFactory.createIconButton(context, 5, DrawableRes.alternateIcon);
        ViewFactory.styleCloseButton(close);
        TextView skip = ViewFactory.createTextButton(context, 6);
        FrameLayout.LayoutParams topRight = ViewFactory.createTopRightLayoutParams(context);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) close.getLayoutParams();
        assertEquals(res.getDimensionPixelOffset(R.dimen.support_button_width), params.width);
        assertEquals(res.getDimensionPixelOffset(R.dimen.support_close_top_margin), params.topMargin);
        assertEquals(R.id.support_close_button, close.getId());
        assertEquals(R.drawable.support_close, shadowOf(close.getDrawable()).getCreatedFromResId());
        // A delta of 0: the text size in pixels must equal the dimension's pixel offset exactly.
        assertEquals(res.getDimensionPixelOffset(R.dimen.support_text_size), skip.getTextSize(), 0);
        assertEquals(6, skip.getId());
        assertEquals(res.getDimensionPixelOffset(R.dimen.support_top_right_right_margin), topRight.rightMargin);
        assertEquals(R.color.support_button_background, ColorRes.backgroundColor);
        assertEquals(R.integer.support_background_alpha, IntegerRes.backgroundAlpha);
        assertEquals(R.layout.support_main, LayoutRes.mainLayout);
        // The string is looked up by its resource name; a name with no matching resource returns
        // the default given.
        assertEquals("Money Transfer", ViewFactory.getStringOrDefault(context, "app_name", "none"));
        assertEquals("none", ViewFactory.getStringOrDefault(context, "no_such_string", "none"));
    }
}
