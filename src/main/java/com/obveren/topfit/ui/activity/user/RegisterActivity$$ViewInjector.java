/*
 * Binds the nine views of the phone sign-up screen onto the public fields of a RegisterActivity,
 * and can clear them again. inject looks up each id in the given source through the finder and
 * casts the view to the field's declared type. reset clears the same nine fields.
 */
package com.obveren.topfit.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

public class RegisterActivity$$ViewInjector<T extends com.obveren.topfit.ui.activity.user.RegisterActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView fails with the quoted field description if the id is absent from the
   * source, so a layout missing any of these ids stops injection at that view. The fields before
   * it are already set by then.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_register_phone_layout, "field 'rlRegisterLayout'");
    target.rlRegisterLayout = finder.castView(view, R.id.rl_register_phone_layout, "field 'rlRegisterLayout'");
    view = finder.findRequiredView(source, R.id.rl_register_code_layout, "field 'rlCodeLayout'");
    target.rlCodeLayout = finder.castView(view, R.id.rl_register_code_layout, "field 'rlCodeLayout'");
    view = finder.findRequiredView(source, R.id.et_user_register_phone, "field 'etRegisterPhone'");
    target.etRegisterPhone = finder.castView(view, R.id.et_user_register_phone, "field 'etRegisterPhone'");
    view = finder.findRequiredView(source, R.id.et_user_register_code, "field 'etRegisterCode'");
    target.etRegisterCode = finder.castView(view, R.id.et_user_register_code, "field 'etRegisterCode'");
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnRegisterCode'");
    target.btnRegisterCode = finder.castView(view, R.id.btn_send_code, "field 'btnRegisterCode'");
    view = finder.findRequiredView(source, R.id.btn_register_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_register_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.imageview_phone_register, "field 'iconPhone'");
    target.iconPhone = finder.castView(view, R.id.imageview_phone_register, "field 'iconPhone'");
    view = finder.findRequiredView(source, R.id.imageview_code_register, "field 'iconCode'");
    target.iconCode = finder.castView(view, R.id.imageview_code_register, "field 'iconCode'");
    // The btn_ripple view lands in mrl, whose background RegisterActivity swaps to show whether
    // the next button is active.
    view = finder.findRequiredView(source, R.id.btn_ripple, "field 'mrl'");
    target.mrl = finder.castView(view, R.id.btn_ripple, "field 'mrl'");
  }

  /**
   * reset must null every field that inject sets. A field added above but not here keeps its view
   * referenced after reset.
   */
  @Override public void reset(T target) {
    target.rlRegisterLayout = null;
    target.rlCodeLayout = null;
    target.etRegisterPhone = null;
    target.etRegisterCode = null;
    target.btnRegisterCode = null;
    target.btnNext = null;
    target.iconPhone = null;
    target.iconCode = null;
    target.mrl = null;
  }
}
