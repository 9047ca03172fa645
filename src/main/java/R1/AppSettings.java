/*
 * Holds the game's settings and the puzzle in play as public fields that the game, the settings
 * screen and the solver read and write directly. The object travels between screens as a
 * Parcelable, and persist marshals the same parcel into a private file that the game reads back
 * through CREATOR. The Parcel constructor must read every field in exactly the order writeToParcel
 * writes it, so a new field has to go in at the same place in both. Grids are written as a row
 * count, -1 for null, followed by each row as a char array. isLevelComplete uses SolverState.runs
 * to count the runs that still hold an empty cell.
 */
package R1;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The settings and the puzzle in play, shared by the game and the settings screen, passed between
 * them as "app_data" and kept in the app's private storage.
 */
public class AppSettings implements Parcelable {

    /** File in the app's private storage that persist writes. */
    public static final String FILE_NAME = "app_data";

    // settings screen
    public int optionA, optionB, modeSelection;
    /**
     * newPuzzle uses this as the grid size when it lies from 11 to 17, and any other value falls
     * back to 11.
     */
    public int currentCategory = 11;
    public int bonusWordLength = 7;
    public int savedCategory11 = 7, savedCategory12 = 7, savedCategory13 = 7, savedCategory14 = 7,
            savedCategory15 = 7, savedCategory16 = 7, savedCategory17 = 7;
    public String keyboardId;
    public int checkboxFlag2;

    // game
    public int gridSize = 11;
    /** char[gridSize][gridSize]; '!' black, ' ' empty. */
    public char[][] grid, solution, solverGrid;
    public int columnCount = 4;
    public int backgroundColor = Color.WHITE;
    public int foregroundColor = Color.BLACK;
    public int wordColor = 0xFF0D47A1;
    public int altWordColor = 0xFF1B5E20;
    public int placedWordColor = 0xFFB0B0B0;
    public int completedWordColor = 0xFF6A1B9A;
    /**
     * remainingCount is overwritten by each isLevelComplete call; the parcel carries the other
     * counts through unchanged.
     */
    public int levelWordCount, levelPlacedCount, totalWordCount, totalPlacedCount, remainingCount;
    /**
     * SolverTask sets solverWarning to 1 when solverGrid cannot be completed and to 0 when it can,
     * and newPuzzle resets it. The show-solution menu item sets viewMode to 1, and onCreate
     * replaces any puzzle whose viewMode is not 0.
     */
    public int solverWarning, viewMode;
    public int soundOn = 1;
    public int solverOn;
    /**
     * The default locale is read once, at construction; an object made from a parcel takes the
     * stored value instead.
     */
    public String language = Locale.getDefault().getLanguage();

    public AppSettings() {
    }

    public boolean isSolverEnabled() {
        return solverOn != 0;
    }

    /**
     * Counts the runs of two or more cells, across and down, that still hold an empty cell into
     * remainingCount.
     *
     * @return True when there are none.
     */
    public boolean isLevelComplete() {
        // The count is reset first so that it covers only this call. Example: a grid whose only
        // empty cell sits where an across run and a down run cross gives remainingCount 2.
        remainingCount = 0;
        // runs reads grid.length, so grid must not be null here; onCreate checks for null before
        // it calls this.
        for (int[] run : SolverState.runs(grid)) {
            if (SolverState.holdsEmpty(grid, run)) ++remainingCount;
        }
        return remainingCount == 0;
    }

    /** Drops the puzzle in play, so that a new one starts with these settings. */
    public void applyChanges() {
        // A null grid is the signal to start over: onActivityResult and onCreate both call
        // newPuzzle when they see it. solution is kept, so newPuzzle moves on to the puzzle after
        // it.
        grid = null;
    }

    /** Saves the settings and the puzzle in play in the app's private storage. */
    public void persist(Context context) {
        // The parcel comes from the pool and goes back in the finally block, whether the write
        // succeeds or fails.
        Parcel parcel = Parcel.obtain();
        try (FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
            writeToParcel(parcel, 0);
            // marshall turns the parcel into raw bytes; readSettings unmarshalls them and rewinds
            // to position 0 before CREATOR reads them.
            out.write(parcel.marshall());
        } catch (IOException e) {
            // An I/O failure is rethrown unchecked, so it propagates out of onPause.
            throw new IllegalStateException("Cannot save the settings", e);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A shift in this order would make every later field read the wrong value, so it must mirror
     * writeToParcel line for line.
     */
    protected AppSettings(Parcel in) {
        optionA = in.readInt();
        optionB = in.readInt();
        modeSelection = in.readInt();
        currentCategory = in.readInt();
        bonusWordLength = in.readInt();
        savedCategory11 = in.readInt();
        savedCategory12 = in.readInt();
        savedCategory13 = in.readInt();
        savedCategory14 = in.readInt();
        savedCategory15 = in.readInt();
        savedCategory16 = in.readInt();
        savedCategory17 = in.readInt();
        keyboardId = in.readString();
        checkboxFlag2 = in.readInt();
        gridSize = in.readInt();
        grid = readGrid(in);
        solution = readGrid(in);
        solverGrid = readGrid(in);
        columnCount = in.readInt();
        backgroundColor = in.readInt();
        foregroundColor = in.readInt();
        wordColor = in.readInt();
        altWordColor = in.readInt();
        placedWordColor = in.readInt();
        completedWordColor = in.readInt();
        levelWordCount = in.readInt();
        levelPlacedCount = in.readInt();
        totalWordCount = in.readInt();
        totalPlacedCount = in.readInt();
        remainingCount = in.readInt();
        solverWarning = in.readInt();
        viewMode = in.readInt();
        soundOn = in.readInt();
        solverOn = in.readInt();
        language = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(optionA);
        out.writeInt(optionB);
        out.writeInt(modeSelection);
        out.writeInt(currentCategory);
        out.writeInt(bonusWordLength);
        out.writeInt(savedCategory11);
        out.writeInt(savedCategory12);
        out.writeInt(savedCategory13);
        out.writeInt(savedCategory14);
        out.writeInt(savedCategory15);
        out.writeInt(savedCategory16);
        out.writeInt(savedCategory17);
        out.writeString(keyboardId);
        out.writeInt(checkboxFlag2);
        // Each grid carries its own row count, so readGrid never depends on gridSize.
        out.writeInt(gridSize);
        writeGrid(out, grid);
        writeGrid(out, solution);
        writeGrid(out, solverGrid);
        out.writeInt(columnCount);
        out.writeInt(backgroundColor);
        out.writeInt(foregroundColor);
        out.writeInt(wordColor);
        out.writeInt(altWordColor);
        out.writeInt(placedWordColor);
        out.writeInt(completedWordColor);
        out.writeInt(levelWordCount);
        out.writeInt(levelPlacedCount);
        out.writeInt(totalWordCount);
        out.writeInt(totalPlacedCount);
        out.writeInt(remainingCount);
        out.writeInt(solverWarning);
        out.writeInt(viewMode);
        out.writeInt(soundOn);
        out.writeInt(solverOn);
        out.writeString(language);
    }

    private static void writeGrid(Parcel out, char[][] g) {
        // -1 lets readGrid return null, whereas a zero-row grid writes 0 and comes back as an
        // empty array. Example: an 11 by 11 grid writes 11 and then 11 char arrays.
        out.writeInt(g == null ? -1 : g.length);
        if (g != null) for (char[] row : g) out.writeCharArray(row);
    }

    private static char[][] readGrid(Parcel in) {
        int rows = in.readInt();
        if (rows < 0) return null;
        char[][] g = new char[rows][];
        // createCharArray reads the length that writeCharArray put before each row, so the rows
        // need not all have the same length.
        for (int i = 0; i < rows; ++i) g[i] = in.createCharArray();
        return g;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    /**
     * getParcelableExtra in the game and readSettings both rebuild the object through this.
     */
    public static final Creator<AppSettings> CREATOR = new Creator<AppSettings>() {
        @Override
        public AppSettings createFromParcel(Parcel in) {
            return new AppSettings(in);
        }

        @Override
        public AppSettings[] newArray(int size) {
            return new AppSettings[size];
        }
    };
}
