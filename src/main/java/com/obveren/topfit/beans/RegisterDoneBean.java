/*
 * Final registration request: _t, username and pass, each only settable, so nothing is read back
 * from it.
 */
package com.obveren.topfit.beans;

/**
 * 完成注册
 */
public class RegisterDoneBean {
	private String _t;
	private String username;
	private String pass;
	public void set_t(String _t) {
		this._t = _t;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
}
