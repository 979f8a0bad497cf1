/*
 * Version check in both directions: _t, v and p are set for the request; the reply's And gives an
 * int code and a download url.
 */
package com.obveren.topfit.beans;

/**
 * 版本信息
 */
public class VersionBean {
	private String _t;
	private String v;
	private String p;
	private And and;
	public String get_t() {
		return _t;
	}
	public void set_t(String _t) {
		this._t = _t;
	}
	public void setV(String v) {
		this.v = v;
	}
	public void setP(String p) {
		this.p = p;
	}
	public And getAnd() {
		return and;
	}

	public static class And {
		private int code;
		private String url;
		public int getCode() {
			return code;
		}
		public String getUrl() {
			return url;
		}
	}
}
