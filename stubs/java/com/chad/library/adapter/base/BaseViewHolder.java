/*
 * Stand-in for BaseViewHolder of the BaseRecyclerViewAdapterHelper library
 * (com.chad.library.adapter.base), which no package registry serves. A small working replacement
 * written from the app's callers, not the maker's code: a ViewHolder that finds and caches the
 * row's child views by id.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Only getView here; the library's holder also has setters such as setText.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
