/*
 * Binds the recycler list and the swipe-refresh layout into the activity. inject finds each
 * required view by id through the finder and casts it into the target's public field. The quoted
 * field name labels the failure if a view is missing. reset nulls both fields, so the target stops
 * holding the views.
 */
package com.obveren.topfit.ui.activity.teacher;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

public class TeacherDetailActivity$$ViewInjector<T extends TeacherDetailActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview_teacherDetail, "field 'recyclerview_teacherDetail'");
        target.recyclerview_teacherDetail = finder.castView(view, R.id.recyclerview_teacherDetail, "field 'recyclerview_teacherDetail'");
        view = finder.findRequiredView(source, R.id.teacher_refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.teacher_refresh_layout, "field 'refreshLayout'");
    }

    @Override
    public void reset(T target) {
        target.recyclerview_teacherDetail = null;
        target.refreshLayout = null;
    }
}
