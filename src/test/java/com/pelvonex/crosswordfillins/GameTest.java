/*
 * Drives the real game screen under Robolectric using touch events, menu clicks and activity
 * results, and checks the settings and the view after each step. Each test starts from a freshly
 * set-up activity. The helpers turn the view's layout fields into screen coordinates, drag words
 * from the list onto cells, lift across words off the grid and open the grid menu from a black
 * square. wrongWord finds an across run in whatever puzzle is loaded, a different word of the same
 * length and a crossing down run where that word's letter fits no listed word, so the tests do not
 * depend on one particular puzzle.
 */
package com.pelvonex.crosswordfillins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toolbar;

import R1.AppSettings;
import R1.CrosswordView;
import R1.SolverState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game as the app starts it, driven by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    private ActivityController<PlayCrosswordFillInsActivity> controller;
    private PlayCrosswordFillInsActivity activity;

    @Before
    public void start() {
        // Robolectric's media player needs media info for every source before MediaPlayer.create
        // can succeed. Here each sound lasts 150 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // setup carries the activity through create, start and resume, so the view and the notice
        // already exist.
        controller = Robolectric.buildActivity(PlayCrosswordFillInsActivity.class).setup();
        activity = controller.get();
    }

    private CrosswordView view() {
        return activity.crosswordView;
    }

    private AppSettings settings() {
        return activity.settings;
    }

    private void touch(int action, int x, int y) {
        // After the event is dispatched, the main looper is idled so that any work the view posted
        // runs before the next step.
        view().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private int cellX(int col) {
        // Gives the centre of the cell. Example: gridLeft 10, cellSize 40 and col 2 give 10 + 80 +
        // 20 = 110.
        return view().gridLeft + col * view().cellSize + view().cellSize / 2;
    }

    private int cellY(int row) {
        return view().gridTop + row * view().cellSize + view().cellSize / 2;
    }

    /** Drags a word from the list and drops it on a cell. */
    private void dropWord(String word, int row, int col) {
        CrosswordView v = view();
        int i = v.wordList.indexOf(word);
        // The word list is laid out column by column. Example: with rowsPerColumn 10, index 23 is
        // in column 2, row 3, at y = 3.5 line heights.
        touch(MotionEvent.ACTION_DOWN, v.columnCenters[i / v.rowsPerColumn], (i % v.rowsPerColumn) * v.lineHeight + v.lineHeight / 2);
        touch(MotionEvent.ACTION_MOVE, cellX(col), cellY(row));
        touch(MotionEvent.ACTION_UP, cellX(col), cellY(row));
    }

    /** Drags the across word at a cell out of the grid. */
    private void liftAcross(int row, int col) {
        touch(MotionEvent.ACTION_DOWN, cellX(col), cellY(row));
        // Moving to the next cell to the right makes the drag run across, and releasing at (1, 1)
        // puts the drop outside the grid.
        touch(MotionEvent.ACTION_MOVE, cellX(col + 1), cellY(row));
        touch(MotionEvent.ACTION_UP, 1, 1);
    }

    private static String word(char[][] g, int[] run) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < run[2]; ++i) s.append(run[3] == 1 ? g[run[0]][run[1] + i] : g[run[0] + i][run[1]]);
        return s.toString();
    }

    /** Whether a cell stands alone down, so a drop on it can only go across. */
    private boolean aloneDown(int row, int col) {
        char[][] s = settings().solution;
        // The grid edges count as black, so a cell in the top row with a black square below it
        // stands alone down.
        return (row == 0 || s[row - 1][col] == '!') && (row == s.length - 1 || s[row + 1][col] == '!');
    }

    private boolean gridIsEmpty() {
        for (char[] row : settings().grid) for (char c : row) if (c != '!' && c != ' ') return false;
        return true;
    }

    /** Taps a black square and chooses an item of the grid menu that opens. */
    private void chooseFromGridMenu(int itemId, boolean enabled) {
        char[][] g = settings().grid;
        int row = 0, col = 0;
        // The grid is scanned row by row for the first black square, so it must contain at least
        // one.
        while (g[row][col] != '!') if (++col == g.length) { col = 0; ++row; }
        touch(MotionEvent.ACTION_DOWN, cellX(col), cellY(row));
        touch(MotionEvent.ACTION_UP, cellX(col), cellY(row));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); ++i) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            if (item.getItemId() != itemId) continue;
            // A disabled item is only checked for its state and is not clicked; either way the
            // menu is dismissed.
            assertEquals(enabled, item.isEnabled());
            if (enabled) list.performItemClick(null, i, list.getAdapter().getItemId(i));
            popup.dismiss();
            shadowOf(getMainLooper()).idle();
            return;
        }
        throw new AssertionError("no such menu item");
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        // Searches depth-first through the popup's views and returns the first ListView it meets.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); ++i) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void startShowsWordListEmptyGridAndNoticeOnce() {
        // The solution has one run per word, so the list must show exactly that many words.
        int words = SolverState.runs(settings().solution).size();
        assertEquals(words, view().wordList.size());
        assertTrue(gridIsEmpty());

        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(R.string.notice_title), shadowOf(notice).getTitle());
        // Pressing the neutral button must close the notice and clear the flag, so it is not shown
        // again.
        notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertFalse(activity.showAdFreeDialog);
    }

    @Test
    public void droppedWordIsPlacedKeptAcrossStartsAndLifted() {
        // Word B is dropped on the free end of A; at the crossing with the down run, B's letter
        // completes a down word that is not in the list.
        int[][] wrong = wrongWord();
        int[] run = wrong[0], down = wrong[2];
        String word = word(settings().solution, run);
        int row = run[0], end = run[1] + run[2] - 1, crossed = down[1];
        // the down run is filled but for the crossing, so a wrong word there makes a non-word
        for (int i = 0; i < down[2]; ++i) if (down[0] + i != row) settings().grid[down[0] + i][crossed] = settings().solution[down[0] + i][crossed];
        activity.showGame();
        shadowOf(getMainLooper()).idle();
        dropWord(word(settings().solution, wrong[1]), row, end);
        // The refused drop leaves both the crossing cell and the end cell empty.
        assertEquals(' ', settings().grid[row][crossed]);
        assertEquals(' ', settings().grid[row][end]);

        // The right word fits the down run, so it is written and counted as found.
        dropWord(word, row, end);
        assertEquals(word, word(settings().grid, run));
        assertTrue(view().foundWords.contains(word));

        // The new activity reads the file that onPause wrote, so it shows no notice and keeps the
        // placed word.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(PlayCrosswordFillInsActivity.class).setup().get();
        assertFalse(activity.showAdFreeDialog);
        assertEquals(word, word(settings().grid, run));

        activity.dragSound = null; // a sound that failed to load leaves the drop outside silent
        liftAcross(row, run[1]);
        assertFalse(view().foundWords.contains(word));
        // Lifting clears A's own cells but keeps the crossing letter, which also belongs to the
        // full down word.
        assertEquals(' ', settings().grid[row][end]);
        assertEquals(settings().solution[row][crossed], settings().grid[row][crossed]);
    }

    @Test
    public void lastWordCompletesLevelAndNewButtonStartsNextPuzzle() {
        int[] run = wrongWord()[0];
        char[][] solution = settings().solution;
        // Each row is cloned so that grid does not share arrays with solution.
        for (int i = 0; i < solution.length; ++i) settings().grid[i] = solution[i].clone();
        int row = run[0], end = run[1] + run[2] - 1;
        settings().grid[row][end] = ' ';
        activity.showGame();
        shadowOf(getMainLooper()).idle();

        // The end cell stands alone down, so the drop can only go across, and it fills the last
        // empty cell.
        dropWord(word(solution, run), row, end);
        View button = activity.findViewById(R.id.theNewButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(activity.getString(R.string.new_puzzle), ((TextView) button).getText().toString());

        button.performClick();
        shadowOf(getMainLooper()).idle();
        assertNotEquals(solution, settings().solution);
        assertTrue(gridIsEmpty());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void gridMenuSwitchesSolverOpensSettingsAndShowsSolution() {
        // The two solver items take turns being enabled: only the one that changes the current
        // state can be chosen.
        chooseFromGridMenu(R.id.solver_off, false);
        chooseFromGridMenu(R.id.solver_on, true);
        assertTrue(settings().isSolverEnabled());
        chooseFromGridMenu(R.id.solver_on, false);
        chooseFromGridMenu(R.id.solver_off, true);
        assertFalse(settings().isSolverEnabled());

        chooseFromGridMenu(R.id.settings, true);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getParcelableExtra("app_data"));

        chooseFromGridMenu(R.id.show_solution, true);
        assertEquals(1, settings().viewMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_layout).getVisibility());
    }

    /**
     * An across run A with a free end, another word B of its length, and a down run crossing A
     * where B's letter fits no word of the list: {A, B, down}.
     */
    private int[][] wrongWord() {
        char[][] solution = settings().solution;
        for (int[] a : SolverState.runs(solution)) {
            // A's last cell must stand alone down, so a drop there can only go across.
            if (a[3] != 1 || !aloneDown(a[0], a[1] + a[2] - 1)) continue;
            for (int[] b : SolverState.runs(solution)) {
                if (b == a || b[2] != a[2]) continue;
                String wrong = word(solution, b);
                for (int[] down : SolverState.runs(solution)) {
                    // at is A's row counted from the start of the down run; it must fall within
                    // that run.
                    int at = a[0] - down[0];
                    // The down run's column must lie within A's span.
                    if (down[3] != 0 || down[1] < a[1] || down[1] >= a[1] + a[2] || at < 0 || at >= down[2]) continue;
                    char letter = wrong.charAt(down[1] - a[1]);
                    boolean fits = false;
                    // B's letter fits if some listed word of the down run's length has that letter
                    // at position at.
                    for (String w : view().wordList) fits |= w.length() == down[2] && w.charAt(at) == letter;
                    if (!fits) return new int[][]{a, b, down};
                }
            }
        }
        throw new AssertionError("no such pair of words");
    }

    @Test
    public void solverWarnsOfAGridThatCannotBeFinished() throws InterruptedException {
        int[][] wrong = wrongWord();
        int[] a = wrong[0];
        String word = word(settings().solution, wrong[1]);
        // The grid is empty, so no crossing letter blocks B and it is placed.
        dropWord(word, a[0], a[1] + a[2] - 1);
        assertEquals(word, word(settings().grid, a));
        chooseFromGridMenu(R.id.solver_on, true);
        // join waits for the solver thread, so the warning has been set before it is checked.
        view().solverThread.join();
        assertEquals(1, settings().solverWarning);

        // Lifting B leaves a grid that can still be finished, so the rerun clears the warning.
        liftAcross(a[0], a[1]);
        view().solverThread.join();
        assertEquals(0, settings().solverWarning);

        // with the solver on, a placement after a redraw runs the solver again
        view().draw(new Canvas(Bitmap.createBitmap(view().getWidth(), view().getHeight(), Bitmap.Config.ARGB_8888)));
        dropWord(word, a[0], a[1] + a[2] - 1);
        view().solverThread.join();
        assertEquals(1, settings().solverWarning);
    }

    @Test
    public void settingsScreenEditsAndHandsBackTheSettings() {
        // These values are set before the settings screen opens, so they travel in the intent.
        settings().currentCategory = 14;
        settings().savedCategory12 = 5;
        chooseFromGridMenu(R.id.settings, true);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<AppSettingsActivity> screen = Robolectric.buildActivity(AppSettingsActivity.class, intent).setup();
        AppSettingsActivity s = screen.get();

        // The toolbar is taken as the first child of the first child of the content view.
        Toolbar toolbar = (Toolbar) ((ViewGroup) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertNotNull(toolbar.getLogo());
        assertEquals(s.getString(R.string.app_name_2) + " 1.32", toolbar.getSubtitle().toString());
        assertTrue(((RadioButton) s.findViewById(R.id.radioButton3_7)).isChecked());
        assertEquals(View.VISIBLE, s.findViewById(R.id.categoryRadioGroup).getVisibility());

        s.findViewById(R.id.radioButton3_4).performClick();
        assertEquals(s.getString(R.string.answers_settings_label_2), ((TextView) s.findViewById(R.id.answers_settings_label)).getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.categoryRadioGroup).getVisibility());
        assertTrue(((RadioButton) s.findViewById(R.id.radioButton18)).isChecked());
        s.findViewById(R.id.radioButton19).performClick();
        // Clicking radioButton19 changes savedCategory12 from 5 to 6 on the settings screen's own
        // copy.
        assertEquals(6, s.settings.savedCategory12);
        s.findViewById(R.id.check1).performClick();

        // Pressing back must both save the file and set an OK result carrying the edited settings.
        s.onBackPressed();
        Intent result = shadowOf(s).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.getFileStreamPath(AppSettings.FILE_NAME).exists());

        // The result is handed to the game's onActivityResult, which replaces settings and
        // rebuilds the view.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
        // A size of 12 means a new 12 by 12 puzzle started, and the new view holds the same grid.
        assertEquals(12, settings().gridSize);
        assertEquals(12, view().settings.grid.length);
        assertEquals(0, settings().soundOn);
        assertEquals(6, view().settings.bonusWordLength);
    }
}
