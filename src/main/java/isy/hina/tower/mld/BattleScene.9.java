package isy.hina.tower.mld;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {

	private Color cWhite;

	public EnemyClass[] ec;

	private PHASE phase;

	private MiniStatusClass[] msc;

	private int[] turn;

	private enum PHASE{
		NONE, PREPARE, WAITING, READY, MOVE,
		MYTURN, ENEMYTURN,
		ATTACK_SELECT, ATTACKING, DEFFENSE, ITEM, ITEM_DETAIL, ITEM_WHO, SKILL, SKILL_DETAIL, SKILL_WHO, SKILLING, OVERRIDE_SELECT,
		ESCAPE_SELECT, ESCAPING,ESCAPE_FAIL, BUFFING, ENEMY_ATTACKING, ENEMY_DEFFENSE,
		WIN, LOSE, RESULT, LOST, ENEMYGOT, GOTSTATUS, GETKAKUTEI, CHANGEPARTY, CHECKPARTY, SUTEKAKUNIN, TUTORIAL
	}
	public void useAttackSkillEffect(SkillBaseData sd,int user,int ptarget){
		// This costs 1 SP on every attack skill use.
		if(getCs(user).haveUP("ダメ当主")){
			getCs(user).minusSP(1);
			updateStatus(user);
		}

		if("アルマゲドン".equals(sd.name)){
			// The user pays all of its current HP, and any decoy is cleared first.
			if(getCs(user).decoy > 0){
				getCs(user).decoy = 0;
			}
			int dmg = getCs(user).hp;
			getCs(user).minusHP(dmg, false);
			setDamageText(user, dmg, cWhite);
			updateStatus(user);
		}
	}

	public void calcTrueDamage(SkillBaseData sd,int user, int ptarget, int pdmg){
		int dmg = pdmg;

		getCs(ptarget).minusHP(dmg, false);
		updateStatus(ptarget);
		// Slots 0 to 3 are the party, shown by msc. Slots 4 to 7 are enemies, so ec is indexed by
		// slot minus 4.
		if(ptarget < 4){
			msc[ptarget].vib();
		}else{
			ec[ptarget - 4].vib();
		}

		setDamageText(ptarget, dmg, cWhite);
		if(getCs(user).checkSkill("ラッキーボックスβ") && user < 4){
			// The payout is point_fix percent of the damage, truncated, then capped. Example:
			// point_fix 10 and 999 damage gives 99.
			int mo = (int)(gd.getSkill("ラッキーボックスβ").point_fix * dmg * 0.01f);
			if(mo > gd.getSkill("ラッキーボックスβ").cap){
				mo = gd.getSkill("ラッキーボックスβ").cap;
			}
			pd.plusMoney(mo);
		}
		if(getCs(ptarget).checkSkill("ラッキーボックスγ") && ptarget < 4){
			int mo = (int)(gd.getSkill("ラッキーボックスγ").point_fix * dmg * 0.01f);
			if(mo > gd.getSkill("ラッキーボックスγ").cap){
				mo = gd.getSkill("ラッキーボックスγ").cap;
			}
			pd.plusMoney(mo);
		}

		//オークション判定-------
		if(ptarget < 4 && getCs(ptarget).checkSkill("オークション") && getCs(ptarget).stack_auction < dmg){
			getCs(ptarget).stack_auction = dmg;
		}
		prepNextTurn();
	}

	public void calcExtraAttack(SkillBaseData sd,int user, int ptarget){
		if("禁断の力".equals(sd.name)){
			calcTrueDamage(sd,user, ptarget,999);
		} else if("オーメン".equals(sd.name)){
			calcTrueDamage(sd, user, ptarget, 666);

			for(int i=0;i<getCs(user).skill.length;i++){
				if("オーメン".equals(getCs(user).skill[i])){
					getCs(user).skill[i] = "";
					break;
				}
			}
			//空欄を前に詰める
			for(int p = 0; p < getCs(user).skill.length - 1; p ++){
				for(int k = p; k < getCs(user).skill.length; k ++){
					if(getCs(user).skill[p].isEmpty() && ! getCs(user).skill[k].isEmpty()){
						getCs(user).skill[p] = getCs(user).skill[k];
						getCs(user).skill[k] = "";
					}
				}
			}
		} else if("大号泣".equals(sd.name)){
			// The full 300 applies only when at most one member of the user's own side has this
			// skill; otherwise the hit is 5.
			if(!getCs(user).isEnemy && gd.checkPartySkillMembers(pd.cs, "大号泣") <= 1){
				calcTrueDamage(sd, user, ptarget, 300);
			}else if(getCs(user).isEnemy && gd.checkPartySkillMembers(gd.tenemy, "大号泣") <= 1){
				calcTrueDamage(sd, user, ptarget, 300);
			}else{
				calcTrueDamage(sd, user, ptarget, 5);
			}
			// actAllOne makes the counter rise only once per action. This runs after
			// calcTrueDamage has already called prepNextTurn.
			if(!getCs(user).actAllOne){
				getCs(user).stack_daigokyu ++;
				getCs(user).actAllOne = true;
			}
			if(getCs(user).stack_daigokyu >= 3){
				for(int i=0;i<getCs(user).skill.length;i++){
					if("大号泣".equals(getCs(user).skill[i])){
						getCs(user).skill[i] = "";
						break;
					}
				}
				//空欄を前に詰める
				for(int p = 0; p < getCs(user).skill.length - 1; p ++){
					for(int k = p; k < getCs(user).skill.length; k ++){
						if(getCs(user).skill[p].isEmpty() && ! getCs(user).skill[k].isEmpty()){
							getCs(user).skill[p] = getCs(user).skill[k];
							getCs(user).skill[k] = "";
						}
					}
				}

				getCs(user).stack_daigokyu = 0;
			}
		} else if("Qシンフォニー".equals(sd.name)){
			if(user < 4){
				int n = 0;
				for(int i=4;i<8;i++){
					if(getCs(i).isExist()){
						if(getCs(i).isDead()){
							n = 1;
						}else{
							// A dead but present member forces n to 1, whatever order the slots
							// are read in. With no member present, n stays 0 and the target's HP
							// is set to 0. Example: living foes at 120 and 80 HP set the target to
							// 80.
							if(n == 0 || n > getCs(i).hp){
								n = getCs(i).hp;
							}
						}
					}
				}
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()){
					getCs(ptarget).hp = n;
					if(getCs(ptarget).hp >= getCs(ptarget).getHPMAX()){
						getCs(ptarget).hp = getCs(ptarget).getHPMAX();
					}
					updateStatus(ptarget);
				}
			}else{
				int n = 0;
				for(int i=0;i<4;i++){
					if(getCs(i).isExist()){
						if(getCs(i).isDead()){
							n = 1;
						}else{
							if(n == 0 || n > getCs(i).hp){
								n = getCs(i).hp;
							}
						}
					}
				}
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()){
					getCs(ptarget).hp = n;
					if(getCs(ptarget).hp >= getCs(ptarget).getHPMAX()){
						getCs(ptarget).hp = getCs(ptarget).getHPMAX();
					}
					updateStatus(ptarget);
				}
			}
			prepNextTurn();
		} else if("運命の終着点".equals(sd.name)){
			if(user < 4){
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()){
					// Integer halving: 7 HP becomes 3, and 1 HP becomes 0.
					getCs(ptarget).hp /= 2;
					getCs(ptarget).sp = 1;
					updateStatus(ptarget);
				}
			}else {
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()) {
					getCs(ptarget).hp /= 2;
					getCs(ptarget).sp = 1;
					updateStatus(ptarget);
				}
			}
			prepNextTurn();
		} else if("シャットダウン".equals(sd.name)){
			// Only enemy users have an effect here, but the turn advances either way.
			if(user >= 4){
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()){
					getCs(ptarget).hp = 1;
					getCs(ptarget).sp = 1;
					updateStatus(ptarget);
					getCs(ptarget).buffsAllClear();
					updateForceBuffs(ptarget);
				}
			}
			prepNextTurn();
		} else if("デウスエクスマキナ".equals(sd.name)) {
			if(user >= 4){
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()){
					getCs(ptarget).hp = 1;
					getCs(ptarget).sp = 1;
					updateStatus(ptarget);
					getCs(ptarget).buffsAllClear();
					updateForceBuffs(ptarget);
				}
			}
			prepNextTurn();
		}else if("殲滅の拳".equals(sd.name)){
			// The first use only charges, dealing no damage and setting input_senmetsu to 3. Later
			// uses hit while input_senmetsu is above 0; at 0 the state resets and the attack
			// fails.
			if(!getCs(user).flag_senmetsu){
				getCs(user).flag_senmetsu = true;
				getCs(user).input_senmetsu = 3;
				phase = PHASE.DEFFENSE;
				setTexts(getCs(turn[0]).name + "は\n力を溜め始めた…");
				registerEntityModifier(new DelayModifier(1f, new IEntityModifier.IEntityModifierListener(){

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
												  IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
												   IEntity pItem) {
						// The first time, the tutorial is shown instead of calling prepNextTurn.
						if(!pd.isTutos(ENUM_TUTO.DUSTSUIKA)){
							callTuto(ENUM_TUTO.DUSTSUIKA);

						} else{
							prepNextTurn();
						}
					}

				}));
			}else if(getCs(user).input_senmetsu > 0){
				calcPhysicalDamage(sd, user, ptarget);
			}else{
				getCs(user).flag_senmetsu = false;
				getCs(user).input_senmetsu = 0;
				phase = PHASE.DEFFENSE;
				setTexts(getCs(turn[0]).name + "は\n攻撃に失敗した！");
				registerEntityModifier(new DelayModifier(1f, new IEntityModifier.IEntityModifierListener(){

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
												  IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
												   IEntity pItem) {
						prepNextTurn();
					}

				}));
			}
		}else if("アルマゲドン".equals(sd.name)){
			if(getCs(ptarget).isExist() && !getCs(ptarget).isDead()) {
				// Based on the user's max HP, not current HP: an HPMAX of 500 deals 250.
				int dmg = getCs(user).getHPMAX() / 2;
				getCs(ptarget).minusHP(dmg, false);
				updateStatus(ptarget);
				setDamageText(ptarget, dmg, cWhite);
			}
			prepNextTurn();
		}

		else {
			prepNextTurn();
		}
	}
}
