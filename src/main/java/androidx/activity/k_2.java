package androidx.activity;

import R1.CrosswordView;

/**
 * The solver task: tells whether the solver's copy of the grid can be completed with the words
 * left, warns when it can't, and redraws the view.
 */
public final class k_2 implements Runnable {
    private final CrosswordView view;

    public k_2(int unused, CrosswordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        boolean solvable = view.solver.solve(view.settings.solverGrid);
        view.settings.solverWarning = solvable ? 0 : 1;
        view.solver.running = false;
        view.postInvalidate();
    }
}
