/*
 * Binds the seven views of the sign-up completion screen onto the public fields of a
 * RegisterDoneActivity, and can clear them again. inject resolves each id through the finder and
 * casts it to the field's type. reset nulls the same seven fields.
 */
package com.obveren.topfit.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

public class RegisterDoneActivity$$ViewInjector<T extends com.obveren.topfit.ui.activity.user.RegisterDoneActivity> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field description. The fields
   * injected before that point stay set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_register_phone_done_layout, "field 'rlRegisterDonelayout'");
    target.rlRegisterDonelayout = finder.castView(view, R.id.rl_register_phone_done_layout, "field 'rlRegisterDonelayout'");
    view = finder.findRequiredView(source, R.id.rl_register_done_pass_layout, "field 'rlRegisterDonePassLayout'");
    target.rlRegisterDonePassLayout = finder.castView(view, R.id.rl_register_done_pass_layout, "field 'rlRegisterDonePassLayout'");
    // The et_register_done_phone id feeds etDoneName, which RegisterDoneActivity reads and sends
    // as the username.
    view = finder.findRequiredView(source, R.id.et_register_done_phone, "field 'etDoneName'");
    target.etDoneName = finder.castView(view, R.id.et_register_done_phone, "field 'etDoneName'");
    view = finder.findRequiredView(source, R.id.et_register_done_pass, "field 'etDonePass'");
    target.etDonePass = finder.castView(view, R.id.et_register_done_pass, "field 'etDonePass'");
    view = finder.findRequiredView(source, R.id.btn_register_done_next, "field 'btnDone'");
    target.btnDone = finder.castView(view, R.id.btn_register_done_next, "field 'btnDone'");
    view = finder.findRequiredView(source, R.id.imageview_phone_register_done, "field 'imageUserName'");
    target.imageUserName = finder.castView(view, R.id.imageview_phone_register_done, "field 'imageUserName'");
    view = finder.findRequiredView(source, R.id.imageview_register_done_pass, "field 'imageDonePass'");
    target.imageDonePass = finder.castView(view, R.id.imageview_register_done_pass, "field 'imageDonePass'");
  }

  /**
   * Must clear exactly the fields inject sets. Any field left out keeps its view referenced.
   */
  @Override public void reset(T target) {
    target.rlRegisterDonelayout = null;
    target.rlRegisterDonePassLayout = null;
    target.etDoneName = null;
    target.etDonePass = null;
    target.btnDone = null;
    target.imageUserName = null;
    target.imageDonePass = null;
  }
}
