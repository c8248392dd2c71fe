/*
 * Touches go from onTouchEvent to addCellAt, which asks hitCell for the cell under the finger and
 * records it both in the ordered pattern list and in the drawn matrix. The two must stay in step:
 * the matrix answers whether a cell is already used, and the list keeps the order. resetPattern
 * clears both and runs on every ACTION_DOWN, so each gesture starts empty. onDraw reads the same
 * state plus displayMode and the last touch point, so every handled event ends in invalidate().
 * Listeners get copies from getPattern, not the live list.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws a pattern by dragging through them. A dot joins the
 * pattern when the finger comes within its hit radius; a dot is used at most once. The listener
 * hears the start, each added cell, the finished pattern (on finger up) and clears.
 */
public class PatternLockView extends View {

    public static final int SIZE = 3;

    /**
     * How the drawn pattern is coloured: CORRECT while drawing or when accepted, WRONG when
     * rejected.
     */
    public enum DisplayMode {
        CORRECT, WRONG
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    public static final class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",col=" + column + ")";
        }
    }

    /**
     * One shared instance per grid position, so hitCell returns the same Cell object for a
     * position each time.
     */
    private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

    static {
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                CELLS[r][c] = new Cell(r, c);
            }
        }
    }

    /**
     * Hit circle diameter as a share of the smaller cell side: with 100 px cells the hit radius is
     * 100 * 0.6 / 2 = 30 px, so a finger crossing only a cell's corner does not pick that cell.
     */
    private static final float HIT_FACTOR = 0.6f;

    /**
     * Capacity of nine is enough because each cell can join at most once.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>(SIZE * SIZE);
    private final boolean[][] drawn = new boolean[SIZE][SIZE];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.CORRECT;
    /**
     * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; MOVE and UP are ignored without it,
     * and onDraw uses it to draw the line trailing to the finger.
     */
    private boolean inProgress;
    private float lastX;
    private float lastY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke width of 4 dp, converted to pixels with the screen density.
        pathPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Clears the drawn pattern and returns to CORRECT mode.
     */
    public void resetPattern() {
        // Does not notify the listener; callers that need onPatternCleared send it themselves.
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.CORRECT;
        invalidate();
    }

    public List<Cell> getPattern() {
        // Copying before wrapping means a listener can neither change the pattern nor see later
        // additions through the list it got.
        return Collections.unmodifiableList(new ArrayList<>(pattern));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled view pass touches on to its parent.
        if (!isEnabled()) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first removes a previous pattern, including one shown as WRONG, as soon
                // as a new touch starts.
                resetPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    addCellAt(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    // The lift point can still add a cell that no MOVE event reached.
                    addCellAt(x, y);
                    inProgress = false;
                    if (listener != null) {
                        // A gesture that hit no dot reports as cleared, not as a pattern.
                        if (pattern.isEmpty()) {
                            listener.onPatternCleared();
                        } else {
                            listener.onPatternDetected(getPattern());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    resetPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                break;
            // Other actions are not consumed and leave lastX, lastY and the drawing unchanged.
            default:
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void addCellAt(float x, float y) {
        final Cell cell = hitCell(x, y);
        // Skipping used cells is what keeps each cell in the pattern at most once; no listener
        // call happens then.
        if (cell == null || drawn[cell.row][cell.column]) {
            return;
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(getPattern());
        }
    }

    private Cell hitCell(float x, float y) {
        final float cellW = cellWidth();
        final float cellH = cellHeight();
        // Before layout the size is zero and no cell can be hit.
        if (cellW <= 0 || cellH <= 0) {
            return null;
        }
        // Truncation picks the cell: with left padding 10 and 100 px cells, x = 250 gives (250 -
        // 10) / 100 = 2.4, column 2. Points just left of the content truncate to column 0 but lie
        // farther from its centre than the radius, so the circle test rejects them.
        final int column = (int) ((x - getPaddingLeft()) / cellW);
        final int row = (int) ((y - getPaddingTop()) / cellH);
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
            return null;
        }
        final float dx = x - centerX(column);
        final float dy = y - centerY(row);
        final float radius = Math.min(cellW, cellH) * HIT_FACTOR / 2;
        // Comparing squared distances avoids a square root.
        return dx * dx + dy * dy <= radius * radius ? CELLS[row][column] : null;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int color = displayMode == DisplayMode.WRONG ? Color.RED : Color.WHITE;
        pathPaint.setColor(color);
        Cell previous = null;
        // Joins consecutive cells in the order they were added.
        for (Cell cell : pattern) {
            if (previous != null) {
                canvas.drawLine(centerX(previous.column), centerY(previous.row),
                        centerX(cell.column), centerY(cell.row), pathPaint);
            }
            previous = cell;
        }
        if (inProgress && previous != null) {
            canvas.drawLine(centerX(previous.column), centerY(previous.row), lastX, lastY, pathPaint);
        }
        // Dots are a tenth of the smaller cell side, 10 px for 100 px cells, and 15 px once drawn.
        final float dot = Math.min(cellWidth(), cellHeight()) / 10;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                dotPaint.setColor(drawn[r][c] ? color : Color.GRAY);
                canvas.drawCircle(centerX(c), centerY(r), drawn[r][c] ? dot * 1.5f : dot, dotPaint);
            }
        }
    }
}
