package com.galtalix.platform.core.connection;

import android.app.Activity;
import android.content.Intent;

import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.utils.CommonData;

/**
 * Base statistics connection: init reports success at once, and every tracking and lifecycle hook
 * does nothing until a subclass overrides it.
 */
public class StatisticsConnection {
	
	/**
	 * Defaults to 0, unlike PlatformConnection's -1, so getSdkParams before setId reads keys such
	 * as "0.p0".
	 */
	protected int id;
	
	/**
	 * Calls onSuccess synchronously; listener must not be null.
	 */
	public void init(Activity activity, final ConnInitListener listener) {
		
		listener.onSuccess();
	}
	
	 /**
	  * <b>上报统计事件</b>
	  */
	public void logEvent(Activity activity, String eventId, String eventValue){}

	/**
	 * 设置用户游戏账号ID。
	 * 
	 */
	public void setUserId(String userId){}
	
	/**
	 * Same parameters as onChargeRequest below.
	 */
	public void onChargeSuccess(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount){}
	
	/**
	 * @param orderId  订单id
	 * @param iapId 商品id
	 * @param currencyAmount 该商品售价
	 * @param currencyType 	货币种类
	 * @param virtualCurrencyAmount 赠送的游戏币数量
	 */
	public void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount){}


	/**
	 * 开始新手引导。
	 * 
	 */
	public void trackTutorialStart(final Activity activity){}
	
	/**
	 * 完成新手引导。
	 * 
	 */
	public void trackTutorialComplete(final Activity activity){}
	
	/**
	 * 创建角色，在成功创建角色的时候触发。
	 * 
	 */
	public void trackCreateCharacter(final Activity activity){}
	
	/**
	 * 进入世界。<br>
	 * 包括第一次进入世界，也包括再次进入。<br>
	 * 
	 * @param zoneName 进入的世界所属区名
	 */
	public void trackEnterZone(final Activity activity, final String zoneName, final int zoneId, final boolean isCreateNewZone){}
	
	/**
	 * 角色信息加载完成时回调。
	 */
	public void onRoleInfoLoaded(RoleInfo roleInfo){}
	
	/** @see com.galtalix.platform.core.connection.PlatformConnection#onPause(Activity) */
	public void onPause(final Activity activity){}
	
	/** @see com.galtalix.platform.core.connection.PlatformConnection#onResume(Activity) */
	public void onResume(final Activity activity){}
	
	/** @see com.galtalix.platform.core.connection.PlatformConnection#onDestroy(Activity) */
	public void onDestroy(final Activity activity){}
	
	/** @see com.galtalix.platform.core.connection.PlatformConnection#onStart(Activity) */
	public void onStart(final Activity activity){}
	
	/** @see com.galtalix.platform.core.connection.PlatformConnection#onStop(Activity) */
	public void onStop(final Activity activity){}
	
	/** @see com.galtalix.platform.core.connection.PlatformConnection#onActivityResult(Activity, int, int, Intent) */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){}
	
	/** @see com.galtalix.platform.core.connection.PlatformConnection#onRestart(Activity) */
	public void onRestart(final Activity activity){}
	
	/**
	 * 按配置读取 $(id).p0 ~ $(id).p(num-1) 共 num 个平台参数。
	 * 
	 * <b><i>此方法非需要重写的方法</i></b>
	 *
	 * @param num 需要取得的参数数量
	 * @return 参数数组，未配置的项为 null
	 */
	protected final String[] getSdkParams(int num) {
		
		// Example: id 5 and num 2 read "5.p0" and "5.p1". A negative num throws
		// NegativeArraySizeException.
		String[] params = new String[num];
		
		for(int i = 0; i < num; i++)
			params[i] = CommonData.configProps.getProperty(id + ".p" + i);
		
		return params;
	}

	/**
	 * 
	 * @return 返回sdk包使用的平台渠道号
	 * 
	 */
	public int getId() {

		return id;
	}

	/**
	 * 设置sdk包对应的平台ID
	 * 
	 * @param id 平台ID
	 * 
	 */
	public void setId(int id) {

		this.id = id;
	}

	public static interface ConnInitListener {

		void onSuccess();
		void onError(String errMsg);
	}
}
