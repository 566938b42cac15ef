/*
 * Computes per-item offsets for a RecyclerView grid so that neighbouring items are separated by
 * exactly spacing. For vertical grids (orientation 1), the column is position modulo spanCount and
 * it splits spacing between left and right, while the gaps between rows go on top or bottom. For
 * any other orientation, the same arithmetic moves to top and bottom within a line, and left and
 * right between lines. Flags set through setEdgeFlags take precedence, then includeEdge, then
 * spacing between items only.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid 的分割线，支持单方向，横竖向，自动处理边缘。
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    private int orientation;  //1 竖向，否则 横向

    private boolean edgeEnabled = false;
    private boolean reverseHorizontal = false;
    private boolean reverseVertical = false;
    private boolean endEdgeRight = false;
    private boolean endEdgeBottom = false;

    /**
     * @param spanCount   一行（列）多少个元素
     * @param spacing     元素之间的间距
     * @param includeEdge 边缘是否有空白
     */
    public GridSpacingDecoration(int spanCount
            , int spacing
            , boolean includeEdge
            , int orientation) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.orientation = orientation;
    }

    /**
     * Once this is called, getItemOffsets uses these flags instead of includeEdge for the rest of
     * this decoration's life.
     */
    public void setEdgeFlags(boolean reverseHorizontal
            , boolean reverseVertical
            , boolean endEdgeRight
            , boolean endEdgeBottom) {
        //使用这里设置的边缘规则，不再使用 includeEdge
        edgeEnabled = true;
        this.reverseHorizontal = reverseHorizontal;
        this.reverseVertical = reverseVertical;

        this.endEdgeRight = endEdgeRight;
        this.endEdgeBottom = endEdgeBottom;

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,  @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // spanCount must be positive, or the modulo throws ArithmeticException.
        int column = position % spanCount; // item column

        if (orientation == 1) {
            if (edgeEnabled) {
                if (reverseHorizontal) {
                    // reverseHorizontal gives the first column a full leading margin that shrinks
                    // across the columns, as includeEdge does.
                    outRect.left = spacing - column * spacing / spanCount;
                } else {
                    outRect.left = column * spacing / spanCount;
                }

                if (endEdgeRight) {
                    outRect.right = spacing * (column + 1) / spanCount;
                } else {
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                }

                // reverseVertical puts the row gap above the first row only; otherwise every row
                // except the first gets it above.
                if (reverseVertical) {
                    //第一行加上边距
                    if (position < spanCount) {
                        outRect.top = spacing;
                    }
                } else {
                    if (position >= spanCount) {
                        outRect.top = spacing;
                    }
                }

                // endEdgeBottom adds a full spacing under every item, not only the last row.
                if (endEdgeBottom) {
                    outRect.bottom = spacing;
                }

            } else if (includeEdge) {
                // Example: spanCount 3 and spacing 30 give left/right of 30/10, 20/20 and 10/30
                // for columns 0 to 2, so each inner gap is 10+20 = 30 and both outer edges are 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom

            } else {
                // Example: spanCount 3 and spacing 30 give left/right of 0/20, 10/10 and 20/0; the
                // term (column+1)*spacing/spanCount appears in both neighbours, so integer
                // division still makes each gap sum to exactly spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        } else {
            // Here column is the index within a line that runs top to bottom, and position <
            // spanCount marks the first line from the left.
            if (edgeEnabled) {
                if (reverseVertical) {
                    outRect.top = spacing - column * spacing / spanCount;
                } else {
                    outRect.top = column * spacing / spanCount;
                }

                if (endEdgeBottom) {
                    outRect.bottom = spacing * (column + 1) / spanCount;
                } else {
                    outRect.bottom = spacing - (column + 1) * spacing / spanCount;
                }

                if (reverseHorizontal) {
                    //第一列加左边距
                    if (position < spanCount) {
                        outRect.left = spacing;
                    }
                } else {
                    if (position >= spanCount) {
                        outRect.left = spacing;
                    }
                }

                if (endEdgeRight) {
                    outRect.right = spacing;
                }

            } else if (includeEdge) {
                outRect.top = spacing - column * spacing / spanCount;
                outRect.bottom = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // left edge
                    outRect.left = spacing;
                }
                outRect.right = spacing; // item right

            } else {
                outRect.top = column * spacing / spanCount;
                outRect.bottom = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.left = spacing; // item left
                }
            }
        }


    }
}
