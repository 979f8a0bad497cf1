/*
 * One instance covers the whole call: the request fields are only settable and the nested Winxin
 * and Order objects of the reply only readable.
 */
package com.obveren.topfit.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 充值下单: the request (_t, price, pay) and the WeChat pay parameters and order returned
 */
public class CreatePayBean {
	private String _t;
	private String price;
	private int pay;
	private Winxin weixin;
	private Order order;
	public void set_t(String _t) {
		this._t = _t;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPay(int pay) {
		this.pay = pay;
	}
	public Winxin getWeixin() {
		return weixin;
	}
	public Order getOrder() {
		return order;
	}

	public static class Winxin {
		private String appid;
		private String partnerid;
		private String prepayid;
		/**
		 * "package" is a Java keyword and cannot name a field, so the field is packageX and this
		 * annotation makes Gson read and write it under the key "package".
		 */
		@SerializedName("package")
		private String packageX;
		private String noncestr;
		private String timestamp;
		private String sign;
		public String getAppid() {
			return appid;
		}
		public String getPartnerid() {
			return partnerid;
		}
		public String getPrepayid() {
			return prepayid;
		}
		public String getPackageX() {
			return packageX;
		}
		public String getNoncestr() {
			return noncestr;
		}
		public String getTimestamp() {
			return timestamp;
		}
		public String getSign() {
			return sign;
		}
	}

	public static class Order {
		private String id;
		public String getId() {
			return id;
		}
	}
}
