// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): runs the update loop, 60 ticks a second on the main looper, and owns the managers.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private static final int TICKS_PER_SECOND = 60;

	private final Camera mCamera;
	private Scene mScene;

	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager;
	private final SoundManager mSoundManager;

	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;
	private long mStartTime;
	private long mLastTickTime;
	private long mTicks;
	private final Runnable mTick = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float secondsElapsed = (now - mLastTickTime) / 1000f;
			mLastTickTime = now;
			onUpdate(secondsElapsed);
			if (mRunning) {
				mTicks++;
				mHandler.postAtTime(this, mStartTime + mTicks * 1000 / TICKS_PER_SECOND);
			}
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
		mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
		mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	/** Starts the tick loop on the main looper; the first tick comes 1/60 s after this call. */
	public void start() {
		if (!mRunning) {
			mRunning = true;
			mStartTime = mLastTickTime = SystemClock.uptimeMillis();
			mTicks = 1;
			mHandler.postAtTime(mTick, mStartTime + 1000 / TICKS_PER_SECOND);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public boolean isRunning() {
		return mRunning;
	}

	/** Stops the loop and releases all music and sounds. */
	public void onDestroy() {
		stop();
		if (mMusicManager != null) {
			mMusicManager.releaseAll();
		}
		if (mSoundManager != null) {
			mSoundManager.releaseAll();
		}
	}

	/**
	 * One tick: queued touches (the camera's HUD first, then the scene), runnables queued by runOnUpdateThread, engine update
	 * handlers, the camera (which updates its HUD), then the scene. Touches and runnables queued during the tick wait for the next one.
	 */
	public void onUpdate(float pSecondsElapsed) {
		ArrayList<TouchEvent> touchEvents = new ArrayList<TouchEvent>(mTouchEvents);
		mTouchEvents.clear();
		for (TouchEvent touchEvent : touchEvents) {
			HUD hud = mCamera.getHUD();
			if ((hud == null || !hud.onSceneTouchEvent(touchEvent)) && mScene != null) {
				mScene.onSceneTouchEvent(touchEvent);
			}
		}
		ArrayList<Runnable> runnables = new ArrayList<Runnable>(mRunnables);
		mRunnables.clear();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		mCamera.onUpdate(pSecondsElapsed);
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Queues a touch, in camera coordinates, for the next tick. */
	public void queueTouchEvent(TouchEvent pTouchEvent) {
		mTouchEvents.add(pTouchEvent);
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mRunnables.add(pRunnable);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public Camera getCamera() {
		return mCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public MusicManager getMusicManager() {
		if (mMusicManager == null) {
			throw new IllegalStateException("Music is not enabled in the EngineOptions' AudioOptions");
		}
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		if (mSoundManager == null) {
			throw new IllegalStateException("Sound is not enabled in the EngineOptions' AudioOptions");
		}
		return mSoundManager;
	}
}
