/*
 * Stand-in for the Doodle Mobile game center's billing goods (no registry serves that SDK): a
 * product by its SKU, told when a purchase of it has gone through.
 */
package com.doodlemobile.gamecenter.billing;

import com.doodlemobile.gamecenter.billing.util.Purchase;

public class Goods {
	private final String sku;

	public Goods(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	public void onPurchaseSuccess(Purchase purchase) {
	}
}
