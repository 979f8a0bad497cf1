/*
 * Binds the two views of OrganizationDetailActivity by resource id. inject finds each required
 * view in the source, casts it and assigns it to the target's public field, failing when an id is
 * missing. reset sets both fields back to null.
 */
package com.obveren.topfit.ui.activity.organization;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

public class OrganizationDetailActivity$$ViewInjector<T extends com.obveren.topfit.ui.activity.organization.OrganizationDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_organization, "field 'recyclerview_organization'");
    target.recyclerview_organization = finder.castView(view, R.id.recyclerview_organization, "field 'recyclerview_organization'");
    view = finder.findRequiredView(source, R.id.organization_detail_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.organization_detail_refresh_layout, "field 'refreshLayout'");
  }

  @Override public void reset(T target) {
    target.recyclerview_organization = null;
    target.refreshLayout = null;
  }
}
