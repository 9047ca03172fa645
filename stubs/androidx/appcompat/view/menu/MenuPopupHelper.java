// Stand-in for AppCompat's MenuPopupHelper: the framework's, with its anchor view.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.view.View;

public class MenuPopupHelper extends com.android.internal.view.menu.MenuPopupHelper {

    public final View anchorView;

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchor) {
        super(context, menu, anchor);
        anchorView = anchor;
    }

    /** Shows the popup, at the given offsets from the anchor when useOffsets is set. */
    public void showPopup(int x, int y, boolean useOffsets, boolean showTitle) {
        // showTitle is ignored, unlike AppCompat.
        if (useOffsets) show(x, y);
        else show();
    }
}
