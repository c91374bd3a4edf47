/*
 * Process-wide configuration kept in static fields that init fills, so init must run before any of
 * them is read. init takes the device id, loads properties from an asset file, parses the core id,
 * reads the MODE manifest metadata, and from these picks a base url for the portal.
 */
package com.galtalix.platform.core.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class CommonData {

	public static final String HOST = "portal.example";
	public static final String PORT = "80";
	
	public static final String ASIA_HOST = "portal-asia.example";
	public static final String ASIA_PORT = "80";
	
	public static final String US_HOST = "portal-us.example";
	public static final String US_PORT = "80";
	
	public static final String HOST_DEBUG = "203.0.113.13";
	public static final String PORT_DEBUG = "8200";
	
	public static final String CONFIG_FILES = "4iconfig.properties";

	public static final String KEY_AREA = "area";
	public static final String KEY_CORE_ID = "coreId";
	public static final String KEY_MODE = "MODE";
	public static final String KEY_URL = "url";

	public static final String KEY_ACCOUNT_CONNECTION = "ACCOUNT_CONNECTION";
	public static final String KEY_PAY_CONNECTION = "PAY_CONNECTION";
	public static final String KEY_STATISTICS_CONNECTION = "STATISTICS_CONNECTION";

	/**
	 * Set to true only by the debug branch of init.
	 */
	public static boolean debug = false;
	
	public static String area;
	public static int coreId;
	public static String uniqueKey;
	public static String model;
	public static String mode;
	public static String url;
	public static String sdkVersion;
	
	public static Properties configProps;

	/**
	 * A failure to open the asset propagates to the caller, and Integer.parseInt throws
	 * NumberFormatException when coreId is missing or not numeric.
	 */
	public static void init(Activity activity) throws Exception {
		uniqueKey = AndroidUtils.instance().fetchUdid(activity);
		InputStream ins = activity.getAssets().open(CONFIG_FILES);
		configProps = new Properties();
		try {
			configProps.load(ins);
		} finally {
			ins.close();
		}
		
		coreId = Integer.parseInt(configProps.getProperty(KEY_CORE_ID));
		model = Build.DEVICE;
		mode = AndroidUtils.instance().getMetaData(activity, KEY_MODE);
		
		// In debug mode the debug host is used and area is never read, so it keeps its earlier
		// value. Otherwise area "asia" or "us" picks a regional host, and any other value, null
		// included, picks the default host.
		if("debug".equalsIgnoreCase(mode)) {
			url = "http://" + HOST_DEBUG + ":" + PORT_DEBUG;
			debug = true;
		}else {
			area = configProps.getProperty(KEY_AREA);
			
			if("asia".equals(area)) {
				url = "http://" + ASIA_HOST + ":" + ASIA_PORT;
			}else if("us".equals(area)) {
				url = "http://" + US_HOST + ":" + US_PORT;
			}else {
				url = "http://" + HOST + ":" + PORT;
			}
		}
		// An url set in the config replaces the one chosen above.
		if (!StringUtils.isEmpty(configProps.getProperty(KEY_URL))) {
			url = configProps.getProperty(KEY_URL);
		}
		
		// The chosen url is written at error level.
		Log.e("CommonData", "url : " + url);
		
	}

}
