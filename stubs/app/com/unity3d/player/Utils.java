/*
 * Stand-in for the Unity engine's soft input bridge (com.unity3d.player.Utils); the engine itself
 * is not here. It logs what the input dialog reports, under the tag "Unity".
 */
package com.unity3d.player;

import android.util.Log;

public class Utils {

	public static void reportSoftInputStr(String text, boolean isFinal, boolean canceled, boolean done) {
		Log.i(UnityPlayer.TAG, "reportSoftInputStr " + text + " final=" + isFinal + " canceled=" + canceled + " done=" + done);
	}
}
