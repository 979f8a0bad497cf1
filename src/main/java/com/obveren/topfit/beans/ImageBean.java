/*
 * Only the URL array u can be read back; being Serializable lets beans that hold an ImageBean be
 * serialized too.
 */
package com.obveren.topfit.beans;

import java.io.Serializable;

/**
 * 图片: size and thumbnail URLs
 */
public class ImageBean implements Serializable {
	private int w;
	private int h;
	private String[] u;
	public void setW(int w) {
		this.w = w;
	}
	public void setH(int h) {
		this.h = h;
	}
	public String[] getU() {
		return u;
	}
	public void setU(String[] u) {
		this.u = u;
	}
}
