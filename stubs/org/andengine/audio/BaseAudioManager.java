// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): keeps the audio entities created for it until they are released.
package org.andengine.audio;

import java.util.ArrayList;

public abstract class BaseAudioManager {
	private final ArrayList<BaseAudioEntity> mEntities = new ArrayList<BaseAudioEntity>();

	void add(BaseAudioEntity pEntity) {
		mEntities.add(pEntity);
	}

	void remove(BaseAudioEntity pEntity) {
		mEntities.remove(pEntity);
	}

	public void releaseAll() {
		for (BaseAudioEntity entity : new ArrayList<BaseAudioEntity>(mEntities)) {
			entity.release();
		}
	}
}
