package isy.hina.tower.mld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (./play SCRIPT [SAVED_DATA]): starts the game and plays the script, one step a
 * line (wait SECONDS, tap X Y, drag X1 Y1 X2 Y2, back, type TEXT), printing the screen after each,
 * then the activities that the step started and the toasts that it showed, as Robolectric holds them.
 * At the end the saved data is copied to target/play-save.xml, to start a later run from.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private int toasts;

	/** The activities started and the toasts shown since the last call, one line each. */
	private String outside() {
		StringBuilder sb = new StringBuilder();
		for (Intent in; (in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			sb.append("  activity ").append(in.getAction());
			if (in.getData() != null) sb.append(" data ").append(in.getData());
			if (in.getType() != null) sb.append(" type ").append(in.getType());
			if (in.hasExtra(Intent.EXTRA_TEXT)) sb.append(" text \"").append(in.getStringExtra(Intent.EXTRA_TEXT).replace("\n", "\\n")).append('"');
			if (in.hasExtra(Intent.EXTRA_STREAM)) sb.append(" stream ").append((Object) in.getParcelableExtra(Intent.EXTRA_STREAM));
			sb.append('\n');
		}
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			String text = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
			sb.append("  toast \"").append(text.replace("\n", "\\n")).append("\"\n");
		}
		return sb.toString();
	}

	@Test
	public void play() throws Exception {
		String save = System.getProperty("play.save");
		GameDriver g = GameDriver.start(save == null || save.isEmpty() ? null : new File(save));
		System.out.print("start\n" + g.screen() + outside());
		for (String line : Files.readAllLines(new File(System.getProperty("play.script")).toPath())) {
			String[] w = line.trim().split("\\s+", 2);
			String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
			switch (w[0]) {
			case "wait": g.waitSeconds(Double.parseDouble(a[0])); break;
			case "tap": g.tap(Float.parseFloat(a[0]), Float.parseFloat(a[1])); break;
			case "drag": g.drag(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3])); break;
			case "back": g.back(); break;
			case "type": g.type(w.length > 1 ? w[1] : ""); break;
			case "": continue;
			default: throw new IllegalArgumentException("unknown step: " + line);
			}
			System.out.print("> " + line.trim() + "\n" + g.screen() + outside());
		}
		File prefs = new File(g.ma.getDataDir(), "shared_prefs/" + GameDriver.PREFS + ".xml");
		if (prefs.exists()) {
			Files.copy(prefs.toPath(), new File("target/play-save.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
