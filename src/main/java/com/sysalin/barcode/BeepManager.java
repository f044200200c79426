/*
 * Routes its activity's volume keys to the media stream while the play-beep preference is on,
 * which is also the case when it is unset, and to the default stream otherwise.
 */
package com.sysalin.barcode;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

/**
 * Follows the beep preference: while beeping is on, the volume keys of its activity set the
 * media volume that the beep plays at.
 */
public final class BeepManager {

	public static final String KEY_PLAY_BEEP = "preferences_play_beep";

	private final Activity activity;

	public BeepManager(Activity activity) {
		this.activity = activity;
		updatePrefs();
	}

	/**
	 * The constructor applies this once; call it again after the preference changes, because
	 * nothing here listens for changes.
	 */
	public void updatePrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		activity.setVolumeControlStream(prefs.getBoolean(KEY_PLAY_BEEP, true)
				? AudioManager.STREAM_MUSIC : AudioManager.USE_DEFAULT_STREAM_TYPE);
	}
}
