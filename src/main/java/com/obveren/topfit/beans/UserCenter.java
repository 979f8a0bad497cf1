/*
 * Wraps a UserBean with the string _t; both start null, and the setters store whatever they
 * receive.
 */
package com.obveren.topfit.beans;

/**
 * 个人中心信息
 *
 */
public class UserCenter {

	private String _t;
	private UserBean user;
	public String get_t() {
		return _t;
	}
	public void set_t(String _t) {
		this._t = _t;
	}
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	
}
