/*
 * Builds and posts a notification when the alarm set by the push service delivers its broadcast.
 * It takes the title, content, request ID and icon resource IDs from the intent extras. Tapping
 * the notification opens the Unity player activity. Any exception while building or posting is
 * caught and logged.
 */
package com.galtalix.localpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

/** 
 * Class: LocalPushReceiver
 * Describe:本地推送接收器
 */
public final class LocalPushReceiver extends BroadcastReceiver {
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(final Context context, final Intent intent) {
		try{
		  // 获取本地推送时设置的信息
		  String m_Title = intent.getStringExtra("title");
		  String m_Content = intent.getStringExtra("content");
		  // A missing extra yields 0 for the request ID and for both icon IDs.
		  int m_RequestId = intent.getIntExtra("requestID", 0);
		  int m_SmallIcon = intent.getIntExtra("smallIcon", 0);
		  int m_BigIcon = intent.getIntExtra("bigIcon", 0);
		  // 创建Notification对象
		  android.app.Notification.Builder builderNotification = new android.app.Notification.Builder(context);
		  // 设置Small Icon
		  builderNotification.setSmallIcon(m_SmallIcon);
		  // 设置Large Icon
		  builderNotification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), m_BigIcon));
		  // 设置默认的声音
		  builderNotification.setDefaults(android.app.Notification.DEFAULT_SOUND);
		  // 设置自动消失
		  builderNotification.setAutoCancel(true);
		  // 设置Ticker(第一次通知时，显示的滚动文字)
		  builderNotification.setTicker(m_Content);
		  // Applied only from API 19 on.
		  if (android.os.Build.VERSION_CODES.KITKAT <= android.os.Build.VERSION.SDK_INT)
		  {
				// 设置优先级
				builderNotification.setPriority(android.app.Notification.PRIORITY_HIGH);
		  }

		  // 设置点击操作
		  Intent intentMain = new Intent(context, com.galtalix.platform.core.unity.UnityPlayerNativeActivity.class);
		  // CLEAR_TOP with SINGLE_TOP reuses a running instance of the activity and brings it to
		  // the front instead of starting a new one.
		  intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		  // Every notification shares request code 0, so all of them resolve to one PendingIntent,
		  // and FLAG_UPDATE_CURRENT refreshes its extras.
		  PendingIntent pendingMain = PendingIntent.getActivity(context, 0, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);

		  // 设置标题
		  builderNotification.setContentTitle(m_Title);
		  // 设置内容
		  builderNotification.setContentText(m_Content);
		  // 设置Intent
		  builderNotification.setContentIntent(pendingMain);
		  // 触发Notification
		  NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		  // The request ID doubles as the notification ID. A later push with the same ID replaces
		  // this notification, and ClearNotification with that ID removes it.
		  notificationManager.notify(m_RequestId, builderNotification.build());
		} catch (Exception e) {
		  Log.d("LocalPushReceiver", "Push Error");
		  e.printStackTrace();
		}
	}
}
