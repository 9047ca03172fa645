package R1;

/**
 * The solver task: tells whether the solver's copy of the grid can be completed with the words
 * left, warns when it can't, and redraws the view.
 */
public final class SolverTask implements Runnable {
    private final CrosswordView view;

    public SolverTask(CrosswordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Works on solverGrid, which is filled when solvable. The grid in play is left alone.
        boolean solvable = view.solver.solve(view.settings.solverGrid);
        view.settings.solverWarning = solvable ? 0 : 1;
        view.solver.running = false;
        // Uses postInvalidate, which may be called from any thread.
        view.postInvalidate();
    }
}
