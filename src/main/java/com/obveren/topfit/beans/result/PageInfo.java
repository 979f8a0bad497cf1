/*
 * Paging block of list replies with total, total_page, pn and rn; only total_page and pn can be
 * read, which is enough to tell whether pn is the last page.
 */
package com.obveren.topfit.beans.result;

public class PageInfo {
	private int total;
	private int total_page;
	private int pn;
	private int rn;
	public void setTotal(int total) {
		this.total = total;
	}
	public int getTotal_page() {
		return total_page;
	}
	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}
	public int getPn() {
		return pn;
	}
	public void setPn(int pn) {
		this.pn = pn;
	}
	public void setRn(int rn) {
		this.rn = rn;
	}
}
