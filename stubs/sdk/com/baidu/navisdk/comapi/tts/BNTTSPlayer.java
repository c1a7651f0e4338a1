/* Stand-in for the Baidu navigation SDK's speech output (a TTS engine, served by no registry):
 * it logs what it would say and keeps the phrases (spoken, and the last in lastText) for tests.
 * Callable from any thread. */
package com.baidu.navisdk.comapi.tts;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BNTTSPlayer {
	private static final String TAG = "BNTTSPlayer";

	/** The last phrase given to playTTSText, or null. */
	public static volatile String lastText;
	/** Every phrase given to playTTSText, in order. */
	public static final List<String> spoken = Collections.synchronizedList(new ArrayList<String>());

	private BNTTSPlayer() {
	}

	public static void initPlayer() {
		Log.i(TAG, "init");
	}

	/** Says text; returns 1 (accepted), or 0 for an empty text. */
	public static int playTTSText(String text, int speechId) {
		if (text == null || text.length() == 0)
			return 0;
		lastText = text;
		spoken.add(text);
		Log.i(TAG, "say: " + text);
		return 1;
	}

	public static void stopTTS() {
		Log.i(TAG, "stop");
	}
}
