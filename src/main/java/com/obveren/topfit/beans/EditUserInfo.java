/*
 * Profile edit request with setters only; gender is an int here while UserBean keeps gender as a
 * String, so the two don't share a type.
 */
package com.obveren.topfit.beans;

import java.io.Serializable;

/**
 * 修改用户信息
 */
public class EditUserInfo implements Serializable {
	private String _t;
	private String name;
	private String birthday;
	private int gender;
	public void set_t(String _t) {
		this._t = _t;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
}
