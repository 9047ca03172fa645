package G;

import java.util.Comparator;

/**
 * Orders words by length, shorter first.
 */
public final class b_2 implements Comparator<String> {

    public b_2(int unused) {
    }

    @Override
    public int compare(String a, String b) {
        return Integer.compare(a.length(), b.length());
    }
}
