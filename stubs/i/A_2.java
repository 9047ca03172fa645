// Stand-in for AppCompat's MenuPopupHelper, under the short name the shrunk build uses: the
// framework's, with f its anchor.
package i;

import android.content.Context;
import android.view.View;

import com.android.internal.view.menu.MenuPopupHelper;

public class A_2 extends MenuPopupHelper {

    public final View f;

    public A_2(Context context, o_2 menu, View anchor) {
        super(context, menu, anchor);
        f = anchor;
    }

    /** Whether the popup shows. */
    public boolean b() {
        return isShowing();
    }

    /** Shows the popup, at the given offsets from the anchor when useOffsets is set. */
    public void d(int x, int y, boolean useOffsets, boolean showTitle) {
        if (useOffsets) show(x, y);
        else show();
    }
}
