/*
 * Schedules and delivers the game's reminder notifications. add() sets six wake-up alarms at 19:00
 * local time on future days from the days table. Each alarm broadcasts back to onReceive, which
 * posts a notification and counts it in the "game_data" preferences. cancelAll() rebuilds the same
 * PendingIntents to remove the alarms and also clears any posted notifications.
 */
package com.jalnolia.rageface;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class MyReceiver extends BroadcastReceiver
{
	public static String text[] = {"Rage Face Man is in trouble, help him out!",
									"Rage Face Man has story to tell you!",
									"Rage Face Man has story to tell you!",};
	public static String text_Levelover[] = {"Rage Face Man want to tell his story to you!",
												"Rage Face Man also wants to hear your story!",
												 "It's been a long time! Rage Face Man missed you so much!"};

	public final static int H_2 = 1;
	public final static int H_23 = 2;
	public final static int H_71 = 3;
	
	/**
	 * Both arrays have three entries, so the index taken from text.length, in 0..2, is valid for
	 * either. passAll picks the text for players who have passed every level.
	 */
	static String message(int id, boolean passAll)
	{
		int i = (int) (text.length * Math.random());
		return !passAll ? text[i] : text_Levelover[i];
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The preferences are read for the all-levels-passed flag and written for the counter of
		// notifications shown.
		SharedPreferences sp = context.getSharedPreferences("game_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		boolean passAll = sp.getBoolean("alllevelPass", false);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		Intent notificationIntent = new Intent(context, DoodleActivity.class);
		// Tapping the notification opens DoodleActivity. Request code 0 with FLAG_UPDATE_CURRENT
		// reuses one PendingIntent for every notification.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// The alarm's id, 1 to 6, doubles as the notification id. Each reminder therefore replaces
		// only an earlier one with the same id. A missing extra gives 0.
		int id = intent.getIntExtra("id", 0);
		String title = "Rage Face Story";
		String contentText = message(id, passAll);

		builder.setSmallIcon(R.drawable.ic_launcher).setContentIntent(contentIntent).setContentTitle(title)
						.setContentText(contentText);
		notificationManager.notify(id, builder.build());
		int times = sp.getInt("notification", 0);
		times++;
		editor.putInt("notification", times);
		// commit() writes the counter to storage synchronously before onReceive returns.
		editor.commit();
		Log.i("Notification", "onReceive");
	}

	/**
	 * Day offsets from today's midnight. The scheduling loops read indexes 1 to 6, giving 1, 2, 3,
	 * 4, 7 and 14 days ahead.
	 */
	static int[] days = {0, 1, 2, 3, 4, 7, 14};
	
	/**
	 * Returns the epoch milliseconds of today's local midnight, by zeroing the time fields of the
	 * current Calendar.
	 */
	static long todayZero(){
		Calendar day = Calendar.getInstance();

		day.setTime(new Date());
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);

		return day.getTime().getTime();
	}

	public static void add(Context context)
	{
		long time_zero = todayZero();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int i = 1; i <= 6; i++)
		{
			// Example: days[1] = 1 gives (24 + 19) hours = 43 h, which is 19:00 tomorrow. The
			// largest value, days[6] = 14, gives 355 h = 1,278,000,000 ms, which still fits in an
			// int before it is added to the long.
			long time_ms = time_zero + (days[i] * 24 + 19) * 60 * 60 * 1000;
			Intent intent = new Intent(context, MyReceiver.class).setAction(DoodleActivity.class.getName());
			// FLAG_INCLUDE_STOPPED_PACKAGES, available from API 12
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			{
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}

			intent.putExtra("id", i);
			// Request code i and the action set above must match makePendingIntent, so cancelAll
			// can find these alarms.
			PendingIntent pendingIntent = PendingIntent.
							getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP, time_ms, pendingIntent);
			Log.i("Notification", "send notify id=" + i + "  Notification Time : " + new Date(time_ms));
		}
	}

	public static void cancelAll(Context context)
	{
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int i = 1; i <= 6; i++)
		{
			// Uses the same request codes (1..6) and action as add(). FLAG_NO_CREATE gives null
			// when that alarm is not scheduled, and there is nothing to cancel.
			PendingIntent pendingIntent = makePendingIntent(context, i, PendingIntent.FLAG_NO_CREATE);
			if (pendingIntent != null)
			{
				alarmManager.cancel(pendingIntent);
			}
			Log.i("Notification", "cancel notify id=" + i);
		}
	}

	/**
	 * Builds the same intent as add(), so with FLAG_NO_CREATE it returns the existing
	 * PendingIntent for that id.
	 */
	public static PendingIntent makePendingIntent(Context context, int id, int flag)
	{
		Intent intent = new Intent(context, MyReceiver.class).setAction(DoodleActivity.class.getName())
						.putExtra("id", id);
		return PendingIntent.getBroadcast(context, id, intent, flag);
	}

}
