// Stand-in for AppCompat's AlertController, under the short name the shrunk build uses: f message,
// s its view, p icon, o icon resource, q icon view, k/l/m the neutral button's text, Message and
// icon, B the handler that the button's Message goes to.
package e;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

public class j_2 {

    public CharSequence f;
    public TextView s;
    public Drawable p;
    public int o;
    public ImageView q;
    public CharSequence k;
    public Message l;
    public Drawable m;
    public final Handler B;

    public j_2(DialogInterface dialog) {
        B = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof DialogInterface.OnClickListener) {
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                }
            }
        };
    }
}
