/*
 * Represents one purchasable SKU. On a successful purchase it credits the player through Setting,
 * turns ads off for ad-free goods, and asks the game to update.
 */
package com.jalnolia.rageface;

import android.app.Activity;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.jalnolia.heygirl.data.Setting;

public class MyGoods extends Goods
{
    private Activity mainActivity;
    private boolean adFree;
    private int increment;

    /**
     * The activity must be a DoodleActivity, because onPurchaseSuccess casts it to reach
     * closeFeatureView and getGame.
     */
    public MyGoods(Activity activity, String sku, int amount, boolean adFree)
    {
        super(sku);
        this.mainActivity = activity;
        this.adFree = adFree;
        this.increment = amount;
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase)
    {
        // special bundle: coins, keys and hints
        if (increment == 200)
        {
            // An amount of exactly 200 gives this bundle instead of 200 coins.
            Setting.addCoins(50);
            Setting.addKeys(3);
            Setting.addHint(6);
            Setting.limitSale();
        }
        else Setting.addCoins(increment);

        if (adFree)
        {
            Setting.adFree();
            ((DoodleActivity) mainActivity).closeFeatureView();
        }

        ((DoodleActivity) mainActivity).getGame().update();
    }
}
