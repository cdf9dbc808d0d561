package com.zensanor.utilities;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space around every item of a RecyclerView grid: horizontalOffset pixels on its
 * left and right, verticalOffset pixels above and below. Neighbouring items are therefore twice
 * the offset apart.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalOffset;
    private final int mVerticalOffset;

    public ItemOffsetDecoration(int horizontalOffset, int verticalOffset) {
        mHorizontalOffset = horizontalOffset;
        mVerticalOffset = verticalOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(mHorizontalOffset, mVerticalOffset, mHorizontalOffset, mVerticalOffset);
    }
}
