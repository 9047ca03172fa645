package O0;

import android.content.DialogInterface;

import R1.CrosswordView;

/**
 * The notice dialog's button: the notice is not shown again when the view is made anew.
 */
public final class g_2 implements DialogInterface.OnClickListener {
    private final CrosswordView view;

    public g_2(int unused, CrosswordView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.activity.showAdFreeDialog = false;
    }
}
