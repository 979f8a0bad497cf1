/*
 * Reaches inside a LoadMoreRecylerView, treating child 0 as its RecyclerView and child 1 as its
 * empty view. Rows are read only after a measure and layout at 480 px wide is forced. count
 * assumes the adapter holds the data rows plus one footer, and scrollToEnd lays the list out short
 * so that scrolling has somewhere to go.
 */
package com.obveren.topfit.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;

import java.util.ArrayList;
import java.util.List;

/** Reads the rows of a paged list (a LoadMoreRecylerView with no header: data rows, then the footer). */
public final class ListRows {
    private ListRows() {
    }

    static RecyclerView recycler(LoadMoreRecylerView list) {
        // Every helper relies on the RecyclerView being the widget's first child.
        return (RecyclerView) list.getChildAt(0);
    }

    /** Data rows held, or -1 while the list shows a full-list (empty, error, progress) view. */
    public static int count(LoadMoreRecylerView list) {
        RecyclerView rv = recycler(list);
        // Example: an adapter with 11 items (10 data rows plus the footer) gives 10. A hidden
        // recycler or a missing adapter gives -1, so waits for a positive count keep waiting.
        return rv.getVisibility() != View.VISIBLE || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount() - 1;
    }

    public static boolean emptyShown(LoadMoreRecylerView list) {
        // The empty state counts only when the recycler is GONE, not merely INVISIBLE, and child 1
        // is visible.
        return recycler(list).getVisibility() == View.GONE && list.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /** Lays the list out at height px and returns the visible rows holding the view id. */
    public static List<View> rows(LoadMoreRecylerView list, int id, int height) {
        RecyclerView rv = recycler(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, height);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(id) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    public static List<View> rows(LoadMoreRecylerView list, int id) {
        return rows(list, id, 4000);
    }

    /** Scrolls to the bottom, as a user asking for the next page does. */
    public static void scrollToEnd(LoadMoreRecylerView list) {
        // Passing View.NO_ID collects no rows, because findViewById returns null for NO_ID. The
        // call is made only for its layout at 600 px, which is short enough for the list to
        // scroll.
        rows(list, View.NO_ID, 600);
        // The offset is far larger than any content, and RecyclerView stops the scroll at the last
        // row.
        recycler(list).scrollBy(0, 100000);
    }
}
