package R1;

/**
 * One grid cell's letter before a placement wrote over it, for undoChanges.
 */
public final class CellChange {
    public final int row, col;
    /**
     * The letter to put back at grid[row][col].
     */
    public final char letter;

    public CellChange(int row, int col, char letter) {
        this.row = row;
        this.col = col;
        this.letter = letter;
    }
}
