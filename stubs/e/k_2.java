// Stand-in for AppCompat's AlertDialog, under the short name the shrunk build uses: the framework
// AlertDialog, built from what its controller m holds when it is created.
package e;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class k_2 extends AlertDialog {

    public final j_2 m = new j_2(this);

    public k_2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(m.f);
        if (m.o != 0) setIcon(m.o);
        else setIcon(m.p);
        if (m.k != null) setButton(BUTTON_NEUTRAL, m.k, m.l);
        super.onCreate(savedInstanceState);
        m.s = findViewById(android.R.id.message);
        m.q = findViewById(android.R.id.icon);
    }
}
