/*
 * One order of the order list: ids of user, course and video, status and times, plus the bought
 * video as an OrderInfoVideo.
 */
package com.obveren.topfit.beans;

/**
 * 订单
 */
public class OrderInfo {
	/**
	 * id is only settable, so code that needs to identify an order reads course_id, video_id or
	 * the video instead.
	 */
	private String id;
	private String user_id;
	private String course_id;
	private String video_id;
	private String status;
	private String update_time;
	private String create_time;
	private OrderInfoVideo video;
	public void setId(String id) {
		this.id = id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public OrderInfoVideo getVideo() {
		return video;
	}
	public void setVideo(OrderInfoVideo video) {
		this.video = video;
	}
}
