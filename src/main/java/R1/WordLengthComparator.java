package R1;

import java.util.Comparator;

/**
 * Orders words by length, shorter first.
 */
public final class WordLengthComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        // Equal lengths give 0, so their relative order is left to the sort.
        return Integer.compare(a.length(), b.length());
    }
}
