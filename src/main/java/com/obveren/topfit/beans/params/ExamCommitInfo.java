/*
 * Exam sign-up form sent as a request: nine String fields, each with only a setter, so the bean is
 * built from the form and never read back. work_age is a String too, so no number format is
 * enforced here.
 */
package com.obveren.topfit.beans.params;

/**
 * 考试报名
 */
public class ExamCommitInfo {
	private String _t;
	private String name;
	private String cert_name;
	private String city;
	private String email;
	private String gender;
	private String tel;
	private String work_age;
	private String unit;
	public void set_t(String _t) {
		this._t = _t;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCert_name(String cert_name) {
		this.cert_name = cert_name;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setWork_age(String work_age) {
		this.work_age = work_age;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
