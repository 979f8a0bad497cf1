/*
 * Pairs a string video_id with the int fav and the string _t; video_id is kept as text, not a
 * number, and fav defaults to 0.
 */
package com.obveren.topfit.beans;

/**
 * 视频收藏
 *
 */
public class VideoFavBean {
	
	private String _t;
	private String video_id;
	private int fav;
	public String get_t() {
		return _t;
	}
	public void set_t(String _t) {
		this._t = _t;
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public int getFav() {
		return fav;
	}
	public void setFav(int fav) {
		this.fav = fav;
	}
}
