/*
 * Starts the game through GameDriver.start with a null argument, checks the title scene comes
 * first, and expects "プレイ！" only after a one-second wait.
 */
package isy.hina.tower.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void titleShowsPlayAfterItsWait() throws Exception {
		GameDriver g = GameDriver.start(null);
		assertEquals(TitleScene.class, g.scene().getClass());
		assertNull(g.text("プレイ！"));
		g.waitSeconds(1);
		// Passing g.screen() as the message makes a failure print the current screen.
		assertNotNull(g.screen(), g.text("プレイ！"));
	}
}
