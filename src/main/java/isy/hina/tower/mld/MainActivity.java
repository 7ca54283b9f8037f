/*
 * Sets up a fixed landscape 800x480 engine, loads the saved player data, then shows TitleScene.
 * Scenes are kept in getSceneArray, and its last entry counts as the running scene. Key events,
 * pause and resume go to that last scene. refreshRunningScene swaps the last entry, and
 * backToInitial empties the array back to a fresh title. Banner and clipboard calls are posted to
 * the UI thread.
 */
package isy.hina.tower.mld;

import ad.AdStandIn;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

/**
 * The game's activity: an 800x480 camera, the data loaded before the first scene, TitleScene
 * first, and the key events handed to the running scene.
 */
public class MainActivity extends MultiSceneActivity {

	/** Banners and interstitials. */
	public final AdStandIn ads = new AdStandIn();

	@Override
	public EngineOptions onCreateEngineOptions() {
		CAMERA_WIDTH = 800;
		CAMERA_HEIGHT = 480;
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// RatioResolutionPolicy keeps the 800x480 ratio, letterboxing the surface on screens of
		// another shape.
		EngineOptions eo = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		eo.getAudioOptions().setNeedsMusic(true);
		eo.getAudioOptions().setNeedsSound(true);
		return eo;
	}

	@Override
	protected void onCreateResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("sfx/");
		MusicFactory.setAssetBasePath("mfx/");
		// The base paths are set before anything loads, so every later load by file name resolves
		// under gfx/, sfx/ or mfx/.
		super.onCreateResources();
	}

	@Override
	protected Scene onCreateScene() {
		// GameData comes first because PlayerData's constructor takes it, and load_base then fills
		// pd, which decides whether firstPlay is still set.
		gd = new GameData(this);
		pd = new PlayerData(gd);
		SPUtil sp = SPUtil.getInstance(this);
		sp.load_base(pd);
		// Nothing saved yet: save the fresh data once, so that load_all reads it back.
		if (pd.firstPlay) {
			pd.firstPlay = false;
			sp.save_all(pd, gd);
		}
		sp.load_all(pd, gd);
		// The video switch takes effect at the next start (NitoriBoxScene asks for a restart).
		if (sp.get_load_reward()) {
			amrd = new AdfurikunMovieReward("nitoribox", this);
			amrd.setAdfurikunMovieRewardListener(new AdfurikunMovieRewardListener() {
				public void onFinishedPlaying() {
					// One point a video, kept up to 20 (NitoriBoxScene's text).
					if (pd.nitoriPoint < 20) {
						pd.nitoriPoint++;
						SPUtil.getInstance(MainActivity.this).save_nitoriPoint(pd);
					}
				}
			});
		}
		TitleScene scene = new TitleScene(this);
		// The title is appended before it is returned, so current() already finds it for the first
		// key event.
		appendScene(scene);
		return scene;
	}

	@Override
	public int getLayoutID() {
		return R.layout.main;
	}

	@Override
	public int getRenderSurfaceViewID() {
		return R.id.render_view;
	}

	@Override
	public void appendScene(KeyListenScene scene) {
		getSceneArray().add(scene);
	}

	@Override
	public void refreshRunningScene(KeyListenScene scene) {
		// Replaces the last scene instead of adding one, so the array's size is unchanged; the
		// array must hold at least one scene, or remove(-1) throws.
		getSceneArray().remove(getSceneArray().size() - 1);
		appendScene(scene);
		getEngine().setScene(scene);
	}

	@Override
	public void backToInitial() {
		getSceneArray().clear();
		TitleScene scene = new TitleScene(this);
		appendScene(scene);
		getEngine().setScene(scene);
	}

	private KeyListenScene current() {
		// Yields null for a missing or empty array, which every caller checks before use.
		return getSceneArray() == null || getSceneArray().isEmpty() ? null
				: getSceneArray().get(getSceneArray().size() - 1);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		KeyListenScene scene = current();
		if (scene != null) {
			scene.dispatchKeyEvent(event);
		}
		// The scenes handle BACK themselves (save and quit, or ignore it).
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (current() != null) {
			// Only the last scene's music follows the activity: paused here and restarted in
			// onResume.
			current().pauseMusic();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (current() != null) {
			current().restartMusic();
		}
	}

	@Override
	public void Ad_call() {
		// Banner changes are posted to the UI thread, since Android lets only that thread change
		// views.
		runOnUiThread(new Runnable() {
			public void run() {
				ads.showBanner();
			}
		});
	}

	@Override
	public void Ad_stop() {
		runOnUiThread(new Runnable() {
			public void run() {
				ads.hideBanner();
			}
		});
	}

	@Override
	public void intAd_call() {
		// Unlike the banner calls, the interstitial and wall calls run on the calling thread.
		ads.showInterstitial();
	}

	@Override
	public void Wall_call() {
		ads.showWall();
	}

	@Override
	public void copyToClipboard(final String s) {
		runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText("text", s));
			}
		});
	}

	@Override
	@SuppressWarnings("deprecation")
	public void copyToClipboardUnder11(final String s) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Uses the older android.text ClipboardManager, which takes plain text through
				// setText instead of a ClipData.
				android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(s);
			}
		});
	}
}
