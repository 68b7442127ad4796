package hz.dodo.media;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the maker's utility library: the system click sound.
 */
public class DSound {

	public static void playTouchSound(Context ctx) {
		((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
	}
}
