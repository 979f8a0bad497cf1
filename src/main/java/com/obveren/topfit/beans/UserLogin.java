/*
 * Login request: tel and code are set, while _t can only be read back and is never set on this
 * class.
 */
package com.obveren.topfit.beans;

/**
 * 手机验证码登录
 */
public class UserLogin {
	private String tel;
	private String code;
	private String _t;
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String get_t() {
		return _t;
	}
}
