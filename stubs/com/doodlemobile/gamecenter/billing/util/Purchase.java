/*
 * Stand-in for the Doodle Mobile game center's billing Purchase (no registry serves that SDK): a
 * purchase as the billing service describes it in JSON.
 */
package com.doodlemobile.gamecenter.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String sku;
	private final String token;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		sku = json.getString("productId");
		token = json.optString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "Purchase(" + sku + ")";
	}
}
