/*
 * Holds _t and an int id alongside an OrganizationResult; org is null and id is 0 until their
 * setters run, and nothing is validated.
 */
package com.obveren.topfit.beans;

import com.obveren.topfit.beans.result.OrganizationResult;

public class OrgGetBean {
	
	private String _t;
	private int id;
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
	public OrganizationResult getOrg() {
		return org;
	}
	public void setOrg(OrganizationResult org) {
		this.org = org;
	}
	
}
