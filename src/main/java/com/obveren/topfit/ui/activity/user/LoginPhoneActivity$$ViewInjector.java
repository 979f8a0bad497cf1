/*
 * Binds eight views from the login screen's layout into the public fields of a LoginPhoneActivity
 * through the ButterKnife Injector interface. inject resolves each view by its resource id inside
 * source and casts it to the field's declared type. reset clears the same eight fields again. Each
 * pair of lookup and cast uses the same id and the same description string, which ButterKnife puts
 * into its error message when a required view is missing.
 */
package com.obveren.topfit.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.topfit.R;

public class LoginPhoneActivity$$ViewInjector<T extends com.obveren.topfit.ui.activity.user.LoginPhoneActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found first and then cast and assigned, all in one fixed order. If any id is
   * absent from source, findRequiredView throws and none of the later fields get assigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_user_login_phone, "field 'etLoginPhone'");
    target.etLoginPhone = finder.castView(view, R.id.et_user_login_phone, "field 'etLoginPhone'");
    view = finder.findRequiredView(source, R.id.et_user_login_pass, "field 'etLoginPass'");
    target.etLoginPass = finder.castView(view, R.id.et_user_login_pass, "field 'etLoginPass'");
    view = finder.findRequiredView(source, R.id.rl_login_phone_layout, "field 'rlPhoneLayout'");
    target.rlPhoneLayout = finder.castView(view, R.id.rl_login_phone_layout, "field 'rlPhoneLayout'");
    view = finder.findRequiredView(source, R.id.rl_login_pass_layout, "field 'rlPassLayout'");
    target.rlPassLayout = finder.castView(view, R.id.rl_login_pass_layout, "field 'rlPassLayout'");
    view = finder.findRequiredView(source, R.id.imageview_phone_login, "field 'iconPhone'");
    target.iconPhone = finder.castView(view, R.id.imageview_phone_login, "field 'iconPhone'");
    view = finder.findRequiredView(source, R.id.imageview_pass_login, "field 'iconPass'");
    target.iconPass = finder.castView(view, R.id.imageview_pass_login, "field 'iconPass'");
    view = finder.findRequiredView(source, R.id.tv_code_recieve, "field 'tvCodeRecieve'");
    target.tvCodeRecieve = finder.castView(view, R.id.tv_code_recieve, "field 'tvCodeRecieve'");
    view = finder.findRequiredView(source, R.id.btn_user_login, "field 'btnUserLogin'");
    target.btnUserLogin = finder.castView(view, R.id.btn_user_login, "field 'btnUserLogin'");
  }

  /**
   * Nulls every field that inject set, so the target keeps no references to the views.
   */
  @Override public void reset(T target) {
    target.etLoginPhone = null;
    target.etLoginPass = null;
    target.rlPhoneLayout = null;
    target.rlPassLayout = null;
    target.iconPhone = null;
    target.iconPass = null;
    target.tvCodeRecieve = null;
    target.btnUserLogin = null;
  }
}
