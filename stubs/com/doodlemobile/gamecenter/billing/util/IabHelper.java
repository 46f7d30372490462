/*
 * Stand-in for the Doodle Mobile game center's in-app billing helper (no registry serves that SDK;
 * billing is not rebuilt). A purchase is asked of the billing service by an activity for result;
 * its answer comes back through handleActivityResult. Where no billing service answers, nothing is
 * paid.
 */
package com.doodlemobile.gamecenter.billing.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String EXTRA_SKU = "sku";
	public static final String RESPONSE_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean success, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, boolean success);
	}

	/** The purchases consumed, in order. */
	public final List<Purchase> consumed = new ArrayList<Purchase>();

	private int requestCode = -1;
	private OnIabPurchaseFinishedListener listener;

	public IabHelper(Context context, String publicKey) {
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		this.requestCode = requestCode;
		this.listener = listener;
		try {
			activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku), requestCode);
		} catch (ActivityNotFoundException e) {
			this.listener = null;
			listener.onIabPurchaseFinished(false, null);
		}
	}

	/** Whether the result answers the purchase under way; a paid one reaches its listener. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (listener == null || requestCode != this.requestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener finished = listener;
		listener = null;
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(RESPONSE_PURCHASE_DATA)) {
			try {
				purchase = new Purchase(data.getStringExtra(RESPONSE_PURCHASE_DATA));
			} catch (Exception e) {
				purchase = null;
			}
		}
		finished.onIabPurchaseFinished(purchase != null, purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		consumed.add(purchase);
		listener.onConsumeFinished(purchase, true);
	}
}
