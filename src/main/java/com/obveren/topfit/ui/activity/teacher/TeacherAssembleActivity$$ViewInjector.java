/*
 * Binds the recycler view and the swipe refresh layout of a TeacherAssembleActivity to its public
 * fields by resource id, and clears both fields again on reset.
 */
package com.obveren.topfit.ui.activity.teacher;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.obveren.topfit.R;

public class TeacherAssembleActivity$$ViewInjector<T extends TeacherAssembleActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required and cast to its field's type; the quoted text names that
   * field in any failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_teacher, "field 'recyclerview_teacher'");
    target.recyclerview_teacher = finder.castView(view, R.id.recyclerview_teacher, "field 'recyclerview_teacher'");
    view = finder.findRequiredView(source, R.id.assemble_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.assemble_refresh_layout, "field 'refreshLayout'");
  }

  @Override public void reset(T target) {
    target.recyclerview_teacher = null;
    target.refreshLayout = null;
  }
}
