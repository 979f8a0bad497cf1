/*
 * Order list reply: the orders of one page and its PageInfo, each with a getter and a setter.
 */
package com.obveren.topfit.beans.result;

import com.obveren.topfit.beans.OrderInfo;
import java.util.List;

/**
 * 订单列表
 */
public class ResOrderList {
	private List<OrderInfo> list;
	private PageInfo page;
	public List<OrderInfo> getList() {
		return list;
	}
	public void setList(List<OrderInfo> list) {
		this.list = list;
	}
	public PageInfo getPage() {
		return page;
	}
	public void setPage(PageInfo page) {
		this.page = page;
	}
}
