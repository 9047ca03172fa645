// Stand-in for AppCompat's menu inflater, under the short name the shrunk build uses: the
// framework's.
package h;

import android.content.Context;
import android.view.MenuInflater;

public class j_2 extends MenuInflater {

    public j_2(Context context) {
        super(context);
    }
}
