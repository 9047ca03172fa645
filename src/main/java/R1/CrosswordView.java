/*
 * Draws a fill-in crossword grid with its list of solution words above it, and turns touch
 * gestures into word moves. A word is picked from the list or lifted out of the grid, dragged as a
 * bitmap and dropped on a slot. The drop goes through placeHorizontal or placeVertical, which
 * write letters into settings.grid and record them in changes. validateWords then checks the grid
 * and undoes the move if it breaks the rules, and startSolver copies the grid to a background
 * solver thread. All methods share settings.grid, where '!' is a black square and ' ' an empty
 * cell, and a grid Point holds the row in x and the column in y. onSizeChanged must run before
 * drawing or dragging, because it sets cellSize, the grid bounds and the list layout.
 */
package R1;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.pelvonex.crosswordfillins.PlayCrosswordFillInsActivity;
import com.pelvonex.crosswordfillins.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class CrosswordView extends View {
    public static final int INITIAL_STATE = 0;
    /**
     * gridPaint draws the grid, its letters and the drag bitmaps; wordPaint draws the word list;
     * labelPaint draws the remaining-count hint; highlightPaint fills the box behind the selected
     * list word.
     */
    public final Paint gridPaint, wordPaint, labelPaint, highlightPaint;
    public final AppSettings settings;
    public final Context context;
    public final PlayCrosswordFillInsActivity activity; //Parent activity, source of the sounds and views used here

    /**
     * Solution words shown in the list, sorted by layoutWords' order; a word's slot in the list is
     * column * rowsPerColumn + row.
     */
    public final ArrayList<String> wordList = new ArrayList<>();
    /**
     * Every run of two or more letters now in the grid, read across and down with duplicates kept,
     * so validateWords can spot a word placed twice.
     */
    public final ArrayList<String> foundWords = new ArrayList<>();
    /**
     * Solution words whose length equals bonusLengthLimit; while a level is in progress they are
     * kept here instead of in wordList.
     */
    public final ArrayList<String> bonusWords = new ArrayList<>();
    /**
     * wordList and bonusWords entries not yet in the grid; startSolver hands these to the solver
     * grouped by length.
     */
    public final ArrayList<String> remainingWords = new ArrayList<>();
    /**
     * One entry per list column; 8 slots because advanceLevel never raises columnCount above 8.
     */
    public final int[] columnCenters = new int[8];
    public final int[] columnHalfWidths = new int[8];
    /**
     * Bounds of the grid, in screen pixels
     */
    public int gridLeft, gridTop, gridRight, gridBottom;
    /**
     * Horizontal bounds of the word list, in screen pixels
     */
    public int listLeft, listRight;
    /**
     * rowsPerColumn is wordList.size() divided by columnCount, rounded up, e.g. 17 words in 3
     * columns give 6 rows.
     */
    public int columnCount, rowsPerColumn;
    /**
     * Side of one grid square in pixels, set in onSizeChanged; 0 until then.
     */
    public int cellSize;
    public int textColor;
    /**
     * List text metrics from layoutWords: lineHeight is the step between list rows and also the
     * band height used to hit-test list touches.
     */
    public int textDescent, textHeight, lineHeight;
    /**
     * Gap in pixels between the hint text baseline and the top of the grid.
     */
    public int hintOffset = 0;
    /**
     * Distance from the bottom of a cell up to the letter baseline, so descenders stay inside the
     * cell.
     */
    public float baselineOffset;

    public int viewWidth;
    /**
     * Built from the selected word when a drag starts and recycled when it ends; onDraw shows one
     * of them under the finger.
     */
    public Bitmap verticalBitmap = null, horizontalBitmap = null;
    /**
     * The word selected to be placed
     */
    public String selectedWord;
    /**
     * The length of the word being dragged
     */
    public int selectedLength;
    /**
     * startX/startY are where the gesture went down, prevTouchX/prevTouchY the position at the
     * previous event, and swipeDx/swipeDy absolute moves that decide the drag orientation.
     */
    public int touchX = 0, touchY = 0, startX, startY, prevTouchX, prevTouchY, swipeDx, swipeDy;
    /**
     * Lets only every second move event update the drag direction.
     */
    public int moveCounter = 0;
    /**
     * swipeHorizontal is set by onDraw from swipeDx and swipeDy while dragging and read on release
     * to choose across or down placement first.
     */
    public boolean dragging = false, swipeHorizontal;
    public Thread solverThread = null;
    /**
     * The solver's word lists; startSolver refills them before each run.
     */
    public final SolverState solver = new SolverState();
    public SolverTask solverTask;
    /**
     * 0 turns bonus words off, because loadWords only treats runs of two or more letters as words,
     * so no run ever matches length 0.
     */
    public final int bonusLengthLimit;
    /**
     * Refreshed from settings.isLevelComplete() in each onDraw; when true, a placement only
     * redraws and does not restart the solver.
     */
    public boolean completed = false;
    /**
     * Grid cells overwritten by the last placement, used to undo it
     */
    public final ArrayList<CellChange> changes = new ArrayList<>();


    /**
     * Loads the words from settings.solution straight away, but layout and drawing wait for
     * onSizeChanged, because cellSize is still 0 here.
     */
    public CrosswordView(Context mContext, PlayCrosswordFillInsActivity mActivity, AppSettings mSettings){
        super(mContext);
        context = mContext;
        activity = mActivity;
        settings = mSettings;
        //.................................................................................
        if (settings.gridSize > 13) bonusLengthLimit = settings.bonusWordLength; //bonus words only in grids larger than 13
        else bonusLengthLimit = 0;
        // Starting number of list columns; advanceLevel raises it by one per completed level, up
        // to 8.
        columnCount = settings.columnCount;
        textColor = settings.wordColor;
        //................... Initialize Paints..............................................
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setTypeface(Typeface.MONOSPACE);
        // Centre alignment makes drawText at x + cellSize / 2 centre each letter in its cell.
        gridPaint.setTextAlign(Paint.Align.CENTER);
        //.................................................................................
        wordPaint = new Paint();
        wordPaint.setAntiAlias(true);
        wordPaint.setTypeface(Typeface.MONOSPACE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setColor(textColor);
        wordPaint.setStyle(Paint.Style.FILL);
        //....................................................................................
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setColor(settings.placedWordColor);
        //..................................................................................
        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.CYAN);


        // false keeps bonus-length words out of the visible list while the level is being played.
        loadWords(false);

        //Notice dialog, shown when the activity asks for it
        if(activity.showAdFreeDialog){
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(getResources().getString(2131820817));
            String message = getResources().getString(2131820832);

            // Sets the dialog's message, icon and neutral button directly on its AlertController;
            // the message and icon views are updated only if they already exist.
            AlertController controller = alertDialog.alert;
            controller.message = message;
            TextView messageView = controller.messageView;
            if (messageView != null) messageView.setText(message);

            //icon
            controller.icon = null;
            controller.iconId = 2131623937;
            ImageView iconView = controller.iconView;
            if (iconView != null) {
                iconView.setVisibility(VISIBLE);
                controller.iconView.setImageResource(controller.iconId);
            }
            // Not cancelable, so back presses and outside touches do not close it.
            alertDialog.setCancelable(false);

            //neutral button
            String buttonText = getResources().getString(2131820800);
            // The neutral button's click is delivered as a Message from the controller's handler
            // and carries a NoticeButtonListener bound to this view.
            Message buttonMessage = controller.handler.obtainMessage(DialogInterface.BUTTON_NEUTRAL, new NoticeButtonListener(this));
            controller.buttonNeutralText = buttonText;
            controller.buttonNeutralMessage = buttonMessage;
            controller.buttonNeutralIcon = null;

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131034224)));
            alertDialog.show();
        }

    }

    /**
     * Checks that every word now in the grid belongs to the puzzle and that no word appears twice.
     *
     * @return True only if the grid is valid. If not, the last placement has been undone.
     */
    public final boolean validateWords() {

        // Runs that still contain an empty cell are left out of foundWords, so only complete words
        // are checked and a partly filled crossing slot is allowed. For example, if placing CAT
        // across completes a down run CX that is in neither list, the check fails and CAT is taken
        // back out.
        getPlacedWords();  //populates foundWords

        // An empty grid gives an empty foundWords, so the loop is skipped and the grid counts as
        // valid.
        for (int i = 0; i < foundWords.size(); i++) {
            if (!wordList.contains(foundWords.get(i)) && !bonusWords.contains(foundWords.get(i))) {
                undoChanges();
                return false;
            }
            //Check if any word is found twice
            ArrayList<String> temp = new ArrayList<>();
            // Comparing against the words seen so far finds any repeat, e.g. the same word placed
            // in two slots, and undoes the last placement.
            for (int j = 0; j < foundWords.size(); j++) {
                if (temp.contains(foundWords.get(j))) {
                    temp.clear();
                    undoChanges();
                    return false;
                }
                temp.add(foundWords.get(j));
            }
            temp.clear();
        }


        return true;
    }

    /**
     * Builds a bitmap of the given word, horizontally
     */
    public final void buildHorizontalBitmap(String word) {
        // The bitmap is word.length() cells wide and one cell high, e.g. a 5-letter word at
        // cellSize 40 gives 200 x 40 pixels; Bitmap.createBitmap throws on a zero size, so
        // cellSize must already be set. The shared gridPaint's colour and style are changed here,
        // which onDraw sets again before using it.
        selectedLength = word.length();
        Bitmap result = Bitmap.createBitmap(word.length() * cellSize, cellSize, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = this.gridPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(settings.backgroundColor);
        c.drawRect(0, 0, word.length() * cellSize, cellSize, paint);
        paint.setColor(settings.foregroundColor);
        int x = 0;
        for (int j = 0; j < word.length(); ++j) {
            paint.setStyle(Paint.Style.STROKE);
            c.drawRect(x, 0, x + cellSize, cellSize, paint);
            paint.setStyle(Paint.Style.FILL);
            String s = "" + word.charAt(j);
            // The baseline sits baselineOffset above the cell's bottom edge, the same rule onDraw
            // uses, so the dragged letters look like placed ones.
            c.drawText(s, x + cellSize / 2, cellSize - baselineOffset, paint);
            x += cellSize;
        }
        horizontalBitmap = result;
    }

    /**
     * Builds a bitmap of the given word, vertically
     */
    public final void buildVerticalBitmap(String word) {
        // Same as buildHorizontalBitmap with the cells stacked one under another: one cell wide
        // and word.length() cells high.
        selectedLength = word.length();
        Bitmap result = Bitmap.createBitmap(cellSize, word.length() * cellSize, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = this.gridPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(settings.backgroundColor);
        c.drawRect(0, 0, cellSize, word.length() * cellSize, paint);
        paint.setColor(settings.foregroundColor);
        int y = 0;
        for (int j = 0; j < word.length(); ++j) {

            paint.setStyle(Paint.Style.STROKE);
            c.drawRect(0, y, cellSize, cellSize + y, paint);
            paint.setStyle(Paint.Style.FILL);
            String s = "" + word.charAt(j);
            c.drawText(s, cellSize / 2, y + cellSize - baselineOffset, paint);
            y += cellSize;
        }
        verticalBitmap = result;
    }

    /**
     * If the selected word is able to be placed, place the word in grid. If not, try to place word vertically.
     */
    public final boolean placeHorizontal(Point p, String selectedWord, boolean tryOtherDirection) {
        // p.x is the grid row and p.y the column. The word must fill the whole across slot through
        // p exactly, from the black square or edge on its left to the one on its right.
        if (selectedWord == null) return false;

        //is grid square a letter square and not a black square ?
        if (settings.grid[p.x][p.y] == '!') return false;

        //Scan left
        int startX = p.y;
        // The scan stops on a black square or at index -1, and the increment after it moves back
        // to the slot's first cell. For example, in a row "! A !" with p.y = 2, startX stops at 0
        // and becomes 1, and endX stops at 4 and becomes 3, a slot of 3 cells.
        while (settings.grid[p.x][startX] != '!') {
            --startX;
            if (startX == -1) break;
        }
        ++startX;
        int endX = p.y;
        while (settings.grid[p.x][endX] != '!') {
            ++endX;
            if (endX == settings.gridSize) break;
        }
        --endX;

        // A length mismatch rejects the slot; when tryOtherDirection is set, the down slot through
        // p is tried once, with retry turned off so the two methods cannot call each other back
        // and forth.
        if (endX - startX + 1 != selectedWord.length()) {
            if (tryOtherDirection) return (placeVertical(p, selectedWord, false));
            return false;
        }


        // Letters already in the slot must match the word at the same position, and empty cells
        // take any letter; e.g. an A in the slot's second cell needs a word whose second letter is
        // A.
        int j = startX;
        for (int i = 0; i < selectedWord.length(); ++i, ++j) {
            char ch = settings.grid[p.x][j];
            if (ch == ' ') continue;
            if (ch != selectedWord.charAt(i)) {
                if (tryOtherDirection) return (placeVertical(p, selectedWord, false));
                return false;
            }
        }

        //Save current state of grid before changing.
        changes.clear();

        // Each overwritten cell's old letter goes into changes before it is replaced, so
        // undoChanges can restore exactly this placement.
        int k = startX;
        for (int i = 0; i < selectedWord.length(); ++i) {
            changes.add(new CellChange(p.x, k, settings.grid[p.x][k]));
            settings.grid[p.x][k] = selectedWord.charAt(i);
            ++k;
        }

        // validateWords has already undone the letters when it fails, so the other direction is
        // tried on the unchanged grid.
        if (!validateWords()) {
            if (tryOtherDirection) return (placeVertical(p, selectedWord, false));
            return false;
        }


        // Restarting the solver passes it the new grid and word lists; startSolver itself redraws
        // when the solver is switched off.
        if (!completed) startSolver();
        else invalidate();

        // Placement counts only grow while the solver is enabled.
        if (settings.isSolverEnabled()) {
            ++settings.levelPlacedCount;
            ++settings.totalPlacedCount;
        }
        return true;

    }

    /**
     * If the selected word is able to be placed, place the word in grid. If not, try to place word horizontally.
     */
    public final boolean placeVertical(Point p, String selectedWord, boolean tryOtherDirection) {
        // Mirror of placeHorizontal for the down slot: here startX and endX are row indices in
        // column p.y.
        if (selectedWord == null) return false;

        //is grid square a letter square and not a black square ?
        if (settings.grid[p.x][p.y] == '!') return false;

        //Scan up
        int startX = p.x;
        // Walks up to the black square or top edge, then steps back onto the slot's first row; the
        // next loop finds the last row the same way.
        while (settings.grid[startX][p.y] != '!') {
            --startX;
            if (startX == -1) break;
        }
        ++startX;

        int endX = p.x;
        while (settings.grid[endX][p.y] != '!') {
            ++endX;
            if (endX == settings.gridSize) break;
        }
        --endX;

        // Wrong slot length: fall back once to the across slot when tryOtherDirection is set.
        if (endX - startX + 1 != selectedWord.length()) {
            if (tryOtherDirection) return (placeHorizontal(p, selectedWord, false));
            return false;
        }

        int j = startX;
        // Existing letters in the down slot must match and blanks take any letter.
        for (int i = 0; i < selectedWord.length(); ++i, ++j) {
            char ch = settings.grid[j][p.y];
            if (ch == ' ') {
                continue;
            }
            if (ch != selectedWord.charAt(i)) {
                if (tryOtherDirection) return (placeHorizontal(p, selectedWord, false));
                return false;
            }
        }

        //Save current state of grid before making changes.
        changes.clear();

        // Records each cell's old letter in changes, then writes the word down the column.
        int k = startX;
        for (int i = 0; i < selectedWord.length(); ++i) {
            changes.add(new CellChange(k, p.y, settings.grid[k][p.y]));
            settings.grid[k][p.y] = selectedWord.charAt(i);
            ++k;
        }


        // On failure the grid has already been restored by validateWords before the across
        // attempt.
        if (!validateWords()) {
            if (tryOtherDirection) return (placeHorizontal(p, selectedWord, false));
            return false;
        }


        // Same rule as in placeHorizontal: after a valid placement, restart the solver unless the
        // level is complete.
        if (!completed) startSolver();
        else invalidate();


        if (settings.isSolverEnabled()) {
            ++settings.levelPlacedCount;
            ++settings.totalPlacedCount;
        }

        return true;
    }

    /**
     * Read the across word at a position in the grid. If place is set, lift it out of the grid,
     * keeping the letters shared with complete down words.
     */
    public final String readHorizontalWord(Point p, boolean place, boolean tryOtherDirection) {

        // Cleared first, so on any failure the method leaves no selected word.
        selectedWord = null;

        //Scan left
        int startX = p.y;
        // Finds the across slot through p the same way placeHorizontal does: from the first cell
        // after the left black square or edge to the last cell before the right one.
        while (settings.grid[p.x][startX] != '!') {
            --startX;
            if (startX == -1) break;
        }
        ++startX;
        int endX = p.y;
        while (settings.grid[p.x][endX] != '!') {
            ++endX;
            if (endX == settings.gridSize) break;
        }
        --endX;

        StringBuilder readWord = new StringBuilder("");
        int j = startX;
        //Now get the word
        for (int i = startX; i <= endX; ++j) {
            // i counts the slot's cells and j is the column being read; the two advance together.
            // Any empty cell means the across word is incomplete, so it cannot be read.
            char ch = settings.grid[p.x][j];
            if (ch == ' ') {
                if (tryOtherDirection) return (readVerticalWord(p, place, false));
                return null;

            }

            readWord.append(ch);
            ++i;
        }

        if (!place) {
            return readWord.toString();
        }


        //Delete cross words
        boolean lifted = false;
        // A cell is cleared unless a complete down word of two or more letters runs through it;
        // letters belonging to a complete down word stay in the grid.
        for (int i = startX; i <= endX; i++) {
            // Reading without place returns the down run through the cell. A single letter means
            // no down word crosses there, and null means that down word has an empty cell, so in
            // both cases the letter belongs only to this word and is cleared. For example, lifting
            // CAT whose A also sits in a complete down word ANT clears C and T but keeps A.
            String crossWord = readVerticalWord(new Point(p.x, i), false, false);
            if (crossWord == null || crossWord.length() < 2) {
                settings.grid[p.x][i] = ' ';
                lifted = true;
            }

        }

        // If every letter was shared with complete down words, nothing was removed and the word
        // cannot be lifted across. After a lift, the lists are refreshed before the solver
        // restarts, so the lifted word counts as remaining again.
        if (lifted) {
            getPlacedWords();
            startSolver();
            selectedWord = readWord.toString();
            return selectedWord;

        }

        if (tryOtherDirection) return (readVerticalWord(p, place, false));
        return null;
    }

    /**
     * Read the words of the solution into wordList. Words of the bonus length go to bonusWords,
     * and into wordList too once the level is completed.
     */
    public final void loadWords(boolean levelCompleted) {
        // Builds the lists from settings.solution, not from the player's grid: columns first, then
        // rows, collecting runs of letters between black squares or grid edges. Single letters are
        // not words.
        wordList.clear();
        bonusWords.clear();
        remainingWords.clear();


        int totalWords = 0;

        //col scan

        for (int col = 0; col < settings.gridSize; ++col) {
            // Each column is read top to bottom; a black square ends the current run.
            StringBuilder s = new StringBuilder("");
            for (int row = 0; row < settings.gridSize; ++row) {
                char ch = settings.solution[row][col];
                switch (ch) {
                    case '!':
                        // With bonusLengthLimit 7 and the level in progress, a 7-letter run goes
                        // only to bonusWords and a 5-letter run only to wordList; once
                        // levelCompleted is true, the 7-letter run goes to both.
                        if (s.length() > 1 && (levelCompleted || s.length() != bonusLengthLimit)) {
                            wordList.add(s.toString());
                            ++totalWords;
                        }
                        if (s.length() > 1 && s.length() == bonusLengthLimit) {
                            bonusWords.add(s.toString());
                            ++totalWords;
                        }
                        s = new StringBuilder("");
                        break;


                    default:
                        s.append(ch);
                        break;
                }
            }

            // A run that reaches the grid's last cell has no closing black square, so it is stored
            // after the inner loop.
            if (s.length() > 1 && (levelCompleted || s.length() != bonusLengthLimit)) {
                wordList.add(s.toString());
                ++totalWords;
            }
            if (s.length() > 1 && s.length() == bonusLengthLimit) {
                bonusWords.add(s.toString());
                ++totalWords;
            }
        }

        //row scan
        for (int row = 0; row < settings.gridSize; ++row) {
            // Row scan with the same rules, reading each row left to right.
            StringBuilder s = new StringBuilder("");
            for (int col = 0; col < settings.gridSize; ++col) {
                char ch = settings.solution[row][col];
                switch (ch) {
                    case '!':
                        if (s.length() > 1 && (levelCompleted || s.length() != bonusLengthLimit)) {
                            wordList.add(s.toString());
                            ++totalWords;
                        }
                        if (s.length() > 1 && s.length() == bonusLengthLimit) {
                            bonusWords.add(s.toString());
                            ++totalWords;
                        }
                        s = new StringBuilder("");
                        break;


                    default:
                        s.append(ch);
                        break;
                }
            }

            if (s.length() > 1 && (levelCompleted || s.length() != bonusLengthLimit)) {
                wordList.add(s.toString());
                ++totalWords;
            }
            if (s.length() > 1 && s.length() == bonusLengthLimit) {
                bonusWords.add(s.toString());
                ++totalWords;
            }
        }

        // Word counts are reset only when levelWordCount is 0, i.e. on the first load of a level;
        // then the subtraction adds nothing and totalWordCount simply grows by this level's words.
        if (settings.levelWordCount == 0) {
            settings.totalWordCount = settings.totalWordCount + totalWords - settings.levelWordCount;
            settings.levelWordCount = totalWords;
            settings.levelPlacedCount = 0;
        }

        //sort wordList
        Locale locale;
        // The collation locale follows the game language; any other language code sorts with US
        // rules.
        switch (settings.language) {
            case "de":
                locale = new Locale("DE", "DE");
                break;
            case "fr":
                locale = new Locale("FR", "FR");
                break;
            case "it":
                locale = new Locale("IT", "IT");
                break;
            case "pt":
                locale = new Locale("PT", "BR");
                break;
            case "es":
                locale = new Locale("ES", "ES");
                break;
            case "in":
                locale = new Locale("IN", "IN");
                break;
            default:
                locale = Locale.US;
                break;
        }
        // SECONDARY strength treats accented letters as different but ignores case differences.
        final Collator collator = Collator.getInstance(locale);
        collator.setStrength(Collator.SECONDARY);

        // Collections.sort is stable, so the second sort keeps the collator's order among words
        // that WordLengthComparator ranks equal.
        Collections.sort(wordList, collator);
        Collections.sort(wordList, new WordLengthComparator());


        // Ceiling division: 17 words in 3 columns give 5 with remainder 2, so 6 rows.
        rowsPerColumn = wordList.size() / columnCount;
        if (wordList.size() % columnCount != 0) rowsPerColumn++;

        // Refreshes foundWords and remainingWords against the new wordList.
        getPlacedWords(); //updates found words

    }

    /**
     * Rebuilds foundWords from the player's grid, then recomputes remainingWords. Every method
     * that changes the grid calls this, directly or through validateWords or undoChanges.
     */
    public void getPlacedWords() { //updates foundWords

        foundWords.clear();


        //get words by scanning vertically (column scan)

        for (int col = 0; col < settings.gridSize; ++col) {
            // A run is added when a black square or the column end closes it, and only if it has
            // at least two letters.
            StringBuilder s = new StringBuilder("");
            for (int row = 0; row < settings.gridSize; ++row) {
                char ch = settings.grid[row][col];
                switch (ch) {
                    case '!':
                        if (s.length() > 1) foundWords.add(s.toString());
                        s = new StringBuilder("");
                        break;
                    case ' ':
                        //skip till next '!'
                        s = new StringBuilder("");
                        while (settings.grid[row][col] != '!' && row < settings.gridSize - 1) ++row;
                        // On an empty cell the run is dropped and the row index jumps to the next
                        // black square, or to the last row. The loop's own increment then steps
                        // past that square, so a partly filled slot adds nothing; e.g. a column
                        // "AB C!DE" adds only DE.
                        break;

                    default:
                        s.append(ch);
                        break;
                }
            }

            if (s.length() > 1) foundWords.add(s.toString());
        }


        //get words by scanning horizontally (row scan)
        for (int row = 0; row < settings.gridSize; ++row) {
            // Row scan with the same rules; an empty cell drops the run and the index skips to the
            // next black square in the row.
            StringBuilder s = new StringBuilder("");
            for (int col = 0; col < settings.gridSize; ++col) {

                char ch = settings.grid[row][col];
                switch (ch) {
                    case '!':
                        if (s.length() > 1) foundWords.add(s.toString());
                        s = new StringBuilder("");
                        break;
                    case ' ':

                        //skip till next '!'
                        s = new StringBuilder("");
                        while (settings.grid[row][col] != '!' && col < settings.gridSize - 1) ++col;
                        break;

                    default:
                        s.append(ch);
                        break;
                }
            }

            if (s.length() > 1) {
                foundWords.add(s.toString());

            }
        }

        getRemainingWords();

    }

    /**
     * Lists each wordList word missing from foundWords, then each bonus word missing from both
     * foundWords and the list built so far.
     */
    public void getRemainingWords() {

        remainingWords.clear();

        for (int i = 0; i < wordList.size(); i++) {
            if (!foundWords.contains(wordList.get(i))) {
                remainingWords.add(wordList.get(i));
            }
        }


        // add the remaining bonus words:
        for (int i = 0; i < bonusWords.size(); i++) {
            // The second check stops a bonus word from being added twice after level completion,
            // when loadWords(true) has put it into wordList as well.
            if (!foundWords.contains(bonusWords.get(i)) && !remainingWords.contains(bonusWords.get(i))) {
                remainingWords.add(bonusWords.get(i));
            }
        }


    }

    /**
     * Read the down word at a position in the grid. If place is set, lift it out of the grid,
     * keeping the letters shared with complete across words.
     */
    public final String readVerticalWord(Point p, boolean place, boolean tryOtherDirection) {

        // Mirror of readHorizontalWord for the down slot through p; a failure returns null or
        // tries the across word once.
        selectedWord = null;

        // startX and endX are row indices here: the first and last rows of the down slot in column
        // p.y.
        int startX = p.x;
        while (settings.grid[startX][p.y] != '!') {
            --startX;
            if (startX == -1) break;
        }
        ++startX;
        int endX = p.x;
        while (settings.grid[endX][p.y] != '!') {
            ++endX;
            if (endX == settings.gridSize) break;
        }
        --endX;

        StringBuilder readWord = new StringBuilder("");
        int j = startX;
        //Now obtain the word

        for (int i = startX; i <= endX; ++j) {
            // j walks down the column; an empty cell means the down word is incomplete and cannot
            // be read.
            char ch = settings.grid[j][p.y];
            if (ch == ' ') {
                if (tryOtherDirection) return (readHorizontalWord(p, place, false));
                return null;
            }

            readWord.append(ch);
            ++i;
        }


        if (!place) {
            return readWord.toString();
        }

        //Unplace any cross words

        boolean lifted = false;
        // A cell is blanked unless a complete across word of two or more letters runs through it.
        for (int i = startX; i <= endX; i++) {
            // Each cell's across run is read; a single letter or an incomplete across word means
            // the cell belongs only to this down word, so it is blanked.
            String crossWord = readHorizontalWord(new Point(i, p.y), false, false);
            if (crossWord == null || crossWord.length() < 2) {
                settings.grid[i][p.y] = ' ';
                lifted = true;
            }

        }

        if (lifted) {
            getPlacedWords();
            startSolver();

            selectedWord = readWord.toString();
            return selectedWord;

        }

        if (tryOtherDirection) return (readHorizontalWord(p, place, false));
        return null;
    }

    /**
     * Convert a pair of TOUCHSCREEN coordinates into a pair of GRID coordinates.
     */
    public final Point pointAt(int eventX, int eventY) {
        // Returns row in x and column in y, the reverse of screen x and y, or null outside the
        // grid.
        if (eventY < gridTop) return null;
        if (eventY > gridBottom) return null;
        if (eventX < gridLeft) return null;
        if (eventX > gridRight) return null;

        // Finds the first column whose right edge is past the touch. E.g. with gridLeft 10 and
        // cellSize 40, eventX 95 passes the edges at 50 and 90 and stops before 130, so it is
        // column 2. A touch exactly on gridRight runs past the last column and returns null.
        int x = gridLeft + cellSize;
        int k = 0;
        for (; k < settings.gridSize; ++k) {
            if (eventX < x) break;
            x += cellSize;
        }
        if (k == settings.gridSize) return null;

        int y = gridTop + cellSize;
        int j = 0; // current y-cell
        for (; j < settings.gridSize; ++j) {
            if (eventY < y) break;
            y += cellSize;
        }
        if (j == settings.gridSize) return null;

        return new Point(j, k);
    }

    /**
     * Writes back the letters saved by the last placement. The list is emptied afterwards, so a
     * second call changes nothing.
     */
    public final void undoChanges() {
        for (int i = 0; i < changes.size(); ++i) {
            settings.grid[changes.get(i).row][changes.get(i).col] = changes.get(i).letter;
        }
        changes.clear();
        getPlacedWords();

    }

    /**
     * Measures the list of words and sets the font so that they all fit on screen.<br>
     * Defines screen coordinates of the word list columns.
     */
    public final void layoutWords() {

        // A TextView's paint is used to measure text with the platform's line layout.
        TextPaint paint = new TextView(context).getPaint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.MONOSPACE);

        //first get the font size for text entries
        paint.setTextSize(cellSize);
        // The list has to fit rowsPerColumn + 1 lines in the space above the grid. The text size
        // drops one step at a time, starting at cellSize, until a line (layout height plus
        // descent) fits; e.g. gridTop 600 with 9 rows allows 60 pixels per line.
        int maxHeight = gridTop / (rowsPerColumn + 1);
        int h = maxHeight + 1;
        while (h > maxHeight) {
            paint.setTextSize(paint.getTextSize() - 1);
            h = (new StaticLayout("ÇÒ", paint, 1000, Layout.Alignment.ALIGN_NORMAL, 1, 0, false).getHeight()) + (int) paint.descent();
        }


        lineHeight = h;
        wordPaint.setTextSize(paint.getTextSize());

        String sep = "  ";
        StringBuilder longest = new StringBuilder(sep);
        for (int i = 0; i < columnCount - 1; ++i)
            longest.append(wordList.get(i * rowsPerColumn + rowsPerColumn - 1)).append(sep);
        // The widest line is built from the last word of each column plus separators. The text
        // size is then reduced until that line fits viewWidth. Both this and the loop below index
        // wordList, so the list must not be empty.
        longest.append(wordList.get(wordList.size() - 1));

        //then get the font size for the longest entry
        while (wordPaint.measureText(longest.toString()) > viewWidth) {
            wordPaint.setTextSize(wordPaint.getTextSize() - 1);
        }
        paint.setTextSize(wordPaint.getTextSize());
        // Taken at the final text size; onDraw uses it for the bottom of the highlight box.
        this.textDescent = (int) paint.descent();

        Rect textBounds = new Rect();
        wordPaint.getTextBounds("Ò", 0, 1, textBounds);
        textHeight = textBounds.height(); //without baseline offset

        labelPaint.setTextSize(wordPaint.getTextSize() * 0.75f);
        // The label is three quarters of the list text size and sits a quarter of its own size
        // above the grid.
        hintOffset = (int) (labelPaint.getTextSize() * 0.25);


        //center the list and work out left/right screen coordinates
        listLeft = (viewWidth - (int) wordPaint.measureText(longest.toString())) / 2;
        // listLeft and listRight are the centred list's edges; ACTION_DOWN ignores list touches
        // outside them.
        listRight = listLeft + (int) wordPaint.measureText(longest.toString());
        int x = listLeft;

        //work out the centers of each column
        int j = 0;

        // Each column's width is the separator plus its last word; its centre is its left edge
        // plus half that width. E.g. x = 20 and width 120 give centre 80, and the next column
        // starts at 140.
        for (j = 0; j < columnCount - 1; ++j) {
            int fullWidth = (int) wordPaint.measureText(sep + wordList.get(j * rowsPerColumn + rowsPerColumn - 1));
            int w = fullWidth / 2;
            columnCenters[j] = x + w;
            columnHalfWidths[j] = w;
            x += fullWidth;
        }

        //work out the last column
        int w = (int) wordPaint.measureText(sep + wordList.get(wordList.size() - 1));
        w /= 2;
        columnCenters[j] = x + w;
        columnHalfWidths[j] = w;

    }

    /*
     * Called when all words of a level are placed.
     */

    public final void advanceLevel() {

        // One more column per level, capped at the 8 slots of columnCenters, because the list
        // grows by the bonus words.
        if (columnCount < 8) ++columnCount;

        // Reloads with bonus words added to the list; layoutWords must follow because the word and
        // column counts changed.
        loadWords(true);
        layoutWords();
        textColor = settings.completedWordColor;


        //Play level complete sound
        if (settings.soundOn != 0) {
            if (activity.levelCompleteSound != null) activity.levelCompleteSound.start();
        }


        // Shows the activity's button, with a new label, and its frame layout over the game.
        Button button = activity.findViewById(R.id.theNewButton);
        button.setText(activity.getResources().getString(2131820612));
        button.setVisibility(VISIBLE);

        FrameLayout frame = activity.findViewById(R.id.frame_layout);
        frame.setVisibility(VISIBLE);


    }

    /**
     * Prepares and starts a background solver on a copy of the grid; when the solver is disabled
     * it only redraws.
     */
    public final void startSolver() {
        if (settings.isSolverEnabled()) {
            // The running flag is set before waiting. The loop then blocks the calling thread
            // until the previous solver thread has ended, so a new run does not start beside an
            // old one.
            solver.running = true;

            do {
                if (solverThread == null) break;
                if (!solverThread.isAlive()) break;
            } while (true); //Wait until the solver thread is finished

            for (int i = 0; i < settings.gridSize; ++i) {
                for (int j = 0; j < settings.gridSize; ++j) {
                    settings.solverGrid[i][j] = settings.grid[i][j];
                }
            }

            //Initialize the solver's word lists to the remaining words,
            //organized by word length

            for (int i = 3; i <= 8; ++i)
                solver.wordsByLength[i] = new ArrayList<>();


            // Words are filed by length into lists 3 to 8, which only works if every remaining
            // word is 3 to 8 letters long.
            for (int i = 0; i < remainingWords.size(); ++i) {
                solver.wordsByLength[remainingWords.get(i).length()].add(remainingWords.get(i));
            }

            // The solver reads settings.solverGrid, not the live grid, so the view can keep
            // editing grid while it runs.
            solverTask = new SolverTask(this);
            solverThread = new Thread(solverTask);
            solverThread.start();
        } else invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // gridPaint is reused for the background, frame, black squares and letters, so its colour
        // and style are set again before each use.
        Paint paint = this.gridPaint;
        //draw background
        paint.setColor(settings.backgroundColor);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(gridLeft - 1, gridTop - 1, gridRight + 1, gridBottom + 1, paint);


        // The completed flag is refreshed on every draw; once the level is complete a placement
        // no longer restarts the solver.
        if (settings.isSolverEnabled()) {
            // With the solver on, the frame turns red when settings.solverWarning is non-zero in
            // normal view mode.
            completed = settings.isLevelComplete();
            if (settings.solverWarning == 0 || settings.viewMode != 0) paint.setColor(settings.foregroundColor);
            else paint.setColor(Color.RED);
        } else {
            completed = false;
            paint.setColor(settings.foregroundColor);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(gridLeft - 1, gridTop - 1, gridRight + 1, gridBottom + 1, paint);


        // Black squares are filled; other cells get an outline and a letter, taken from the
        // solution when viewMode is 1 and from the player's grid otherwise.
        int y = gridTop;
        for (int i = 0; i < settings.gridSize; ++i) {
            int x = gridLeft;
            for (int j = 0; j < settings.gridSize; ++j) {
                if (settings.grid[i][j] == '!') {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, y, x + cellSize, y + cellSize, paint);
                    x += cellSize;
                    continue;
                }

                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(x, y, x + cellSize, y + cellSize, paint);
                paint.setStyle(Paint.Style.FILL);
                String s;
                if (settings.viewMode == 1) s = "" + settings.solution[i][j];
                else s = "" + settings.grid[i][j];
                canvas.drawText(s, x + cellSize / 2, y + cellSize - baselineOffset, paint);
                x += cellSize;
            }
            y += cellSize;
        }


        // Shows settings.remainingCount just above the grid's left edge while the level is open.
        if (settings.viewMode == 0 && !settings.isLevelComplete()) {
            String hintText = settings.remainingCount + " " + activity.getString(2131820801);
            canvas.drawText(hintText, gridLeft, gridTop - hintOffset, labelPaint);
        }


        // The word list is drawn only in normal view mode; list touches rely on the same
        // positions.
        if (settings.viewMode == 0)
        {


            //draw the word-list
            String s = wordList.get(0);
            // The colour alternates between altWordColor and wordColor each time the word length
            // changes, starting with altWordColor, and carries on across columns. E.g. lengths 3,
            // 3, 4, 5 are drawn alt, alt, word, alt.
            int length = s.length(); //remember the length of the first word
            textColor = settings.altWordColor;
            y = lineHeight;


            for (int j = 0; j < columnCount; ++j) {
                int x = columnCenters[j];
                y = lineHeight;


                // Column j holds the words from rowsPerColumn * j up to the next column's start;
                // each word's baseline is lineHeight below the previous one.
                for (int i = rowsPerColumn * j; i < wordList.size(); ++i) {

                    if (i >= rowsPerColumn * j + rowsPerColumn) break;
                    s = wordList.get(i);

                    if (length != s.length() && !settings.isLevelComplete()) //change text color for the next word string if the length is different
                    {
                        length = s.length();
                        if (textColor == settings.wordColor) textColor = settings.altWordColor;
                        else textColor = settings.wordColor;
                    }

                    // Once the level is complete, only bonus words keep a list colour; during
                    // play, placed words use placedWordColor and the selected word gets a
                    // highlight box.
                    if (settings.isLevelComplete()) {
                        if (bonusWords.contains(wordList.get(i)))
                            wordPaint.setColor(textColor); //print only the bonus words in color when level completed
                        else wordPaint.setColor(settings.placedWordColor);
                    } else {
                        if (foundWords.contains(wordList.get(i)))
                            wordPaint.setColor(settings.placedWordColor); //Level in progress => placed words are dimmed
                        else {
                            wordPaint.setColor(textColor);
                            if (selectedWord != null && selectedWord.equals(wordList.get(i)))
                                canvas.drawRect(x - columnHalfWidths[j],
                                        y - textHeight, x + columnHalfWidths [j], y + textDescent, highlightPaint);
                        }
                    }

                    canvas.drawText(wordList.get(i), x, y, wordPaint);
                    y += lineHeight;
                }
            }
        }


        // The dragged word is centred under the finger and shown down when the last vertical move
        // was larger than the horizontal one, otherwise across. This choice sets swipeHorizontal,
        // which ACTION_UP uses.
        if (dragging) {
            if (swipeDy > swipeDx) {

                canvas.drawBitmap(verticalBitmap, touchX - cellSize / 2, touchY - cellSize * selectedLength / 2, null);
                swipeHorizontal = false;
            } else {
                canvas.drawBitmap(horizontalBitmap, touchX - cellSize * selectedLength / 2, touchY - cellSize / 2, null);
                swipeHorizontal = true;
            }

        }

    }

    /**
     * Works out grid geometry and text sizes for the new view size, then lays out the word list;
     * both depend on cellSize and gridTop.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;

        //works out the grid position and cell size needed
        cellSize = (w - 2) / settings.gridSize;
        // cellSize is (w - 2) / gridSize, which leaves room for the frame drawn one pixel outside
        // the grid. The bottom margin equals the side margin. E.g. w 1080, h 1800, gridSize 15
        // give cellSize 71, gridLeft 7 and gridTop 728.
        gridLeft = (w - (cellSize * settings.gridSize)) / 2;
        gridTop = h - (cellSize * settings.gridSize) - gridLeft;
        gridRight = gridLeft + cellSize * settings.gridSize;
        gridBottom = gridTop + cellSize * settings.gridSize;

        TextPaint paint = new TextView(context).getPaint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.MONOSPACE);

        //shrink the text until its line height fits in the cell
        paint.setTextSize(cellSize);
        // Shrinks the text until a sample line's layout height fits in one cell; the grid font is
        // then two steps smaller.
        int width = cellSize + 1;
        while (width > cellSize) {
            paint.setTextSize(paint.getTextSize() - 1);

            width = (new StaticLayout("ÇÒ", paint, 1000, Layout.Alignment.ALIGN_NORMAL, 1, 0, false).getHeight());
        }


        //reduce text size by 2
        gridPaint.setTextSize(paint.getTextSize() - 2);
        baselineOffset = gridPaint.descent() + 1;

        layoutWords();
    }

    /**
     * Handles list picks, lifting words from the grid, dragging and dropping. Every event is
     * consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (super.onTouchEvent(event)) return true;

        // Touches are consumed but ignored after the level is complete or in any view mode other
        // than 0.
        if (settings.isLevelComplete()) return true;

        if (settings.viewMode != 0) return true;

        int action = event.getAction();

        // The previous position is kept so move events can measure the last step.
        prevTouchX = touchX;
        prevTouchY = touchY;
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!dragging) {
                    startX = touchX;
                    startY = touchY;
                    // A press above the grid selects a list word; a press on the grid only records
                    // its start, and lifting begins on the first move.
                    if (touchY < gridTop) {
                        if (touchX < listLeft || touchX > listRight) break;
                        selectedWord = null;

                        int column, row;

                        //check which column center we are closest to
                        int distance = Math.abs(columnCenters[0] - touchX);

                        // Picks the list column whose centre is nearest the touch.
                        column = 0;
                        for (int i = 1; i < columnCount; ++i) {
                            int d = Math.abs(columnCenters[i] - touchX); //distance from center column
                            if (distance > d) {
                                distance = d;
                                column = i;
                            }
                        }

                        //work out which row
                        int y = 0;
                        // Row r covers the band from r * lineHeight to (r + 1) * lineHeight, where
                        // that row's text sits above its baseline. If the loop ends with row equal
                        // to rowsPerColumn, the touch was below the last row and no word is
                        // picked.
                        for (row = 0; row < rowsPerColumn; ++row) {
                            if (touchY >= y && touchY <= y + lineHeight) break;
                            y += lineHeight;
                        }

                        //get the word we're touching

                        String s = null;
                        if (column * rowsPerColumn + row < wordList.size() && row != rowsPerColumn)
                            s = wordList.get(column * rowsPerColumn + row);
                        selectedWord = s;
                        // A list word already in the grid cannot be picked again; it has to be
                        // lifted from the grid instead.
                        if (selectedWord != null && foundWords.contains(selectedWord))
                            selectedWord = null; //already placed words cannot be picked from the list
                        //maybe we didn't hit one?
                        if (selectedWord == null) break;

                        // The drag starts at once, with both orientations prebuilt so onDraw can
                        // switch between them while the finger moves.
                        dragging = true;
                        if (settings.soundOn != 0) if (activity.dragSound != null) activity.dragSound.start();
                        buildVerticalBitmap(selectedWord);
                        buildHorizontalBitmap(selectedWord);
                        selectedLength = selectedWord.length();

                        invalidate();
                        break;
                    }

                    //touching a black square opens the popup menu
                    Point p = pointAt(touchX, touchY);
                    // A press on a black square opens the grid popup menu anchored to an activity
                    // view; which item is disabled depends on whether the solver is enabled.
                    if (p != null && settings.grid[p.x][p.y] == '!') {
                        ImageView anchor = activity.findViewById(2131230807);
                        PopupMenu popupMenu = new PopupMenu(activity, anchor);
                        MenuInflater menuInflater = new MenuInflater(activity);
                        MenuBuilder menu = popupMenu.menu;
                        menuInflater.inflate(2131558401, menu);
                        menu.findItem(!activity.settings.isSolverEnabled() ? 2131230790 : 2131230771).setEnabled(false);
                        popupMenu.menuItemClickListener = new GridMenuListener(activity);
                        MenuPopupHelper popupHelper = popupMenu.popup;
                        if (!popupHelper.isShowing()) {
                            if (popupHelper.anchorView == null) {
                                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                            }
                            popupHelper.showPopup(0, 0, false, false);
                        }
                    }
                }
                break; //<End of ACTION_DOWN

            // While dragging, the orientation follows the last step; otherwise the move may start
            // lifting a word from the grid.
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveCounter++;
                    // Only every second move event updates the direction, which smooths small
                    // jitters.
                    if (moveCounter < 2) return true;
                    moveCounter = 0;

                    // Both previous coordinates at zero count as no previous sample, so both
                    // deltas are cleared.
                    if (prevTouchX != 0 || prevTouchY != 0) {
                        swipeDx = Math.abs(prevTouchX - touchX);
                        swipeDy = Math.abs(prevTouchY - touchY);
                        //strictly by horizontal or vertical
                        if (Math.abs(swipeDx - swipeDy) < 3) {
                            // When the two deltas differ by less than 3 pixels the step is
                            // ambiguous, so the current orientation is kept by forcing the deltas
                            // to 1 and 0. E.g. dx 5 and dy 4 keep the word as it is.
                            if (dragging && swipeHorizontal) {
                                swipeDx = 1;
                                swipeDy = 0;
                            } else {
                                swipeDy = 1;
                                swipeDx = 0;
                            }
                        }
                    } else {
                        swipeDy = 0;
                        swipeDx = 0;
                    }
                } else {//check for the start of a drag

                    // The lift must start below gridTop. Setting startY to 0 on a bad move makes
                    // this check reject the rest of the gesture, as long as gridTop is not
                    // negative.
                    if (startY <= gridTop) return true; //must have started on the grid
                    Point p1 = pointAt(startX, startY);
                    Point p2 = pointAt(touchX, touchY);
                    // Both the start and current points must be on the grid and share a row or a
                    // column, so diagonal drags lift nothing.
                    if (p1 == null || p2 == null || (p2.x != p1.x && p2.y != p1.y)) {
                        startY = 0;
                        return true;
                    } //only horizontal or vertical drags

                    swipeDx = Math.abs(startX - touchX);
                    swipeDy = Math.abs(startY - touchY);
                    // A mostly sideways move lifts the across word at the start cell, otherwise
                    // the down word; each falls back to the other direction. A lift clears the
                    // word's unshared letters from the grid.
                    if (swipeDx > swipeDy) selectedWord = readHorizontalWord(p1, true, true);
                    else selectedWord = readVerticalWord(p1, true, true);
                    if (selectedWord == null) return true;
                    else {
                        dragging = true;
                        if (settings.soundOn != 0) if (activity.dragSound != null) activity.dragSound.start();
                        buildVerticalBitmap(selectedWord);
                        buildHorizontalBitmap(selectedWord);
                        selectedLength = selectedWord.length();
                    }
                }
                invalidate();
                break;

            // On release the move deltas are reset. If a drag was in progress, the word is dropped
            // on the finger's cell.
            case MotionEvent.ACTION_UP:
                prevTouchY = 0;
                prevTouchX = 0;
                swipeDy = 0;
                swipeDx = 0;
                if (dragging) {
                    dragging = false;

                    Point p;
                    MediaPlayer missSound;

                    // The direction shown last is tried first, then the other one. A lifted word
                    // that cannot be dropped stays out of the grid and shows as remaining in the
                    // list.
                    if (swipeHorizontal) {
                        p = pointAt(touchX, touchY);
                        if (p == null || !placeHorizontal(p, selectedWord, true)) {
                            if (settings.soundOn != 0) {
                                //error sound inside the grid, drag sound outside of it or as fallback
                                if (p == null || (missSound = activity.errorSound) == null)
                                    missSound = activity.dragSound;
                                // An error sound plays for a miss inside the grid; the drag sound
                                // plays for a drop outside it or when there is no error sound.
                                if (missSound != null) missSound.start();
                            }

                            invalidate();
                        } else if (settings.soundOn != 0) {
                            {
                                if (activity.placeSound != null) activity.placeSound.start();//word placed
                            }
                        }
                    } else {
                        p = pointAt(touchX, touchY);
                        if (p == null || !placeVertical(p, selectedWord, true)) {
                            if (settings.soundOn != 0) {
                                //error sound inside the grid, drag sound outside of it or as fallback
                                if (p == null || (missSound = activity.errorSound) == null)
                                    missSound = activity.dragSound;
                                if (missSound != null) missSound.start();
                            }
                            invalidate();
                        } else if (settings.soundOn != 0) {
                            if (activity.placeSound != null) activity.placeSound.start();   //word placed
                        }
                    }
                    // Both bitmaps are rebuilt at the next drag, so they are released here.
                    if (verticalBitmap != null) verticalBitmap.recycle();
                    if (horizontalBitmap != null) horizontalBitmap.recycle();
                    dragging = false;
                    selectedWord = null;


                    //all words placed at the moment the last word was dropped in the grid

                    if (settings.isLevelComplete()) {
                        // The last drop that completes the grid moves straight to the next stage
                        // of the level.
                        advanceLevel();
                    }


                }//if dragging

                // Each release ends with performClick, so click handling and accessibility still
                // see the tap.
                super.performClick();

                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }
}
