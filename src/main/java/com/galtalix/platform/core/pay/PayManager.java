/*
 * Queues purchase records to report to the server, stores them as a JSON array in a file named
 * orders in the app's data directory, and requests new order numbers. instance(Activity) fills the
 * static file and list once and must run before the other methods. rechargeOrder appends and saves
 * a record, then starts the retry worker. The worker sends each record through WebApiImpl,
 * removing it on success or counting a failed resend.
 */
package com.galtalix.platform.core.pay;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.core.utils.AndroidUtils;
import com.galtalix.platform.core.utils.CommonData;
import com.galtalix.platform.core.utils.FCThread;
import com.galtalix.platform.core.utils.JSONUtils;
import com.galtalix.platform.core.utils.StringUtils;
import com.galtalix.platform.core.web.WebApiImpl;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayManager
{
	public static interface RequestOrderCallback
	{
		public void onError( String msg);

		public void onSuccess( String msg, String orderNO);
	}

	private static final String	 KEY_RESEND_COUNT   = "resendCount";
	private static final String	 MISSING_ORDER_FILE = "orders";
	private static PayManager	 instance;
	/**
	 * Static and volatile so only one retry worker runs at a time; it is set under the lock in
	 * rechargeMissingOrders and cleared by the worker in finally.
	 */
	private static volatile boolean isRecharging	    = false;
	public static final String	 TAG		        = "PayManager";
	private static File			 orderFile;
	/**
	 * A CopyOnWriteArrayList, so the worker can index and remove entries while rechargeOrder
	 * threads append new ones.
	 */
	private static List< JSONObject >	orders;

	static
	{
		instance = new PayManager();
	}


	public static PayManager instance( Activity activity)
	{
		if ( orderFile == null)
		{
			ApplicationInfo applicationInfo = AndroidUtils.instance().getApplicationInfo( activity);
			orderFile = new File( applicationInfo.dataDir + File.separator + MISSING_ORDER_FILE);

			if ( !orderFile.exists())
			{
				try
				{
					orderFile.createNewFile();
				} catch ( IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		if ( orders == null)
		{
			try
			{
				// Assigned before reading, so a read or parse failure leaves it empty or holding
				// the records read so far.
				orders = new CopyOnWriteArrayList< JSONObject >();
				String value = FileUtils.readFileToString( orderFile);

				if ( !StringUtils.isEmpty( value))
				{
					JSONArray array = JSONUtils.buildArray( value);

					for ( int i = 0 ; i < array.length() ; i++ )
					{
						orders.add( array.getJSONObject( i));
					}
				}
			} catch ( Exception e)
			{
				e.printStackTrace();
			}
		}

		return instance;
	}


	/**
	 * Rewrites the whole file with the current list, and does nothing until instance(Activity) has
	 * set both statics.
	 */
	public void persistOrder()
	{
		synchronized ( this)
		{
			try
			{
				if ( ( orderFile != null) && ( orders != null))
				{
					FileUtils.write( orderFile, new JSONArray( orders).toString());
				}
			} catch ( IOException e)
			{
				e.printStackTrace();
			}
		}
	}


	public synchronized void rechargeMissingOrders()
	{
		if ( !isRecharging)
		{
			isRecharging = true;

			new Thread( new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Makes five passes 20 seconds apart with no wait after the last, about 80
						// seconds plus send time; records still queued then wait for the next
						// call.
						for ( int i = 0 ; i < 5 ; i++ )
						{
							if ( orders.size() == 0)
							{
								if ( i < 4)
								{
									Thread.sleep( 20000);
								}
							} else
							{
								for ( int j = 0 ; j < orders.size() ; j++ )
								{
									JSONObject obj = orders.get( j);

									try
									{
										WebApiImpl.instance().rechargeForOrder( obj);
										// j-- keeps the index on the record that shifted into this
										// slot after the removal.
										orders.remove( j);
										j-- ;
										persistOrder();
									} catch ( Exception e)
									{
										// resendCount starts at "0", so a record is dropped on its
										// 20th failed send: a failure at counts 0 to 18 bumps it,
										// and one at 19 removes it.
										int count = Integer.parseInt( JSONUtils.getString( obj, KEY_RESEND_COUNT));

										// give up on the order after its last allowed resend
										if ( count == 19)
										{
											orders.remove( j);
											j-- ;
											persistOrder();
										} else
										{
											count++ ;
											obj.put( KEY_RESEND_COUNT, String.valueOf( count));
											// The new count reaches the file only when a later
											// persistOrder call rewrites the list.
											orders.set( j, obj);
										}
									}
								}

								if ( i < 4)
								{
									Thread.sleep( 20000);
								}
							}
						}
					} catch ( Exception e)
					{
						// Exceptions outside the per-order catch, such as an interrupted sleep,
						// end the worker early; finally still clears the flag so a later call can
						// start another.
						e.printStackTrace();
					} finally
					{
						isRecharging = false;
					}
				}
			}).start();
		}
	}


	public void rechargeOrder( final PayInfo payInfo, final int channelID, final String ext)
	{
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				// Every value is stored as a string, e.g. price 6.0 becomes "6.0", and productNum
				// is fixed at "1".
				JSONObject object = new JSONObject();

				try
				{
					object.put( "sdkUserId", UserSession.instance().getSdkUserId());
					object.put( "productId", payInfo.getProductId());
					object.put( "productName", payInfo.getProductName());
					object.put( "productNum", "1");
					object.put( "price", String.valueOf( payInfo.getPrice()));
					object.put( "amount", String.valueOf( payInfo.getAmount()));
					object.put( "gameOrderNO", payInfo.getGameOrderNO());
					object.put( "sdkOrderNO", payInfo.getSdkOrderNO());
					object.put( "serverId", UserSession.instance().getRoleInfo().getServerId());
					object.put( "roleId", UserSession.instance().getRoleInfo().getRoleId());
					object.put( "neteaseChannel", UserSession.instance().getNetEaseChannel());
					object.put( "neteaseAppChannel", UserSession.instance().getNetEaseAppChannel());
					object.put( "neteasePlatform", UserSession.instance().getNetEasePlatform());
					object.put( "neteaseAid", String.valueOf( UserSession.instance().getNetEaseAid()));
					object.put( "channelId", String.valueOf( channelID));
					object.put( "ext", ext);
					object.put( KEY_RESEND_COUNT, "0");
					object.put( "appId", String.valueOf( CommonData.coreId));
					object.put( "uniqueKey", CommonData.uniqueKey);
					object.put( "platform", "android");
					object.put( "sdkVersion", CommonData.sdkVersion);
					object.put( "mode", CommonData.mode);
					object.put( "model", CommonData.model);
					object.put( "sandbox", UserSession.instance().isServerSandbox() ? "1" : "0");
					// Saved before any send attempt, so instance(Activity) reloads the record if
					// the process ends before it is delivered.
					orders.add( object);
					persistOrder();
					rechargeMissingOrders();
				} catch ( Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}


	public void requestOrder( final Activity activity, final PayInfo payInfo, final int channelID, final String ext, final RequestOrderCallback callback)
	{
		try
		{
			FCThread thread = new FCThread()
			{
				@Override
				public void run()
				{
					try
					{
						// On success the progress is closed and onSuccess gets an empty message
						// and the reply's orderNO; both callbacks inside this thread run on the
						// background thread.
						JSONObject resultObject = WebApiImpl.instance().requestOrder( payInfo, channelID, ext);
						String orderNO = JSONUtils.getString( resultObject, "orderNO");
						AndroidUtils.instance().closeProgress( activity);
						callback.onSuccess( "", orderNO);
					} catch ( Throwable error)
					{
						error.printStackTrace();
						AndroidUtils.instance().closeProgress( activity);
						callback.onError( "request order error");
					}
				}
			};

			// Handed to showProgress before start; if that throws, the thread never starts and
			// onError runs on the caller's thread.
			AndroidUtils.instance().showProgress( activity, "", "", false, false, thread);
			thread.start();
		} catch ( Exception e)
		{
			e.printStackTrace();
			callback.onError( "request order with exception :" + e.getMessage());
		}
	}
}
