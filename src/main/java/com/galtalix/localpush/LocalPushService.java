/*
 * Service that turns push requests into AlarmManager alarms and clears posted notifications,
 * exposing these operations through the ILocalPushService Stub returned from onBind. Push stores
 * the text, request ID and icon IDs in an intent for LocalPushReceiver and schedules it at the
 * current time plus the given delay. CancelPush rebuilds a matching PendingIntent to remove that
 * alarm. onCreate looks up the icon resources by name and starts a thread that sleeps in a loop
 * until onDestroy interrupts it.
 */
package com.galtalix.localpush;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.Date;

public class LocalPushService extends Service {

  class ServiceBinder extends Binder {
	  public LocalPushService getService() {
			return LocalPushService.this;
	  }
  }
  String Tag = "LocalPushService";
  Thread m_AliveThread;
  
  public static final String Action_Notify = "com.galtalix.localpush.ACTION_LOCALPUSH";
  /**
   * Static, so the icon IDs set by Init apply to every later Push from any instance.
   */
  private static int m_SmallIcon ;
  private static int m_BigIcon;
  
  /**
   * Each Stub method forwards to the service method of the same name, so local and remote callers
   * share one code path.
   */
  private ILocalPushService.Stub m_Stub = new ILocalPushService.Stub() {
	  @Override
	  public void CancelPush(int p_RequestID) throws RemoteException {
		  LocalPushService.this.CancelPush(p_RequestID);
	  }

	  @Override
	  public void ClearAllNotifications() throws RemoteException {
		  LocalPushService.this.ClearAllNotifications();
	  }

	  @Override
	  public void ClearNotification(int p_ID) throws RemoteException {
		  LocalPushService.this.ClearNotification(p_ID);
	  }

	  @Override
	  public void Push(int p_RequestID, long p_TimeMS, String p_Title, String p_Content) throws RemoteException {
		  LocalPushService.this.Push(p_RequestID, p_TimeMS, p_Title, p_Content);
	  }
  };
  
  @Override
  public IBinder onBind(Intent intent) {
    return this.m_Stub;
  }

  public void CancelPush(int p_RequestID) {
    try {
      AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
      Intent intent = new Intent(getApplicationContext(), LocalPushReceiver.class);
      intent.setAction(Action_Notify);
      // This PendingIntent matches the one from Push because the component, action and request
      // code are equal, and extras are ignored when matching. A different request ID leaves other
      // alarms untouched.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(LocalPushService.this, p_RequestID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
      alarmMgr.cancel(pendingIntent);
      Log.d(Tag, "CancelPush id=" + p_RequestID);
    } catch (Exception e) {
      Log.e(Tag, "Push Error");
      e.printStackTrace();
    }
  }

  public void ClearAllNotifications() {
    NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancelAll();
    Log.d(Tag, "ClearAllNotifications");
  }

  public void ClearNotification(int p_ID) {
    NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    // IDs here are request IDs, because the receiver posts each notification under its request ID.
    notificationManager.cancel(p_ID);
    Log.d(Tag, "ClearNotification =" + p_ID);
  }

  public void Init(Context context, int SmallIconResourceID,int BigIconResourceID) {
      m_SmallIcon = SmallIconResourceID;
      m_BigIcon = BigIconResourceID;
  }

  public void Push(int p_RequestID, long p_TimeSpan, String p_Title,String p_Content) {
    try {
      Intent intent = new Intent(getApplicationContext(), LocalPushReceiver.class);
      intent.setAction(Action_Notify);
      intent.putExtra("title", p_Title);
      intent.putExtra("content", p_Content);
      intent.putExtra("requestID", p_RequestID);
      intent.putExtra("smallIcon", m_SmallIcon);
      intent.putExtra("bigIcon", m_BigIcon);
      // The delay is relative: with p_TimeSpan 60000 the alarm fires one minute after this call. A
      // negative value gives a time already past, which AlarmManager delivers at once.
      long timeMillis = System.currentTimeMillis() + p_TimeSpan;
      // With FLAG_UPDATE_CURRENT and request code p_RequestID, a second Push with the same ID
      // reuses the PendingIntent with new extras, and set replaces the earlier alarm for it.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(this, p_RequestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
      // RTC_WAKEUP measures wall-clock time and wakes the device when the alarm is due.
      alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
      Date date = new Date(timeMillis);
      Log.d(Tag, "Push " + date.toString() + " requestID=" + p_RequestID);
    } catch (Exception e) {
      Log.e(Tag, "Push Error");
      e.printStackTrace();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY: the system recreates the service after killing it.
    return super.onStartCommand(intent, flags, startId) | START_STICKY;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }
  
  @Override
  public void onCreate() {
	  super.onCreate();
	  // getIdentifier returns 0 if the drawable is absent from the package.
	  int smallIconID = getResources().getIdentifier("localpush_icon_small","drawable", getPackageName() );
	  int bigIconID = getResources().getIdentifier("localpush_icon_big","drawable", getPackageName() );
	  Init(this,smallIconID,bigIconID);
	  m_AliveThread = new Thread(new Runnable() {
		  @Override
		  public void run() {
			  // 线程将一直存在为了保持service存活
			  try {
				  while (true) {
					  Thread.sleep(100);
				  }
			  }catch (InterruptedException ignored) {
				  // 被中断时结束线程
				  ignored.printStackTrace();
			  }
		  }
	  });
	  m_AliveThread.start();
  }

  @Override
  public void onDestroy() {
	  super.onDestroy();
	  // Interrupting ends the sleep loop, letting the keep-alive thread exit.
	  m_AliveThread.interrupt();
  }

  @Override
  public void onRebind(Intent intent) {
	  super.onRebind(intent);
  }

  @Override
  public void onLowMemory() {
	  super.onLowMemory();
  }
}
