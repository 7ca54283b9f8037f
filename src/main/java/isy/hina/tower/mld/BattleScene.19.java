package isy.hina.tower.mld;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.util.modifier.IModifier;

/**
 * Battle scene with eight character slots, 0-3 and 4-7. Each listener below applies its effect
 * when an entity modifier finishes and then adds the entity to HudDelsp.
 */
public class BattleScene extends KeyListenScene implements
		IOnSceneTouchListener {
	/**
	 * 攻撃対象。 as 0-3, 4-7.
	 */
	public int target;
	/**
	 * ターン。0が行動者。
	 */
	private int[] turn;

	/**
	 * 敵の即死成功スキル 
	 * @param user
	 * @param ptarget
	 * @return
	 */
	private IEntityModifier.IEntityModifierListener getIE_successOverrideFinal(final int user, final int ptarget) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
				HudDelsp.add(pItem);
				
				// Death is set directly, with no damage calculation. updateStatus runs after hp
				// and resDead are set so it sees the new values. Then this listener itself moves
				// to the next turn.
				getCs(ptarget).hp = 0;
				getCs(ptarget).resDead  = true;
				
				updateStatus(ptarget);
				prepNextTurn();
			}
		};
	}
	/**
	 * 行動者の攻撃
	 * @param user
	 * @return
	 */
	private IEntityModifier.IEntityModifierListener getIE_attack(final int user) {
		// Applies the actor's plain attack, with no skill data, to the current target.
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
					// target is read when the animation finishes, not when the listener is built,
					// so changing target before then changes who is hit.
					calcPhysicalDamage(null,user,target);
					HudDelsp.add(pItem);
			}
		};
	}
	
	/**
	 * Single-target skill aimed at the opposing side. An effect kind not listed does nothing, but
	 * the entity is still added to HudDelsp.
	 */
	private IEntityModifier.IEntityModifierListener getIE_skill_enemyOne(final SkillBaseData tsbd) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
					// turn[0] and target are both read at finish time, not captured when the
					// listener is created.
					if(tsbd.effect == ENUM_SKILLEFFECT.ATTACK){
						useAttackSkillEffect(tsbd,turn[0],target);
						if (tsbd.isPhysical) {
							calcPhysicalDamage(tsbd, turn[0],target);
						} else {
							calcMagicDamage(tsbd, turn[0],target);
						}
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.DEBUFF){
						calcBuffs(tsbd,turn[0],target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.EXTRA_ATTACK){
						useAttackSkillEffect(tsbd,turn[0],target);
						calcExtraAttack(tsbd,turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.ETC){
						calcETC(tsbd, turn[0],target);
					}
					HudDelsp.add(pItem);
			}
		};
	}
	
	/**
	 * Single-target skill aimed at an ally. An effect kind not listed does nothing, but the entity
	 * is still added to HudDelsp.
	 */
	private IEntityModifier.IEntityModifierListener getIE_skill_AllyOne(final SkillBaseData tsbd) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
					if(tsbd.effect == ENUM_SKILLEFFECT.HEAL){
						calcHeal(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.SPHEAL){
						calcSPHeal(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.RAISEDEAD){
						calcRaiseDead(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.BUFF){
						calcBuffs(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF){
						calcRelBuffs(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.HATE){
						calcHate(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.ETC){
						calcETC(tsbd, turn[0],target);
					}
					HudDelsp.add(pItem);
			}
		};
	}
	
	/**
	 * Skill that hits a whole side. Only slots that exist and are alive are affected, except by
	 * RAISEDEAD, which looks for dead slots.
	 */
	private IEntityModifier.IEntityModifierListener getIE_skill_all(final SkillBaseData tsbd) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {				
					int i;
					int opi, ope, ali, ale;
					
					// 行動者から見た相手側(opi-ope)と味方側(ali-ale)の範囲
					if(turn[0] < 4){
						opi = 4;
						ope = 8;
						ali = 0;
						ale = 4;
					} else {
						opi = 0;
						ope = 4;
						ali = 4;
						ale = 8;
					}
					
					if(tsbd.effect == ENUM_SKILLEFFECT.ATTACK){
						useAttackSkillEffect(tsbd,turn[0],0);
						
						for(i =opi;i<ope;i++){	
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								if (tsbd.isPhysical) {
									calcPhysicalDamage(tsbd, turn[0],i);
								} else {
									calcMagicDamage(tsbd, turn[0],i);
								}
							}
						}
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.EXTRA_ATTACK){
						useAttackSkillEffect(tsbd,turn[0],target);
						for(i =opi;i<ope;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcExtraAttack(tsbd,turn[0], i);
							}
						}
					}

					else if(tsbd.effect == ENUM_SKILLEFFECT.HEAL){
						for(i =ali;i<ale;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcHeal(tsbd, turn[0], i);
							}
						}
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.SPHEAL){
						for(i =ali;i<ale;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcSPHeal(tsbd, turn[0], i);
							}
						}
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.RAISEDEAD){
						// ok records whether any slot was revived in this pass.
						boolean ok = false;
						// 地獄の沙汰: 生存者のHP・SPも回復し、初回のみ所持金を消費
						boolean isJigoku = "地獄の沙汰".equals(tsbd.name);
						for(i =ali;i<ale;i++){
							if(getCs(i).isExist() && getCs(i).isDead() && !getCs(i).cantRaise){
								calcRaiseDead(tsbd, turn[0], i);
								ok = true;
							} else if(isJigoku){
								if(getCs(i).isExist() && !getCs(i).isDead()){
									if(!getCs(turn[0]).actAllOne){
										pd.minusMoney(180000);
										getCs(turn[0]).actAllOne = true;
									}
									
									plusHP(i,9999);
									updateStatus(i);
								}
							}
							
							// This check runs after the revive check for the same slot, so an ally
							// revived in this pass can also get SP restored. Example: SPMAX 301 at
							// 40% becomes 150, by integer division.
							if(isJigoku){										
								if(getCs(i).isExist() && (getCs(i).getSPpercent() < 50)){
									
									if(!getCs(turn[0]).actAllOne){
										pd.minusMoney(180000);
										getCs(turn[0]).actAllOne = true;
									}
									getCs(i).sp = getCs(i).getSPMAX() / 2;								
									updateStatus(i);
								}
							}
						}
						// If nobody was revived, this listener advances the turn itself.
						if(!ok) prepNextTurn();
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.BUFF){
						for(i =ali;i<ale;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcBuffs(tsbd, turn[0], i);
							}
						}
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.DEBUFF){
						for(i =opi;i<ope;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcBuffs(tsbd, turn[0], i);
							}
						}
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF){
						for(i =ali;i<ale;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcRelBuffs(tsbd, turn[0], i);
							}
						}
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.ETC){

						if(tsbd.aim == SkillBaseData.AIMS.ALLY){							
							for(i =ali;i<ale;i++){
								if(getCs(i).isExistandNotDie()){
									calcETC(tsbd, turn[0], i);
								}
							}
						} else if(tsbd.aim == SkillBaseData.AIMS.OWN){
							for(i =ali;i<ale;i++){
								if(getCs(i).isExistandNotDie()){
									calcETC(tsbd, turn[0],turn[0]);
								}
							}
						} else {
							for(i =opi;i<ope;i++){
								if(getCs(i).isExistandNotDie()){
									calcETC(tsbd, turn[0], i);
								}
							}
						}
					}
					HudDelsp.add(pItem);
			}
		};
	}
	
	/**
	 * Skill whose user and target are both the actor, turn[0].
	 */
	private IEntityModifier.IEntityModifierListener getIE_skill_own(final SkillBaseData tsbd) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
					if(tsbd.effect == ENUM_SKILLEFFECT.HEAL){
						calcHeal(tsbd, turn[0], turn[0]);
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.SPHEAL){
						calcSPHeal(tsbd, turn[0], turn[0]);
					}
										
					else if(tsbd.effect == ENUM_SKILLEFFECT.BUFF){
						calcBuffs(tsbd, turn[0], turn[0]);
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF){
						calcRelBuffs(tsbd, turn[0], turn[0]);
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.HATE){
						calcHate(tsbd, turn[0], turn[0]);
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.ETC){
						calcETC(tsbd, turn[0],turn[0]);
					}
					HudDelsp.add(pItem);
			}
		};
	}

	/**
	 * 味方単体アイテム
	 * 
	 * @param tid アイテムデータ
	 * @return
	 */
	private IEntityModifier.IEntityModifierListener getIE_item_AllyOne(final ItemData tid) {
		// Single-target item on the current target. A kouka not listed has no effect.
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
					if(tid.kouka == ItemData.ITEMKOUKA.HPHEAL){
						calcHeal(tid, turn[0], target);
					}
					else if(tid.kouka == ItemData.ITEMKOUKA.SPHEAL){
						calcSPHeal(tid, turn[0], target);
					}
					else if(tid.kouka == ItemData.ITEMKOUKA.RAISEDEAD){
						calcRaiseDead(tid, turn[0], target);
					}
					else if(tid.kouka == ItemData.ITEMKOUKA.BUFF){
						calcBuffs(tid, turn[0], target);
					}
					else if(tid.kouka == ItemData.ITEMKOUKA.REL_DEBUFF){
						calcRelBuffs(tid, turn[0], target);
					}
					HudDelsp.add(pItem);
			}
		};
	}
	
	/**
	 * 味方全体アイテム
	 * 
	 * @param tid
	 * @return
	 */
	private IEntityModifier.IEntityModifierListener getIE_item_all(final ItemData tid) {
		// Item applied to every eligible slot from 0 to 3.
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
				int i;
				
				if(tid.kouka == ItemData.ITEMKOUKA.HPHEAL){
					// Item targets are fixed to slots 0-3, whichever side turn[0] is on.
					for(i =0;i<4;i++){
						if(getCs(i).isExist() && !(getCs(i).isDead())){
							calcHeal(tid, turn[0], i);
						}
					}
				}
				else if(tid.kouka == ItemData.ITEMKOUKA.SPHEAL){
					for(i =0;i<4;i++){
						if(getCs(i).isExist() && !(getCs(i).isDead())){
							calcSPHeal(tid, turn[0], i);
						}
					}
				}
				else if(tid.kouka == ItemData.ITEMKOUKA.RAISEDEAD){
					boolean ok = false; 
					for(i =0;i<4;i++){
						if(getCs(i).isExist() && getCs(i).isDead() && !getCs(i).cantRaise){
							calcRaiseDead(tid, turn[0], i);
							ok = true;
						}
					}
					// If nobody was revived, this listener advances the turn itself.
					if(!ok) prepNextTurn();
				}
				
				
				else if(tid.kouka == ItemData.ITEMKOUKA.BUFF){
					for(i =0;i<4;i++){
						// Here presence is tested by a non-empty name and hp above 0, not by
						// isExist and isDead as in the heal branches.
						if(!(getCs(i).name.isEmpty()) && getCs(i).hp > 0){
							calcBuffs(tid, turn[0], i);
						}
					}
				}
				
				else if(tid.kouka == ItemData.ITEMKOUKA.REL_DEBUFF){
					for(i =0;i<4;i++){
						if(!(getCs(i).name.isEmpty()) && getCs(i).hp > 0){
							calcRelBuffs(tid, turn[0], i);
						}
					}
				}
				HudDelsp.add(pItem);
			}
		};
	}

	public String getItemtoEffectname(ItemData tid){
		
		// Any kouka not listed here maps to "なし".
		return (tid.kouka == ItemData.ITEMKOUKA.HPHEAL ? "HP回復" 
				: tid.kouka == ItemData.ITEMKOUKA.SPHEAL ? "SP回復" 
				: tid.kouka == ItemData.ITEMKOUKA.RAISEDEAD ? "復活" 
				: tid.kouka == ItemData.ITEMKOUKA.REL_DEBUFF ? "デバフ解除" :
						tid.kouka == ItemData.ITEMKOUKA.BUFF ? "バフ赤" : "なし");
	}
}
