package isy.hina.tower.mld;
import effects.Effect_base;
import java.util.ArrayList;
import java.util.HashMap;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {


	//效果
	private HashMap<String, Effect_base> effs;


	private int[] turn;//[0]は行動中のキャラの参加位置

	public int target;//攻撃目標(参加位置)

	private Text text_detail;
	private Text text_wmm;//ウィンドウメニューの見出し。ページや名前を示す
	private Sprite window_menu;


	private BTTextSprite[] bt_ones;

	private int itempage;
	private int skillpage;

	private BTsprite bt_curL;
	private BTsprite bt_curR;
	private BTTextSprite bt_cancel;


	private int seloneslink;


	private IEntityModifier.IEntityModifierListener getIE_override(final int user) {
		IEntityModifier.IEntityModifierListener oe = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// 終了リスナ
				calcOverride(user, target);

				HudDelsp.add(arg1);

			}
		};
		return oe;
	}

	private IEntityModifier.IEntityModifierListener getIE_successOverride(final int user) {
		IEntityModifier.IEntityModifierListener oe = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// 終了リスナ
				HudDelsp.add(arg1);

			}
		};
		return oe;
	}

	//敵が指定スキルを持ちSPが足りていれば、その他系スキルとして使う
	private boolean actEnemy_UseAbsolutelySkill_etc(CharaStatus ecs, String sname) {
		boolean z = false;
		SkillBaseData tsbd = null;
		// The search stops at the first empty skill slot, so skills after a gap are never found.
		// The SP check uses the same cost that is later deducted.
		for (int i = 0; i < ecs.skill.length && !ecs.skill[i].isEmpty(); i++) {
			if (sname.equals(ecs.skill[i]) && getUseSP(ecs, gd.getSkill(sname)) <= ecs.sp) {
				tsbd = gd.getSkill(sname);
				break;
			}
		}
		// This returns false, with no text or effect, when the skill is missing, SP is short, or
		// skills are blocked.
		if (tsbd != null && ecs.canUseSkill()) {
			setTexts(getEtcSkillTexts(tsbd.name));
			if (tsbd.aim == SkillBaseData.AIMS.OWN) {
				// Self skills and single-ally skills both land on the acting character here.
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),
						new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
			} else if (tsbd.aimAll) {
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400, 240));
			} else {
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
						new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
			}
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			z = true;
		}
		return z;
	}

	//その他系スキル発動時のメッセージ
	private String getEtcSkillTexts(String pname) {
		String s;
		if ("グリーンデコイ".equals(pname)) {
			s = getCs(turn[0]).name + "に\nデコイが生成された！";
		} else if ("不動の構え".equals(pname)) {
			s = getCs(turn[0]).name + "は構え\n次回の物理攻撃威力が増加した！";
		} else if ("伝説の剣".equals(pname)) {
			s = "伝説の剣によって" + getCs(turn[0]).name + "の\n次の攻撃の威力が激増する！";
		} else if ("バーンナウトチャージ".equals(pname)) {
			s = getCs(turn[0]).name + "は\n次回の魔法攻撃威力が増加した！";
		} else if ("読心".equals(pname)) {
			s = getCs(turn[0]).name + "は\n次のターンまで攻撃を無効化する！";
		} else if ("ヒートアップ".equals(pname)) {
			if ("霊烏路空".equals(getCs(turn[0]).name)) {
				s = getCs(turn[0]).name + "は\n灼熱地獄のダメージを増加させた！";
			} else {
				s = getCs(turn[0]).name + "は\n" + pname + "を発動したが不発に終わった";
			}
		} else if ("回復スキル禁止".equals(pname)) {
			s = getCs(turn[0]).name + "は\nHP、SP回復スキルの使用を禁止した！";
		} else if ("防御禁止".equals(pname)) {
			s = getCs(turn[0]).name + "は\n防御コマンドを禁止した！";
		} else if ("攻撃厳禁".equals(pname)) {
			s = getCs(turn[0]).name + "は\n攻撃にペナルティを課した！";
		} else if ("スキル厳禁".equals(pname)) {
			s = getCs(turn[0]).name + "は\nスキル使用にペナルティを課した！";
		} else if ("タル設置".equals(pname)) {
			s = getCs(turn[0]).name + "は\nタルを設置した！";
		} else {
			s = getCs(turn[0]).name + "は\n" + pname + "を発動した！";
		}
		return s;
	}

	//敵が指定スキルを持ちSPが足りていれば、攻撃スキルとして使う
	private boolean actEnemy_UseAbsolutelySkill_attack(CharaStatus ecs, String sname) {
		boolean z = false;
		SkillBaseData tsbd = null;
		for (int i = 0; i < ecs.skill.length && !ecs.skill[i].isEmpty(); i++) {
			if (sname.equals(ecs.skill[i]) && getUseSP(ecs, gd.getSkill(sname)) <= ecs.sp) {
				tsbd = gd.getSkill(sname);
				break;
			}
		}
		if (tsbd != null && ecs.canUseSkill()) {
			setTexts(getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
			if (tsbd.aimAll) {
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400, 240));
			} else {
				target = decideTargetonHate();
				effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
			}
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			z = true;
		}
		return z;
	}

	//敵が指定スキルを持ちSPが足りていれば、バフ・デバフ・攻撃の種別に応じて使う
	private boolean actEnemy_UseAbsolutelySkill_Buffs(CharaStatus ecs, String sname) {
		boolean z = false;
		SkillBaseData tsbd = null;
		for (int i = 0; i < ecs.skill.length && !ecs.skill[i].isEmpty(); i++) {
			if (sname.equals(ecs.skill[i]) && getUseSP(ecs, gd.getSkill(sname)) <= ecs.sp) {
				tsbd = gd.getSkill(sname);
				break;
			}
		}
		if (tsbd != null && ecs.canUseSkill()) {
			if (tsbd.effect == ENUM_SKILLEFFECT.BUFF) {
				setTexts(getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
				if (tsbd.aim == SkillBaseData.AIMS.OWN) {
					target = turn[0];
					effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),
							new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
				} else if (tsbd.aimAll) {
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400, 240));
				} else {
					//まだその効果がかかっていない味方(敵側)を優先
					ArrayList<Integer> ari = new ArrayList<Integer>();
					for (int i = 0; i < 4; i++) {
						if (getCs(i + 4).isExistandNotDie() && !getCs(i + 4).isBuffDebuff(tsbd.giveDEBUFF)) {
							ari.add(i + 4);
						}
					}
					if (ari.size() > 0) {
						target = ari.get(ra.nextInt(ari.size()));
					} else {
						ArrayList<Integer> tar = new ArrayList<Integer>();
						for (int i = 0; i < 4; i++) {
							if (getCs(i + 4).isExistandNotDie()) {
								tar.add(i + 4);
							}
						}
						// This needs at least one living member in slots 4-7, because nextInt(0)
						// throws.
						target = tar.get(ra.nextInt(tar.size()));
					}
					effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
							new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
				z = true;
			} else if (tsbd.effect == ENUM_SKILLEFFECT.DEBUFF) {
				target = decideTargetonHate();
				setTexts(getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
				if (tsbd.aimAll) {
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400, 400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
							new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
				z = true;
			} else if (tsbd.effect == ENUM_SKILLEFFECT.ATTACK) {
				target = decideTargetonHate();
				//恐慌中は半々で攻撃できない
				if (ecs.isBuffDebuff(ENUM_BUFFS.KYOUKOU) && ra.nextBoolean() && !ecs.haveUP("化け猫")) {
					setTexts(getCs(turn[0]).name + "は\n怯えて攻撃できなかった！");
					prepNextTurn();
				} else {
					setTexts(getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
					if (tsbd.aimAll) {
						effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400, 400));
					} else {
						effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
								new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
					}
					int usp = getUseSP(ecs, tsbd);
					ecs.minusSP(usp);
				}
				z = true;
			}
		}
		return z;
	}

	public int decideTargetonHate() {//0 to 3

		int n = 0;

		int kht = 0;//HATE総量は100以下
		int kcs[] = new int[4];
		for (int i = 0; i < kcs.length; i++) {
			if (getCs(i).isExist() && !getCs(i).isDead()) {
				kcs[i] = getCs(i).hate;
				// Each member counts for at most 25. Four members at 25 give kht 100, aht 1 and an
				// even 25% split.
				if (kcs[i] >= 25)
					kcs[i] = 25;
				kht += kcs[i];
			} else {
				kcs[i] = 0;
			}
		}

		// The floor of 2 keeps the division from hitting zero. With no hate at all, every kcs is 0
		// and the roll always falls through to the first living member.
		if (kht <= 2) {
			kht = 2;
		}
		if (kht >= 100) {
			kht = 100;
		}

		// Integer division leaves part of the 0-99 roll unassigned. With hates 25, 25, 10, 0, kht
		// is 60 and aht is 1, so the thresholds are 25, 50 and 60. Rolls 60-99 fall through to the
		// first living member.
		int aht = 100 / kht;

		int per = ra.nextInt(100);

		if (per < kcs[0] * aht)
			n = 0;
		else if (per < kcs[0] * aht + kcs[1] * aht)
			n = 1;
		else if (per < kcs[0] * aht + kcs[1] * aht + kcs[2] * aht)
			n = 2;
		else if (per < kcs[0] * aht + kcs[1] * aht + kcs[2] * aht + kcs[3] * aht)
			n = 3;
		else {
			for (int i = 0; i < 4; i++) {
				if (getCs(i).isExist() && !getCs(i).isDead()) {
					n = i;
					break;
				}
			}
		}



		// The pick is checked again so that a blank or dead slot is never returned. The first
		// living player slot is used instead.
		if (getCs(n).name.isEmpty() || getCs(n).hp <= 0) {
			LOGd("EROOR! ヘイトターゲットにエラー");
			for (int i = 0; i < 4; i++) {
				if (getCs(i).isExist() && !getCs(i).isDead()) {
					n = i;
					break;
				}
			}
		}
		LOGd("hateTarget:" + n);

		return n;
	}





	public int decideTargetonWeak(int per) {
		int n;
		// per is the chance out of 100 of picking the weakest member. Otherwise the pick falls
		// back to hate.
		if (ra.nextInt(100) < per) {
			int[] av = new int[4];
			for (int i = 0; i < 4; i++) {
				if (pd.cs[i].isExistandNotDie()) {
					// Members whose DEF and RES differ by 150 or more score 999, as do absent or
					// dead ones. For DEF 100 and RES 60 the score is 80. The lowest score wins,
					// and ties keep the lower index.
					if (Math.abs(pd.cs[i].getDEF() - pd.cs[i].getRES()) < 150) {
						int tav = (pd.cs[i].getDEF() + pd.cs[i].getRES()) / 2;
						av[i] = tav;
					} else {
						av[i] = 999;
					}
				} else {
					av[i] = 999;
				}
			}
			int c = 0;
			for (int i = 0; i < 4; i++) {
				if (av[i] < av[c])
					c = i;
			}
			n = c;
			if (getCs(n).name.isEmpty() || getCs(n).hp <= 0) {
				LOGd("EROOR! ウィークターゲットにエラー");
				for (int i = 0; i < 4; i++) {
					if (getCs(i).isExist() && !getCs(i).isDead()) {
						n = i;
						break;
					}
				}
			}
		} else {
			n = decideTargetonHate();
		}
		return n;
	}





	//===================
	//windowmenu
	//===================
	public void setSheet() {
		myhud.attachChild(window_menu);
		myhud.attachChild(text_wmm);
		//ボタン
		setOnes();

		bt_cancel.setVisible(true);
	}

	public void detSheet() {
		myhud.detachChild(window_menu);
		bt_cancel.scReset();
		myhud.detachChild(text_wmm);

		detOnes();
		bt_cancel.setVisible(false);
	}


	public void setOnes() {
		for (BTTextSprite btts : bt_ones) {
			myhud.attachChild(btts);
		}
		myhud.attachChild(bt_curL);
		myhud.attachChild(bt_curR);
	}

	public void detOnes() {
		// Modifiers and scale are cleared so that reused buttons start plain the next time they
		// are attached.
		for (BTTextSprite btts : bt_ones) {
			myhud.detachChild(btts);
			btts.clearEntityModifiers();
			btts.setScale(1);
		}
		myhud.detachChild(bt_curL);
		myhud.detachChild(bt_curR);
	}





	//===================
	//よりたくさんあるボタン
	//===================
	//itempage

	public int getipage() {
		// This is the ceiling of itemHaveMax / 6. For example, 13 gives 3, and 0 still gives 1
		// because Java division truncates toward zero.
		return (((pd.itemHaveMax - 1) / 6) + 1);
	}


	public void updateItemPhase() {
		text_wmm.setText("ページ " + (itempage + 1) + "/" + getipage());
		text_wmm.setPosition(400 - text_wmm.getWidth() / 2, window_menu.getY() + 28);


		for (int i = 0; i < bt_ones.length; i++) {
			// The page size of 6 is hard-coded and assumes bt_ones holds six buttons. Slots past
			// itemHaveMax are hidden.
			if ((itempage * 6 + i) >= pd.itemHaveMax) {
				bt_ones[i].setVisible(false);
			} else {
				bt_ones[i].setVisible(true);
				if (!pd.pocket_st[(itempage * 6) + i].isEmpty()) {
					ItemData tid = gd.getID(pd.pocket_st[(itempage * 6) + i]);
					bt_ones[i].setText(tid.name);
					// Only useSituation 0 or 1 shows at full brightness. Other items, and empty
					// pockets, are greyed.
					if (tid.useSituation == 0 || tid.useSituation == 1) {
						bt_ones[i].setColor(1, 1, 1);
						bt_ones[i].text.setColor(1, 1, 1);
					} else {
						bt_ones[i].setColor(0.3f, 0.3f, 0.3f);
						bt_ones[i].text.setColor(0.3f, 0.3f, 0.3f);
					}
				} else {
					bt_ones[i].setText("-");
					bt_ones[i].setColor(0.3f, 0.3f, 0.3f);
					bt_ones[i].text.setColor(0.3f, 0.3f, 0.3f);

				}
			}
		}
	}

	public void setItemDetail() {
		ItemData tid = gd.getID(pd.pocket_st[(seloneslink)]);
		text_wmm.setText("" + tid.name);
		text_wmm.setPosition(400 - text_wmm.getWidth() / 2, window_menu.getY() + 28);

		String s = tid.info;
		text_detail.setText(s);
		text_detail.setPosition(400 - text_detail.getWidth() / 2, window_menu.getY() + 60);


	}

	////-------------------
	//スキル
	//----------
	public void updateSkillPhase() {
		text_wmm.setText("ページ " + (skillpage + 1) + "/" + getspage());
		text_wmm.setPosition(400 - text_wmm.getWidth() / 2, window_menu.getY() + 28);


		for (int i = 0; i < bt_ones.length; i++) {
			if ((skillpage * 6 + i) >= getCs(turn[0]).HaveSkills()) {
				bt_ones[i].setVisible(false);
				bt_ones[i].setColor(1, 1, 1);
				bt_ones[i].text.setColor(1, 1, 1);
			} else {
				bt_ones[i].setVisible(true);
				bt_ones[i].setText(getCs(turn[0]).skill[(skillpage * 6) + i]);
				// Names wider than the button are squeezed horizontally. Others get their scale
				// reset, because buttons are reused across pages.
				if (bt_ones[i].text.getWidth() > bt_ones[i].getWidth()) {
					bt_ones[i].forceScalingX(30);
				} else {
					bt_ones[i].forcereset();
				}
				SkillBaseData tsbd = gd.getSkill(getCs(turn[0]).skill[(skillpage * 6) + i]);
				// Empty skill slots inside the count are hidden. tsbd is looked up before this
				// check.
				if (!getCs(turn[0]).skill[(skillpage * 6) + i].isEmpty()) {
					if ((tsbd.useSituation == 0 || tsbd.useSituation == 1) && !tsbd.isPassive) {
						bt_ones[i].setColor(1, 1, 1);
						//属性一致
						if (tsbd.element == getElement(getCs(turn[0]))) {
							bt_ones[i].text.setColor(1, 1, 0);
						} else {
							bt_ones[i].text.setColor(1, 1, 1);
						}
					} else {
						bt_ones[i].setColor(0.3f, 0.3f, 0.3f);
						bt_ones[i].text.setColor(0.3f, 0.3f, 0.3f);
					}
				} else {
					bt_ones[i].setVisible(false);
					bt_ones[i].setColor(1, 1, 1);
					bt_ones[i].text.setColor(1, 1, 1);
				}
			}
		}
	}

	public void setSkillDetail() {
		SkillBaseData tmsbd = gd.getSkill(getCs(turn[0]).skill[(seloneslink)]);
		text_wmm.setText("" + getCs(turn[0]).skill[(seloneslink)]);
		text_wmm.setPosition(400 - text_wmm.getWidth() / 2, window_menu.getY() + 28);

		String s = tmsbd.getInfoDetail(getCs(turn[0]), true);

		int usp = getUseSP(getCs(turn[0]), tmsbd);
		// The cost shown is the same getUseSP value the enemy paths deduct.
		if (getCs(turn[0]).sp < usp) {
			s += "\n\nSPが足りません";
		}

		text_detail.setText(s);
		text_detail.setPosition(400 - text_detail.getWidth() / 2, window_menu.getY() + 60);

	}

	public int getspage() {
		// This is the same ceiling as getipage, applied to the acting character's skill count.
		return (((getCs(turn[0]).HaveSkills() - 1) / 6) + 1);
	}


}
