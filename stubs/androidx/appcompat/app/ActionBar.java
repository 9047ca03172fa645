// Stand-in for AppCompat's action bar: it keeps the display options on its toolbar wrapper.
package androidx.appcompat.app;

import androidx.appcompat.widget.ToolbarWidgetWrapper;

public class ActionBar {

    public static final int DISPLAY_USE_LOGO = 1;
    public static final int DISPLAY_SHOW_HOME = 2;
    public static final int DISPLAY_SHOW_TITLE = 8;

    public final ToolbarWidgetWrapper decorToolbar;

    public ActionBar(ToolbarWidgetWrapper toolbar) {
        decorToolbar = toolbar;
    }

    /** Sets the display-option bits of options that mask selects, then updates the logo. */
    public void setDisplayOptions(int options, int mask) {
        decorToolbar.displayOptions = (decorToolbar.displayOptions & ~mask) | (options & mask);
        // Unlike AppCompat, only the logo follows the options.
        decorToolbar.updateToolbarLogo();
    }
}
