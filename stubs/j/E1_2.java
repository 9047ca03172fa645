// Stand-in for AppCompat's toolbar wrapper, under the short name the shrunk build uses: a the
// Toolbar, b the display-option bits, d_3 the logo, i the subtitle.
package j;

import android.graphics.drawable.Drawable;
import android.widget.Toolbar;

public class E1_2 {

    public final Toolbar a;
    public int b = 8; // show title
    public Drawable d_3;
    public CharSequence i;

    public E1_2(Toolbar toolbar) {
        a = toolbar;
    }

    /** Shows the logo while bit 1 (use logo) is set. */
    public void c() {
        a.setLogo((b & 1) != 0 ? d_3 : null);
    }
}
