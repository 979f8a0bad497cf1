/*
 * Binds the favorites screen's two views by resource id into the activity's public fields and
 * clears them on reset. findRequiredView makes a missing id fail at inject time instead of leaving
 * a null field.
 */
package com.obveren.topfit.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

public class FavoriteActivity$$ViewInjector<T extends FavoriteActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fav_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.fav_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview_fav, "field 'moreRecylerView'");
    target.moreRecylerView = finder.castView(view, R.id.recyclerview_fav, "field 'moreRecylerView'");
  }

  @Override
  public void reset(T target) {
    // Drops both view references so the activity no longer holds these views after reset.
    target.mSwipeRefreshLayout = null;
    target.moreRecylerView = null;
  }
}
