/*
 * Binds the eight profile-screen views of a UserProfileActivity to its public fields. inject looks
 * up each id in source through the Finder, requires it to be present, and casts it to the field's
 * type. reset clears the same eight fields to null. inject has to run after the layout is set and
 * before any of these fields is read, since the activity uses them directly in its own setup.
 */
package com.obveren.topfit.ui.activity.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obveren.topfit.R;
import com.obveren.topfit.ui.widget.CircleImageView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class UserProfileActivity$$ViewInjector<T extends com.obveren.topfit.ui.activity.user.UserProfileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, and the Finder uses it in the error it raises
    // when the id is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.rl_user_avatar_layout, "field 'rlAvatarLayout'");
    target.rlAvatarLayout = finder.castView(view, R.id.rl_user_avatar_layout, "field 'rlAvatarLayout'");
    view = finder.findRequiredView(source, R.id.rl_user_nickname_layout, "field 'rlNicknameLayout'");
    target.rlNicknameLayout = finder.castView(view, R.id.rl_user_nickname_layout, "field 'rlNicknameLayout'");
    view = finder.findRequiredView(source, R.id.rl_gender_layout, "field 'rlGenderLayout'");
    target.rlGenderLayout = finder.castView(view, R.id.rl_gender_layout, "field 'rlGenderLayout'");
    view = finder.findRequiredView(source, R.id.rl_birthday_layout, "field 'rlBirthdayLayout'");
    target.rlBirthdayLayout = finder.castView(view, R.id.rl_birthday_layout, "field 'rlBirthdayLayout'");
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar'");
    target.civAvatar = finder.castView(view, R.id.civ_avatar, "field 'civAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
  }

  /**
   * Only drops the activity's references to the views; the views themselves are not changed here.
   */
  @Override public void reset(T target) {
    target.rlAvatarLayout = null;
    target.rlNicknameLayout = null;
    target.rlGenderLayout = null;
    target.rlBirthdayLayout = null;
    target.civAvatar = null;
    target.tvNickname = null;
    target.tvGender = null;
    target.tvBirthday = null;
  }
}
