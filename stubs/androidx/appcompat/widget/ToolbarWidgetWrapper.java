// Stand-in for AppCompat's toolbar wrapper: the Toolbar, its display-option bits, logo and
// subtitle.
package androidx.appcompat.widget;

import android.graphics.drawable.Drawable;
import android.widget.Toolbar;

import androidx.appcompat.app.ActionBar;

public class ToolbarWidgetWrapper {

    public final Toolbar toolbar;
    public int displayOptions = ActionBar.DISPLAY_SHOW_TITLE;
    public Drawable logo;
    public CharSequence subtitle;

    public ToolbarWidgetWrapper(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /** Shows the logo while the use-logo bit is set. */
    public void updateToolbarLogo() {
        // Unlike AppCompat, no icon replaces a hidden logo.
        toolbar.setLogo((displayOptions & ActionBar.DISPLAY_USE_LOGO) != 0 ? logo : null);
    }
}
