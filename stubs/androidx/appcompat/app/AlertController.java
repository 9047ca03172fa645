// Stand-in for AppCompat's AlertController: the message and its view, the icon, its resource and
// view, the neutral button's text, Message and icon, and the handler that the button's Message
// goes to.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

public class AlertController {

    public CharSequence message;
    public TextView messageView;
    public Drawable icon;
    public int iconId;
    public ImageView iconView;
    public CharSequence buttonNeutralText;
    public Message buttonNeutralMessage;
    public Drawable buttonNeutralIcon;
    public final Handler handler;

    public AlertController(DialogInterface dialog) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Unlike AppCompat's handler, this never dismisses the dialog after the click.
                if (msg.obj instanceof DialogInterface.OnClickListener) {
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                }
            }
        };
    }
}
