// Stand-in for AppCompat's MenuBuilder, under the short name the shrunk build uses: the framework's.
package i;

import android.content.Context;

import com.android.internal.view.menu.MenuBuilder;

public class o_2 extends MenuBuilder {

    public o_2(Context context) {
        super(context);
    }
}
