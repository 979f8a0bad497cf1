/*
 * Used on both sides of the call: _t, id and pn are set for the request, while page and courses
 * are read from the reply, page's pn and total_page describing the page returned.
 */
package com.obveren.topfit.beans;

import com.obveren.topfit.beans.result.PageInfo;
import java.util.List;

/**
 * 老师课程: the request (_t, id, pn) and the page of courses read back
 */
public class TeacherDetailsBean {
	private String _t;
	private int id;
	private int pn;
	private PageInfo page;
	private List<CourseBean> courses;
	public void set_t(String _t) {
		this._t = _t;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPn(int pn) {
		this.pn = pn;
	}
	public PageInfo getPage() {
		return page;
	}
	public void setPage(PageInfo page) {
		this.page = page;
	}
	public List<CourseBean> getCourses() {
		return courses;
	}
	public void setCourses(List<CourseBean> courses) {
		this.courses = courses;
	}
}
