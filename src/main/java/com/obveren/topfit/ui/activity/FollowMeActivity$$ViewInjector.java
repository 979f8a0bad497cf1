/*
 * Binds FollowMeActivity's five view fields by looking up each view id in the given source and
 * casting it to the field's type. reset clears the same fields. inject has to run before the
 * activity uses these fields.
 */
package com.obveren.topfit.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

public class FollowMeActivity$$ViewInjector<T extends FollowMeActivity> implements ButterKnife.Injector<T> {

  /**
   * Each field is found and then cast in two steps. If a required id is missing, the finder fails
   * and names the quoted field, so the field is never left null without notice.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleview_followme, "field 'recycleview_followme'");
    target.recycleview_followme = finder.castView(view, R.id.recycleview_followme, "field 'recycleview_followme'");
    view = finder.findRequiredView(source, R.id.follow_me_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.follow_me_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_followmeTitle, "field 'rl_followmeTitle'");
    target.rl_followmeTitle = finder.castView(view, R.id.rl_followmeTitle, "field 'rl_followmeTitle'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ib_back'");
    target.ib_back = finder.castView(view, R.id.ib_back, "field 'ib_back'");
    view = finder.findRequiredView(source, R.id.tv_followmeTitle, "field 'tv_followmeTitle'");
    target.tv_followmeTitle = finder.castView(view, R.id.tv_followmeTitle, "field 'tv_followmeTitle'");
  }

  /**
   * Clears exactly the five fields that inject set, so the target keeps no references to its
   * views.
   */
  @Override public void reset(T target) {
    target.recycleview_followme = null;
    target.refreshLayout = null;
    target.rl_followmeTitle = null;
    target.ib_back = null;
    target.tv_followmeTitle = null;
  }
}
