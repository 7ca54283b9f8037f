// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a music track's playback state; nothing is played.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;
import org.andengine.audio.exception.MusicReleasedException;

public class Music extends BaseAudioEntity {
	Music(MusicManager pMusicManager, String pAssetPath) {
		super(pMusicManager, pAssetPath);
	}

	@Override
	protected RuntimeException releasedException() {
		return new MusicReleasedException(getAssetPath() + " is already released");
	}
}
