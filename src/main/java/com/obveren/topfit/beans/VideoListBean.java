/*
 * Groups a CourseBean, an OrganizationResult and a list of OrderInfoVideo entries into one holder,
 * and each setter replaces its field as given.
 */
package com.obveren.topfit.beans;

import com.obveren.topfit.beans.result.OrganizationResult;

import java.util.List;

/**
 * 视频课程列表
 *
 */
public class VideoListBean {
	
	private CourseBean course;//课程
	private OrganizationResult org;//机构信息
	private List<OrderInfoVideo> videos;//视频列表
	
	public CourseBean getCourse() {
		return course;
	}
	public void setCourse(CourseBean course) {
		this.course = course;
	}
	public OrganizationResult getOrg() {
		return org;
	}
	public void setOrg(OrganizationResult org) {
		this.org = org;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up here; it is null
	 * until setVideos runs.
	 */
	public List<OrderInfoVideo> getVideos() {
		return videos;
	}
	public void setVideos(List<OrderInfoVideo> videos) {
		this.videos = videos;
	}
	
}
