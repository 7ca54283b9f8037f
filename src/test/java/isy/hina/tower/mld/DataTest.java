/*
 * Checks the game's data tables under Robolectric, each test starting the game through GameDriver
 * with no saved data. One test builds a BattleScene for every row of each tower's unit and boss
 * CSV and checks that each live enemy's drop chip resolves to chip data. The other checks that
 * every active skill with a field use has an effect the field code handles.
 */
package isy.hina.tower.mld;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	/**
	 * Counts every line, blank ones included, so the result is the number of unit indexes the loop
	 * below tries for that file.
	 */
	private static int rows(MainActivity ma, String path) throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(ma.getAssets().open(path), "UTF-8"));
		int n = 0;
		while (br.readLine() != null) {
			n++;
		}
		br.close();
		return n;
	}

	/** Every unit of every tower starts a battle, and what a won battle looks up is in the data. */
	@Test
	public void everyBattleStartsAndItsRewardsResolve() throws Exception {
		MainActivity ma = GameDriver.start(null).ma;
		assertNotNull(ma.gd.getSkill("ゴールドラッシュ"));
		for (ENUM_TOWER t : ENUM_TOWER.values()) {
			for (int boss = 0; boss < 2; boss++) {
				String file = "unitdata/" + t + (boss == 1 ? "/bossunit.csv" : "/units.csv");
				// The file is reopened and recounted on each test of the condition, but the count
				// stays the same, so the bound is fixed.
				for (int u = 0; u < rows(ma, file); u++) {
					// The tower, boss flag and unit index are set before each BattleScene is
					// built, because the scene is built from the player data.
					ma.pd.whereTower = t;
					ma.pd.onBoss = boss == 1;
					ma.pd.battleunit = u;
					BattleScene bs = new BattleScene(ma);
					for (CharaStatus e : bs.enemy) {
						if (e != null && e.isExist()) {
							String where = file + " row " + u + " " + e.name;
							// The message names the file, row and enemy, so a failure points at
							// the row to fix.
							assertNotNull(where, ma.gd.getCD(ma.gd.getTBD(e.name).dropChip));
						}
					}
					// Releases the textures the last scene loaded before the next battle is built.
					ma.getResourceUtil().resetAllTexture();
				}
			}
		}
	}

	/** Every skill that the field menu offers is one that the field code applies (skillUse, escape, named ETC skills). */
	@Test
	public void everySkillTheFieldMenuOffersIsAppliedThere() throws Exception {
		MainActivity ma = GameDriver.start(null).ma;
		for (SkillBaseData s : ma.gd.sbd) {
			// Passive skills and skills with a zero useSituation are left out, since the menu does
			// not offer them.
			if (!s.isPassive && s.useSituation != 0) {
				assertTrue(s.name, Arrays.asList(ENUM_SKILLEFFECT.HEAL, ENUM_SKILLEFFECT.REL_DEBUFF, ENUM_SKILLEFFECT.ESCAPE).contains(s.effect)
						|| Arrays.asList("テレポーテーション", "お帰りはあちらです").contains(s.name) && s.effect == ENUM_SKILLEFFECT.ETC);
			}
		}
	}
}
