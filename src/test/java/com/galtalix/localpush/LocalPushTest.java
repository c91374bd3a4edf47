/*
 * Robolectric tests of LocalPush's static calls. Each test resets process statics and launches the
 * app so the push service is bound. It then schedules through LocalPush, fires the alarm with
 * ShadowAlarmManager instead of waiting, and waits on ShadowNotificationManager for the posted
 * notification, looked up by the same id that was passed to Push.
 */
package com.galtalix.localpush;

import static com.galtalix.platform.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galtalix.platform.core.unity.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void freshProcess() throws Exception {
		reset();
		Context app = RuntimeEnvironment.getApplication();
		// Shadows of the application's own alarm and notification services, which every assertion
		// reads back.
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Schedules with a 1 s delay, fires the next alarm at once and blocks until a notification for
	 * that id exists.
	 */
	private void fire(int requestId, String title, String content) {
		LocalPush.Push(requestId, 1000, title, content);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		await("notification " + requestId, () -> notifications.getNotification(requestId) != null);
	}

	@Test
	public void pushSetsAlarmWhoseBroadcastPostsNotification() {
		launch();
		long before = System.currentTimeMillis();
		LocalPush.Push(5, 60000, "Energy full", "Come back and play");
		// A second Push with the same id replaces the first, so a single alarm remains, with the
		// later 90 s delay and the later content.
		LocalPush.Push(5, 90000, "Energy full", "Your heroes are rested");

		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The bounds allow for the time that passes between the call and the check.
		assertTrue(alarm.getTriggerAtMs() >= before + 90000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 90000);

		alarms.fireAlarm(alarm);
		await("notification", () -> notifications.getNotification(5) != null);
		Notification notification = notifications.getNotification(5);
		assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your heroes are rested", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(com.galtalix.platform.netease.R.drawable.localpush_icon_small, notification.icon);
		assertEquals(UnityPlayerNativeActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void cancelAndClearRemoveAlarmsAndNotifications() {
		launch();
		LocalPush.Push(3, 60000, "Chest ready", "Open it");
		// Cancelling before the alarm fires leaves nothing scheduled.
		LocalPush.CancelPush(3);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		fire(1, "One", "first");
		fire(2, "Two", "second");
		// Clearing one id leaves the others posted; ClearAllNotifications then removes every
		// notification, id 4 included.
		LocalPush.ClearNotification(1);
		assertNull(notifications.getNotification(1));
		assertNotNull(notifications.getNotification(2));
		fire(4, "Four", "fourth");
		LocalPush.ClearAllNotifications();
		assertEquals(0, notifications.size());
	}

	@Test
	public void callsBeforeBindOnlyLog() {
		// There is no launch(), so localPushService stays null from reset(); neither call may
		// schedule or throw, and Push only logs.
		LocalPush.Push(9, 1000, "Early", "too soon");
		LocalPush.ClearAllNotifications();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(logs("LocalPush").contains("Push1 9too soon"));
	}
}
