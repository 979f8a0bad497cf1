/*
 * Bundles an int id, one OrderInfoVideo and an OrganizationResult with _t. The id is stored
 * separately from the video object, so nothing here keeps the two consistent.
 */
package com.obveren.topfit.beans.result;

import com.obveren.topfit.beans.OrderInfoVideo;

/**
 * 视频详情信息
 *
 */
public class VideoDetailsInfo {

	private String _t;
	private int id;
	private OrderInfoVideo video;
	private OrganizationResult org;
	public String get_t() {
		return _t;
	}
	public void set_t(String _t) {
		this._t = _t;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public OrderInfoVideo getVideo() {
		return video;
	}
	public void setVideo(OrderInfoVideo video) {
		this.video = video;
	}
	public OrganizationResult getOrg() {
		return org;
	}
	public void setOrg(OrganizationResult org) {
		this.org = org;
	}
}
