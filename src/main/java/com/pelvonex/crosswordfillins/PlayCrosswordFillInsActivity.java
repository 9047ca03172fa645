/*
 * Runs the game screen. On create it loads the saved settings, or makes fresh ones and marks the
 * notice to be shown, loads four sounds, and either resumes the saved puzzle or starts the next
 * one. newPuzzle reads every puzzle of the chosen size from a raw resource, picks the one after
 * the current solution and blanks its letters into grid. Each change of puzzle is followed by
 * showGame, which builds a new CrosswordView over settings. The grid menu switches the solver,
 * shows the solution or opens the settings screen, whose result replaces settings as a whole;
 * settings are saved on every pause.
 */
package com.pelvonex.crosswordfillins;

import R1.AppSettings;
import R1.CrosswordView;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayCrosswordFillInsActivity extends AppCompatActivity {

    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int SETTINGS_REQUEST = 1;

    public AppSettings settings;
    /** Whether CrosswordView shows its notice dialog: on the very first start only. */
    public boolean showAdFreeDialog;
    /**
     * MediaPlayer.create returns null when a player cannot be made, so any of these may be null.
     */
    public MediaPlayer levelCompleteSound, dragSound, errorSound, placeSound;
    public CrosswordView crosswordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null result means there is no readable saved file. Only in that case is
        // showAdFreeDialog set, so the notice appears only before the first save.
        settings = readSettings();
        if (settings == null) {
            settings = new AppSettings();
            showAdFreeDialog = true;
        }
        levelCompleteSound = MediaPlayer.create(this, R.raw.level_complete);
        dragSound = MediaPlayer.create(this, R.raw.drag);
        errorSound = MediaPlayer.create(this, R.raw.error);
        placeSound = MediaPlayer.create(this, R.raw.place);

        setContentView(R.layout.activity_play);
        // newPuzzle changes only settings, so the view has to be rebuilt afterwards.
        findViewById(R.id.theNewButton).setOnClickListener(v -> {
            newPuzzle();
            showGame();
        });
        // A new puzzle starts when none was saved, when the solution was being shown (viewMode 1),
        // or when the saved one is finished. The short-circuit keeps isLevelComplete from running
        // on a null grid.
        if (settings.grid == null || settings.viewMode != 0 || settings.isLevelComplete()) newPuzzle();
        showGame();
    }

    /** The settings that AppSettings.persist saved, or null when there are none. */
    private AppSettings readSettings() {
        byte[] bytes;
        try {
            // Any IOException, including a missing file, is treated as a first start.
            bytes = Files.readAllBytes(getFileStreamPath(AppSettings.FILE_NAME).toPath());
        } catch (IOException e) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it must be rewound before
            // reading.
            parcel.setDataPosition(0);
            return AppSettings.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Makes the game view anew from settings. */
    public void showGame() {
        FrameLayout container = findViewById(R.id.game_container);
        // The old view is removed so that the container holds only the view that crosswordView
        // points to.
        container.removeAllViews();
        crosswordView = new CrosswordView(this, this, settings);
        container.addView(crosswordView);
    }

    /** Shows or hides the new-puzzle button and its frame. */
    private void showNewButton(int visibility) {
        findViewById(R.id.theNewButton).setVisibility(visibility);
        findViewById(R.id.frame_layout).setVisibility(visibility);
    }

    /**
     * Starts the next puzzle of the chosen size, after the one in play. Its grid is the solution
     * with every letter made empty.
     */
    public void newPuzzle() {
        // Example: currentCategory 14 gives size 14, while 9 or 20 gives 11.
        int size = settings.currentCategory >= 11 && settings.currentCategory <= 17 ? settings.currentCategory : 11;
        List<char[][]> puzzles = readPuzzles(size);
        int next = 0;
        // If solution is null or matches no puzzle, next stays 0 and the first puzzle is chosen. A
        // match on the last puzzle wraps round: with 3 puzzles, index 2 leads to 0.
        for (int i = 0; i < puzzles.size(); ++i) {
            if (Arrays.deepEquals(puzzles.get(i), settings.solution)) next = (i + 1) % puzzles.size();
        }
        settings.gridSize = size;
        settings.solution = puzzles.get(next);
        settings.grid = new char[size][size];
        for (int i = 0; i < size; ++i) {
            // Black squares are copied over and every letter becomes an empty cell.
            for (int j = 0; j < size; ++j) settings.grid[i][j] = settings.solution[i][j] == '!' ? '!' : ' ';
        }
        settings.solverGrid = new char[size][size];
        settings.levelWordCount = 0;
        settings.solverWarning = 0;
        // Resetting viewMode to 0 means a restart resumes this puzzle instead of replacing it.
        settings.viewMode = 0;
        showNewButton(View.GONE);
    }

    /** The puzzles of that size in res/raw/puzzles: rows of letters and '!', a blank line apart. */
    private List<char[][]> readPuzzles(int size) {
        List<char[][]> puzzles = new ArrayList<>();
        List<char[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.puzzles), StandardCharsets.UTF_8))) {
            String line;
            // The do-while runs once more after readLine returns null, so the last block is closed
            // even without a trailing blank line.
            do {
                line = reader.readLine();
                if (line == null || line.trim().isEmpty()) {
                    // Only the row count is compared with size, so one file can hold puzzles of
                    // every size. Example: a 12-row block is skipped when size is 11.
                    if (rows.size() == size) puzzles.add(rows.toArray(new char[size][]));
                    rows.clear();
                } else {
                    // trim removes spaces only at the ends of a row.
                    rows.add(line.trim().toCharArray());
                }
            } while (line != null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return puzzles;
    }

    /** The grid menu's choices, handed on by its listener. */
    public boolean onGridMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.solver_on) {
            settings.solverOn = 1;
            // solverOn is set before the solver starts.
            crosswordView.startSolver();
        } else if (id == R.id.solver_off) {
            settings.solverOn = 0;
            crosswordView.invalidate();
        } else if (id == R.id.show_solution) {
            settings.viewMode = 1;
            // With the solution shown, the New button is the way forward, and onCreate would
            // replace this puzzle anyway.
            showNewButton(View.VISIBLE);
            crosswordView.invalidate();
        } else if (id == R.id.settings) {
            Intent intent = new Intent(this, AppSettingsActivity.class);
            intent.putExtra("app_data", settings);
            // The settings screen's result comes back through onActivityResult as another
            // AppSettings.
            startActivityForResult(intent, SETTINGS_REQUEST);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results without data leave the game untouched.
        if (requestCode != SETTINGS_REQUEST || data == null) return;
        // The whole object is replaced, and the current view keeps the old one until showGame
        // builds a new view.
        settings = data.getParcelableExtra("app_data");
        // A null grid, as applyChanges leaves it, starts the next puzzle with the new size.
        if (settings.grid == null) newPuzzle();
        showGame();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause gives the next onCreate a file to resume from.
        settings.persist(this);
    }
}
