// Stand-in for AppCompat's resource helper, under the short name the shrunk build uses.
package i2;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class u_2 {

    public static Drawable g(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
