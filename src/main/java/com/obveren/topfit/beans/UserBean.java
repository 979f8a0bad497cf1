/*
 * The signed-in user's record: id, name, coin balance, gender, birthday and avatar, plus account
 * fields that are only settable. It is Serializable, as is its ImageBean avatar, so a whole
 * UserBean can go through Java serialization such as an Intent extra.
 */
package com.obveren.topfit.beans;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserBean implements Serializable {
	private String id;
	private String name;
	private String password;
	/**
	 * coin and gender are Strings, so a balance must be parsed before arithmetic and gender
	 * compared as text, unlike EditUserInfo's int gender.
	 */
	private String coin;
	private String gender;
	private String tel;
	private String create_time;
	private String last_time;
	private String status;
	private String birthday;
	private ImageBean avatar;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getCoin() {
		return coin;
	}
	public void setCoin(String coin) {
		this.coin = coin;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public ImageBean getAvatar() {
		return avatar;
	}
	public void setAvatar(ImageBean avatar) {
		this.avatar = avatar;
	}
}
