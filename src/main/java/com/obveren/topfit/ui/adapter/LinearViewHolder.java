/*
 * Bare RecyclerView holder that wraps an item view without caching any of its child views.
 */
package com.obveren.topfit.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class LinearViewHolder extends RecyclerView.ViewHolder {
    public LinearViewHolder(View itemView) {
        super(itemView);
    }
}
