/*
 * Binds the two view fields of an OrderActivity from a view source. inject looks up each required
 * id through the ButterKnife finder, casts the view and assigns it to the target.
 */
package com.obveren.topfit.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

/**
 * Finder helper
 */
public class OrderActivity$$ViewInjector<T extends com.obveren.topfit.ui.activity.user.OrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.order_refresh_layout, "field 'swipeRefreshLayout'");

    view = finder.findRequiredView(source, R.id.order_recyclerview, "field 'orderRecyclerView'");
    target.orderRecyclerView = finder.castView(view, R.id.order_recyclerview, "field 'orderRecyclerView'");
  }

  /**
   * Sets both bound fields back to null so the target no longer holds its views.
   */
  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.orderRecyclerView = null;
  }
}
