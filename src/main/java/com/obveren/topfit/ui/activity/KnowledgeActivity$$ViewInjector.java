/*
 * Binds the five views KnowledgeActivity uses from its layout. inject looks up each view id in the
 * source through the finder, casts the result to the field's type and stores it in the matching
 * public field of the target. reset sets the same five fields back to null, so the target no
 * longer refers to those views.
 */
package com.obveren.topfit.ui.activity;

import android.view.View;

import com.obveren.topfit.R;

public class KnowledgeActivity$$ViewInjector<T extends com.obveren.topfit.ui.activity.KnowledgeActivity> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so every
        // one of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.knowledge_recyclerview, "field 'loadMoreRecylerView'");
        target.loadMoreRecylerView = finder.castView(view, R.id.knowledge_recyclerview, "field 'loadMoreRecylerView'");
        view = finder.findRequiredView(source, R.id.knowledge_refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.knowledge_refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.rl_knowledge_top_layout, "field 'rlKnowledgeTopLayout'");
        target.rlKnowledgeTopLayout = finder.castView(view, R.id.rl_knowledge_top_layout, "field 'rlKnowledgeTopLayout'");
        view = finder.findRequiredView(source, R.id.tv_paterner_knowledge_name, "field 'tvTopKnowledgeName'");
        target.tvTopKnowledgeName = finder.castView(view, R.id.tv_paterner_knowledge_name, "field 'tvTopKnowledgeName'");
        view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'");
        target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    }

    @Override
    public void reset(T target) {
        target.loadMoreRecylerView = null;
        target.refreshLayout = null;
        target.rlKnowledgeTopLayout = null;
        target.tvTopKnowledgeName = null;
        target.ibBack = null;
    }
}
