// Stand-in for AppCompat's AlertDialog and its builder: the framework AlertDialog, built from what
// its controller holds when it is created.
package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;

public class AlertDialog extends android.app.AlertDialog {

    public final AlertController alert = new AlertController(this);

    public AlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(alert.message);
        if (alert.iconId != 0) setIcon(alert.iconId);
        else setIcon(alert.icon);
        if (alert.buttonNeutralText != null) setButton(BUTTON_NEUTRAL, alert.buttonNeutralText, alert.buttonNeutralMessage);
        super.onCreate(savedInstanceState);
        alert.messageView = findViewById(android.R.id.message);
        alert.iconView = findViewById(android.R.id.icon);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * create passes only the context; AppCompat's builder also applies its stored settings to
         * the new dialog's controller.
         */
        public AlertDialog create() {
            return new AlertDialog(context);
        }
    }
}
