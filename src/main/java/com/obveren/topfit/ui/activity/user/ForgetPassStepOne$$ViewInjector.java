package com.obveren.topfit.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.obveren.topfit.R;

/**
 * Binds the nine annotated views of ForgetPassStepOne by id. findRequiredView throws if an id is
 * absent, and castView fails if the view does not match the field's type. The layout must
 * therefore supply every id with a matching class. The quoted string names the field in the error
 * message.
 */
public class ForgetPassStepOne$$ViewInjector<T extends ForgetPassStepOne> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_forgetpass_phone_layout, "field 'rlRegisterLayout'");
    target.rlRegisterLayout = (RelativeLayout) finder.castView(view, R.id.rl_forgetpass_phone_layout, "field 'rlRegisterLayout'");
    view = (View) finder.findRequiredView(source, R.id.rl_forgetpass_code_layout, "field 'rlCodeLayout'");
    target.rlCodeLayout = (RelativeLayout) finder.castView(view, R.id.rl_forgetpass_code_layout, "field 'rlCodeLayout'");
    view = (View) finder.findRequiredView(source, R.id.et_user_forgetpass_phone, "field 'etRegisterPhone'");
    target.etRegisterPhone = (EditText) finder.castView(view, R.id.et_user_forgetpass_phone, "field 'etRegisterPhone'");
    view = (View) finder.findRequiredView(source, R.id.imageview_phone_forgetpass, "field 'imagePhoneSelected'");
    target.imagePhoneSelected = (ImageView) finder.castView(view, R.id.imageview_phone_forgetpass, "field 'imagePhoneSelected'");
    view = (View) finder.findRequiredView(source, R.id.et_user_forgetpass_code, "field 'etRegisterCode'");
    target.etRegisterCode = (EditText) finder.castView(view, R.id.et_user_forgetpass_code, "field 'etRegisterCode'");
    view = (View) finder.findRequiredView(source, R.id.imageview_forgetpass_register, "field 'imageCodeSelected'");
    target.imageCodeSelected = (ImageView) finder.castView(view, R.id.imageview_forgetpass_register, "field 'imageCodeSelected'");
    view = (View) finder.findRequiredView(source, R.id.btn_send_code_forgetpassr, "field 'btnRegisterCode'");
    target.btnRegisterCode = (Button) finder.castView(view, R.id.btn_send_code_forgetpassr, "field 'btnRegisterCode'");
    view = (View) finder.findRequiredView(source, R.id.btn_forgetpassr_next, "field 'btnNext'");
    target.btnNext = (Button) finder.castView(view, R.id.btn_forgetpassr_next, "field 'btnNext'");
    view = (View) finder.findRequiredView(source, R.id.ripple_btn, "field 'mrl'");
    target.mrl = (MaterialRippleLayout) finder.castView(view, R.id.ripple_btn, "field 'mrl'");
  }

  /**
   * Nulls every bound field. Code running after reset must not assume these views still exist.
   */
  @Override
  public void reset(T target) {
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
