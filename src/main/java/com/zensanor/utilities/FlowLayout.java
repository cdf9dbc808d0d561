/*
 * Lays children out left to right and starts a new row when the next child would pass the right
 * padding edge. onMeasure and onLayout apply the same wrapping test to the same children in the
 * same order, skipping GONE ones, so the rows that get measured are the rows that get placed.
 * onLayout uses the sizes onMeasure left on each child. Both spacings start at 4dp in pixels. Only
 * the child spacing has a setter, and it requests a new measure and layout.
 */
package com.zensanor.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewGroup that lays its children out left to right and starts a new row when the next child
 * does not fit the width. Children keep their own size (wrap_content by default) and margins.
 * Children in a row are childSpacing pixels apart; rows are rowSpacing pixels apart.
 */
public class FlowLayout extends ViewGroup {

    private static final float DEFAULT_SPACING_DP = 4f;

    private int mChildSpacing;
    private int mRowSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, 4dp at a density of 2.0 rounds to 8 pixels.
        int spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_SPACING_DP, context.getResources().getDisplayMetrics()));
        mChildSpacing = spacing;
        mRowSpacing = spacing;
    }

    /**
     * Sets the horizontal gap between children of a row, in pixels.
     */
    public void setChildSpacing(int childSpacing) {
        mChildSpacing = childSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width gives no limit, so all children stay in one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int widestRow = 0;
        int totalHeight = 0;
        int childState = 0;
        boolean rowHasChild = false;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The padding and this child's margins are taken off the parent spec, with no width
            // counted as used by earlier children.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            childState = combineMeasuredStates(childState, child.getMeasuredState());

            // Spacing goes only between children. With maxRowWidth 300, spacing 10 and children
            // 100 wide, the row grows to 100, then 210, and the third child would make 320, so it
            // opens a second row. Because of the rowHasChild test, a child wider than the limit
            // still gets a row of its own.
            int widthWithChild = rowHasChild ? rowWidth + mChildSpacing + childWidth : childWidth;
            if (rowHasChild && widthWithChild > maxRowWidth) {
                // Close the current row and start a new one with this child.
                widestRow = Math.max(widestRow, rowWidth);
                // Row spacing is added only when another row follows, and the last row's height is
                // added after the loop.
                totalHeight += rowHeight + mRowSpacing;
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth = widthWithChild;
                rowHeight = Math.max(rowHeight, childHeight);
            }
            rowHasChild = true;
        }
        if (rowHasChild) {
            widestRow = Math.max(widestRow, rowWidth);
            totalHeight += rowHeight;
        }

        int wantedWidth = widestRow + getPaddingLeft() + getPaddingRight();
        int wantedHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        wantedWidth = Math.max(wantedWidth, getSuggestedMinimumWidth());
        wantedHeight = Math.max(wantedHeight, getSuggestedMinimumHeight());

        // resolveSizeAndState caps the wanted size at an AT_MOST or EXACTLY limit and carries the
        // children's too-small flags, which are shifted into the height bits for the height.
        setMeasuredDimension(
                resolveSizeAndState(wantedWidth, widthMeasureSpec, childState),
                resolveSizeAndState(wantedHeight, heightMeasureSpec,
                        childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // l and r are in the parent's coordinates, so the right edge is taken relative to this
        // view.
        int right = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowHasChild = false;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            int childStart = rowHasChild ? x + mChildSpacing : x;
            // This is the same wrapping test as in onMeasure. x is the end of the previous child's
            // margin box.
            if (rowHasChild && childStart + childWidth > right) {
                x = left;
                y += rowHeight + mRowSpacing;
                rowHeight = 0;
                childStart = x;
            }
            // Margins sit inside the child's slot, and the child gets exactly its measured size.
            int childLeft = childStart + lp.leftMargin;
            int childTop = y + lp.topMargin;
            child.layout(childLeft, childTop,
                    childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());

            x = childStart + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            rowHasChild = true;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type get replaced through generateLayoutParams, which keeps the
        // margin casts above valid.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // A copy of MarginLayoutParams keeps its margins. Other params keep only width and height,
        // with zero margins.
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
