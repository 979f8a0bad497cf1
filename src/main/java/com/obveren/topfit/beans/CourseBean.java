/*
 * One course, as held in TeacherDetailsBean's course list: id, organization id, name, play count
 * and avatar can be read back, while the other fields are only settable.
 */
package com.obveren.topfit.beans;

/**
 * 课程
 */
public class CourseBean {
	private String id;
	private String org_id;
	private String name;
	private String short_desc;
	private String rank;
	/**
	 * status is the only int here; every other scalar, ids and counts included, is a String, so
	 * numbers need parsing before any arithmetic.
	 */
	private int status;
	/**
	 * num_play and num_of_play are separate fields; only num_of_play can be read back.
	 */
	private String num_play;
	private String num_of_play;
	private String update_time;
	private String create_time;
	private ImageBean avatar;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrg_id() {
		return org_id;
	}
	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShort_desc(String short_desc) {
		this.short_desc = short_desc;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setNum_play(String num_play) {
		this.num_play = num_play;
	}
	public String getNum_of_play() {
		return num_of_play;
	}
	public void setNum_of_play(String num_of_play) {
		this.num_of_play = num_of_play;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public ImageBean getAvatar() {
		return avatar;
	}
	public void setAvatar(ImageBean avatar) {
		this.avatar = avatar;
	}
}
