/*
 * Binds the clear icon and the name input of a ProfileEditNameActivity. inject finds each required
 * view by id through the ButterKnife finder and casts it into the target field, and reset sets
 * both fields back to null.
 */
package com.obveren.topfit.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

/**
 * Finder helper
 */
public class ProfileEditNameActivity$$ViewInjector<T extends com.obveren.topfit.ui.activity.user.ProfileEditNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_clear, "field 'iconClear'");
    target.iconClear = finder.castView(view, R.id.icon_clear, "field 'iconClear'");

    view = finder.findRequiredView(source, R.id.et_edit_username, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.et_edit_username, "field 'etUserName'");
  }

  @Override public void reset(T target) {
    target.iconClear = null;
    target.etUserName = null;
  }
}
