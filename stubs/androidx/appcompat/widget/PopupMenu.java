// Stand-in for AppCompat's PopupMenu: its menu, the popup that shows it over the anchor, and the
// listener that a chosen item goes to.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

public class PopupMenu implements com.android.internal.view.menu.MenuBuilder.Callback {

    public final MenuBuilder menu;
    public final MenuPopupHelper popup;
    public android.widget.PopupMenu.OnMenuItemClickListener menuItemClickListener;

    public PopupMenu(Context context, View anchor) {
        menu = new MenuBuilder(context);
        menu.setCallback(this);
        popup = new MenuPopupHelper(context, menu, anchor);
    }

    @Override
    public boolean onMenuItemSelected(com.android.internal.view.menu.MenuBuilder menu, MenuItem item) {
        return menuItemClickListener != null && menuItemClickListener.onMenuItemClick(item);
    }

    @Override
    public void onMenuModeChange(com.android.internal.view.menu.MenuBuilder menu) {
    }
}
