/*
 * Request body for an avatar upload holding _t and the image bytes, both only settable.
 */
package com.obveren.topfit.beans;

/**
 * 上传头像
 * 
 * image holds the bytes of the cropped avatar file; Gson sends it as a JSON number array.
 */
public class AvatarBean {
	private String _t;
	private byte[] image;
	public void set_t(String _t) {
		this._t = _t;
	}
	public void setImage(byte[] image) {
		this.image = image;
	}
}
