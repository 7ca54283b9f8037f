package isy.hina.tower.mld;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (./play SCRIPT [SAVED_DATA]): starts the game and plays the script, one step a
 * line (wait SECONDS, tap X Y, drag X1 Y1 X2 Y2, back, type TEXT), printing the screen after each.
 * At the end the saved data is copied to target/play-save.xml, to start a later run from.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		String save = System.getProperty("play.save");
		GameDriver g = GameDriver.start(save == null || save.isEmpty() ? null : new File(save));
		System.out.print("start\n" + g.screen());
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
			System.out.print("> " + line.trim() + "\n" + g.screen());
		}
		File prefs = new File(g.ma.getDataDir(), "shared_prefs/" + GameDriver.PREFS + ".xml");
		if (prefs.exists()) {
			Files.copy(prefs.toPath(), new File("target/play-save.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
