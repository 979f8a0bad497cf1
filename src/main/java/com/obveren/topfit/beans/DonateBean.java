/*
 * The request sets _t and order_id; the reply's nested Donate gives donate_price as a string, read
 * through getDonate.
 */
package com.obveren.topfit.beans;

/**
 * 赠送金币
 */
public class DonateBean {
	private String _t;
	private String order_id;
	private Donate donate;
	public void set_t(String _t) {
		this._t = _t;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public Donate getDonate() {
		return donate;
	}

	public static class Donate {
		private String donate_price;
		public String getDonate_price() {
			return donate_price;
		}
	}
}
