package R1;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.pelvonex.crosswordfillins.PlayCrosswordFillInsActivity;

/**
 * The grid menu's listener: hands the chosen item to the game.
 */
public final class GridMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final PlayCrosswordFillInsActivity activity;

    public GridMenuListener(PlayCrosswordFillInsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The game returns false for items it does not handle, and the menu gets that answer as it
        // is.
        return activity.onGridMenuItemClick(item);
    }
}
