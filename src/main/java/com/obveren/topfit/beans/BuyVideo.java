/*
 * Mutable holder pairing the string _t with an int id, and id stays 0 until setId runs.
 */
package com.obveren.topfit.beans;

public class BuyVideo {
	private String _t;
	private int id;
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
	
}
