/*
 * Static facade that starts and binds the local push service and keeps the resulting interface in
 * a shared static field. It forwards push, cancel and clear requests to that interface. Init must
 * run first, because the field stays null until the connection callback fires. Every forwarding
 * method skips its call while the field is null. RemoteExceptions are caught and printed, so
 * callers never see a failure.
 */
package com.galtalix.localpush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class LocalPush {
    private static String Tag = "LocalPush";
    /**
     * Set by onServiceConnected and reset to null by onServiceDisconnected; public, so other code
     * can read it directly.
     */
    public static ILocalPushService localPushService;
    private static ServiceConnection localPushServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface yields the Stub itself when the service runs in this process, otherwise
            // a Proxy.
            localPushService = ILocalPushService.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            localPushService = null;
        }
    };

    /**
     * p_TimeMs is a delay that the service adds to the current time; 5000 schedules the
     * notification about five seconds from now.
     */
    public static void Push(int p_RequestID, long p_TimeMs, String p_Title, String p_Content) {
        Log.d(Tag, "Push1 " + p_RequestID + p_Content);
        if (localPushService != null) {
            try {
                localPushService.Push(p_RequestID, p_TimeMs, p_Title, p_Content);
                Log.d(Tag, "Push2 " + p_RequestID + p_Content);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void CancelPush(int p_RequestID) {
        Log.d(Tag, "CancelPush1 " + p_RequestID);
        if (localPushService != null) {
            try {
                Log.d(Tag, "CancelPush2 " + p_RequestID);
                localPushService.CancelPush(p_RequestID);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void ClearAllNotifications() {
        Log.d(Tag, "ClearAllNotifications1 ");
        if (localPushService != null) {
            try {
                Log.d(Tag, "ClearAllNotifications2 ");
                localPushService.ClearAllNotifications();
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void ClearNotification(int p_ID) {
        Log.d(Tag, "ClearNotification1 " + p_ID);
        if (localPushService != null) {
            try {
                Log.d(Tag, "ClearNotification2 " + p_ID);
                localPushService.ClearNotification(p_ID);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void Init(Context context) {
        Intent intent = new Intent("com.galtalix.localpush.LOCALPUSHSERVICE");
        // Service intents must be explicit: the action names the service, the package where it is.
        intent.setPackage(context.getPackageName());
        // Starting as well as binding keeps the service running after Exit unbinds, since a
        // started service is not destroyed when its last client leaves.
        context.startService(intent);
        // BIND_AUTO_CREATE creates the service if it is not yet running.
        boolean flag = context.bindService(intent, localPushServiceConn, Context.BIND_AUTO_CREATE);
        if (!flag) {
            Log.d(Tag, "Bind localPushService failed");
        }
    }

    public static void Exit(Context context) {
        // Only the binding is released here; localPushService is changed solely by the connection
        // callbacks.
        context.unbindService(localPushServiceConn);
    }
}
