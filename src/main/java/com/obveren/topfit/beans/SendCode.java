/*
 * Request holding only the phone number the verification code goes to.
 */
package com.obveren.topfit.beans;

/**
 * 发送验证码
 */
public class SendCode {
	private String tel;
	public void setTel(String tel) {
		this.tel = tel;
	}
}
