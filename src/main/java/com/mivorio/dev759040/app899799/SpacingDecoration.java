/*
 * Insets every RecyclerView item by the same amount on all four sides. The amount is converted
 * once from dp to pixels in the constructor.
 */
package com.mivorio.dev759040.app899799;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives each item the same spacing, in dp, on every side.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(Context context, float dp) {
        // Truncated to whole pixels: 4 dp at density 2.625 is 10.5 px and is stored as 10.
        // Neighbouring items each add their own inset, so the gap between two items is twice this
        // value.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
