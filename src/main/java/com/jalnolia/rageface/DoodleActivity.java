/*
 * Hosts the game and connects it to the Doodle platform, in-app billing and Flurry analytics. The
 * game reaches the activity only through the listener installed in initGameListener, which
 * forwards rate, ad and feature-view requests to methods here that post message codes to
 * Platform's handler. Purchase requests go as message codes to the Store's billing handler. The
 * activity also feeds the platform's server-time, interstitial-result and consume callbacks. Each
 * lifecycle step is passed on to Platform, the Store or Flurry, and onDestroy ends the whole
 * process.
 */
package com.jalnolia.rageface;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.flurry.android.FlurryAgent;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.utils.FlurryUtils;

public class DoodleActivity extends AndroidLauncher
{
    /**
     * Taken from the Store once in the constructor, so buy() can post purchase requests without
     * looking the store up again.
     */
    private final Handler billHandler;
    private Store store;
    private final static String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    private static final String[] SKU_ID = {
            "coin_199",
            "coin_499",
            "coin_999",
            "coin_1999",
            "coin_4999",
            "coin_9999",
            "special_499",
    };
    /**
     * Matches SKU_ID by index: each entry is the amount given to the MyGoods built for that SKU.
     * The 200 for special_499 is also the value MyGoods checks to grant its bundle instead of
     * coins.
     */
    private static final int[] SKU_NUM = {
            150,
            390,
            900,
            1950,
            5100,
            10500,
            200,
    };

    static int SpecialSell;

    /**
     * Field initializers run in textual order before the constructor body, so this array and
     * base64EncodedPublicKey are both set when the constructor hands them to Store. Only the first
     * good is built with adFree false.
     */
    private MyGoods[] goodsArray = {
            new MyGoods(this, SKU_ID[0], SKU_NUM[0], false),
            new MyGoods(this, SKU_ID[1], SKU_NUM[1], true),
            new MyGoods(this, SKU_ID[2], SKU_NUM[2], true),
            new MyGoods(this, SKU_ID[3], SKU_NUM[3], true),
            new MyGoods(this, SKU_ID[4], SKU_NUM[4], true),
            new MyGoods(this, SKU_ID[5], SKU_NUM[5], true),
            new MyGoods(this, SKU_ID[6], SKU_NUM[6], true),
    };
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Builds the Store as soon as the activity object exists. Its billing handler is therefore
     * ready before the game can call buy().
     */
    public DoodleActivity()
    {
        store = new Store(base64EncodedPublicKey, goodsArray);
        billHandler = store.getBillingHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Platform.setFull_Admob_ID("YOUR_ADMOB_INTERSTITIAL_ID");
        Platform.onCreate(this, true, true);

        // The Store is set up after Platform.onCreate.
        store.onCreate(this);

        initPlatform();
        initGameListener();
    }


    private void initGameListener()
    {
        // Uses the game field inherited from AndroidLauncher after super.onCreate has run. Nearly
        // every callback just forwards to the method of the same purpose on this activity.
        game.setGameListener(new HeyGirlGame.GameListener()
        {
            @Override
            public void rate()
            {
                DoodleActivity.this.rate();
            }

            @Override
            public boolean ifFullScreenAdShow()
            {
                return DoodleActivity.this.isFullScreenAdShow();
            }

            @Override
            public boolean isFullScreenSmallReday()
            {
                return DoodleActivity.this.isFullScreenSmallReady();
            }

            @Override
            public void closeFullScreenAd()
            {
                DoodleActivity.this.closeFullScreenAd();
            }

            @Override
            public void closeFullScreenAdExit()
            {
                DoodleActivity.this.closeFullScreenAdExit();
            }

            @Override
            public void showFullScreenAdExit()
            {
                DoodleActivity.this.showFullScreenAdExit();
            }

            @Override
            public void closeFeatureView()
            {
                DoodleActivity.this.closeFeatureView();
            }

            @Override
            public void showFeatureView()
            {
                // The no-argument form always shows the feature view at the fixed rectangle (160,
                // 420, 640, 480).
                DoodleActivity.this.showFeatureView(160, 420, 640, 480);
            }

            @Override
            public void showFullScreenAd()
            {
                DoodleActivity.this.showFullScreenAd();
            }

            @Override
            public void showMoreGames()
            {
                DoodleActivity.this.showMoreGames();
            }

            @Override
            public void addNotification()
            {
                // Clearing first means a repeated call replaces the six scheduled alarms rather
                // than piling more on top.
                MyReceiver.cancelAll(DoodleActivity.this);
                MyReceiver.add(DoodleActivity.this);
            }

            @Override
            public void cancelNotification()
            {
                MyReceiver.cancelAll(DoodleActivity.this);
            }

            @Override
            public void showFeatureView(int x, int y, int right, int bottom)
            {
                DoodleActivity.this.showFeatureView(x, y, right, bottom);
            }

            @Override
            public void buy(int id)
            {
                // The game's id goes straight through as the message code. Which good it buys
                // depends on how Store's handler reads that code.
                billHandler.sendEmptyMessage(id);
            }

        });
    }

    private void initPlatform()
    {
        Platform.setGetServerTimeListener(new Resources.GetServerTimeListener()
        {

            @Override
            public void onServerTimeRecived(long servertime)
            {

                // Only non-negative times are accepted; -1 is also caught by the second test. The
                // zone offset is added to the server time before it is stored in DGlobalPrefences.
                if (servertime != -1 && servertime >= 0)
                {
                    DGlobalPrefences.serverTime = servertime + DGlobalPrefences.GetTimeZoneOffsetSecond();
                    Log.i("serverTime", DGlobalPrefences.serverTime + "");
                }
                else
                {
                    Log.e("servertime", "Get ServerTime failed, you should ues local time instead.");
                }
            }
        });

        Platform.setGetFullScreenResultListener(new Resources.GetFullScreenResultListener()
        {

            @Override
            public void onFullScreenResultRecived(String msg, int flag)
            {
                // Flag 0 is logged to Flurry as "ok" and any other flag as "load_failed".
                if (flag == 0)
                {
                    FlurryUtils.show_interstitial("ok");
                }
                else
                {
                    FlurryUtils.show_interstitial("load_failed");
                }
                Log.e("FullScreen", "Result is: " + msg);
            }

        });

        Platform.setInAppBillingStartConsumeListener(new Resources.InAppBillingStartConsumeListener()
        {

            @Override
            public void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase, IabHelper.OnConsumeFinishedListener mConsumeFinishedlistener)
            {
                try
                {
                    // Consumption starts only when the helper, the purchase and the finish
                    // listener are all present. Otherwise the three values are logged and nothing
                    // is consumed.
                    if (mHelper != null && purchase != null && (mConsumeFinishedlistener != null))
                    {
                        mHelper.consumeAsync(purchase, mConsumeFinishedlistener);
                    }
                    else
                    {
                        Log.e("DoodleStore", "StartConsumeListener failed, mHelper = " + mHelper + ", purchase = "
                                + purchase + ", mConsumeFinishedlistener = " + mConsumeFinishedlistener);
                    }
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The Store gets first look at every activity result. The superclass sees the result only
        // when the Store returns false.
        if (!store.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    public void showMoreGames()
    {
        Platform.getHandler(this).sendEmptyMessage(2);
    }

    public void showFeatureView(int x, int y, int right, int bottom)
    {
        Rect r = new Rect(x, y, right, bottom);
        // The rectangle travels as the message object, with 14 and 12 as arg1 and arg2.
        Message.obtain(Platform.getHandler(this), 5, 14, 12, r).sendToTarget();
    }

    public void closeFeatureView()
    {
        Platform.getHandler(this).sendEmptyMessage(6);
    }

    public void showFullScreenAd()
    {
        Platform.getHandler(this).sendEmptyMessage(9);
    }

    public void showFullScreenAdExit()
    {
        // Sends code 17 with true as the message object.
        Message msg = Platform.getHandler(this).obtainMessage(17, true);
        Platform.getHandler(this).sendMessage(msg);
    }

    public void closeFullScreenAdExit()
    {
        // Uses the same code 16 as closeFullScreenAd, but attaches true as the message object.
        Message msg = Platform.getHandler(this).obtainMessage(16, true);
        Platform.getHandler(this).sendMessage(msg);
    }

    public void closeFullScreenAd()
    {
        Platform.getHandler(this).sendEmptyMessage(16);
    }

    public boolean isFullScreenAdShow()
    {
        return Platform.isFullScreenSmallShowing();
    }

    public boolean isFullScreenSmallReady()
    {
        // Each check that finds the small interstitial not ready is logged to Flurry as "loading".
        boolean ready = Platform.isFullScreenSmallIsReady();
        if (!ready)
        {
            FlurryUtils.show_interstitial("loading");
        }
        return ready;
    }

    public void rate()
    {
        Platform.getHandler(this).sendEmptyMessage(8);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The Flurry session started here is ended in onStop, so sessions follow the visible
        // lifetime of the activity.
        FlurryAgent.onStartSession(this, FLURRY_ID);

        Platform.onStart();

    }

    @Override
    protected void onPause()
    {
        super.onPause();

        Platform.onPause();

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Platform.onResume();

        Gdx.app.log("DoodleActivity", "onResume");
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        FlurryAgent.onEndSession(this);

        Platform.onStop();
        Gdx.app.log("DoodleActivity", "onStop");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        Platform.onDestroy();

        store.onDestroy();

        Gdx.app.log("DoodleActivity", "onDestory");

        // Exits the process once Platform and the Store have been shut down. Code placed after
        // this call never runs.
        System.exit(0);
    }

}
