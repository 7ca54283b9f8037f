/*
 * Holds the definition of one skill in public fields and turns it into description text for
 * display. getInfoDetail first checks whether the skill is passive, then branches on the effect
 * kind, adding element, SP cost, target, amount, status and info text to a string. Every active
 * branch gets its SP cost from getUseSP. That method uses the base cost unless a character is
 * given during battle, when StatusCalculator decides. Passing a character also swaps formula text
 * for computed amounts.
 */
package isy.hina.tower.mld;

public class SkillBaseData {
	public String name = "";
	public String engname = "";
	public ENUM_ELEMENT element = ENUM_ELEMENT.VOID;
	public int mynum = 0;
	/**
	 * Only the value 1 is read, by the heal, SP-heal and debuff-removal branches, to add a note
	 * that the skill also works outside battle.
	 */
	public int useSituation = 0;
	public boolean isPassive = false;
	public int useSP = 0;
	public boolean isPhysical;//物理属性か否か
	public ENUM_SKILLEFFECT effect = ENUM_SKILLEFFECT.ETC;
	/**
	 * Read only by the heal, SP-heal, revive, buff and debuff-removal text; attack and debuff text
	 * always names enemies whatever this holds.
	 */
	public AIMS aim = AIMS.ENEMY;
	public boolean aimAll = false;
	/**
	 * Flat amount added before the scaled stat term; it also decides whether the revive branch
	 * shows an HP line at all (only when above zero).
	 */
	public int point_fix = 0;
	
	/**
	 * Chooses whether ratio scales ATK (true) or MGC (false), both in the formula text and in the
	 * computed amount.
	 */
	public boolean isATKRatio = true;
	public float ratio = 0;
	/**
	 * -1 means no ceiling; any other value clamps computed heal amounts and is printed as a limit
	 * in formula text.
	 */
	public int cap = -1;
	/**
	 * Also holds the buff given by BUFF skills and, for debuff-removal skills, the status to
	 * clear; null changes the wording of several branches.
	 */
	public ENUM_BUFFS giveDEBUFF = null;
	/**
	 * Percentage chance shown beside giveDEBUFF; heal and SP-heal text leaves out the percentage
	 * when it is exactly 100.
	 */
	public int point_BUFFDEBUFF = 0;
	public String animEff = "";

	public ENUM_BASESTATUS bs = null;
	public ENUM_COMBOPARTS cp = ENUM_COMBOPARTS.VOID;

	/**
	 * Extra text added by most branches; the literal "なし" is treated as empty and skipped.
	 */
	public String info = "";
	public int shape = 0;

	public int rare = 1;

	public enum AIMS {
		ENEMY, ALLY, OWN
	}

	/**
	 * Unlike the field default of false, this constructor marks the skill passive, so code
	 * building an active skill must reset isPassive.
	 */
	public SkillBaseData(){
		isPassive = true;
	}

	/**
	 * ucs may be null, which shows the formula (for example 10+ATK×1.5) instead of a number;
	 * onBattle is only passed on to getUseSP.
	 */
	public String getInfoDetail(CharaStatus ucs, boolean onBattle) {
		String s = "";

		// Passive skills show the element, unless it is VOID, followed by info.
		if (isPassive) {
			if(element!=ENUM_ELEMENT.VOID)s += element.getName() + "属性\n";
			s += info;
		}else{
			if (effect == ENUM_SKILLEFFECT.ATTACK) {
				s += element.getName() + "属性　消費SP:"+getUseSP(ucs, onBattle)+"　対象：";
				if (aimAll)
					s += "敵全体\n";
				else
					s += "敵単体\n";

				if (ucs == null) {
					if (point_fix > 0)
						s += point_fix + "+";
					if (isATKRatio)
						s += "ATK×";
					else
						s += "MGC×";
					s += ratio + "の";
				} else {
					// The compound assignment truncates the float product to int: point_fix 10,
					// ATK 25 and ratio 1.5 give 10+37.5, stored as 47, so the text reads
					// 47(10+ATK×1.5).
					int n = point_fix;
					if (isATKRatio)
						n += ucs.getATK() * ratio;
					else
						n += ucs.getMGC() * ratio;
					String k = "(";
					if (point_fix > 0)
						k += point_fix + "+";
					if (isATKRatio)
						k += "ATK×";
					else
						k += "MGC×";
					k += ratio + ")";
					s += n + k + "の";
				}

				if (isPhysical)
					s += "物理";
				else
					s += "魔法";
				s += "ダメージ";

				if(this.giveDEBUFF!=null){
					s+= "\n"+point_BUFFDEBUFF+"%で"+this.giveDEBUFF.getName()+"を付与する";
				}

				if (cp != ENUM_COMBOPARTS.VOID) {
					s+="\nCP「"+cp.getName()+"」";
				}
				
				if("なし".equals(info)==false) s+="\n"+info;
				
			} else if (effect == ENUM_SKILLEFFECT.HEAL) {
				s += element.getName() + "属性　消費SP:"+getUseSP(ucs, onBattle)+"　対象：";
				if (aim == AIMS.ALLY) {
					if (aimAll)
						s += "味方全体\n";
					else
						s += "味方単体\n";
				} else if (aim == AIMS.OWN) {
					s += "自身\n";
				}

				if (useSituation == 1) {
					s += "戦闘外でも使用可能\n";
				}

				if (ucs == null) {
					if (point_fix > 0){
						s +="HPを" + point_fix;
					}else{
						s +="HPを0";
					}
					
					if (ratio > 0) {
						s += "+";
						if (isATKRatio)
							s += "ATK×";
						else
							s += "MGC×";
						s += ratio;
					}
					s += "回復\n";
					
					if (cap != -1) {
						s += "上限" + cap + "\n";
					}
					
				} else {
					int n = point_fix;
					if (isATKRatio) {
						n += ucs.getATK() * ratio;
					} else
						n += ucs.getMGC() * ratio;

					// Clamping comes after truncation, so with cap 40 the 47 above becomes 40
					// while the bracketed formula still shows the unclamped terms.
					if (cap != -1) {
						if (n > cap)
							n = cap;
					}

					String k = "";
					// The bracketed formula is left out when ratio is not positive, leaving only
					// the flat amount.
					if(ratio>0){
						k ="(";
						if (point_fix > 0)
							k += point_fix + "+";
						if (isATKRatio) {
							k += "ATK×";
						} else {
							k += "MGC×";
						}
						k += ratio+")";
					}
					
					s += "HPを" + n + k + "回復\n";
				}

				if(this.giveDEBUFF!=null){
					// A chance of exactly 100 prints the status without a percentage.
					if(this.point_BUFFDEBUFF!=100){
						s+= point_BUFFDEBUFF+"%で"+this.giveDEBUFF.getName()+"を付与\n";
					}else{
						s+= this.giveDEBUFF.getName()+"を付与\n";
					}
				}
				
				if("なし".equals(info)==false)s+=info;
				
			} else if (effect == ENUM_SKILLEFFECT.SPHEAL) {
				s += element.getName() + "属性　消費SP:"+getUseSP(ucs, onBattle)+"　対象：";
				if (aim == AIMS.ALLY) {
					if (aimAll)
						s += "味方全体\n";
					else
						s += "味方単体\n";
				} else if (aim == AIMS.OWN) {
					s += "自身\n";
				}

				if (useSituation == 1) {
					s += "戦闘外でも使用可能\n";
				}

				if (ucs == null) {
					s += "SPを" + point_fix ;
					
					if (ratio > 0) {
						s += "+";
						if (isATKRatio)
							s += "ATK×";
						else
							s += "MGC×";
						s += ratio;
					}
					s += "回復\n";
					
					if (cap != -1) {
						s += "上限" + cap + "\n";
					}
					
				} else {
					int n = point_fix;
					if (isATKRatio) {
						n += ucs.getATK() * ratio;
					} else
						n += ucs.getMGC() * ratio;

					if (cap != -1) {
						if (n > cap)
							n = cap;
					}

					String k = "";
					if(ratio>0){
						k ="(";
						if (point_fix > 0)
							k += point_fix + "+";
						if (isATKRatio) {
							k += "ATK×";
						} else {
							k += "MGC×";
						}
						k += ratio+")";
					}
					
					s += "SPを" + n + k + "回復\n";
				}
				if(this.giveDEBUFF!=null){
					if(this.point_BUFFDEBUFF!=100){
						s+= point_BUFFDEBUFF+"%で"+this.giveDEBUFF.getName()+"を付与\n";
					}else{
						s+= this.giveDEBUFF.getName()+"を付与\n";
					}
				}

				if("なし".equals(info)==false)s+=info;
				
			} else if (effect == ENUM_SKILLEFFECT.RAISEDEAD) {
				s += element.getName() + "属性　消費SP:"+getUseSP(ucs, onBattle)+"　対象：";
				if (aim == AIMS.ALLY) {
					if (aimAll)
						s += "味方全体\n";
					else
						s += "味方単体\n";
				} else if (aim == AIMS.OWN) {
					s += "自身\n";
				}

				s += "戦闘不能を解除し、\n";
				if (ucs == null) {
					if (point_fix > 0) {
						s += "HPを" + point_fix+ "+";
						if (isATKRatio) {
							s += "ATK×";
						} else {
							s += "MGC×";
						}
						s += ratio + "回復\n";
						if (cap != -1) {
							s += "上限" + cap;
						}
						if("なし".equals(info)==false) s+=info;
					} else {
						if("なし".equals(info)==false) s+=info;
					}
				} else {
					int n = point_fix;
					// A revive with no flat amount shows no HP line at all, even when ratio is
					// set; only info follows.
					if (n > 0) {
						if (isATKRatio) {
							n += ucs.getATK() * ratio;
						} else
							n += ucs.getMGC() * ratio;

						if (cap != -1) {
							if (n > cap)
								n = cap;
						}

						String k = "";
						if(ratio>0){
							k ="(";
							if (point_fix > 0)
								k += point_fix + "+";
							if (isATKRatio) {
								k += "ATK×";
							} else {
								k += "MGC×";
							}
							k += ratio+")";
						}
						s += "HPを" + n + k + "回復\n";
						
						if("なし".equals(info)==false)s+=info;
					} else {
						if("なし".equals(info)==false)s+=info;
					}
				}

			} else if (effect == ENUM_SKILLEFFECT.DEBUFF) {
				s += element.getName() + "属性　消費SP:"+getUseSP(ucs, onBattle)+"　対象：";
				if (aimAll)
					s += "敵全体\n";
				else
					s += "敵単体\n";

				if(this.giveDEBUFF!=null){
					s+= point_BUFFDEBUFF+"%で"+this.giveDEBUFF.getName()+"を付与する\n";
					
					if("なし".equals(info)==false) s += info;
					
				}else{
					// With no giveDEBUFF, this named skill gets fixed text listing several
					// statuses, because the single field can name only one.
					if("陰鬱ノクターン".equals(this.name)){
						s+= point_BUFFDEBUFF+"%で「減気」\n「鈍化」「恐慌」を付与する";
					}
				}
				
			} else if (effect == ENUM_SKILLEFFECT.BUFF) {
				s += element.getName() + "属性　消費SP:"+getUseSP(ucs, onBattle)+"　対象：";
				if (aim == AIMS.ALLY) {
					if (aimAll)
						s += "味方全体\n";
					else
						s += "味方単体\n";
				} else if (aim == AIMS.OWN) {
					s += "自身\n";
				}

				if(this.giveDEBUFF!=null){
					s+=this.giveDEBUFF.getName()+"を付与する";

					if("なし".equals(info)==false) s += "\n" + info;
					
				}else{
					// Named buff skills that give several statuses get fixed text; any other buff
					// with no giveDEBUFF falls back to info alone.
					if("狂躁ラプソディ".equals(this.name)){
						s+="「威力アップM」\n「シャープ」を付与する";
					}else if("アタックメソッド".equals(this.name)){
						s+="「威力アップS」「威力アップM」\n「威力アップL」を付与する";
					}else{
						s+=info;
					}
				}
				
			} else if (effect == ENUM_SKILLEFFECT.REL_DEBUFF) {
				s += element.getName() + "属性　消費SP:"+getUseSP(ucs, onBattle)+"　対象：";
				if (aim == AIMS.ALLY) {
					if (aimAll)
						s += "味方全体\n";
					else
						s += "味方単体\n";
				} else if (aim == AIMS.OWN) {
					s += "自身\n";
				}
				
				if (useSituation == 1) {
					s += "戦闘外でも使用可能\n";
				}

				if(giveDEBUFF==null){
					s+="全てのデバフを解除する";
				}else if(giveDEBUFF==ENUM_BUFFS.ATTACKDOWN_S){
					s+="全ての威力低下、\n耐性低下デバフを解除";
				}else{
					s+=giveDEBUFF.getName()+"を解除する";
				}
				
				if("なし".equals(info)==false) s += "\n" + info;
				
			} else if (effect == ENUM_SKILLEFFECT.HATE) {
				// These effect kinds have no element or target line; apart from the SP cost, their
				// description is info alone.
				s+="消費SP:"+getUseSP(ucs, onBattle)+"\n";
				s+=info;
			} else if (effect == ENUM_SKILLEFFECT.ETC) {
				s+="消費SP:"+getUseSP(ucs, onBattle)+"\n";
				s+=info;
			} else if (effect == ENUM_SKILLEFFECT.ESCAPE) {
				s+="消費SP:"+getUseSP(ucs, onBattle)+"\n";
				s+=info;
			} else if (effect == ENUM_SKILLEFFECT.EXTRA_ATTACK) {
				s+="消費SP:"+getUseSP(ucs, onBattle)+"\n";
				s+=info;
			}
		}
		
		return s;
	}
	
	
	/**
	 * Returns the base useSP outside battle or without a character; otherwise StatusCalculator
	 * works out the cost from the character and this skill.
	 */
	public int getUseSP(CharaStatus ucs, boolean onBattle){
		if(!onBattle){
			return useSP;
		}
		if(ucs==null){
			return useSP;
		}else{
			return StatusCalculator.getUseSP(ucs, this);
		}
	}

}
