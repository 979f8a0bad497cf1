/*
 * Reply listing the top-up choices: each Charge pairs an id with a coin amount and a price, all
 * kept as strings.
 */
package com.obveren.topfit.beans;

import java.util.List;

/**
 * 充值列表
 */
public class CurrencyBean {
	private List<Charge> charge;
	public List<Charge> getCharge() {
		return charge;
	}

	/**
	 * price is in fen.
	 */
	public static class Charge {
		private String id;
		private String coin;
		private String price;
		public String getId() {
			return id;
		}
		public String getCoin() {
			return coin;
		}
		public String getPrice() {
			return price;
		}
	}
}
