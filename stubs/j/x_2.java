// Stand-in for AppCompat's PopupMenu, under the short name the shrunk build uses: b the menu, d
// its popup over the anchor, e the listener that a chosen item goes to.
package j;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.android.internal.view.menu.MenuBuilder;

import i.A_2;
import i.o_2;

public class x_2 implements MenuBuilder.Callback {

    public final o_2 b;
    public final A_2 d;
    public PopupMenu.OnMenuItemClickListener e;

    public x_2(Context context, View anchor) {
        b = new o_2(context);
        b.setCallback(this);
        d = new A_2(context, b, anchor);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return e != null && e.onMenuItemClick(item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
