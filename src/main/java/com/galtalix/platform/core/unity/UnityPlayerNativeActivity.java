/*
 * Hosts the Unity player in a NativeActivity and relays lifecycle, configuration, activity-result
 * and input events to the player and to FCManager. onCreate starts FCManager.init on a background
 * thread and shows the player view only once init reports success. Other result codes are turned
 * into JSON and sent to the Unity object named in FCUnityManager.init.
 */
package com.galtalix.platform.core.unity;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galtalix.platform.core.ErrorCode;
import com.galtalix.platform.core.FCManager;
import com.galtalix.platform.core.ParamKey;
import com.galtalix.platform.core.utils.JSONUtils;
import com.galtalix.platform.core.utils.StringUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityPlayerNativeActivity extends NativeActivity
{
	public static final String TAG = "UnityPlayerNativeActivity";
	/**
	 * Created in onCreate; touch, key and generic motion events go to it directly.
	 */
	protected UnityPlayer mUnityPlayer;

	public boolean dispatchKeyEvent( KeyEvent event)
	{
		// Only ACTION_MULTIPLE events go straight to Unity; other key events reach onKeyDown and
		// onKeyUp through normal dispatch.
		if ( event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
		{
			return mUnityPlayer.injectEvent( event);
		}

		return super.dispatchKeyEvent( event);
	}

	protected void onActivityResult( int requestCode, int resultCode, Intent data)
	{
		// FCManager sees results, saved state and configuration changes before the superclass
		// does.
		FCManager.onActivityResult( this, requestCode, resultCode, data);
		super.onActivityResult( requestCode, resultCode, data);
	}

	public void onConfigurationChanged( Configuration configuration)
	{
		FCManager.onConfigurationChanged( this, configuration);
		super.onConfigurationChanged( configuration);
		if ( mUnityPlayer != null)
		{
			mUnityPlayer.configurationChanged( configuration);
		}
	}

	protected void onCreate( final Bundle savedInstanceState)
	{
		// Must come before super.onCreate and any setContentView, because Android requires window
		// features to be requested before content is added.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		super.onCreate( savedInstanceState);
		// Stops the window from handing its surface to NativeActivity's native code, leaving
		// rendering to the UnityPlayer view.
		getWindow().takeSurface( null);
		setTheme( android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat( PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer( this);

		// The player's hide_status_bar setting defaults to true, so the window is fullscreen
		// unless Unity sets it to false.
		if ( mUnityPlayer.getSettings().getBoolean( "hide_status_bar", true))
		{
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		new Thread()
		{
			public void run()
			{
				FCManager.init( UnityPlayerNativeActivity.this, ParamKey.FC_SCREEN_ORIENTATION_LANDSCAPE, "", new FCManager.FCCallback()
				{
					@Override
					public void onFinish( int code, String msg)
					{
						// The content view is set only on success, so a failed init leaves no
						// player view; savedInstanceState is passed on only at that point.
						if ( code == ErrorCode.FC_INIT_SUCCESS)
						{
							UnityPlayerNativeActivity.this.setContentView( mUnityPlayer);
							mUnityPlayer.requestFocus();
							FCManager.setOnCreateInstanceState( savedInstanceState);
						} else if ( code == ErrorCode.FC_INIT_ERROR)
						{
							Log.e( TAG, "init error msg :" + msg);
						} else if (null != FCUnityManager.mGameObject && null != FCUnityManager.mFinishMethod)
						{
							// Reached only after FCUnityManager.init has stored the target names;
							// a non-empty msg is parsed as JSON and the code is added under
							// FC_ERROR_CODE.
							JSONObject jsonObject = new JSONObject();
							if(!StringUtils.isEmpty(msg))
							{
								jsonObject = JSONUtils.build( msg);
							}
							JSONUtils.put( jsonObject, ParamKey.FC_ERROR_CODE, code);
							UnityPlayer.UnitySendMessage(FCUnityManager.mGameObject, FCUnityManager.mFinishMethod, jsonObject.toString());
						}
					}
				});
			}
		}.start();
	}

	protected void onDestroy()
	{
		// The Unity player quits before FCManager is told the activity is being destroyed.
		if ( mUnityPlayer != null)
		{
			mUnityPlayer.quit();
		}
		FCManager.onDestroy( this);
		super.onDestroy();
	}

	public boolean onGenericMotionEvent( MotionEvent event)
	{
		return mUnityPlayer.injectEvent( event);
	}

	public boolean onKeyDown( int keyCode, KeyEvent event)
	{
		// The boolean from injectEvent tells Android whether the key was consumed.
		return mUnityPlayer.injectEvent( event);
	}

	public boolean onKeyUp( int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent( event);
	}

	protected void onPause()
	{
		// In both onPause and onResume the Unity player is updated before FCManager is notified.
		super.onPause();
		if ( mUnityPlayer != null)
		{
			mUnityPlayer.pause();
		}
		FCManager.onPause( this);
	}

	protected void onRestart()
	{
		super.onRestart();
		FCManager.onRestart( this);
	}

	protected void onResume()
	{
		super.onResume();
		if ( mUnityPlayer != null)
		{
			mUnityPlayer.resume();
		}
		FCManager.onResume( this);
	}

	protected void onSaveInstanceState( Bundle state)
	{
		FCManager.onSaveInstanceState( this, state);
		super.onSaveInstanceState( state);
	}

	protected void onStart()
	{
		super.onStart();
		FCManager.onStart( this);
	}

	protected void onStop()
	{
		super.onStop();
		FCManager.onStop( this);
	}

	public boolean onTouchEvent( MotionEvent event)
	{
		return mUnityPlayer.injectEvent( event);
	}

	public void onWindowFocusChanged( boolean hasFocus)
	{
		super.onWindowFocusChanged( hasFocus);
		if ( mUnityPlayer != null)
		{
			mUnityPlayer.windowFocusChanged( hasFocus);
		}
	}
}
