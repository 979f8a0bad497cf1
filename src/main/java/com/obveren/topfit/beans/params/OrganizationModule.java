/*
 * Holds _t and the int pn, which starts at 0 until setPn is called.
 */
package com.obveren.topfit.beans.params;

public class OrganizationModule {
	private String _t;
	private int pn;
	public String get_t() {
		return _t;
	}
	public void set_t(String _t) {
		this._t = _t;
	}
	public int getPn() {
		return pn;
	}
	public void setPn(int pn) {
		this.pn = pn;
	}
	
}
