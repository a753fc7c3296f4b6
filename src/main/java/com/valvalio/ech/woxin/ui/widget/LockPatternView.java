package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势图案：手指依次划过的点连成图案，抬起时回调 onPatternDetected。
 */
public class LockPatternView extends View {

    /** 图案中的一个点，行列均为 0 到 2 */
    public static class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> mPattern = new ArrayList<Cell>();
    private final boolean[][] mDrawn = new boolean[3][3];
    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    private boolean mTactileFeedback;
    private float mTouchX = -1, mTouchY = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawn) {
            java.util.Arrays.fill(row, false);
        }
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    public void disableInput() {
        mInputEnabled = false;
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private Cell hit(float x, float y) {
        float size = cellSize();
        int col = (int) (x / size);
        int row = (int) (y / size);
        if (row < 0 || row > 2 || col < 0 || col > 2) {
            return null;
        }
        float cx = (col + 0.5f) * size, cy = (row + 0.5f) * size;
        // 只有落在点的圆圈内才算选中
        if ((x - cx) * (x - cx) + (y - cy) * (y - cy) > size * size / 9) {
            return null;
        }
        return mDrawn[row][col] ? null : Cell.of(row, col);
    }

    private void addCell(Cell cell) {
        mDrawn[cell.getRow()][cell.getColumn()] = true;
        mPattern.add(cell);
        if (mTactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (mListener != null) {
            mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                    mListener.onPatternStart();
                }
                // fall through: the first point may already be under the finger
            case MotionEvent.ACTION_MOVE:
                Cell cell = hit(event.getX(), event.getY());
                if (cell != null) {
                    addCell(cell);
                }
                mTouchX = event.getX();
                mTouchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mTouchX = mTouchY = -1;
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int color = mDisplayMode == DisplayMode.Wrong ? Color.parseColor("#E23B3B") : Color.parseColor("#2A7BE4");
        mPaint.setStrokeWidth(size / 20);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPaint.setStyle(mDrawn[i][j] ? Paint.Style.FILL : Paint.Style.STROKE);
                mPaint.setColor(mDrawn[i][j] ? color : Color.GRAY);
                canvas.drawCircle((j + 0.5f) * size, (i + 0.5f) * size, size / 6, mPaint);
            }
        }
        mPaint.setColor(color);
        for (int k = 1; k < mPattern.size(); k++) {
            Cell a = mPattern.get(k - 1), b = mPattern.get(k);
            canvas.drawLine((a.getColumn() + 0.5f) * size, (a.getRow() + 0.5f) * size,
                    (b.getColumn() + 0.5f) * size, (b.getRow() + 0.5f) * size, mPaint);
        }
        if (!mPattern.isEmpty() && mTouchX >= 0) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine((last.getColumn() + 0.5f) * size, (last.getRow() + 0.5f) * size, mTouchX, mTouchY, mPaint);
        }
    }
}
