// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a sound effect's playback state; nothing is played.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
	Sound(SoundManager pSoundManager, String pAssetPath) {
		super(pSoundManager, pAssetPath);
	}
}
