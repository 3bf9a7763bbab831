package com.fenlebex.hyperspaceLITE;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the raw sounds through a SoundPool. Volumes come on a 1000 = normal scale.
 */
class SoundManager
{
	/**
	 * Up to 8 sounds at once.
	 */
	SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

	int addSound(int resId)
	{
		return pool.load(Global.context, resId, 1);
	}

	void playSound(int id, int vol)
	{
		float v = Volume(vol);
		// Loop 0 plays once, at priority 1.
		pool.play(id, v, v, 1, 0, 1f);
	}

	int playSoundLoop(int id, int vol, int priority)
	{
		float v = Volume(vol);
		// Loop -1 repeats until stopped; keep the returned stream id for that.
		return pool.play(id, v, v, priority, -1, 1f);
	}

	/**
	 * Stream 0 is no stream, and SoundPool ignores it.
	 */
	void stopSound(int stream)
	{
		pool.stop(stream);
	}

	static float Volume(int vol)
	{
		// 500 gives 0.5; anything above 1000 plays at 1.
		return Math.min(vol / 1000f, 1f);
	}
}
