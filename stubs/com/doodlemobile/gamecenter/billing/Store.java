/*
 * Stand-in for the Doodle Mobile game center's billing Store (no registry serves that SDK; billing
 * is not rebuilt). A message to its handler asks to buy goods[what]; the purchase goes through
 * IabHelper, is consumed through the Platform's start-consume listener, and then the goods are told.
 * With no billing service to answer, nothing is ever paid.
 */
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class Store {
	public static final int REQUEST_CODE = 10001;

	private final String publicKey;
	private final Goods[] goods;
	private final Handler handler;
	private Activity activity;
	private IabHelper helper;

	public Store(String publicKey, Goods[] goods) {
		this.publicKey = publicKey;
		this.goods = goods;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				buy(Store.this.goods[msg.what]);
			}
		};
	}

	public Handler getBillingHandler() {
		return handler;
	}

	public void onCreate(Activity activity) {
		this.activity = activity;
		helper = new IabHelper(activity, publicKey);
	}

	private void buy(Goods item) {
		helper.launchPurchaseFlow(activity, item.getSku(), REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(boolean success, Purchase purchase) {
				if (success) {
					consume(purchase);
				}
			}
		});
	}

	private void consume(Purchase purchase) {
		IabHelper.OnConsumeFinishedListener consumed = new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, boolean success) {
				for (Goods item : goods) {
					if (success && item.getSku().equals(purchase.getSku())) {
						item.onPurchaseSuccess(purchase);
						return;
					}
				}
			}
		};
		if (Platform.getInAppBillingStartConsumeListener() != null) {
			Platform.getInAppBillingStartConsumeListener().onInAppBillingStartConsume(helper, purchase, consumed);
		} else {
			helper.consumeAsync(purchase, consumed);
		}
	}

	/** Whether the result was the store's own: a purchase that it is waiting for. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		helper = null;
	}
}
