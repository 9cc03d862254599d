/*
 * Adapts a grid's column count to the RecyclerView's width so that each column comes close to a
 * reference column width. The count asked for through setSpanCount is kept in requestedSpanCount,
 * and each attach to a window recomputes from it the count actually applied. If the view has no
 * width yet, a one-shot global layout listener repeats the computation after layout. The view is
 * held weakly and cleared on detach.
 */
package com.mivorio.dev759040.app899799;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Last count passed to setSpanCount; every computed count starts from it.
     */
    protected int requestedSpanCount;
    /**
     * Weak so the manager does not keep a detached view alive; an empty reference makes
     * computeSpanCount return its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(final int spanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();

        if (null == recyclerView) {
            return spanCount;
        }

        final int recyclerViewWidth = recyclerView.getWidth();

        // Width is zero before the first layout, so the computation is retried from the listener
        // after layout, and the requested count is used in the meantime.
        if (0 == recyclerViewWidth) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }

        final Context context = recyclerView.getContext();

        if (DisplayUtils.shouldAdjustColumns(context)) {
            int iter = 0;

            int prevDelta = Integer.MAX_VALUE;

            int optimumSpanCount = spanCount;
            int optimumDelta = Integer.MAX_VALUE;

            // The reference width split into the requested number of columns is the column width
            // to aim for.
            final int targetColumnWidth = DisplayUtils.getReferenceWidth(context) / spanCount;

            // Try up to nine larger span counts and keep the one whose column width is closest to the target
            while (iter < 9) {
                final int tmpSpanCount = spanCount + iter;
                // Example: reference width 1080 and spanCount 2 give a target of 540; on a
                // 1600-wide view span 2 gives 800 (delta 260), span 3 gives 533 (delta 7) and span
                // 4 gives 400 (delta 140), which is worse than the previous delta, so the loop
                // stops and 3 is returned.
                final int delta = Math.abs((recyclerViewWidth / tmpSpanCount) - targetColumnWidth);

                if (delta < optimumDelta) {
                    optimumDelta = delta;
                    optimumSpanCount = tmpSpanCount;
                } else {
                    // Stop once the column width is moving away from the target; a delta equal to
                    // the previous one keeps the search going.
                    if (delta > prevDelta) {
                        break;
                    }
                }

                prevDelta = delta;

                iter++;
            }
            return optimumSpanCount;
        }else{
            return spanCount;
        }
    }

    @Override
    public void onAttachedToWindow(final RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);

        recyclerViewRef = new WeakReference<>(recyclerView);

        // super.setSpanCount is called so that the computed count does not overwrite
        // requestedSpanCount.
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView recyclerView, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);

        // Cleared so that a computation before the next attach falls back to the requested count.
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);

        // Only counts set from outside are kept as requested; computed counts go to
        // super.setSpanCount, so each computation starts again from the requested count.
        requestedSpanCount = spanCount;
    }

    /**
     * Runs once after the next global layout: it unregisters itself first, then applies the count
     * computed from the laid-out width. It holds a strong reference to the view until then.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }
}
