package isy.hina.tower.mld;

import effects.Effect_base;
import java.util.ArrayList;
import java.util.HashMap;
import org.andengine.entity.scene.IOnSceneTouchListener;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {
	public CharaStatus[] enemy;
	private Effect_base eff_atk;
	private HashMap<String, Effect_base> effs;
	public EnemyClass[] ec;
	public int target;

	public int memEnemy;
	private PHASE phase;
	private enum PHASE {
		NONE, PREPARE, WAITING, READY, MOVE, MYTURN, ENEMYTURN, ATTACK_SELECT, ATTACKING, DEFFENSE, ITEM, ITEM_DETAIL, ITEM_WHO, SKILL, SKILL_DETAIL, SKILL_WHO, SKILLING, OVERRIDE_SELECT, ESCAPE_SELECT,
		ESCAPING, ESCAPE_FAIL,BUFFING,ENEMY_ATTACKING,ENEMY_DEFFENSE,WIN,LOSE,RESULT,LOST,ENEMYGOT,
		GOTSTATUS,GETKAKUTEI,CHANGEPARTY,CHECKPARTY,SUTEKAKUNIN,TUTORIAL}

	private int[] turn;


	/**
	 * Runs the acting enemy's plain attack. The phase is set before the fear roll, so it is
	 * ENEMY_ATTACKING even when the turn is skipped.
	 */
	private void actEnemy_attack(){
		phase = PHASE.ENEMY_ATTACKING;
		// Fear (KYOUKOU) skips the attack on a 50% roll, unless the actor has the "化け猫" UP.
		if(getCs(turn[0]).isBuffDebuff(ENUM_BUFFS.KYOUKOU)
				&& ra.nextBoolean() && !getCs(turn[0]).haveUP("化け猫")){
			setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
			prepNextTurn();
		} else {
			setTexts(getCs(turn[0]).name+"の攻撃！");
			// Enemy slots start at 4, so turn[0] must be 4 or more here. Slot 5 maps to ec[1].
			ec[turn[0]-4].animAttack();
			eff_atk.set(getIE_attack(turn[0]), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
		}
	}


	/**
	 * Chooses one affordable BUFF skill aimed at the caster itself. Returns false when there is
	 * none, or the caster cannot use skills, so the caller can try another action.
	 */
	private boolean actEnemy_selfBuff(CharaStatus ecs){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			// An empty name ends the skill list, and entries after it are never read.
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.BUFF
					&& usp <= ecs.sp && tsbd.aim==SkillBaseData.AIMS.OWN){
				// The list holds one entry per matching skill slot. A skill listed twice in
				// ecs.skill is twice as likely to be picked.
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			// The text and effect use turn[0], not ecs, so ecs must be the character whose turn it
			// is.
			setTexts(getCs(turn[0]).name
								+ "は\n" + tsbd.name + "を発動した！");
			effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),
							new POS(getXcenter(getRect(turn[0])),getYcenter(getRect(turn[0]))));
			// SP is charged only after the effect starts, using the same cost that passed the
			// filter.
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			return true;
		} else {
			return false;
		}
	}

	private boolean actEnemy_skill_attack(CharaStatus ecs){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.ATTACK
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			// The target is chosen before the fear roll. A feared actor still returns true, but
			// spends no SP, so the caller does not fall back to another action.
			target = decideTargetonHate();
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			if(ecs.isBuffDebuff(ENUM_BUFFS.KYOUKOU) && ra.nextBoolean()
					&& !ecs.haveUP("化け猫")){
				setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
				prepNextTurn();
			} else {
				setTexts(getCs(turn[0]).name
						+ "は\n" + tsbd.name + "を発動した！");
				if(tsbd.aimAll){
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
							new POS(400,400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
			}
			return true;
		} else {
			return false;
		}
	}

	//かつdenysが含まれないもの
	private boolean actEnemy_skill_attack(CharaStatus ecs, String[] denys){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			boolean dex = false;
			for(String st : denys){
				if(ecs.skill[i].equals(st)){
					dex = true;
					break;
				}
			}
			if(!dex){
				SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
				int usp = getUseSP(ecs, tsbd);
				if(tsbd.effect==ENUM_SKILLEFFECT.ATTACK
						&& usp <= ecs.sp){
					ar.add(tsbd.name);
				}
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			target = decideTargetonHate();
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			if(ecs.isBuffDebuff(ENUM_BUFFS.KYOUKOU) && ra.nextBoolean()
					&& !ecs.haveUP("化け猫")){
				setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
				prepNextTurn();
			} else {
				setTexts(getCs(turn[0]).name
						+ "は\n" + tsbd.name + "を発動した！");
				if(tsbd.aimAll){
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
							new POS(400,400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With onHate false, the target comes from decideTargetonWeak(hper) instead of hate.
	 */
	private boolean actEnemy_skill_attack(CharaStatus ecs, boolean onHate, int hper){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.ATTACK
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			if(onHate){
				target = decideTargetonHate();
			} else {
				target = decideTargetonWeak(hper);
			}
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			if(ecs.isBuffDebuff(ENUM_BUFFS.KYOUKOU) && ra.nextBoolean()
					&& !ecs.haveUP("化け猫")){
				setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
				prepNextTurn();
			} else {
				setTexts(getCs(turn[0]).name
						+ "は\n" + tsbd.name + "を発動した！");
				if(tsbd.aimAll){
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
							new POS(400,400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unlike the other skill paths, this one has no SP check and charges no SP.
	 */
	private boolean actEnemy_skill_EXTRA(CharaStatus ecs){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			if(tsbd.effect==ENUM_SKILLEFFECT.EXTRA_ATTACK){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			target = decideTargetonHate();
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			// For "殲滅の拳", calcExtraAttack runs directly unless flag_senmetsu is set and
			// input_senmetsu is above 0. Only that case shows the skill text and animation.
			if("殲滅の拳".equals(tsbd.name)){
				if(!ecs.flag_senmetsu){
					calcExtraAttack(tsbd,turn[0],target);
				} else if(ecs.input_senmetsu>0){
					setTexts(getCs(turn[0]).name
							+ "は\n" + tsbd.name + "を発動した！");
					if(tsbd.aimAll){
						effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
								new POS(400,400));
					} else {
						effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
							new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
					}
				} else {
					calcExtraAttack(tsbd,turn[0],target);
				}
			} else {
				setTexts(getCs(turn[0]).name
						+ "は\n" + tsbd.name + "を発動した！");
				if(tsbd.aimAll){
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
							new POS(400,400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				}
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean actEnemy_skill_raisedead(CharaStatus ecs){
		// A positive stack_docter blocks any revive.
		if(ecs.stack_docter>0){
			return false;
		}
		int dead = -1;
		// Only the lowest-index dead enemy that can be raised is chosen.
		for(int i=0;i<memEnemy;i++){
			if(enemy[i].isExist() && enemy[i].isDead() && !enemy[i].isOverrided
					&& !enemy[i].cantRaise){
				dead = i; break;
			}
		}
		if(dead==-1){
			return false;
		}
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.RAISEDEAD
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			// Converts the enemy array index to a battle slot, so enemy[2] becomes slot 6.
			target = 4 + dead;
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			setTexts(getCs(turn[0]).name
					+ "は\n" + tsbd.name + "を発動した！");
			if(tsbd.aimAll){
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
						new POS(400,240));
			} else {
				effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
					new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
			}
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			if("超心臓マッサージ".equals(tsbd.name)){
				// Casting this skill sets stack_docter to 8, which makes the check at the top
				// return false.
				ecs.stack_docter=8;
			}
			if("カモンフレンズ".equals(tsbd.name)){
				// Integer halving gives the revived target half its max SP. For example, a max of
				// 45 gives 22. This happens here, when the skill is chosen.
				getCs(target).plusSP(getCs(target).getSPMAX()/2);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Heals the first living, non-overridden enemy at or below per percent HP. With per = 50, an
	 * ally at exactly 50% qualifies.
	 */
	private boolean actEnemy_skill_heal(CharaStatus ecs,int per){
		int victim = -1;
		for(int i=0;i<memEnemy;i++){
			if(enemy[i].isExistandNotDie() && !enemy[i].isOverrided
					&& enemy[i].getHPpercent()<=per){
				victim = i; break;
			}
		}
		if(victim==-1){
			return false;
		}
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.HEAL
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			target = 4 + victim;
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			setTexts(getCs(turn[0]).name
					+ "は\n" + tsbd.name + "を発動した！");
			if(tsbd.aimAll){
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
						new POS(400,240));
			} else {
				effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
					new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
			}
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * pernum is an enemy array index. The method returns false when that entry is null or dead.
	 */
	private boolean actEnemy_skill_heal_person(CharaStatus ecs, int pernum){
		if(enemy[pernum] == null
				|| enemy[pernum].isDead() ){
			return false;
		}
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.HEAL
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());

			target = 4 + pernum;
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			setTexts(getCs(turn[0]).name
					+ "は\n" + tsbd.name + "を発動した！");
			if(tsbd.aimAll){
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
						new POS(400,240));
			} else {
				effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
					new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
			}
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			return true;
		} else {
			return false;
		}
	}

	private boolean actEnemy_buffdebuf(CharaStatus ecs){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if((tsbd.effect==ENUM_SKILLEFFECT.BUFF ||
					tsbd.effect==ENUM_SKILLEFFECT.DEBUFF )
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			if(tsbd.effect==ENUM_SKILLEFFECT.BUFF){
				if(tsbd.aim == SkillBaseData.AIMS.OWN){
					setTexts(getCs(turn[0]).name+"は\n"+tsbd.name+"を発動した！");
					target=turn[0];
					effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),
							new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
					int usp = getUseSP(ecs, tsbd);
					ecs.minusSP(usp);
				} else {
					//bufable alive member.
					ArrayList<Integer> ari = new ArrayList<Integer>();
					// Prefers living ally slots 4..7 that do not already carry tsbd.giveDEBUFF.
					for(int i=0;i<4;i++){
						if(getCs(i+4).isExist()
								&& !getCs(i+4).isDead()){
							if(!getCs(i+4).isBuffDebuff(tsbd.giveDEBUFF)){
								ari.add(i+4);
							}
						}
					}
					if(ari.size()>0){
						target = ari.get(ra.nextInt(ari.size()));
					} else {
						ArrayList<Integer> tar = new ArrayList<Integer>();
						for(int i=0;i<4;i++){
							if(getCs(i+4).isExist()
									&& !getCs(i+4).isDead()){
								tar.add(i+4);
							}
						}
						// Falls back to any living ally. At least one must exist, because
						// nextInt(0) throws.
						target = tar.get(ra.nextInt(tar.size()));
					}

					setTexts(getCs(turn[0]).name +
								"は\n" + tsbd.name + "を発動した！");
					if(tsbd.aimAll){
						effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
								new POS(400,240));
					} else {
						effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
							new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
					}
					int usp = getUseSP(ecs, tsbd);
					ecs.minusSP(usp);
				}
			} else {
				// A DEBUFF targets by hate, and its single-target effect uses
				// getIE_skill_enemyOne.
				target = decideTargetonHate();
				setTexts(getCs(turn[0]).name
						+ "は\n" + tsbd.name + "を発動した！");
				if(tsbd.aimAll){
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
							new POS(400,400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
			}
			return true;
		} else {
			return false;
		}
	}
}
