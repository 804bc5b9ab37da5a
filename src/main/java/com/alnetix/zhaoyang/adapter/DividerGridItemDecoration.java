/*
 * Spaces out and draws grid lines for a RecyclerView. getItemOffsets gives each cell a right inset
 * of the line's width unless it ends a row, and a bottom inset of the line's height unless it sits
 * in the last row. onDraw then paints the line into exactly those gaps, using the same
 * isLastColumn and isLastRow tests so the space and the drawing agree. Without a GridLayoutManager
 * the span count is 1, so every cell counts as the last column and only the lines below cells
 * appear.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between the cells of a RecyclerView laid out by a GridLayoutManager: a line right of
 * every cell but those of the last column, and one below every cell but those of the last row.
 * The line is the theme's list divider (a 1 px grey line when the theme has none).
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // A divider with no size would reserve no room and draw nothing, so a missing or
        // zero-sized theme divider is replaced by the 1 px line.
        if (mDivider == null || mDivider.getIntrinsicHeight() <= 0 || mDivider.getIntrinsicWidth() <= 0) {
            mDivider = new LineDrawable(Color.parseColor("#e5e5e5"), 1);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getChildCount();
        int itemCount = state.getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // Views that are being removed or animated can lack an adapter position; they get no
            // line.
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!isLastRow(pos, spanCount, itemCount)) {
                final int left = child.getLeft() - params.leftMargin;
                // The line below a cell is extended by the line's width so it also fills the
                // corner where it meets that cell's vertical line.
                final int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
                final int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
            if (!isLastColumn(pos, spanCount)) {
                final int top = child.getTop() - params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin;
                // The vertical line starts at the cell's right edge, margin included, and runs the
                // cell's full height.
                final int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, top, left + mDivider.getIntrinsicWidth(), bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int pos = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        // A view with no adapter position gets no inset.
        if (pos == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int right = isLastColumn(pos, spanCount) ? 0 : mDivider.getIntrinsicWidth();
        int bottom = isLastRow(pos, spanCount, itemCount) ? 0 : mDivider.getIntrinsicHeight();
        outRect.set(0, 0, right, bottom);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isLastColumn(int pos, int spanCount) {
        // Assumes every cell takes one column: with 3 columns, positions 2, 5 and 8 end their
        // rows.
        return (pos + 1) % spanCount == 0;
    }

    /**
     * E.g. 7 cells in 5 columns: cells 5 and 6 (0-based) form the last row.
     */
    private boolean isLastRow(int pos, int spanCount, int itemCount) {
        // Ceiling division: 6 cells in 3 columns give (6 + 2) / 3 = 2 rows, so positions 3 to 5
        // are in row index 1, the last.
        int rows = (itemCount + spanCount - 1) / spanCount;
        return pos / spanCount == rows - 1;
    }

    /** A solid line of the given thickness in both directions. */
    private static class LineDrawable extends ColorDrawable {
        /**
         * The same size serves as width and height, so one drawable works for both the horizontal
         * and the vertical lines.
         */
        private final int size;

        LineDrawable(int color, int size) {
            super(color);
            this.size = size;
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }
    }
}
