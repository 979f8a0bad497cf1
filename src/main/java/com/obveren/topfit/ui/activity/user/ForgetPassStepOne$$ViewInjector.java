/*
 * Binds the nine views of the first forgot-password screen into the activity's public fields by
 * resource id, and sets each one back to null on reset. These are the two input rows, their text
 * fields and icons, the send-code button, the next button and the ripple layout around it.
 */
package com.obveren.topfit.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

public class ForgetPassStepOne$$ViewInjector<T extends ForgetPassStepOne> implements ButterKnife.Injector<T> {
  /**
   * Each required lookup fails here if the layout lacks that id, so a renamed id in
   * forget_pass_one shows up as soon as the screen is injected, not later as a null field.
   */
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_forgetpass_phone_layout, "field 'rlRegisterLayout'");
    target.rlRegisterLayout = finder.castView(view, R.id.rl_forgetpass_phone_layout, "field 'rlRegisterLayout'");
    view = finder.findRequiredView(source, R.id.rl_forgetpass_code_layout, "field 'rlCodeLayout'");
    target.rlCodeLayout = finder.castView(view, R.id.rl_forgetpass_code_layout, "field 'rlCodeLayout'");
    view = finder.findRequiredView(source, R.id.et_user_forgetpass_phone, "field 'etRegisterPhone'");
    target.etRegisterPhone = finder.castView(view, R.id.et_user_forgetpass_phone, "field 'etRegisterPhone'");
    view = finder.findRequiredView(source, R.id.imageview_phone_forgetpass, "field 'imagePhoneSelected'");
    target.imagePhoneSelected = finder.castView(view, R.id.imageview_phone_forgetpass, "field 'imagePhoneSelected'");
    view = finder.findRequiredView(source, R.id.et_user_forgetpass_code, "field 'etRegisterCode'");
    target.etRegisterCode = finder.castView(view, R.id.et_user_forgetpass_code, "field 'etRegisterCode'");
    view = finder.findRequiredView(source, R.id.imageview_forgetpass_register, "field 'imageCodeSelected'");
    target.imageCodeSelected = finder.castView(view, R.id.imageview_forgetpass_register, "field 'imageCodeSelected'");
    view = finder.findRequiredView(source, R.id.btn_send_code_forgetpassr, "field 'btnRegisterCode'");
    target.btnRegisterCode = finder.castView(view, R.id.btn_send_code_forgetpassr, "field 'btnRegisterCode'");
    view = finder.findRequiredView(source, R.id.btn_forgetpassr_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_forgetpassr_next, "field 'btnNext'");
    // ripple_btn is bound into mrl, whose background the activity swaps to restyle the next
    // button.
    view = finder.findRequiredView(source, R.id.ripple_btn, "field 'mrl'");
    target.mrl = finder.castView(view, R.id.ripple_btn, "field 'mrl'");
  }

  @Override
  public void reset(T target) {
    // Clearing every field releases the views so the activity holds no references to the old
    // layout.
    target.rlRegisterLayout = null;
    target.rlCodeLayout = null;
    target.etRegisterPhone = null;
    target.imagePhoneSelected = null;
    target.etRegisterCode = null;
    target.imageCodeSelected = null;
    target.btnRegisterCode = null;
    target.btnNext = null;
    target.mrl = null;
  }
}
