package isy.hina.tower.mld;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener{


	private enum PHASE {
		NONE, PREPARE, WAITING, READY,
		MOVE,
		MYTURN, ENEMYTURN,
		ATTACK_SELECT, ATTACKING, 
		DEFFENSE,
		ITEM, ITEM_DETAIL, ITEM_WHO,
		SKILL, SKILL_DETAIL, SKILL_WHO, SKILLING, OVERRIDE_SELECT,
		ESCAPE_SELECT, ESCAPING, ESCAPE_FAIL, BUFFING,
		ENEMY_ATTACKING, ENEMY_DEFFENSE,
		WIN, LOSE, RESULT,LOST, ENEMYGOT, GOTSTATUS, GETKAKUTEI, CHANGEPARTY, CHECKPARTY, SUTEKAKUNIN, TUTORIAL
	};


	private PHASE phase;

	private int timesOverride, successOverride;

	public int memEnemy;

	public CharaStatus[] enemy;

	private boolean battleEnded;
	private int league_strike_count;
	private int league_out_count;
	private Rectangle rect_league_green;
	private Rectangle rect_league_red;


	private int cpnum;
	private ENUM_COMBOPARTS ecp;

	private TutorialClass tc;

	/**
	 * Ends the battle and leaves the scene in one of three ways: defeat, escape from a boss, or a
	 * normal finish. Each way fades a black 800x480 rectangle in over 0.4s, waits 0.1s, then swaps
	 * in the next scene.
	 */
	public void BattleWinFInish() {
		phase = PHASE.MOVE;
		LOGd("END");

		for (int i = 0; i  < 4; i++) {
			if (pd.cs[i].isExist()) {pd.cs[i].battleReset();}
		}

		window_result.setVisible(false);
		text_result.setVisible(false);
		bt_ok.setVisible(false);
		for (int i = 0; i < bt_ors.length; i++) {
			bt_ors[i].setVisible(false);
		}

		// The leader always leaves the battle with at least 1 HP, even after a defeat.
		if (pd.cs[0].hp <=0) {pd.cs[0].hp = 1;}

		if (isdefeat) {
			//●フルロスト
			for (int i = 0; i < pd.pocket_st.length; i++) {pd.pocket_st[i] = "";}
			for (int i = 0; i < pd.chippocket_st.length; i++) {pd.chippocket_st[i] = "";}
			// On defeat the pockets are always emptied; the leader's skills and money are lost
			// only in CHALLENGE.
			if (pd.whereTower == ENUM_TOWER.CHALLENGE) {
				for (int i = 0; i < pd.cs[0].skill.length; i++) {pd.cs[0].skill[i] = "";}
				pd.money = 0;
			}
			phase = PHASE.MOVE;

			Rectangle rect
			= new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
			rect.setAlpha(0);
			rect.setColor(0,0,0);
			rect.registerEntityModifier(new SequenceEntityModifier
					(
							new AlphaModifier(0.4f, 0.0f,1.0f),
							new DelayModifier(0.1f ,new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									// The tower flags are cleared before save_all, so the saved
									// state is outside the tower.
									pd.onBoss = false;
									pd.inTower = false;
									SPUtil.getInstance(ma).save_all(pd, gd);

									end();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene nextScene = new HomeScene(ma);
									// The scene array is cleared so the new scene is its only
									// entry.
									ma.getSceneArray().clear();
									ma.appendScene(nextScene);
									ma.getEngine().setScene(nextScene);

								}
							})
							)
							);
			myhud.attachChild(rect);

		} else if (isescape && pd.onBoss) {
			//ボス戦から逃げた場合はタワーから出る
			phase = PHASE.MOVE;


			Rectangle rect
			= new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
			rect.setAlpha(0);
			rect.setColor(0,0,0);
			rect.registerEntityModifier(new SequenceEntityModifier
					(
							new AlphaModifier(0.4f, 0.0f,1.0f),
							new DelayModifier(0.1f ,new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									pd.onBoss = false;
									pd.inTower = false;
									SPUtil.getInstance(ma).save_all(pd, gd);

									end();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene nextScene = new ReturnScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(nextScene);
									ma.getEngine().setScene(nextScene);

								}
							})
							)
							);
			myhud.attachChild(rect);

		} else {
			//●休憩チェアー持ちの人数に応じて戦闘後に回復
			int kc = gd.checkPartyUniqueSkillMembers(pd.cs, "\u4f11\u61a9\u30c1\u30a7\u30a2\u30fc");
			if (kc>0) {
				for (int i = 0; i < 4; i++) {
					if (pd.cs[i].isExistandNotDie()) {
						// Heals 10% of max HP for each member holding the skill, with a floor of
						// 6. For example, HPMAX 200 with kc 2 heals 40; HPMAX 20 with kc 1 gives
						// 2, which is raised to 6.
						int healp = (int)(pd.cs[i].getHPMAX() * 0.1 * kc);
						if (healp < 6){healp  = 6;}
						pd.cs[i].plusHP(healp);}
				}
			}

			if (isescape) {
				for (int i =0; i < 4; i++) {
					if (pd.cs[i].isExistandNotDie() && pd.cs[i].checkSkill("\u30df\u30b9\u30c6\u30ea\u30fc\u30b5\u30fc\u30af\u30eb")) {
						int shealp = gd.getSkill("\u30df\u30b9\u30c6\u30ea\u30fc\u30b5\u30fc\u30af\u30eb").point_fix;
						pd.cs[i].plusSP(shealp);
					}
				}
			}

			// The battleEnded guard makes the battlecount and win-count gains apply once, even if
			// this method runs again.
			if (!isescape && !battleEnded) {
				for (int i = 0; i < 4; i++) {
					if (pd.cs[i].isExist()) {
						int splus = 0;
						splus += 1;
						if (pd.cs[i].checkSkill("\u30b9\u30bf\u30fc\u30b7\u30fc\u30ab\u30fc") && pd.cs[i].flag_starseeker) {splus += 1;pd.cs[i].flag_starseeker = false;}
						if (pd.cs[i].checkSkill("\u660e\u65e5\u306e\u305f\u3081\u306b") && pd.cs[i].stack_ashitanotameni > 0) {
							splus+=pd.cs[i].stack_ashitanotameni;
							pd.cs[i].stack_ashitanotameni = 0;
						}
						// Order matters here. These two leader checks can reset splus to 0 for
						// some members, after the earlier bonuses were added. The check below
						// still adds 2 afterwards.
						if (pd.cs[0].checkSkill("\u30b9\u30bf\u30fc\u30dd\u30fc\u30bf\u30eb")) {
							if (i != 0) {splus+=1;} else {splus=0;}
						}
						if (pd.cs[0].checkSkill("\u30b9\u30bf\u30fc\u30a2\u30ad\u30e5\u30e0\u30ec\u30a4\u30c8")) {
							// The leader gains one point per other party member; with 4 members
							// that is 1 + 3.
							if (i==0) {splus+=pd.getPartyNum()-1;
							} else {splus=0;}
						}
						if (pd.cs[i].checkSkill("\u661f\u8aad\u307f")) {splus += 2;}
						pd.cs[i].battlecount += splus;
						if (pd.cs[i].battlecount >= 150) {pd.cs[i].battlecount = 150;}
					}
				}
				battleEnded= true;
				pd.TowerWinCount++;
				if (pd.TowerWinCount > 10) {pd.TowerWinCount = 10;}
			}

			if (isescape) {
				pd.TowerEscapeCount++;
			}

			phase = PHASE.MOVE;


			Rectangle rect
			= new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
			rect.setAlpha(0);
			rect.setColor(0,0,0);
			rect.registerEntityModifier(new SequenceEntityModifier
					(
							new AlphaModifier(0.4f, 0.0f,1.0f),
							new DelayModifier(0.1f ,new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									end();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene nextScene;
									if (pd.onBoss) {
										pd.onBoss = false;
										pd.inTower = false;
										if (pd.whereTower.isMain()
												&& pd.whereTower != ENUM_TOWER.T000) {
											// Progress advances only when the beaten boss belongs
											// to the tower matching the current progress.
											// Replaying an earlier tower never moves it on.
											if (pd.progress == ENUM_TOWER.whatNumber(pd.whereTower)) {
												pd.progress++;
											}

										}

										if (pd.whereTower == ENUM_TOWER.CHALLENGE) {
											// Starts at 1, so the leader is never reset here.
											for (int i = 1; i < pd.cs.length; i++) {
												if (!("\u30c7\u30e9\u30c3\u30af\u30b9\u306b\u3068\u308a\u30dc\u30b9").equals(pd.cs[i].name))
												pd.cs[i].reset();
											}
											for (int i = 0; i < pd.pocket_st.length; i++) {
												pd.pocket_st[i] = "";

											}
											for (int i = 0; i < pd.cs[0].skill.length; i++) {
												pd.cs[0].skill[i] = "";

											}
										}

										// Saved once here and again after the T000 changes below,
										// so both states are written.
										SPUtil.getInstance(ma).save_all(pd, gd);

										if (pd.whereTower == ENUM_TOWER.T000) {

											if (("\u30a4\u30c8\u30d2\u30cb\u30ca\u30b9").equals(enemy[0].name)) {

												pd.gotTeshita[325] = true;
												pd.gotTeshita[326] = true;
												SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);


												CharaStatus pcs = new CharaStatus(BattleScene.this);
												pcs.name = "\u30a4\u30c8\u30d2\u30cb\u30ca\u30b9";
												pcs.setDefaultStatus();
												pd.setSub(pcs);

												CharaStatus pcs2 = new CharaStatus(BattleScene.this);
												pcs2.name = "\u30c6\u30b7\u30bf_000";
												pcs2.setDefaultStatus();
												pd.setSub(pcs2);

												pd.progress=16;
												SPUtil.getInstance(ma).save_all(pd, gd);
												nextScene = new BossBeatScene(ma);
											} else {

												nextScene =new EventExeScene(ma);
											}
										} else {
											nextScene = new BossBeatScene(ma);
										}

									} else {
										// A non-boss win saves only these four parts rather than
										// save_all.
										SPUtil.getInstance(ma).save_Characters(pd);
										SPUtil.getInstance(ma).save_pocket(pd);
										SPUtil.getInstance(ma).save_base(pd);
										SPUtil.getInstance(ma).save_global(pd);

										nextScene = new TowerScene(ma);
									}

									ma.getSceneArray().clear();
									ma.appendScene(nextScene);
									ma.getEngine().setScene(nextScene);

								}
							})
							)
							);
			myhud.attachChild(rect);
		}
	}

	/**
	 * True if any living member of the party has the TORIMOCHI buff or debuff.
	 */
	public boolean isTorimochi() {
		boolean res;
		res = false;

		for (int i = 0; i < pd.cs.length; i++) {
			if (pd.cs[i].isExistandNotDie() && pd.cs[i].isBuffDebuff(ENUM_BUFFS.TORIMOCHI)) {
				res = true;break;
			}
		}
		return res;
	}

	public void callTuto(ENUM_TUTO et) {

		phase = PHASE.TUTORIAL;

		tc.set();
		tc.readCSV(et);
		tc.updateDraw();

	}

	/**
	 * An enemy skill blocks override only when every slot below memEnemy exists at 50% HP or more.
	 * One missing or weaker enemy lifts the block. With the second skill, override needs enemy[0]
	 * with that name at exactly 1 HP. Otherwise it is allowed while timesOverride exceeds
	 * successOverride.
	 */
	private boolean canOverride() {
		boolean res;
		res = false;
		//プロテライド: 敵が全員HP50%以上ならオーバーライド不可

		if (gd.checkPartySkill(gd.tenemy, "\u30d7\u30ed\u30c6\u30e9\u30a4\u30c9") != -1) {
			int cp = 0;
			for (int i = 0; i < memEnemy; i++) {if (enemy[i].isExist() && enemy[i].getHPpercent() >= 50) {cp++;}}
			if (cp == memEnemy) {return res;}
		}


		if (gd.checkPartySkill(gd.tenemy, "\u30bb\u30ad\u30e5\u30a2\u30e9\u30a4\u30c9") != -1) {
			if (("\u30a4\u30c8\u30d2\u30cb\u30ca\u30b9").equals(enemy[0].name) && enemy[0].hp == 1) {res = true;}
		}
		else {
			if (timesOverride > successOverride) {res = true;}
		}

		return res;
	}

	private boolean isCombo(ENUM_COMBOPARTS tcp, int n) {
		boolean res;
		res = false;
		// True only for the slot and part recorded in cpnum and ecp.
		if (getCs(n).isExist() && n == cpnum  && ecp.equals(tcp)) {res = true;}
		return res;
	}
	private void setCantRaise (CharaStatus pcs) {
		//永劫の束縛が味方側にない、またはオーバーライド済みなら復活不可

		if (!pcs.isEnemy ? gd.checkPartyUniqueSkill(pd.cs, "\u6c38\u52ab\u306e\u675f\u7e1b") == -1 || pcs.isOverrided: gd.checkPartyUniqueSkill(gd.tenemy, "\u6c38\u52ab\u306e\u675f\u7e1b") == -1 || pcs.isOverrided) {pcs.cantRaise = true;}
	}

	private Text text_combo;
	private Sprite sp_combo;
	private void setCombosp (int n, ENUM_COMBOPARTS ecp) {
		sp_combo.setVisible(true);
		// Centers the sprite on the slot's rectangle, lifted 60 px.
		sp_combo.setPosition(getXcenter(getRect(n))-sp_combo.getWidth()/2, getYcenter(getRect(n))-sp_combo.getHeight()/2 - 60);

		text_combo.setText(ecp.getName());
		// Centers the text across the sprite's width, 1 px from the top.
		text_combo.setPosition(sp_combo.getWidth()/2-text_combo.getWidth()/2, 1);
	}
	private boolean isBossOrExtra() {
		// && binds tighter than ||, so the null check on enemy[1] guards only the last comparison.
		return pd.onBoss || "\u30ca\u30a4\u30c8\u30cf\u30f3\u30bf\u30fc\u306b\u3068\u308a".equals(enemy[0].name) || "\u53e4\u660e\u5730\u3053\u3044\u3057".equals(enemy[0].name) || enemy[1]!=null && "\u5800\u5ddd\u96f7\u9f13".equals(enemy[1].name);
	}
	/**
	 * The adjustments apply in order: halve, then x1.25, then zero. For example, 41 becomes 20,
	 * then 25. The compound *= truncates back to int. The text shows the final amount, even when
	 * it is 0.
	 */
	private void plusHP(int ptarget, int n) {

		CharaStatus pcs = getCs(ptarget);
		int php = n;

		//傷跡: 回復量半減
		if (pcs.isBuffDebuff(ENUM_BUFFS.KIZUATO)) {php /= 2;}
		//聖なる夜: 回復量1.25倍
		if (gd.checkBattleHaveUniqueSkill(pd.cs, gd.tenemy, "\u8056\u306a\u308b\u591c")) {php *= 1.25f;}
		//決死の覚悟: 回復不可
		if (pcs.checkSkill("\u6c7a\u6b7b\u306e\u899a\u609f")) {
			php = 0;

		}
		pcs.plusHP(php);
		setDamageText(ptarget,php,cGreen);
	}
	private Color cGreen;

	public int getUseSP(CharaStatus user, SkillBaseData tsbd) {
		return StatusCalculator.getUseSP(user, tsbd);
	}

	public ENUM_ELEMENT getElement(CharaStatus pcs) {
		//形態によって属性が変わる
		if ("\u4e8c\u30c3\u5ca9\u30de\u30df\u30be\u30a6".equals(pcs.name)) {
			// Forms 1 to 3 override the element; any other form uses the base data.
			if (pcs.nowForm == 1) {return ENUM_ELEMENT.KAMI;}
			if (pcs.nowForm == 2) {return ENUM_ELEMENT.YOU;}
			if (pcs.nowForm == 3) {return ENUM_ELEMENT.ONI;}
		}
		return gd.getTBD(pcs.name).element;
	}

	public void updateLeagueBoard() {
		if (pd.whereTower == ENUM_TOWER.SPORTS && pd.onBoss
				|| enemy[0] != null && "\u5927\u30ea\u30fc\u30ac\u30fc\u96db\u3061\u3083\u3093".equals(enemy[0].name)) {
			// Each strike or out widens its bar by 27 px.
			rect_league_green.setWidth(league_strike_count * 27);
			rect_league_red.setWidth(league_out_count * 27);
		}
	}

	private BTTextSprite[] bt_ors;

	private Text text_result;

	private Sprite window_result;
	private BTTextSprite bt_ok;


	private boolean isdefeat;
	private boolean isescape;

}
