/*
 * Grid layout manager that, once attached to a RecyclerView, may replace its column count with one
 * whose column width comes closest to a screen-derived target. The requested count lives in the
 * field set by setSpanCount, while the adjusted count goes straight to the base class, so each
 * recomputation starts from the request. If the view has no width yet, a one-shot layout listener
 * repeats the computation after the next layout pass.
 */
package com.mivorio.dev714841.app788881;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;
    /**
     * Weak so the manager does not keep a detached view alive; it is cleared on detach, after
     * which computeSpanCount returns its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    // Picks the column count (up to 8 above the requested one) whose column width best matches the target width
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView != null) {
            // A width of 0 means the view is not laid out yet, so the listener recomputes later
            // and for now the count is returned as given.
            if (recyclerView.getWidth() == 0) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
            } else {
                Context context = recyclerView.getContext();
                if (ScreenUtils.useAdaptiveColumns(context)) {
                    int width = recyclerView.getWidth();
                    int targetColumnWidth = ScreenUtils.getScreenWidth(context) / spanCount;
                    int offset = 0;
                    int previousDiff = Integer.MAX_VALUE;
                    int bestCount = spanCount;
                    int bestDiff = Integer.MAX_VALUE;
                    // Tries the given count and up to 8 more, stopping early once the difference
                    // grows. For width 1440, target 360 and count 3: 480 gives 120, 360 gives 0,
                    // 288 gives 72 and stops, so 4 is chosen.
                    while (offset < 9) {
                        int diff = Math.abs(width / (spanCount + offset) - targetColumnWidth);
                        if (diff < bestDiff) {
                            bestCount = spanCount + offset;
                            bestDiff = diff;
                        } else if (diff > previousDiff) {
                            break;
                        }
                        offset++;
                        previousDiff = diff;
                    }
                    // Assigns the parameter, not the field, so the requested count is kept.
                    spanCount = bestCount;
                    return spanCount;
                }
            }
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerView = new WeakReference<>(recyclerView);
        // The computed count bypasses setSpanCount below, so the base count stays as given.
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerView = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removal method was renamed at JELLY_BEAN; removing first keeps this
            // from running on every later layout.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

}
