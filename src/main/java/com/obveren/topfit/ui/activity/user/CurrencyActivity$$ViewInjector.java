/*
 * Binds CurrencyActivity's recycler view field: inject looks the view up by id and casts it into
 * the field, and reset sets the field back to null.
 */
package com.obveren.topfit.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

public class CurrencyActivity$$ViewInjector<T extends CurrencyActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the source has no view with this id, and the quoted field
        // name appears in that error.
        view = finder.findRequiredView(source, R.id.recycler_currency_view, "field 'recyclerCurrencyView'");
        target.recyclerCurrencyView = finder.castView(view, R.id.recycler_currency_view, "field 'recyclerCurrencyView'");
    }

    @Override
    public void reset(T target) {
        target.recyclerCurrencyView = null;
    }
}
