package R1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The solver's word lists and its search: can the empty cells of a grid be filled with the words
 * left, each used at most once?
 */
public final class SolverState {

    /** Set by startSolver before the task starts; the task clears it when done. */
    public volatile boolean running;

    /** Words left, by length; startSolver fills slots 3 to 8. */
    @SuppressWarnings("unchecked")
    public final ArrayList<String>[] wordsByLength = new ArrayList[9];

    /**
     * Every run of two or more cells of a grid, across and down.
     *
     * @return {row, column, length, 1 across or 0 down} for each run.
     */
    public static List<int[]> runs(char[][] grid) {
        List<int[]> runs = new ArrayList<>();
        // The grid is taken as square: both rows and columns run to grid.length.
        int size = grid.length;
        // With across 0 the scan walks columns, giving down runs; with across 1 it walks rows.
        for (int across = 0; across <= 1; ++across) {
            for (int line = 0; line < size; ++line) {
                int start = 0;
                // k == size acts as a black cell past the edge, so the last run of a line is
                // closed. For example, row "ab!cde" gives {line, 0, 2, 1} and {line, 3, 3, 1}.
                for (int k = 0; k <= size; ++k) {
                    if (k == size || cell(grid, line, k, across) == '!') {
                        // A single cell is no run, so a cell boxed in one direction counts only in
                        // the other.
                        if (k - start > 1) {
                            runs.add(across == 1 ? new int[]{line, start, k - start, 1} : new int[]{start, line, k - start, 0});
                        }
                        // The next run can start only after the black cell.
                        start = k + 1;
                    }
                }
            }
        }
        return runs;
    }

    private static char cell(char[][] grid, int line, int k, int across) {
        return across == 1 ? grid[line][k] : grid[k][line];
    }

    private static char letter(char[][] grid, int[] run, int i) {
        // The i-th cell of the run: i steps right across, or down.
        return run[3] == 1 ? grid[run[0]][run[1] + i] : grid[run[0] + i][run[1]];
    }

    public static boolean holdsEmpty(char[][] grid, int[] run) {
        // Only ' ' counts as empty. A letter or any other char is taken as filled.
        for (int i = 0; i < run[2]; ++i) if (letter(grid, run, i) == ' ') return true;
        return false;
    }

    /**
     * Tries to fill every run of the grid that holds an empty cell with a different word left,
     * matching the letters already there. The grid is left filled when this succeeds.
     */
    public boolean solve(char[][] grid) {
        List<int[]> open = new ArrayList<>();
        // Full runs are left out. Their letters only constrain the runs that cross them.
        for (int[] run : runs(grid)) if (holdsEmpty(grid, run)) open.add(run);
        return fill(grid, open, new HashSet<>());
    }

    /** Fills the most constrained run first, backtracking when a run has no word left. */
    private boolean fill(char[][] grid, List<int[]> open, Set<String> used) {
        // Every open run has a word, so the grid is complete.
        if (open.isEmpty()) return true;
        int[] best = null;
        List<String> bestWords = null;
        for (int[] run : open) {
            List<String> words = candidates(grid, run, used);
            // One run with no word left fails this branch at once, before anything is written.
            if (words.isEmpty()) return false;
            // Fewest candidates wins, and on a tie the earlier run is kept.
            if (bestWords == null || words.size() < bestWords.size()) {
                best = run;
                bestWords = words;
            }
        }
        // int[] compares by identity, so this removes this very run.
        open.remove(best);
        char[] before = new char[best[2]];
        // Kept so that a failed branch can put the empty cells back.
        for (int i = 0; i < best[2]; ++i) before[i] = letter(grid, best, i);
        for (String word : bestWords) {
            write(grid, best, word.toCharArray());
            used.add(word);
            // The deeper call looks for candidates again with these letters, so the crossing runs
            // are checked against them.
            if (fill(grid, open, used)) return true;
            used.remove(word);
        }
        // Puts back this run and list entry so the caller sees both as they were. Only the order
        // in open changes, and that affects only ties.
        write(grid, best, before);
        open.add(best);
        return false;
    }

    private List<String> candidates(char[][] grid, int[] run, Set<String> used) {
        List<String> words = new ArrayList<>();
        int length = run[2];
        // Lengths past 8, or a slot with no list, have no words, so such a run fails the solve.
        if (length >= wordsByLength.length || wordsByLength[length] == null) return words;
        for (String word : wordsByLength[length]) {
            // A word already used elsewhere in this solve is skipped, so each word is used at most
            // once.
            if (used.contains(word)) continue;
            boolean matches = true;
            for (int i = 0; i < length && matches; ++i) {
                char ch = letter(grid, run, i);
                // A blank matches any letter. A letter already in the grid must be the same in the
                // word.
                matches = ch == ' ' || ch == word.charAt(i);
            }
            if (matches) words.add(word);
        }
        return words;
    }

    private static void write(char[][] grid, int[] run, char[] letters) {
        for (int i = 0; i < letters.length; ++i) {
            if (run[3] == 1) grid[run[0]][run[1] + i] = letters[i];
            else grid[run[0] + i][run[1]] = letters[i];
        }
    }
}
