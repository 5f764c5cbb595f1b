/*
 * Keeps one SoundPool of up to four streams and maps each raw resource to its sample id. The first
 * playSound of a resource only starts loading and the load listener plays it when ready; later
 * calls play the stored sample at once.
 */
package com.telrelor.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short raw sounds through a SoundPool. A sound is loaded on its first call and played as
 * soon as it has loaded.
 */
public class SoundEffect {

	private final Context context;
	private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final SparseIntArray sampleIds = new SparseIntArray();

	public SoundEffect(Context context) {
		this.context = context;
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Plays every sample as its load finishes, which is how the first request for a
				// sound is heard.
				soundPool.play(sampleId, 1, 1, 1, 0, 1);
			}
		});
	}

	public void playSound(int rawResId) {
		int sampleId = sampleIds.get(rawResId);
		// SparseIntArray gives 0 for a missing key, so 0 means this resource has no sample yet.
		if (sampleId == 0) {
			sampleIds.put(rawResId, pool.load(context, rawResId, 1));
		} else {
			pool.play(sampleId, 1, 1, 1, 0, 1);
		}
	}
}
