package R1;

import android.content.DialogInterface;

/**
 * The notice dialog's button: the notice is not shown again when the view is made anew.
 */
public final class NoticeButtonListener implements DialogInterface.OnClickListener {
    private final CrosswordView view;

    public NoticeButtonListener(CrosswordView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag lives on the activity, not the view, so it lasts when showGame makes the view
        // anew.
        view.activity.showAdFreeDialog = false;
    }
}
