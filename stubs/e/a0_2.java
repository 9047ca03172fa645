// Stand-in for AppCompat's action bar, under the short name the shrunk build uses: it keeps the
// display options on the toolbar wrapper e.
package e;

import j.E1_2;

public class a0_2 {

    public final E1_2 e;

    public a0_2(E1_2 toolbar) {
        e = toolbar;
    }

    /** Sets the display-option bits of options that mask selects, then updates the logo. */
    public void F(int options, int mask) {
        e.b = (e.b & ~mask) | (options & mask);
        e.c();
    }
}
