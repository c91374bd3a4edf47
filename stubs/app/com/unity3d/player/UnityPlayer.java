/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer); the engine itself
 * is not here. It is a plain FrameLayout that logs, under the tag "Unity", every message sent to
 * the game's scripts and every event and lifecycle call it is given.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public static final String TAG = "Unity";

	/** The activity that hosts the player, as Unity scripts see it. */
	public static Activity currentActivity;

	private final Bundle settings = new Bundle();

	public UnityPlayer(Context context) {
		super(context);
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
	}

	/** Delivers msg to method of the scene's gameObject. */
	public static void UnitySendMessage(String gameObject, String method, String msg) {
		// Only logs here; in Unity this calls the named method on the named GameObject of the
		// running scene.
		Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + " " + msg);
	}

	/** Player settings; none set here, so every read gives its default. */
	public Bundle getSettings() {
		return settings;
	}

	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}

	public void configurationChanged(Configuration configuration) {
		Log.i(TAG, "configurationChanged " + configuration);
	}

	/**
	 * pause and resume only log here, while Unity's player pauses and resumes the engine.
	 */
	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}
}
