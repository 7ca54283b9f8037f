package isy.hina.tower.mld;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.FileServer;

/**
 * Plays the game as Android and a player would: starts MainActivity, lets the clock run, touches
 * the render view, presses keys and fills the text dialog. Used by the tests and by Play.
 */
public class GameDriver {
	public static final String PREFS = "shared_preference_1.0";

	public final MainActivity ma;
	private final ActivityController<MainActivity> controller;

	private GameDriver() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		ma = controller.get();
	}

	private static FileServer server;

	/** Starts the game, from the given saved data (an Android shared-preferences XML) if not null. */
	public static GameDriver start(File savedData) throws IOException {
		if (server == null) {
			server = new FileServer(new File("stubs/server/files"));
			System.setProperty("game.server", server.url());
		}
		// Each test is a new install in a new process: no saved data (SPUtil's singleton), no music.
		try {
			java.lang.reflect.Field f = SPUtil.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		KeyListenScene.bgm = null;
		if (savedData != null) {
			Context c = RuntimeEnvironment.getApplication();
			File dir = new File(c.getDataDir(), "shared_prefs");
			dir.mkdirs();
			Files.copy(savedData.toPath(), new File(dir, PREFS + ".xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return new GameDriver();
	}

	/** Quits the running activity and starts the game again on the data saved so far. */
	public GameDriver restart() {
		controller.pause().stop().destroy();
		return new GameDriver();
	}

	public void waitSeconds(double s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(s * 1000)));
	}

	private View view() {
		return ma.findViewById(R.id.render_view);
	}

	private void touch(int action, float x, float y) {
		View v = view();
		float vx = v.getWidth() > 0 ? x * v.getWidth() / ma.CAMERA_WIDTH : x;
		float vy = v.getHeight() > 0 ? y * v.getHeight() / ma.CAMERA_HEIGHT : y;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, vx, vy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitSeconds(0.05);
		touch(MotionEvent.ACTION_UP, x, y);
		waitSeconds(0.05);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		waitSeconds(0.05);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			waitSeconds(0.02);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitSeconds(0.05);
	}

	public void back() {
		ma.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ma.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitSeconds(0.05);
	}

	/** Fills the open text dialog and presses its OK button. */
	public void type(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			throw new IllegalStateException("no text dialog is open");
		}
		EditText et = findEditText(d.getWindow().getDecorView());
		et.setText(text);
		((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitSeconds(0.05);
	}

	private static EditText findEditText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText e = findEditText(g.getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/** Taps Play on the title, then through the title's tutorial until the tower shows. */
	public void playIntoTower() {
		waitSeconds(1.5);
		tapText("プレイ！");
		for (int i = 0; i < 20 && !(scene() instanceof TowerScene); i++) {
			waitSeconds(0.5);
			tap(400, 300);
		}
		waitSeconds(1);
	}

	/**
	 * Checks that a share lends its saved image as a PNG that the receiving app may read, and reads
	 * it back through Android as that app would.
	 */
	public void checkSharedImage(Intent share) throws IOException {
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		if (image == null || !"content".equals(image.getScheme()) || !"image/png".equals(share.getType())
				|| (share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0) {
			throw new AssertionError("not lent as an image: " + share + " " + image);
		}
		byte[] saved = Files.readAllBytes(new File(ma.getFilesDir(), image.getLastPathSegment()).toPath());
		try (InputStream in = ma.getContentResolver().openInputStream(image)) {
			if (!Arrays.equals(saved, in.readAllBytes())) {
				throw new AssertionError("the share reads another image");
			}
		}
	}

	public KeyListenScene scene() {
		return (KeyListenScene) ma.getEngine().getScene();
	}

	/** One visible text or sprite, at its place on the screen. */
	public static class Item {
		public final String kind, what;
		public final float x, y, w, h;

		Item(String kind, String what, float x, float y, float w, float h) {
			this.kind = kind;
			this.what = what;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		@Override
		public String toString() {
			return String.format(Locale.ROOT, "  %s %s at (%.0f,%.0f) size %.0fx%.0f", kind,
					kind.equals("text") ? "\"" + what.replace("\n", "\\n") + "\"" : what, x, y, w, h);
		}
	}

	/** Everything visible on the screen, the scene's first, then the HUD's. */
	public List<Item> items() {
		List<Item> out = new ArrayList<Item>();
		collect(scene(), -ma.camera.getXMin(), -ma.camera.getYMin(), out);
		if (ma.camera.getHUD() != null) {
			collect(ma.camera.getHUD(), 0, 0, out);
		}
		return out;
	}

	private static void collect(IEntity e, float ox, float oy, List<Item> out) {
		if (!e.isVisible()) {
			return;
		}
		float x = ox + e.getX(), y = oy + e.getY();
		if (e instanceof Text) {
			Text t = (Text) e;
			out.add(new Item("text", t.getText().toString(), x, y, t.getWidth(), t.getHeight()));
		} else if (e instanceof Sprite) {
			Sprite s = (Sprite) e;
			out.add(new Item("sprite", s.getTextureRegion().getSourcePath(), x, y, s.getWidth(), s.getHeight()));
		}
		for (int i = 0; i < e.getChildCount(); i++) {
			collect(e.getChildByIndex(i), x, y, out);
		}
	}

	public String screen() {
		StringBuilder sb = new StringBuilder(scene().getClass().getSimpleName()).append('\n');
		for (Item i : items()) {
			sb.append(i).append('\n');
		}
		return sb.toString();
	}

	/** The first visible text that contains s, or null. */
	public Item text(String s) {
		for (Item i : items()) {
			if (i.kind.equals("text") && i.what.contains(s)) {
				return i;
			}
		}
		return null;
	}

	/** Taps the middle of the first visible text that contains s. */
	public void tapText(String s) {
		Item i = text(s);
		if (i == null) {
			throw new AssertionError("no text \"" + s + "\" on " + screen());
		}
		tap(i.x + i.w / 2, i.y + i.h / 2);
	}
}
