/*
 * Starts DoodleActivity under Robolectric before each test, puts a proxy GL in Gdx.gl and runs
 * game.create() by hand. Requests from the game go to the platform's handler on the main looper.
 * messages() idles that looper so the queued requests are taken before the list is read. The tests
 * cover ad and page requests, reminder alarms and notifications, the billing round trip through
 * activity results, the server time answer and the network state on resume.
 */
package com.jalnolia.rageface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLCommon;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.PlatformAnswers;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.data.Setting;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * DoodleActivity as Android starts it. The GL surface does not start here, so the game's create()
 * is run as a phone's GL thread would run it.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodleActivityTest {
	/**
	 * Kept so a test can pause and resume the activity.
	 */
	ActivityController<DoodleActivity> controller;
	DoodleActivity activity;
	HeyGirlGame game;

	@Before
	public void startTheActivity() {
		// Platform.messages is static and outlives a test, so each test starts from an empty list.
		Platform.messages.clear();
		controller = Robolectric.buildActivity(DoodleActivity.class).setup();
		activity = controller.get();
		game = activity.getGame();
		// The GL that a phone gives: a texture size is all that the game asks of it.
		Gdx.gl = (GLCommon) Proxy.newProxyInstance(GLCommon.class.getClassLoader(), new Class[] { GLCommon.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("glGetIntegerv")) {
							((IntBuffer) args[1]).put(0, 4096);
						}
						return null;
					}
				});
		// Runs after Gdx.gl is set, because create() asks GL for the texture size.
		game.create();
	}

	List<Integer> messages() {
		// Runs every message posted to the main looper, so the handler has taken each request.
		shadowOf(Looper.getMainLooper()).idle();
		return Platform.messages;
	}

	@Test
	public void theGamesRequestsReachThePlatform() {
		assertNotNull(game);
		game.showMoreGames();
		game.rate();
		game.showFeatureView();
		game.closeFeatureView();
		game.showFullScreenAd();
		messages();
		// The handler has taken the show request, and the ad counts as ready from onCreate, so it
		// is showing.
		assertTrue(game.isFullScreenAdShow());
		game.closeFullScreenAd();
		game.showFullScreenAdExit();
		game.closeFullScreenAdExit();
		// The exit ad is closed with CLOSE_FULL_SCREEN too. All eight requests arrive in the order
		// of the calls.
		assertEquals(Arrays.asList(Platform.MORE_GAMES, Platform.RATE, Platform.SHOW_FEATURE_VIEW,
				Platform.CLOSE_FEATURE_VIEW, Platform.SHOW_FULL_SCREEN, Platform.CLOSE_FULL_SCREEN,
				Platform.SHOW_FULL_SCREEN_EXIT, Platform.CLOSE_FULL_SCREEN), messages());
		assertTrue(Setting.isMoreGame());
	}

	@Test
	public void remindersAreScheduledAndCancelled() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(6, scheduled.size());
		int[] days = { 1, 2, 3, 4, 7, 14 };
		for (int i = 0; i < 6; i++) {
			// Each alarm is at 19:00 on its day after todayZero: day 1 is todayZero + 43 × 3600000
			// ms.
			assertEquals(MyReceiver.todayZero() + (days[i] * 24 + 19) * 3600000L, scheduled.get(i).triggerAtTime);
		}
		game.cancelNotification();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void aReminderPostsItsTextAndIsCounted() {
		// Posts notification 3 and raises the "notification" count in game_data from 0 to 1.
		new MyReceiver().onReceive(activity, new Intent(activity, MyReceiver.class).putExtra("id", 3));
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(3);
		assertEquals("Rage Face Story", shadowOf(notification).getContentTitle());
		assertTrue(Arrays.asList(MyReceiver.text).contains(shadowOf(notification).getContentText().toString()));
		assertEquals(1, activity.getSharedPreferences("game_data", Context.MODE_PRIVATE).getInt("notification", 0));

		// With alllevelPass set, the text comes from text_Levelover.
		activity.getSharedPreferences("game_data", Context.MODE_PRIVATE).edit().putBoolean("alllevelPass", true).commit();
		new MyReceiver().onReceive(activity, new Intent(activity, MyReceiver.class).putExtra("id", 4));
		notification = shadowOf(manager).getNotification(4);
		assertTrue(Arrays.asList(MyReceiver.text_Levelover).contains(shadowOf(notification).getContentText().toString()));
	}

	/** What the billing service would answer to a paid purchase of the SKU. */
	void pay(String sku) {
		// getNext takes the request off the queue, then answers RESULT_OK with purchase data
		// naming the SKU and a token.
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(sku, asked.getStringExtra(IabHelper.EXTRA_SKU));
		Intent paid = new Intent().putExtra(IabHelper.RESPONSE_PURCHASE_DATA,
				"{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}");
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, paid);
	}

	@Test
	public void buyingReachesTheStoreAndOnlyAPaidPurchaseGrants() {
		game.buy(0);
		messages();
		// peek leaves the request queued so pay can take it.
		assertEquals("coin_199", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra(IabHelper.EXTRA_SKU));
		assertEquals("unpaid, nothing is granted", 0, Setting.getCoins());

		pay("coin_199");
		assertEquals(150, Setting.getCoins());
		assertFalse("the 1.99 pack leaves the ads", Setting.isAdFree());

		game.buy(6);
		messages();
		pay("special_499");
		// The special pack adds 50 coins to the 150, plus keys and hints.
		assertEquals(200, Setting.getCoins());
		assertEquals(3, Setting.getKeys());
		assertEquals(9, Setting.getHint());
		assertFalse("the special pack ends the sale", Setting.showLimitSale);
		assertTrue("the special pack ends the ads", Setting.isAdFree());
		assertTrue(messages().contains(Platform.CLOSE_FEATURE_VIEW));

		// Cleared so only the ad requests made after the purchase are counted, and ad-free lets
		// none reach the platform.
		Platform.messages.clear();
		game.showFullScreenAd();
		game.showFeatureView();
		game.showFullScreenAdExit();
		assertEquals(0, messages().size());
	}

	@Test
	public void anActivityResultGoesToTheStoreFirst() {
		game.buy(2);
		messages();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled result grants nothing.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
		assertEquals(0, Setting.getCoins());
		// a second answer to the same purchase is no longer the store's
		assertFalse(new Store("", new MyGoods[0]).onActivityResult(Store.REQUEST_CODE, Activity.RESULT_OK, null));
	}

	@Test
	public void theServerTimeGetsTheZoneOffsetAndAFailureLeavesIt() {
		long now = System.currentTimeMillis() / 1000;
		// onStart answered at setup with this machine's clock, so the value is within 5 seconds of
		// now plus the offset.
		assertEquals(now + DGlobalPrefences.GetTimeZoneOffsetSecond(), DGlobalPrefences.serverTime, 5);
		PlatformAnswers.serverTime(1000);
		assertEquals(1000 + DGlobalPrefences.GetTimeZoneOffsetSecond(), DGlobalPrefences.serverTime);
		// A negative answer leaves the stored time as it was.
		PlatformAnswers.serverTime(-1);
		assertEquals(1000 + DGlobalPrefences.GetTimeZoneOffsetSecond(), DGlobalPrefences.serverTime);
	}

	@Test
	public void theNetworkStateReachesTheGame() {
		assertTrue(Setting.onLine);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Pause and resume read the connection again, and with no active network onLine turns
		// false.
		controller.pause().resume();
		assertFalse(Setting.onLine);
	}
}
