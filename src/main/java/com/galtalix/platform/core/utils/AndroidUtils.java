/*
 * Android helpers. Static methods read the Wi-Fi address and MAC and check whether the app is in
 * the foreground. Instance methods, reached through the eager singleton instance(), read package
 * info and manifest metadata, copy an asset file, choose a device id and show toasts. One static
 * ProgressDialog is shared by showProgress and closeProgress. Both post their work to the UI
 * thread, so either can be called from any thread, and showProgress dismisses any dialog still
 * open before it shows a new one.
 */
package com.galtalix.platform.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

public class AndroidUtils {

	/**
	 * Holds at most one dialog at a time and is only read or written inside runOnUiThread
	 * runnables.
	 */
	private static ProgressDialog dialog;
	
	private static AndroidUtils instance = new AndroidUtils();
	
	private AndroidUtils() {
	}
	
	public static String getLocalIpAddress(Context context) { 
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		// open wifi
		if (!wifiManager.isWifiEnabled()) {
			// Turns Wi-Fi on if it is off before the connection info is read; an unconnected
			// adapter reports 0, which formats as 0.0.0.0.
			wifiManager.setWifiEnabled(true);
		}
		
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return intToIp(ipAddress);
	}
	
	public static String getLocalMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}
	
	public static AndroidUtils instance() {
		return instance;
	}
	
	private static String intToIp(int ip) {
		// The lowest byte comes first: 0x0100A8C0 becomes 192.168.0.1.
		return ( ip & 0xFF )+ "."+ ((ip >> 8 ) & 0xFF)+ "."+ ((ip >> 16 ) & 0xFF)+ "."+ (ip >> 24 & 0xFF);
	}
	
	public static boolean isAppOnForeground(Context context) {  
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();  
        // A null process list, or no foreground process whose name matches the package, gives
        // false.
        if (appProcessInfos != null) {
            for (RunningAppProcessInfo appProcess : appProcessInfos) {
            	// 100 表示该进程处于大多数进程之上
                if (appProcess.processName.equals(context.getPackageName()) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                	return true;
                }
            }
        }
        return false;  
    }
	
	public void chmod(String level, String fileName) {
		try {
			// Level and file name are joined into one command string; the method does not wait for
			// the process or read its exit status.
			String cmd = "chmod " + level + " " + fileName;
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void closeProgress(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void copyAssetsFile(Context context, String assetsFileName, String targetFileName) throws IOException {
		// Writing an empty string first creates the target file, and commons-io also creates any
		// missing parent directories, before the stream opens it.
		FileUtils.writeStringToFile(new File(targetFileName), "");
		
		try (InputStream is = context.getAssets().open(assetsFileName);
				OutputStream os = new FileOutputStream(targetFileName)) {
			byte[] buffer = new byte[1024];
			int n = is.read(buffer);

			// Copies in 1024-byte chunks until read returns -1 at end of stream;
			// try-with-resources closes both streams.
			while(n > 0) {
				os.write(buffer, 0, n);
				n = is.read(buffer);
			}
			os.flush();
		}
	}
	
	public String fetchUdid(Context context) {
        try {
            // 方法1
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String udid = tm.getDeviceId();
            // The telephony id is accepted only if it is non-empty, at least 7 characters long and
            // has no run of six zeros; otherwise the Wi-Fi MAC is tried, then ANDROID_ID.
            if(udid != null && !"".equals(udid) && !udid.contains("000000") && udid.length() >= 7) {
                return udid;
            }

            // 方法2
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            udid = wm.getConnectionInfo().getMacAddress();
            if(udid != null && !"".equals(udid)) {
                return udid;
            }

            // 方法3
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(udid == null) {
                return "";
            }
            if("".equals(udid)) {
                return "";
            }
            return udid;
        } catch (Exception e) {
            return "";
        }
	}
	
	public ApplicationInfo getApplicationInfo(Activity activity) {
		ApplicationInfo applicationInfo = null;
		PackageManager packageManager = activity.getApplication().getPackageManager();
		String packageName = activity.getApplication().getPackageName();
        try {
    		// Returns null when the package lookup fails.
    		applicationInfo = packageManager.getApplicationInfo(packageName , PackageManager.GET_RECEIVERS);
        } catch (NameNotFoundException e) {
                	e.printStackTrace();
            }
		return applicationInfo;
 	}
	
	/**
     * 获取CPU架构信息。
     * @return String[]:0-主(首选)CPU类型， 1-次CPU类型
     */
    public String[] getCPUAbi() {
        // Both entries stay "" if the file cannot be read; a key that is absent from the file sets
        // its entry to null.
        String result[] = new String[]{"",""};
        try (FileInputStream fis = new FileInputStream(new File("/system/build.prop"))) {
            Properties pro = new Properties();
            pro.load(fis);
            result[0] = pro.getProperty("ro.product.cpu.abi");
            result[1] = pro.getProperty("ro.product.cpu.abi2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	public String getMetaData(Context context, String key) {
		String info = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Gives "" when there is no metadata bundle, the key is absent or the lookup fails;
			// other values go through String.valueOf, so an integer 3 becomes "3".
			Object value = (appInfo.metaData == null) ? null : appInfo.metaData.get(key);
			if (value == null) {
				return info;
			}
			info = String.valueOf(value);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}
    
    public PackageInfo getPackageInfo(Activity activity) {
    	try {
			PackageManager packageManager = activity.getPackageManager();
			String packageName = activity.getPackageName();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName,0);
            return packageInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    public void showProgress(final Activity activity, final CharSequence title, final CharSequence message, final boolean indeterminate, final boolean cancelable,final FCThread progressThread) {
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(dialog != null) {
						dialog.dismiss();
					}
					dialog = new ProgressDialog(activity);
					dialog.setTitle(title);
					dialog.setMessage(message);
					dialog.setIndeterminate(indeterminate);
					dialog.setCancelable(cancelable);
					// The cancel listener is attached only when the dialog is cancelable and a
					// thread is given; cancelling just sets that thread's stop flag.
					if(cancelable && progressThread != null) {
						dialog.setOnCancelListener(new OnCancelListener() {
							@Override
							public void onCancel(final DialogInterface dialog) {
								progressThread.safeDestory();
							}
						});
					}
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    }
    
    public void showToast(final Activity activity, final String text, final int duration) {
    	// Posted to the UI thread so callers on a worker thread can show a toast.
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, duration).show();
			}
		});
    }

}
