// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): playback state of a sound or music; nothing is played.
package org.andengine.audio;

/**
 * In this stub, play, pause, resume and stop only flip the playing and paused flags and sound
 * nothing, unlike AndEngine, whose Music passes these calls to an Android MediaPlayer.
 */
public abstract class BaseAudioEntity {
	private final BaseAudioManager mManager;
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mLooping;
	private boolean mReleased;
	private float mVolume = 1;

	protected BaseAudioEntity(BaseAudioManager pManager, String pAssetPath) {
		mManager = pManager;
		mAssetPath = pAssetPath;
		pManager.add(this);
	}

	/** Full asset path, base path included. */
	public String getAssetPath() {
		return mAssetPath;
	}

	public void play() {
		assertNotReleased();
		mPlaying = true;
		mPaused = false;
	}

	public void stop() {
		assertNotReleased();
		mPlaying = false;
		mPaused = false;
	}

	public void pause() {
		assertNotReleased();
		if (mPlaying) {
			mPlaying = false;
			mPaused = true;
		}
	}

	public void resume() {
		assertNotReleased();
		if (mPaused) {
			mPaused = false;
			mPlaying = true;
		}
	}

	public boolean isPlaying() {
		assertNotReleased();
		return mPlaying;
	}

	public boolean isPaused() {
		assertNotReleased();
		return mPaused;
	}

	public void setLooping(boolean pLooping) {
		assertNotReleased();
		mLooping = pLooping;
	}

	public boolean isLooping() {
		assertNotReleased();
		return mLooping;
	}

	public void setVolume(float pVolume) {
		assertNotReleased();
		mVolume = pVolume;
	}

	public float getVolume() {
		assertNotReleased();
		return mVolume;
	}

	public boolean isReleased() {
		return mReleased;
	}

	public void release() {
		assertNotReleased();
		mReleased = true;
		mPlaying = false;
		mPaused = false;
		mManager.remove(this);
	}

	/** The exception thrown when a released entity is used. */
	protected RuntimeException releasedException() {
		return new IllegalStateException(mAssetPath + " is already released");
	}

	private void assertNotReleased() {
		if (mReleased) {
			throw releasedException();
		}
	}
}
