/*
 * Request carrying _t, a numeric id and a page number pn, all only settable.
 */
package com.obveren.topfit.beans;

public class OrgDetailsBean {
	private String _t;
	private int id;
	private int pn;
	public void set_t(String _t) {
		this._t = _t;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPn(int pn) {
		this.pn = pn;
	}
}
