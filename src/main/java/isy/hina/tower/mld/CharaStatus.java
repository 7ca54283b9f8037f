/*
 * Holds the battle state of one party member or enemy and works out its effective stats from it
 * each time they are asked for. That state is the base stats, HP and SP, the skill list, the chip
 * slots, the buff timers and many per-skill counters. The stat getters getHPMAX through getSPD
 * start from the raw value in status, add flat bonuses looked up by skill name through gd, then
 * apply capped stack bonuses, multipliers and hard overrides, and some also scan the party in
 * pd.cs or the enemies in gd.tenemy. getHPMAX and getSPMAX also cut hp and sp to the new maximum,
 * and getCrt can advance a counter, so reading a stat can change state. Damage, healing, buff
 * application and death go through minusHP, plusHP and setBuffs, which consult the same skill and
 * unique checks. reset and reset_flagstack restore a blank character, battleReset clears only
 * battle-scoped state, and clone gives the copy its own arrays.
 */
package isy.hina.tower.mld;

import java.util.Random;

public class CharaStatus implements Cloneable{
	/**
	 * Shared game tables and player state; the skill lookups (gd.getSkill, gd.getTBD) and party
	 * scans in the getters read through these, so both must be set before reset or any getter
	 * runs.
	 */
	private GameData gd;
	private PlayerData pd;
	
	public String name;
	/**
	 * Targeting weight: reset and battleReset set it to 2, setHateDefault recomputes it with a
	 * floor of 2, applying SHINMOROHA adds 6, and getATK reads it for 「かませ犬」.
	 */
	public int hate;
	/**
	 * Set to 8 by reset; getCrt does not read this field and builds its own value from a fixed 8.
	 */
	public int crt;
	/**
	 * Base stats indexed by ENUM_BASESTATUS ordinal, filled from the character template by
	 * setDefaultStatus; getst returns these raw values before any bonus.
	 */
	public int status[];
	/**
	 * Current HP and SP; getHPMAX and getSPMAX cut them to the maximum on every call, so any stat
	 * read can lower them once a bonus ends.
	 */
	public int hp,sp;
	/**
	 * Remaining time of each buff or debuff by ENUM_BUFFS ordinal, where a value above 0 means
	 * active; setBuffs writes it, capped at 3000 except for BRAVE, and the two update methods
	 * count it down.
	 */
	public int buffs[];
	/**
	 * Twenty skill names with an empty string for an empty slot; HaveSkills, getStar, isSpaceSkill
	 * and the 「禍羅亀之肢」 count call isEmpty on each entry, so reset fills them with empty strings
	 * rather than leaving null.
	 */
	public String skill[];
	/**
	 * Base of getStar, which adds STAR skill points and keeps the total within 0..150.
	 */
	public int battlecount;
	public int nowForm;
	
	/**
	 * Decides whether side-wide skill checks read pd.cs or gd.tenemy, and exempts the character
	 * from the forbid==3 SP penalty; battleReset sets it back to false, so setIsEnemy has to be
	 * called after battleReset.
	 */
	public boolean isEnemy;
	
	public int AI;
	public boolean onDefense;
	public boolean isOverrided;
	public boolean isChippRobbed;
	public boolean onExDef;
	public boolean onesDead;
	
	/**
	 * Buffs queued for later, indexed like buffs; setReserveBuffs sets entries, isReserveBuffs
	 * reports the lowest pending one and detReserveBuffs clears it.
	 */
	private boolean reservBuffs[];
	
	/**
	 * Set by minusHP on a lethal hit, together with resExtraDeadAct naming 「反魂」 or 「九十九復活」 when
	 * one applies; reset and battleReset clear both.
	 */
	public boolean resDead;
	public String resExtraDeadAct;
	
	/**
	 * Held at -1 after reset, battleReset and death, with counterPlus at 0 and counterSkill empty.
	 */
	public int resCounter;
	public int counterPlus;
	public String counterSkill;
	
	public String resExtraEffect;
	
	/**
	 * Six by six chip slot names, empty string when unused; getATK's 「品揃え豊富」 check scans all 36
	 * and calls isEmpty on each.
	 */
	public String slot[][];
	
	public boolean cantRaise;
	/**
	 * Set on death while ZETSUBOU was active; any later heal or non-lethal hit clears it.
	 */
	public boolean zetsuboCantRaise;
	
	/**
	 * Turn counter read by many turn-based scalings in the getters (capped growth, early-turn
	 * penalties, the 「フルムーン」 cycle) and by the survival rules in minusHP.
	 */
	public int turncount;
	
	/**
	 * Name of the character's single unique ability; haveUP compares against this one string, so
	 * at most one unique applies at a time.
	 */
	public String up;
	
	public boolean tsukumoRaise;
	
	public boolean lock;
	
	//スキルスタックやフラグ
	public boolean flag_topgear;
	public int stack_moushin;
	public int stack_nawabari;
	public int stack_panda;
	public int stack_arare;
	public int stack_keibaku;
	public int count_lock;
	public int stack_kaken; public boolean flag_kaken;
	public int stack_kingdom;
	public int stack_auction;
	public boolean flag_rutengeki;public int input_rutengeki;
	public boolean flag_unmei;
	public boolean flag_kenryoku;public int input_jouhou;public int input_youmu;
	public boolean flag_hiroimati;
	public int input_kagakusya;
	public boolean flag_kage;
	public boolean flag_senmetsu;public int input_senmetsu;
	public int stack_rating;
	/**
	 * Counts the 100 percent criticals granted by 「黄泉駆け」 in getCrt; after two, the normal rate
	 * returns until reset_flagstack zeroes it.
	 */
	public int count_yomigake;
	public int count_sicho;
	public boolean flag_phaseshift;
	public int count_mazuimeshi;
	public int stack_owaranaichiryo;
	public int stack_kaibou;
	public boolean flag_dokonjo;
	public int stack_komusikko;
	public int stack_MgcUp1;
	public int stack_dunk;
	public boolean flag_karisuma;
	public boolean flag_menkai;
	public int stack_dokking;
	public int stack_docter;
	public boolean flag_higan;
	public int stack_eien;
	public int stack_samewatari;
	public int stack_phoenix;
	public int stack_shuyu;
	public int stack_magicalCharge;
	public int stack_sibunuki;
	public int stack_diet;
	public int stack_makanai;
	public int stack_kyakusabaki;
	public boolean flag_gohan;
	public boolean flag_misosiru;
	public int count_4jigen;
	public int count_nanairo;
	public int stack_nantai;
	public boolean flag_drink;
	public int stack_jinkokouu;
	public int stack_sika;public int stack_sikaEX;
	public boolean flag_hijomaryoku;
	public boolean flag_mahansoukou;
	public int stack_kawaengine;
	public boolean flag_mof;
	public int stack_iromekuaki;
	public boolean flag_rocket;
	public int stack_kiseki;
	public int stack_onbashia;
	public int stack_Shunjin;
	public int stack_tikiso;
	public int stack_slymycore; public int count_slymycore;
	public int stack_bomit;
	public int stack_acidgel;
	public int stack_nensei;
	public int stack_minimini;
	public int stack_tsurube;
	public int stack_sanpo;
	public int stack_usinokoku;
	public int input_fudo;
	public boolean flag_dokusin; public int stack_dokusin;
	public boolean flag_burnoutCharge;
	public int stack_DoubleTurn;
	public int stack_YoseiNoChikarazoe;
	public int stack_arakure;
	public int stack_ikusa;
	public int stack_rolling;
	public int stack_bakuretsudribble;
	public int stack_infighter;
	public boolean flag_returnAce;
	public int stack_3pshoot;
	public int stack_onsokusmash;
	public int stack_nicereceive;
	public boolean flag_startdash;
	public int stack_sinreitou;
	public boolean flag_tendo; public int stack_tendo;
	public int count_perfectbody;
	public int count_fairyspin;
	public int input_densetunoken;
	public int stack_ramentA; public int stack_ramentE;
	public int stack_ochosistriker;
	public int count_quicksliver;
	public int count_nezumitrap;
	public boolean flag_disaster;
	
	public int stack_anchorThrow;
	public boolean ufoflag;
	public int count_superDeffense;
	
	public boolean flag_gekkokobusi;
	public boolean OnesSkillsFlag;
	
	/**
	 * Read by 「大見得」 in getATK at 5 ATK per count, up to 50.
	 */
	public int count_crt;
	
	/**
	 * One-shot marker for the next minusHP call: it disables the 「片腕有角の仙人」 and 「私は倒せない」 survival
	 * rules and revival, marks cantRaise on death, and minusHP clears it before returning.
	 */
	public boolean mydmgDie;
	public boolean actAllOne;
	public boolean actOne_gakka;
	
	public int stack_happning;
	public int stack_amatanokoe;
	
	public int stack_tukimidango;
	public int stack_mochituki;
	
	public boolean flag_dosatu; public int stack_dosatu;
	public boolean flag_bravesoul; public int stack_bravesoul;
	public int count_bravesoul;
	public int count_hangyakuTsurugi;
	public int count_saikyotate;
	public int count_ballonFight;
	public int count_headguard;
	
	public int count_chitogi;
	
	public int count_sinjudef;
	public boolean flag_sinjudead;
	public int count_guilty;
	public boolean flag_last1dot;
	public int count_shock;
	
	public int stack_clown;
	
	public int stack_daibakuhatsu;
	public int stack_yoikoKaisu;
	public boolean flag_useMagic;
	
	public int stack_kannensyoheki;
	public boolean attacked;
	public int stack_daimahoShoheki;
	public int stack_taru;
	
	public int stack_daigokyu;
	
	public int stack_properarengeki;
	
	/**
	 * While decoy is positive, minusHP takes damage from it instead of hp; it and decoyMax drop to
	 * 0 once it is used up.
	 */
	public int decoy;
	public int decoyMax;
	
	public int stack_yoikonoPresent;
	
	public int input_loudnessEcho;
	public int stack_unique;
	public boolean flag_starseeker;
	public int stack_ashitanotameni;
	
	/**
	 * gd and pd are assigned before reset runs because reset ends by calling getHPMAX and
	 * getSPMAX, which read pd.lastscene.
	 */
	public CharaStatus(GameData pgd,PlayerData ppd){
		status = new int[ENUM_BASESTATUS.values().length];
		buffs = new int[ENUM_BUFFS.values().length];
		skill = new String[20];
		reservBuffs = new boolean[ENUM_BUFFS.values().length];
		slot = new String[6][6];
		gd = pgd;pd = ppd;
		reset();
	}
	/**
	 * Same setup, taking gd and pd from a scene object.
	 */
	public CharaStatus(KeyListenScene psc){
		status = new int[ENUM_BASESTATUS.values().length];
		buffs = new int[ENUM_BUFFS.values().length];
		skill = new String[20];
		reservBuffs = new boolean[ENUM_BUFFS.values().length];
		slot = new String[6][6];
		gd = psc.gd;pd = psc.pd;
		reset();
	}
	
	/**
	 * super.clone copies every field shallowly, so each array is replaced to keep the copy from
	 * sharing it with the original. status, skill, slot and reservBuffs are copied element by
	 * element, while the copy's buffs array starts with every timer at 0. The class implements
	 * Cloneable, so super.clone does not throw and the null return in the catch branch is not
	 * reached.
	 */
	public Object clone() {
		CharaStatus status = null;
		try {
			// Objectクラスのclone()メソッドを呼び出す
			status = (CharaStatus)super.clone();
			
			status.reservBuffs = null;
			status.reservBuffs = new boolean[ENUM_BUFFS.values().length];
			for(int i=0;i<reservBuffs.length;i++){
				status.reservBuffs[i] = reservBuffs[i];
			}
			
			status.status = null; 
			status.status = new int[ENUM_BASESTATUS.values().length];
			for(int i=0;i<this.status.length;i++){
				status.status[i] = this.status[i];
			}
			
			status.buffs = null;
			status.buffs = new int[ENUM_BUFFS.values().length];
			for(int i=0;i<buffs.length;i++){
				status.buffs[i] = 0;
			}
			
			status.skill = null;
			status.skill = new String[20];
			for(int i=0;i<skill.length;i++){
				status.skill[i] = skill[i];
			}
			
			status.slot = null;
			status.slot = new String[6][6];
			for(int i=0;i<slot.length;i++){
				for(int j = 0;j<slot[i].length;j++){
					status.slot[i][j] = slot[i][j];
				}
			}
			// gd and pd stay shared with the original, as do the immutable String fields.
			status.gd = gd;
			status.pd = pd;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Returns the character to a blank state: an empty name makes isExist false, base stats become
	 * 1, and hp and sp become 1. up is cleared before reset_flagstack runs, so stack_unique ends
	 * at 0 on this path.
	 */
	public void reset(){
		name = "";hate = 2;crt = 8;
		hp = 1;sp = 1;
		for(int i=0;i<skill.length;i++){
			skill[i] = "";
		}
		for(int i=0;i<ENUM_BUFFS.values().length;i++){
			buffs[i] = 0;
		}
		for(int i=0;i<ENUM_BASESTATUS.values().length;i++){
			status[i] = 1;
		}
		battlecount = 0;
		nowForm = 0;
		isEnemy = false;
		AI = 0;
		onDefense = false;
		isOverrided = false;
		isChippRobbed = false;
		onExDef = false;
		
		for(int i=0;i<reservBuffs.length;i++){
			reservBuffs[i] = false;
		}
		
		resDead = false;
		resExtraDeadAct = "";
		
		resCounter = -1;
		counterPlus = 0;
		counterSkill = "";
		
		resExtraEffect = "";
		
		for(int i=0;i<slot.length;i++){
			for(int j=0;j<slot[i].length;j++){
				slot[i][j] = "";
			}
		}
		
		cantRaise = false;
		zetsuboCantRaise = false;
		turncount = 0;
		up = "";
		
		reset_flagstack();
		lock = false;
		
		stack_daigokyu =0;
		
		// With base stats of 1 and no skills, getHPMAX's floor of 10 leaves hp at 1; the calls
		// keep hp and sp within their maxima.
		if(hp >= getHPMAX()) hp = getHPMAX();
		if(sp >= getSPMAX()) sp = getSPMAX();
	}
	
	/**
	 * Clears battle-only state between fights while keeping hp, sp, skills and base stats. Only
	 * the buff timers listed below are zeroed; the rest keep running.
	 */
	public void battleReset(){
		hate = 2;
		onesDead = false;
		onDefense = false;
		isOverrided = false;
		isChippRobbed = false;
		onExDef = false;
		for(int i=0;i<reservBuffs.length;i++){
			reservBuffs[i] = false;
		}

		resDead = false;
		resExtraDeadAct = "";
		// isEnemy is reset here, so enemies need setIsEnemy after this call.
		isEnemy = false;
		
		resCounter = -1;
		counterPlus = 0;
		counterSkill = "";		
		
		resExtraEffect = "";
		
		cantRaise = false;
		zetsuboCantRaise = false;
		turncount = 0;
		stack_daigokyu =0;
		
		
		// Restores every per-skill counter and flag, including stack_unique, which depends on up.
		reset_flagstack();
		buffs[ENUM_BUFFS.YAKU.ordinal()] = 0;
		buffs[ENUM_BUFFS.GENKI.ordinal()] = 0;
		buffs[ENUM_BUFFS.KYOUKOU.ordinal()] = 0;
		buffs[ENUM_BUFFS.TIMESTOP.ordinal()] = 0;
		buffs[ENUM_BUFFS.FREEZE.ordinal()] = 0;
		buffs[ENUM_BUFFS.TORIMOCHI.ordinal()] = 0;
		buffs[ENUM_BUFFS.HUNTING.ordinal()] = 0;
		buffs[ENUM_BUFFS.ZETSUBOU.ordinal()] = 0;
		buffs[ENUM_BUFFS.ZONBIE.ordinal()] = 0;
		buffs[ENUM_BUFFS.KAERU.ordinal()] = 0;
		buffs[ENUM_BUFFS.MOF.ordinal()] = 0;
		buffs[ENUM_BUFFS.KOKUIN.ordinal()] = 0;
		buffs[ENUM_BUFFS.JUKUSUI.ordinal()] = 0;
		buffs[ENUM_BUFFS.YAKUMO.ordinal()] = 0;
		buffs[ENUM_BUFFS.SICHO.ordinal()] = 0;
		buffs[ENUM_BUFFS.MOUKA.ordinal()] = 0;
		buffs[ENUM_BUFFS.INKA.ordinal()] = 0;
		buffs[ENUM_BUFFS.MITSU.ordinal()] = 0;
		buffs[ENUM_BUFFS.SHOCK.ordinal()] = 0;
		buffs[ENUM_BUFFS.KEKKAI.ordinal()] = 0;
		
		buffs[ENUM_BUFFS.BRAVE.ordinal()] = 0;
		buffs[ENUM_BUFFS.INSANITY.ordinal()] = 0;
		
		
		// Cuts hp and sp in case a bonus that raised the maximum no longer applies.
		if(hp >= getHPMAX()) hp = getHPMAX();
		if(sp >= getSPMAX()) sp = getSPMAX();
	}

	/**
	 * Most counters go to 0 and flags to false, but flag_hiroimati, flag_kage, flag_phaseshift and
	 * ufoflag start true; setBuffs reads flag_hiroimati for 「拾い待ち」, and getDEF and getRES read
	 * ufoflag for 「未確認飛行物体」.
	 */
	public void reset_flagstack() {
		flag_topgear = false;	stack_moushin = 0;	stack_nawabari = 0;	stack_panda = 0;	stack_arare = 0;	stack_keibaku = 0;	count_lock = 0;	stack_kaken = 0;	flag_kaken = false;	stack_kingdom = 0;	stack_auction = 0;	flag_rutengeki = false;	input_rutengeki = 0;	flag_unmei = false;	flag_kenryoku = false;	input_jouhou = 0;	input_youmu = 0;	flag_hiroimati = true;	input_kagakusya = 0;	flag_kage = true;	flag_senmetsu = false;	input_senmetsu = 0;	stack_rating = 0;	count_yomigake = 0;	count_sicho = 0;	flag_phaseshift = true;	count_mazuimeshi = 0;	stack_owaranaichiryo = 0;	stack_kaibou = 0;	flag_dokonjo = false;	stack_komusikko = 0;	stack_MgcUp1 = 0;	stack_dunk = 0;	flag_karisuma = false;	flag_menkai = false;	stack_dokking = 0;	stack_docter = 0;	flag_higan = false;	stack_eien = 0;	stack_samewatari = 0;	stack_phoenix = 0;	stack_shuyu = 0;	stack_magicalCharge = 0;	stack_sibunuki = 0;	stack_diet = 0;	stack_makanai = 0;	stack_kyakusabaki = 0;	flag_gohan = false;	flag_misosiru = false;	count_4jigen = 0;		count_nanairo = 0;	stack_nantai = 0;	flag_drink = false;	stack_jinkokouu = 0;	stack_sika = 0;stack_sikaEX = 0;	flag_hijomaryoku = false;	flag_mahansoukou = false;	stack_kawaengine = 0;	flag_mof = false;	stack_iromekuaki = 0;	flag_rocket = false;	stack_kiseki = 0;	stack_onbashia = 0;	stack_Shunjin = 0;	stack_tikiso = 0;	stack_slymycore = 0; count_slymycore =0; stack_bomit = 0;	stack_acidgel = 0;	stack_nensei = 0;	stack_minimini = 0;	stack_tsurube = 0;	stack_sanpo = 0;	stack_usinokoku = 0;	input_fudo = 0;	flag_dokusin = false;	flag_burnoutCharge = false;	stack_DoubleTurn = 0;	stack_yoikonoPresent = 0;	stack_YoseiNoChikarazoe = 0;	stack_arakure = 0;	stack_ikusa = 0;	stack_rolling = 0;count_sinjudef = 0;flag_sinjudead = false;stack_taru = 0;flag_last1dot = false;ufoflag = true;stack_anchorThrow = 0;stack_daimahoShoheki = 0;count_chitogi = 0;count_ballonFight = 0;count_quicksliver = 0;count_nezumitrap =0; stack_properarengeki = 0;stack_kannensyoheki = 0;
		input_loudnessEcho = 0;
		flag_tendo = false; stack_tendo = 0;stack_ramentA = 0;stack_ramentE = 0;stack_dokusin = 0;
		stack_daibakuhatsu = 0;
		stack_yoikoKaisu = 0;
		stack_nicereceive = 0;
		stack_ochosistriker = 0;
		stack_bakuretsudribble = 0;
		stack_infighter = 0;
		flag_returnAce = false;
		flag_startdash = false;
		stack_3pshoot = 0;
		stack_onsokusmash = 0;
		tsukumoRaise = false;
		count_hangyakuTsurugi = 0;
		count_saikyotate = 0;
		count_headguard = 0;
		stack_bravesoul = 0; count_bravesoul = 0; flag_bravesoul = false;
		count_guilty = 0;
		stack_dosatu = 0; flag_dosatu = false;
		stack_mochituki = 0;
		stack_tukimidango = 0;
		stack_clown = 0;
		stack_sinreitou = 0;
		count_fairyspin = 0;
		count_perfectbody = 0;
		input_densetunoken = 0 ;
		count_superDeffense = 0;
		flag_gekkokobusi = false;
		OnesSkillsFlag = false;
		count_shock = 0;
		flag_useMagic = false;
		count_crt = 0;
		mydmgDie = false;
		actAllOne = false;
		actOne_gakka = false;
		flag_disaster = false;
		attacked = false;
		
		// Three uniques start with 3 charges in stack_unique; any other unique starts at 0.
		if(haveUP("マリオネット")){
			stack_unique = 3;
		}else if(haveUP("輸血パック")){
			stack_unique = 3;
		}else if(haveUP("皿投")){
			stack_unique = 3;
		}else{
			stack_unique = 0;
		}
		stack_happning = 0;
		stack_amatanokoe = 0;
		this.decoy = 0;
		this.decoyMax = 0;
	}
	
	public int getst(ENUM_BASESTATUS bs){
		int n = status[bs.ordinal()];
		return n;
	}
	
	/**
	 * Float division, then truncation: hp 45 of a maximum of 60 gives 0.75 and returns 75.
	 * getHPMAX is at least 10, so the divisor is never zero, and that call cuts hp to the maximum
	 * first.
	 */
	public int getHPpercent(){
		float f = (float)hp/getHPMAX();
		return (int)(100*f);
	}
	public int getSPpercent(){
		float f = (float)sp/getSPMAX();
		return (int)(100*f);
	}
	
	/**
	 * Exact string match against each of the 20 slots; null slots are passed over by equals, but s
	 * itself must not be null.
	 */
	public boolean checkSkill(String s){
		boolean result = false;
		for(String st : skill){
			if(s.equals(st)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Counts every active timer down by 2, stopping at 0: a timer of 3 becomes 1, then 0.
	 */
	public void buffCountUpdate(){
		for(int i=0;i<ENUM_BUFFS.values().length;i++){
			if(buffs[i] > 0){
				buffs[i] -= 2;
				if(buffs[i] < 0)buffs[i] = 0;
			}
		}
	}
	/**
	 * End-of-battle decay: each active timer loses 600, or 900 with 「聖なる護り」, so 1000 becomes 400
	 * and 500 becomes 0.
	 */
	public void buffCountUpdateOnBattle(){		
		int minus = 600;
		if(haveUP("聖なる護り"))minus = 900;
		for(int i=0;i<ENUM_BUFFS.values().length;i++){
			if(buffs[i] > 0){
				buffs[i] -= minus;
				if(buffs[i] < 0)buffs[i] = 0;
			}
		}
		// ZONBIE and INSANITY that survive the decay are set back to 2400, so this method does not
		// end them.
		if(buffs[ENUM_BUFFS.ZONBIE.ordinal()] > 0)buffs[ENUM_BUFFS.ZONBIE.ordinal()] = 2400;
		if(buffs[ENUM_BUFFS.INSANITY.ordinal()] > 0)buffs[ENUM_BUFFS.INSANITY.ordinal()] = 2400;
	}
	
	/**
	 * True if any timer is above 0; the overload checks a single buff and treats null as inactive.
	 */
	public boolean isBuffDebuff(){
		boolean result = false;
		for(int i=0;i<buffs.length;i++){
			if(buffs[i] > 0)return true;
		}
		return result;	}
	public boolean isBuffDebuff(ENUM_BUFFS eb){
		if(eb == null)return false;
		return buffs[eb.ordinal()] > 0;
	}

	/**
	 * Counts non-zero timers; getDEF and getRES give 6 per count under 「テクスチャー」.
	 */
	public int isNowBuffDebuff(){
		int n = 0;
		for(int i=0;i<buffs.length;i++){
			if(buffs[i] != 0)n++;
		}
		return n;
	}
	
	/**
	 * The same count split by ENUM_BUFFS.isBuff(); isNow_Debuffs feeds 「断罪」 in getATK.
	 */
	public int isNow_Buffs(){
		int n = 0;
		for(int i=0;i<buffs.length;i++){
			if(buffs[i] != 0){
				if(ENUM_BUFFS.values()[i].isBuff()){
					n++;
				}
			}
		}
		return n;
	}
	public int isNow_Debuffs() {
		int n = 0;
		for(int i=0;i<buffs.length;i++){
			if(buffs[i] != 0){
				if(!ENUM_BUFFS.values()[i].isBuff()){
					n++;
				}
			}
		}
		return n;
	}
	
	
	/**
	 * Existence depends only on a non-empty name, and isDead looks only at hp, so scans over party
	 * arrays pair the two, as the 「死体大好き」 loops do.
	 */
	public boolean isExist(){
		return !name.isEmpty();
	}
	
	public boolean isDead(){
		return hp <= 0;
	}
	public boolean isExistandNotDie() {
		return (!name.isEmpty()) && (hp > 0);
	}
	
	/**
	 * Heals, caps at getHPMAX and lifts the ZETSUBOU revival block; under 「天道」 flag_tendo records
	 * whether HP is at 20 percent or below, which cuts ATK and MGC to 80 percent.
	 */
	public void plusHP(int n){
		hp += n;
		if(hp > getHPMAX())hp = getHPMAX();
		
		if(zetsuboCantRaise)zetsuboCantRaise = false;
		
		if(haveUP("天道")){
			if(getHPpercent() <= 20){
				flag_tendo = true;
			}else flag_tendo = false;
		}
		
	}
	
	/**
	 * Order matters: damage lands first, then each survival rule may raise hp back to 1, and only
	 * then is death processed. notDie keeps the character at 1 HP at the end whatever the earlier
	 * rules did.
	 */
	public void minusHP(int n,boolean notDie){
		// HP percentage before the hit, so the defend rule saves only a character that was at 15
		// percent or more when struck.
		int prehpper = getHPpercent();
		// A decoy takes the whole hit and any excess is lost rather than passed on to hp: a decoy
		// of 30 hit for 50 leaves hp unchanged and clears the decoy.
		if(decoy > 0){
			decoy -= n;
			if(decoy <= 0){
				decoy = 0;decoyMax = 0;
			}
		}else{
			hp -= n;
		}
		// Defending without onExDef leaves 1 HP on a lethal hit, except when n is exactly 898.
		if(onDefense && prehpper >= 15 && hp <= 0 && !onExDef && n!= 898){
			hp = 1;
		}else if(hp<=0 && checkSkill("ド根性") && !flag_dokonjo && !notDie){
			hp = 1;flag_dokonjo = true;
			clear_BUFFS();
		}
		// At or below 15 percent after the hit, 「マウンテンオブフェイス」 fires once: it saves from death and
		// queues MOF through setReserveBuffs; while MOF is active, setBuffs refuses every new buff
		// and debuff.
		if(getHPpercent() <= 15 && haveUP("マウンテンオブフェイス") && !flag_mof){
			if(hp<=0)hp = 1;
			flag_mof = true;
			setReserveBuffs(ENUM_BUFFS.MOF);
		}
		// Survival during the first three turns of a boss fight, skipped when mydmgDie is set.
		if(haveUP("片腕有角の仙人")){
			if(pd.onBoss && turncount < 4 && !mydmgDie && hp <= 0){
				hp = 1;
			}
		}
		if("雛ちゃん".equals(this.name)){
			if(checkSkill("私は倒せない")){
				if(pd.onBoss && turncount < 8 && pd.getPartyNum() == 1 && !mydmgDie && hp <= 0){
					hp = 1;
				}
			}	
		}
		// 「ファイナルボス」 holds hp at 1 whenever it would fall to 1 or below, so through minusHP this
		// character never reaches the death branch.
		if(hp <= 1 && checkSkill("ファイナルボス")){
			hp = 1;
		}
		
		if(hp <= 0){
			if(notDie){
				hp = 1;
			}else{
				onesDead = true;
				hp = 0;
				resDead = true;
				// Revival choice: HANKON sets 「反魂」, and 「九十九復活」 overwrites it when tsukumoRaise is
				// also set; neither applies with cantRaise, mydmgDie or isOverrided.
				if(!cantRaise && !mydmgDie && !isOverrided && isBuffDebuff(ENUM_BUFFS.HANKON))resExtraDeadAct = "反魂";
				if(!cantRaise && !mydmgDie && !isOverrided && tsukumoRaise) resExtraDeadAct = "九十九復活";
				onDefense = false;
				onExDef = false;
				resCounter = -1;
				counterPlus = 0;
				counterSkill = "";
				resExtraEffect = "";
				// ZETSUBOU is read before buffsAllClear wipes it a few lines later.
				if(isBuffDebuff(ENUM_BUFFS.ZETSUBOU)){
					zetsuboCantRaise = true;
				}else{
					zetsuboCantRaise = false;
				}
				buffsAllClear();
				// A self-inflicted death (mydmgDie) also blocks later revival.
				if(this.mydmgDie)this.cantRaise = true;
				
				hate = 2;
				// Dying within the first point_fix turns of 「真珠生成」 sets flag_sinjudead, which
				// turns off that skill's DEF and RES bonus.
				if(checkSkill("真珠生成")){
					if(turncount <= gd.getSkill("真珠生成").point_fix){
						flag_sinjudead = true;
					}
				}
						
			}
		}else{
			if(zetsuboCantRaise)zetsuboCantRaise = false;
			
			if(haveUP("天道")){
				if(getHPpercent() <= 20){
					flag_tendo = true;
				}else flag_tendo = false;
			}
			
		}
		// mydmgDie lasts only for this call; a caller must set it again before each self-damage.
		mydmgDie = false;
		// flag_last1dot is only ever switched on here; reset_flagstack is what clears it.
		if(haveUP("ラスト1ドット")){
			if(!flag_last1dot && hp==1){
				flag_last1dot = true;
			}
		}
	}

	/**
	 * With 「エネルギーチャージ」, no SP is gained through this method.
	 */
	public void plusSP(int n){
		if(!checkSkill("エネルギーチャージ")){
			sp += n;
			if(sp > getSPMAX())sp = getSPMAX();
		}

	}
	/**
	 * Party members pay twice when gd.forbid is 3, so a cost of 5 removes 10; SP never drops below
	 * 0.
	 */
	public void minusSP(int n){
		sp -= n;
		if(!isEnemy){
			if(gd.forbid == 3){
				sp -= n;
			}
		}
		if(sp <= 0)sp = 0;
	}
	/**
	 * Battle cost that 「スキルプロテクター」 ignores entirely.
	 */
	public void minusSP_battle(int n) {
		if(!checkSkill("スキルプロテクター")){
			sp -= n;
			if(sp <= 0)sp = 0;
		}
	}
	
	/**
	 * Base HP, then 「契縛」 scaling at 5 percent per stack (base 100 with 2 stacks gives 110), then
	 * flat bonuses, growth terms and multipliers in a fixed order, so later multipliers also scale
	 * earlier additions. The result is at least 10 and also caps hp.
	 */
	public int getHPMAX(){
		int n = getst(ENUM_BASESTATUS.HP);
		if(haveUP("契縛") && stack_keibaku > 0)n = (int)(n*(1+stack_keibaku*0.05));
		
		if(pd.lastscene == ENUM_LASTSCENE.BATTLE){
			
		}
		
		if(checkSkill("チャンネル5"))n+=10;
		if(checkSkill("特殊訓練"))n+=10;
		if(checkSkill("パワードスーツ"))n+=10;
		if(checkSkill("タンカを切る"))n+=10;
		if(checkSkill("胎動"))n+=gd.getSkill("胎動").point_fix;
		if(checkSkill("鋼の心臓"))n+=gd.getSkill("鋼の心臓").point_fix;
		if(checkSkill("勇者の額当て"))n+=gd.getSkill("勇者の額当て").point_fix;
		if(checkSkill("サンライト"))n+=gd.getSkill("サンライト").point_fix;
		if(checkSkill("星読み"))n+=gd.getSkill("星読み").point_fix;
		if(checkSkill("密封"))n+=15;
		if(checkSkill("クリアな肉体"))n+=12;
		if(checkSkill("代償の拳"))n-=50;
		if(checkSkill("Tビジョン"))n+=gd.getSkill("Tビジョン").point_fix;
		if(checkSkill("パイレーツハット"))n+=22;
		if(checkSkill("憂心の仮面"))n+=20;
		if(checkSkill("狂気の仮面"))n+=10;
		if(checkSkill("シャープボディ"))n+=30;
		if(checkSkill("オフタンクボディ"))n+=20;
		if(checkSkill("パーフェクトコア"))n+=50;
		if(checkSkill("素材王")){
			if(!"雛ちゃん".equals(this.name)){
				if(gd.checkPartySkillMembers(pd.cs, "素材王") == 1){
					n+= gd.getSkill("素材王").point_fix;
				}
			}
		}
		if(checkSkill("アルティメットコア"))n+= gd.getSkill("アルティメットコア").point_fix;
		if(haveUP("まずい飯") && count_mazuimeshi > 0)n+=count_mazuimeshi*10;
		if(checkSkill("ダイエット")){
			int dt = stack_diet*gd.getSkill("ダイエット").point_fix;
			if(dt >= gd.getSkill("ダイエット").cap)dt = gd.getSkill("ダイエット").cap;
			n += dt;
		}
		// Grows with turns: turn 11 at SPD 40 gives 10*40/10 = 40, capped at SPD/2+100 and floored
		// at 0. getSPD calls back into getHPMAX only under 「緊急搬送」, which cannot be held alongside
		// this unique, so the two calls do not loop.
		if(haveUP("泳ぎの練習") && pd.lastscene == ENUM_LASTSCENE.BATTLE){
			int ph = (turncount-1)*getSPD()/10;
			if(ph >= getSPD()/2+100)ph=getSPD()/2+100;
			if(ph <=0)ph=0;
			n+=ph;
		}
		// Each existing dead party member adds 0.08 to the factor and each dead enemy adds 0.04;
		// the product is truncated.
		if(haveUP("死体大好き")){
			float stup = 1;
			for(int i=0;i<pd.cs.length;i++){
				if(pd.cs[i].isExist() && pd.cs[i].isDead())stup+=0.08f;
			}
			if(gd.tenemy != null){
				for(int i=0;i<gd.tenemy.length;i++){
					if(gd.tenemy[i].isExist() && gd.tenemy[i].isDead())stup+=0.04f;
				}
			}

			n = (int)(n*stup);
		}
		if(haveUP("危機一髪"))n = (int)(n*1.3f);
		if(haveUP("お腹いっぱい"))n = (int)(n*1.35f);
		if(checkSkill("無口"))n = (int)(n*1.4f);
		if("雛ちゃん".equals(this.name)){
			n += gd.getHinaGrowPoint(0)*pd.hinagrowpoint[0];
		}
		// Adds three quarters of the growth bonus only when exactly one party member holds 「対抗心」.
		if(haveUP("対抗心")){
			if(gd.checkPartyUniqueSkillMembers(pd.cs, "対抗心") == 1){
				n = (int)(n + gd.getHinaGrowPoint(0)*pd.hinagrowpoint[0] * 0.75);
			}
		}
		if(n < 10) n=10;
		// Side effect: hp is cut to the computed maximum on every call.
		if(hp >= n) hp = n;
		
		return n;
	}
	/**
	 * Same pattern as getHPMAX with its own bonus list; there is no lower floor here, and sp is
	 * cut to the result.
	 */
	public int getSPMAX(){
		int n = getst(ENUM_BASESTATUS.SP);
		if(haveUP("契縛") && stack_keibaku > 0)n = (int)(n*(1+stack_keibaku*0.05));
		if(pd.lastscene == ENUM_LASTSCENE.BATTLE){
			
		}
		
		if(checkSkill("特殊訓練"))n+=3;
		if(haveUP("スペースウォーク"))n+=status[ENUM_BASESTATUS.SPD.ordinal()]/3;
		if(checkSkill("活力の源"))n+=10;
		if(checkSkill("密封"))n+=6;
		if(checkSkill("無料おかわり券"))n+=6;
		if(checkSkill("輝く宝塔"))n+=10;
		if(checkSkill("驚異の集中力"))n+=14;
		if(checkSkill("アメ玉"))n+=10;
		if(checkSkill("緋の羽衣"))n+=30;
		if(checkSkill("狂気の仮面"))n+=20;
		if(checkSkill("辞典の角"))n+=10;
		if(checkSkill("妖魔本"))n+=20;
		if(checkSkill("非戦闘員"))n+=30;
		if(checkSkill("異界ビジョン"))n+=15;
		if(checkSkill("エネルギーチャージ"))n+=gd.getSkill("エネルギーチャージ").point_fix;
		if(checkSkill("キューティフェイス"))n+=gd.getSkill("キューティフェイス").point_fix;
		if(checkSkill("Tビジョン"))n+=gd.getSkill("Tビジョン").point_fix;
		if(checkSkill("翻るマント"))n+=gd.getSkill("翻るマント").point_fix;
		if(checkSkill("勇者の額当て"))n+=gd.getSkill("勇者の額当て").point_fix;
		if(checkSkill("怪異の境界"))n+=gd.getSkill("怪異の境界").point_fix;
		if(checkSkill("モグモグRINGO"))n+= gd.getSkill("モグモグRINGO").point_fix;
		if(checkSkill("素材王")){
			if(!"雛ちゃん".equals(this.name)){
				if(gd.checkPartySkillMembers(pd.cs, "素材王") == 1){
					n+= gd.getSkill("素材王").point_fix;
				}
			}
		}
		if(checkSkill("アルティメットコア"))n+= gd.getSkill("アルティメットコア").point_fix;
		
		// Bonus only for characters whose template element is KAMI; gd.getTBD(name) must find the
		// template.
		if(checkSkill("お気に入り")){
			if(gd.getTBD(name).element == ENUM_ELEMENT.KAMI){
				n += gd.getSkill("お気に入り").point_fix;
			}
		}
		if(haveUP("死体大好き")){
			float stup = 1;
			for(int i=0;i<pd.cs.length;i++){
				if(pd.cs[i].isExist() && pd.cs[i].isDead())stup+=0.08f;
			}
			if(gd.tenemy != null){
				for(int i=0;i<gd.tenemy.length;i++){
					if(gd.tenemy[i].isExist() && gd.tenemy[i].isDead())stup+=0.04f;
				}
			}

			n = (int)(n*stup);
		}
		
		if("雛ちゃん".equals(this.name)){
			n += gd.getHinaGrowPoint(1)*pd.hinagrowpoint[1];
		}
		if(haveUP("対抗心")){
			if(gd.checkPartyUniqueSkillMembers(pd.cs, "対抗心") == 1){
				n = (int)(n + gd.getHinaGrowPoint(1)*pd.hinagrowpoint[1] * 0.75);
			}
		}
		
		// In an early tower run during battle (8 or fewer wins, no escapes), the maximum is
		// divided by 3 for the first 10 boss turns or the first 3 normal turns, so 90 becomes 30.
		if(checkSkill("エターナルマインド")){
			if(pd.TowerWinCount <= 8 && pd.TowerEscapeCount == 0 && pd.lastscene == ENUM_LASTSCENE.BATTLE){
				if(pd.onBoss && turncount <= 10){
					n /= 3;
				}else if(!pd.onBoss && turncount <= 3){
					n /= 3;
				}
			}
		}
		
		if(sp >= n) sp = n;
		
		return n;
	}
	/**
	 * Same layering as getHPMAX: flat and stacked bonuses first, then multipliers, then hard
	 * overrides, with a floor of 1. Stack bonuses are mostly capped: 「華拳演武」 at 80 (20 stacks of
	 * 4), 「お調子ストライカー」 at 200, the rating bonus at 30.
	 */
	public int getATK(){
		int n = getst(ENUM_BASESTATUS.ATK);
		if(checkSkill("送受信"))n+=3;
		if(checkSkill("チャンネル5"))n+=3;
		if(checkSkill("パワードスーツ"))n+=5;
		if(checkSkill("戦士の大剣"))n+=gd.getSkill("戦士の大剣").point_fix;
		if(checkSkill("諸刃の剣"))n+=12;
		if(checkSkill("ボーンスマッシュ"))n+=5;
		if(checkSkill("クリアな肉体"))n+=9;
		if(checkSkill("ストロー級"))n+=10;
		if(checkSkill("破壊の衝動"))n+=gd.getSkill("破壊の衝動").point_fix;
		if(checkSkill("白狼演武"))n+=12;
		if(checkSkill("代償の拳"))
			if(gd.getTBD(name).element == ENUM_ELEMENT.ONI)n+=35;
			else n+=30;
		if(checkSkill("パイレーツハット"))
			if(gd.getTBD(name).element == ENUM_ELEMENT.ONI)n+=17;
			else n+=14;
		if(checkSkill("力のお得セット"))n+=15;
		if(checkSkill("憂心の仮面"))n-=20;
		if(checkSkill("狂気の仮面"))n+=30;
		if(checkSkill("邪悪なる大剣"))n+=100;
		if(checkSkill("素材王")){
			if(!"雛ちゃん".equals(this.name)){
				if(gd.checkPartySkillMembers(pd.cs, "素材王") == 1){
					n+= gd.getSkill("素材王").point_fix;
				}
			}
		}
		if(checkSkill("アルティメットコア"))n+= gd.getSkill("アルティメットコア").point_fix;
		if(checkSkill("Tビジョン"))n+=gd.getSkill("Tビジョン").point_fix;
		if(checkSkill("五分の魂"))n+=gd.getSkill("五分の魂").point_fix;
		if(checkSkill("スキルファイター"))n+=gd.getSkill("スキルファイター").point_fix;
		if(checkSkill("アンリーシュド"))n+=gd.getSkill("アンリーシュド").point_fix;
		if(checkSkill("オイルマッチ"))n+=gd.getSkill("オイルマッチ").point_fix;
		if(checkSkill("ウルフクロウ"))n+=gd.getSkill("ウルフクロウ").point_fix;
		if(checkSkill("鈍器"))n+=gd.getSkill("鈍器").point_fix;
		if(checkSkill("呪いの剣"))n+=gd.getSkill("呪いの剣").point_fix;
		if(checkSkill("酒滴る柄"))n+=gd.getSkill("酒滴る柄").point_fix;
		if(checkSkill("鬼の威厳"))n+=gd.getSkill("鬼の威厳").point_fix;
		if(checkSkill("力の権化"))n+=gd.getSkill("力の権化").point_fix;
		if(checkSkill("ノーガード戦法"))n+=gd.getSkill("ノーガード戦法").point_fix;
		if(checkSkill("雷神のバチ"))n+=gd.getSkill("雷神のバチ").point_fix;
		if(checkSkill("勇者の額当て"))n+=gd.getSkill("勇者の額当て").point_fix;
		// 「ダンク」 adds 12 per stack with no cap.
		if(checkSkill("ダンク"))n+=stack_dunk*12;
		if(haveUP("視聴率こそ我が全て"))
		{
			int ss = this.stack_rating;
			if(ss >= 30)ss = 30;
			n += ss;
		}
		if(haveUP("華拳演武") && stack_kaken > 0){
			int kn = stack_kaken*4;
			if(kn >= 80)kn = 80;
			n += kn;
		}
		if(haveUP("お調子ストライカー") && stack_ochosistriker > 0){
			int oc = stack_ochosistriker*5;
			if(oc >= 200)oc = 200;
			n += oc;
		}
		if(checkSkill("キングダムハート") && stack_kingdom > 0){
			int kh = gd.getSkill("キングダムハート").point_fix*stack_kingdom;
			if(kh >= gd.getSkill("キングダムハート").cap)kh = gd.getSkill("キングダムハート").cap;
			n += kh;
		}
		// Scans all 36 chip slots. Each slot counts for the first of HP+, SP+, ATK+, MGC+, DEF+,
		// RES+ or SPD+ that its name contains; otherwise, if it names a chip skill, it marks a
		// passive or an active skill.
		if(haveUP("品揃え豊富")){
			boolean st[] = new boolean[ENUM_BASESTATUS.values().length];
			boolean spsv = false,sact = false;
			for(int i=0;i<6;i++){
				for(int j=0;j<6;j++){
					if(!slot[i][j].isEmpty()){
						if(slot[i][j].indexOf("HP+") != -1){
							st[ENUM_BASESTATUS.HP.ordinal()] = true;
						}else if(slot[i][j].indexOf("SP+") != -1){
							st[ENUM_BASESTATUS.SP.ordinal()] = true;
						}else if(slot[i][j].indexOf("ATK+") != -1){
							st[ENUM_BASESTATUS.ATK.ordinal()] = true;
						}else if(slot[i][j].indexOf("MGC+") != -1){
							st[ENUM_BASESTATUS.MGC.ordinal()] = true;
						}else if(slot[i][j].indexOf("DEF+") != -1){
							st[ENUM_BASESTATUS.DEF.ordinal()] = true;
						}else if(slot[i][j].indexOf("RES+") != -1){
							st[ENUM_BASESTATUS.RES.ordinal()] = true;
						}else if(slot[i][j].indexOf("SPD+") != -1){
							st[ENUM_BASESTATUS.SPD.ordinal()] = true;
						}else{
							if(gd.isChipSkill(slot[i][j])){
								if(gd.getSkill(slot[i][j]).isPassive){
									spsv = true;
								}else{
									sact = true;
								}
							}
						}
					}
				}
			}
			int nb = 0;
			for(int i=0;i<st.length;i++)if(st[i])nb++;
			// Needs at least five different stat types plus at least one passive and one active
			// chip skill for +35.
			if(nb >= 5 && spsv==true && sact==true)n+=35;
		}
		if(haveUP("大見得")){
			int om = count_crt*5;
			if(om>50)om = 50;
			n+=om;
		}
		if(haveUP("解剖だいすき"))n+=(stack_kaibou*6);
		if(checkSkill("丑の刻参り"))n+=stack_usinokoku;
		if(checkSkill("洞察眼"))
		{
			int ds = stack_dosatu*5;
			if(ds >= 40)ds = 40;
			n += ds;
		}
		// Hate is capped at 25 and tripled, so up to +75.
		if(haveUP("かませ犬"))
		{
			int ph = hate;
			if(ph>=25)ph = 25;
			n+=ph*3;
		}
		if(checkSkill("ローリング") && stack_rolling > 0)
		{
			SkillBaseData psbd = gd.getSkill("ローリング");
			int nt = stack_rolling*psbd.point_fix;
			if(nt >= psbd.cap)nt = psbd.cap;
			
			n += nt;
		}
		// One point per turn up to the skill's cap.
		if(checkSkill("攻防一体"))
		{
			int cap = gd.getSkill("攻防一体").cap;
			int nt = this.turncount;
			if(nt >cap)nt = cap;
			n += nt;
		}
		
		if(checkSkill("断罪"))n+= gd.getSkill("断罪").point_fix*this.isNow_Debuffs();
		if(haveUP("化け猫") && isBuffDebuff(ENUM_BUFFS.KYOUKOU))n-=20;
		if(haveUP("厄纏い") && isBuffDebuff(ENUM_BUFFS.YAKU))n+=30;
		// Counts held skills whose effect is ATTACK and adds point_fix for each one.
		if(checkSkill("禍羅亀之肢"))
		{
			int mg = 0;
			for(int i=0;i<skill.length;i++)
			{
				if(!skill[i].isEmpty() &&
					gd.getSkill(skill[i]).effect == ENUM_SKILLEFFECT.ATTACK
				)
				{
					mg++;
				}
			}
			if(mg > 0)
			{
				n+= gd.getSkill("禍羅亀之肢").point_fix*mg;
			}
		}
		// Scans party slots from index 1, passes over a member named exactly 「2Pカラー萃香」, and adds
		// 50 once if any name contains one of the four substrings; getDEF repeats the same check.
		if(haveUP("ミラーマッチ"))
		{
			for(int i=1;i<pd.cs.length;i++)
			{
				if(!"2Pカラー萃香".equals(pd.cs[i].name))
				{
					if(pd.cs[i].name.indexOf("伊吹") != -1 ||
							pd.cs[i].name.indexOf("萃香") != -1 ||
							pd.cs[i].name.indexOf("スイカ") != -1 ||
							pd.cs[i].name.indexOf("すいか") != -1
					)
					{
						n+=50;
						break;
					}
				}
			}
		}
		// Falls by 7 per turn: +30 on turn 1, +2 on turn 5, -5 on turn 6, and keeps falling.
		if(haveUP("カルシウム欠乏"))
		{
			n+=(30 - (this.turncount-1) * 7);
		}
		// Side-wide bonus from 「良き教師」 on the character's own side, one per turn up to 30.
		if(!isEnemy){
			if(gd.checkPartyUniqueSkill(pd.cs, "良き教師") != -1){
				int up = this.turncount;
				if(up >= 30)up = 30;
				n+=up;
			}
		}else{
			if(gd.checkPartyUniqueSkill(gd.tenemy, "良き教師") != -1){
				int up = this.turncount;
				if(up >= 30)up = 30;
				n+=up;
			}			
		}
		if(checkSkill("餅つき") && stack_mochituki > 0)
		{
			int mup = stack_mochituki*2;
			int cap = gd.getSkill("餅つき").cap;
			if(mup > cap) mup = cap;
			n += mup;
		}
		if(this.stack_tukimidango > 0){
			n += this.stack_tukimidango*3;
		}
		
		// getATK calls getDEF and getHPMAX here, so their side effects, such as cutting hp, happen
		// during an ATK read.
		if(haveUP("堅牢な角"))
			n = (int)(n + getDEF()*0.2f);
		if(checkSkill("オフタンクボディ"))
			n = (int)(n + getHPMAX()*0.15f);
		
		if(haveUP("死体大好き")){
			float stup = 1;
			for(int i=0;i<pd.cs.length;i++){
				if(pd.cs[i].isExist() && pd.cs[i].isDead())stup+=0.08f;
			}
			if(gd.tenemy != null){
				for(int i=0;i<gd.tenemy.length;i++){
					if(gd.tenemy[i].isExist() && gd.tenemy[i].isDead())stup+=0.04f;
				}
			}

			n = (int)(n*stup);
		}
		
		if("雛ちゃん".equals(this.name)){
			n += gd.getHinaGrowPoint(2)*pd.hinagrowpoint[2];
		}
		if(haveUP("対抗心")){
			if(gd.checkPartyUniqueSkillMembers(pd.cs, "対抗心") == 1){
				n = (int)(n + gd.getHinaGrowPoint(2)*pd.hinagrowpoint[2] * 0.75);
			}
		}
		
		
		if(!isEnemy){
			if(gd.checkPartyUniqueSkill(pd.cs, "部隊長の戦兜") != -1){
				n = (int)(n*1.17f);
			}
		}else{
			if(gd.checkPartyUniqueSkill(gd.tenemy, "部隊長の戦兜") != -1){
				n = (int)(n*1.17f);
			}		
		}
		
		// With the YOI buff, characters whose template element is ONI get ×1.2, or ×1.3 with
		// 「小さな百鬼夜行」.
		if(this.isBuffDebuff(ENUM_BUFFS.YOI)){
			if(gd.getTBD(this.name).element == ENUM_ELEMENT.ONI){
				if(haveUP("小さな百鬼夜行"))
					n = (int)(n * 1.3f);
				else
					n = (int)(n* 1.2f);
			}
		}
		
		if(haveUP("契縛")&&stack_keibaku>0)n = (int)(n*(1+stack_keibaku*0.05));
		if(haveUP("昆虫採集") && gd.scssOverride){
			n = (int)(n*1.35f);
		}
		// The integer division runs first: at 40 percent HP, (100-40)/3 is 20, giving ×1.2, so ATK
		// 100 becomes 120.
		if(pd.lastscene == ENUM_LASTSCENE.BATTLE){
			if(checkSkill("ジャンクヤード")){
				float f = (1+(100-getHPpercent())/3*0.01f);
				n = (int)(n*f);
			}
		}
		
		// Cycles every 30 turns, rising 4 percent per turn to ×1.6 at turn 15 and falling back;
		// turn 20 gives (30-20)*0.04 for ×1.4.
		if(haveUP("フルムーン")){
			int nt = this.turncount%30;
			if(nt <= 15)
				n = (int)(n*(1+nt*0.04f));
			else{
				n = (int)(n*(1+(30-nt)*0.04f));
			}
		}
		
		if(haveUP("時計食い") && isBuffDebuff(ENUM_BUFFS.TIMESTOP)){
			n /= 2;
		}
		if(haveUP("戦の準備") && turncount <=4){
			n /= 2;
		}
		
		if(haveUP("天道")&&this.flag_tendo){
			n = (int)(n*0.8f);
		}
		if(haveUP("インファイター")){
			n = (int)(n*0.7f);
		}
		if(haveUP("チャンス◎")){
			n = (int)(n*1.18f);
		}
		if(haveUP("見ているか") && getHPpercent() == 100){
			n = (int)(n*1.1f);
		}
		if(this.checkSkill("決死の覚悟")){
			n = (int)(n*1.75f);
		}
		if(checkSkill("タイムアップ") && turncount >= 200)
		{
			n *= 2;
		}
		if(checkSkill("激昂の拳") && flag_gekkokobusi)
		{
			n *= 2;
		}
		if(haveUP("オーバークロック") && getHPpercent() < 15){
			n = (int)(n*1.3f);
		}
		
		// 「非戦闘員」 zeroes ATK, though the final floor still returns 1.
		if(checkSkill("非戦闘員"))n=0;
		// Fewer than 10 tower wins adds 10 percent per missing win, so 7 wins gives ×1.3.
		if(checkSkill("制空権"))
		{
			if(pd.TowerWinCount < 10)
			{
				n = (int)(n*(1.0 + ( 10-pd.TowerWinCount ) *0.1));
			}
		}
		
		// AMKYOUKAI replaces the whole result with the raw base MGC and drops every bonus above;
		// getMGC does the reverse.
		if(isBuffDebuff(ENUM_BUFFS.AMKYOUKAI)){
			n = getst(ENUM_BASESTATUS.MGC);
		}
		
		if(n<=1)n=1;
		return n;
	}
	/**
	 * Same layered pattern for MGC; 「魔法戦士の誇り」 replaces the result with a fixed value at the end,
	 * and the floor is 0 rather than 1.
	 */
	public int getMGC(){
		int n = getst(ENUM_BASESTATUS.MGC);
		if(checkSkill("ミネラル"))n+=gd.getSkill("ミネラル").point_fix;
		if(checkSkill("歌合戦"))n+=gd.getSkill("歌合戦").point_fix;
		if(checkSkill("八卦炉"))n+=gd.getSkill("八卦炉").point_fix;
		if(checkSkill("園児服"))n+=gd.getSkill("園児服").point_fix;
		if(checkSkill("Tビジョン"))n+=gd.getSkill("Tビジョン").point_fix;
		if(checkSkill("蝕みの魔力"))n+=30;
		if(checkSkill("魔のお得セット"))n+=15;
		if(checkSkill("妖魔本"))n+=25;
		if(checkSkill("憂心の仮面"))n-=20;
		if(checkSkill("オカルトボール"))n+=20;
		if(checkSkill("異界ビジョン"))n+=25;
		if(checkSkill("素材王")){
			if(!"雛ちゃん".equals(this.name)){
				if(gd.checkPartySkillMembers(pd.cs, "素材王") == 1){
					n+= gd.getSkill("素材王").point_fix;
				}
			}
		}
		if(checkSkill("アルティメットコア"))n+= gd.getSkill("アルティメットコア").point_fix;
		if(checkSkill("デスペラード"))n+= gd.getSkill("デスペラード").point_fix;
		if(checkSkill("大魔法使いの証"))n+= gd.getSkill("大魔法使いの証").point_fix;
		if(checkSkill("小槌の魔力"))n+=gd.getSkill("小槌の魔力").point_fix;
		if(checkSkill("妖力アンテナ"))n+= gd.getSkill("妖力アンテナ").point_fix;
		if(checkSkill("勇者の額当て"))n+=gd.getSkill("勇者の額当て").point_fix;
		if(checkSkill("聖なる波動"))n+= 12;
		
		if(haveUP("視聴率こそ我が全て"))
		{
			int ss = this.stack_rating*2;
			if(ss >= 30)ss = 30;
			n += ss;
		}
		if(haveUP("終わらない治療"))
		{
			int oc = stack_owaranaichiryo*3;
			if(oc >= 60)oc = 60;
			n += oc;
		}
		if(haveUP("狂気の科学者"))
		{
			int kk = input_kagakusya;
			if(kk >= 50)kk = 50;
			n += kk;
		}
		// stack_MgcUp1 is added whatever skills are held, capped at 60.
		if(stack_MgcUp1 > 0){
			int um = this.stack_MgcUp1;
			if(stack_MgcUp1>=60)um = 60;
			n+=um;			
		}
		
		if(checkSkill("神霊祷") && stack_sinreitou > 0){
			n += this.stack_sinreitou*2;
		}
		if(checkSkill("3Pシュート") && stack_3pshoot > 0){
			n += this.stack_3pshoot*1;
		}
		if(checkSkill("ドライアイ") && isBuffDebuff(ENUM_BUFFS.KURAYAMI))
		{
			n+= gd.getSkill("ドライアイ").point_fix;
		}
		
		if(haveUP("厄纏い") && isBuffDebuff(ENUM_BUFFS.YAKU))n+=30;
		// Turns SP above the template SP of 「まほうせんしイブキ」 into MGC at ×1.1, capped at 120; a
		// negative difference lowers MGC.
		if(haveUP("鬼血開放"))
		{
			int psp = getSPMAX() - gd.getTBD("まほうせんしイブキ").status[ENUM_BASESTATUS.SP.ordinal()];
			psp = (int)(psp * 1.1f);
			if(psp > 120)psp = 120;
			n += psp;
		}
		if(haveUP("契縛") && stack_keibaku > 0)n = (int)(n*(1+stack_keibaku*0.05));
		if(haveUP("昆虫採集") && gd.scssOverride){
			n = (int)(n*1.35f);
		}
		if(pd.lastscene == ENUM_LASTSCENE.BATTLE){
			if(checkSkill("妖力アンテナ") && gd.tenemy != null){
				n = (int)(n*(1+0.02f*gd.getTenemyNum()));
			}
		}
		// Scales by 1.15, truncates, then adds 10.
		if(haveUP("知識と持病"))n = (int)(n*1.15)+10;
		if(haveUP("止められない歌声") && this.isBuffDebuff(ENUM_BUFFS.CHINMOKU))
		{
			n = (int)(n*1.35f);
		}
		if(haveUP("見ているか") && getHPpercent() == 100){
			n = (int)(n*1.1f);
		}
		
		
		
		// The halving steps come after every additive bonus and most multipliers.
		if(isBuffDebuff(ENUM_BUFFS.KASE))n/=2;
		if(this.isBuffDebuff(ENUM_BUFFS.TIMESTOP) && haveUP("時計食い"))n/=2;
		if(haveUP("戦の準備") && turncount <=4){
			n /= 2;
		}
		if(haveUP("天道")&&this.flag_tendo){
			n = (int)(n*0.8f);
		}
		
		if(checkSkill("非戦闘員"))n=0;
		if(checkSkill("制空権"))
		{
			if(pd.TowerWinCount < 10)
			{
				n = (int)(n*(1.0 + ( 10-pd.TowerWinCount ) *0.1));
			}
		}
		if(checkSkill("タイムアップ") && turncount >= 200)
		{
			n *= 2;
		}
		if(checkSkill("激昂の拳") && flag_gekkokobusi)
		{
			n *= 2;
		}
		if(haveUP("オーバークロック") && getHPpercent() < 15){
			n = (int)(n*1.3f);
		}
		
		// AMKYOUKAI swaps in the raw base ATK, but 「魔法戦士の誇り」 below still overrides it.
		if(isBuffDebuff(ENUM_BUFFS.AMKYOUKAI)){
			n = getst(ENUM_BASESTATUS.ATK);
		}
		if(checkSkill("魔法戦士の誇り"))
		{
			n = gd.getSkill("魔法戦士の誇り").point_fix;
		}

		
		if(n<0)n=0;
		return n;
	}
	/**
	 * Builds DEF in the same layers; 「ペラッペラ」 resets the running value to 10 before the
	 * multipliers, and SHINMOROHA, 「ノーガード戦法」 and 「決死の覚悟」 force 0 at the end.
	 */
	public int getDEF(){
		int n = getst(ENUM_BASESTATUS.DEF);
		// Six per active timer, buffs and debuffs alike.
		if(haveUP("テクスチャー")){
			int tx = isNowBuffDebuff()*6;
			n += tx;
		}
		if(haveUP("ホ゛スのいし゛") && getHPpercent() <= 20){
			n += 10;
		}
		if(checkSkill("バランサー"))n+=gd.getSkill("バランサー").point_fix;
		if(checkSkill("思い出のバランサー"))n+=gd.getSkill("思い出のバランサー").point_fix;
		if(checkSkill("バランス合金"))n+=gd.getSkill("バランス合金").point_fix;
		if(checkSkill("頑丈"))n+= gd.getSkill("頑丈").point_fix;
		if(checkSkill("硬いバケツ"))n+= gd.getSkill("硬いバケツ").point_fix;
		if(checkSkill("送受信"))n+=4;
		if(checkSkill("安静療養"))n+=4;
		if(checkSkill("チャンネル5"))n+=4;
		if(checkSkill("ハプニング"))
		{
			int hpn = this.stack_happning*gd.getSkill("ハプニング").point_fix;
			if(hpn >= gd.getSkill("ハプニング").cap)hpn = gd.getSkill("ハプニング").cap;
			n += hpn;
		}
		if(checkSkill("数多の声"))
		{
			int hpn = this.stack_amatanokoe *gd.getSkill("数多の声").point_fix;
			if(hpn >= gd.getSkill("数多の声").cap)hpn = gd.getSkill("数多の声").cap;
			n += hpn;
		}
		if(checkSkill("厚手のシャツ"))n+=6;
		if(haveUP("雪の護り") && isBuffDebuff(ENUM_BUFFS.FREEZE))n+=36;
		if(checkSkill("諸刃の剣"))n-=5;
		if(checkSkill("風運び"))n-=5;
		if(checkSkill("宇宙合金"))n+=4;
		if(checkSkill("データに宿る魂"))n+=20;
		if(checkSkill("密封"))n+=8;
		if(checkSkill("職人の業"))n+=9;
		if(checkSkill("力のお得セット"))n+=14;
		if(checkSkill("魔のお得セット"))n+=14;
		if(checkSkill("手持無沙汰パンチ"))n+=14;
		if(checkSkill("軍用装甲"))n+=16;
		if(checkSkill("王宮の衛士"))n+=12;
		if(checkSkill("ストームアーマー"))n+=15;
		if(checkSkill("逆転裁判"))n+=12;
		if(checkSkill("緋の羽衣"))n+=8;
		if(checkSkill("憂心の仮面"))n+=18;
		if(checkSkill("狂気の仮面"))n-=15;
		if(checkSkill("非戦闘員"))n+=26;
		if(checkSkill("身代わりにとりドール"))n+=18;
		if(checkSkill("オカルトボール"))n+=10;
		if(checkSkill("パーフェクトコア"))n+=24;
		if(checkSkill("ストロー級"))n-=10;
		if(checkSkill("激ヤセ"))n-=26;
		if(checkSkill("安らぎのコア"))n+= gd.getSkill("安らぎのコア").point_fix;
		if(checkSkill("Tビジョン"))n+=gd.getSkill("Tビジョン").point_fix;
		if(checkSkill("硬質化"))n+=8;
		if(checkSkill("頭部ガード"))n+=8;
		if(checkSkill("人間を辞めようと思ったんだよ"))n+=8;
		if(checkSkill("素材王")){
			if(!"雛ちゃん".equals(this.name)){
				if(gd.checkPartySkillMembers(pd.cs, "素材王") == 1){
					n+= gd.getSkill("素材王").point_fix;
				}
			}
		}
		if(checkSkill("アルティメットコア"))n+= gd.getSkill("アルティメットコア").point_fix;
		if(checkSkill("お気に入り")){
			if(gd.getTBD(name).element == ENUM_ELEMENT.KAMI){
				n += gd.getSkill("お気に入り").point_fix;
			}
		}
		if(checkSkill("頑丈な桶"))n+= gd.getSkill("頑丈な桶").point_fix;
		if(checkSkill("ハードシェル"))n+= gd.getSkill("ハードシェル").point_fix;
		if(checkSkill("防衛ボックス"))n+= gd.getSkill("防衛ボックス").point_fix;
		if(checkSkill("競泳水着"))n+= gd.getSkill("競泳水着").point_fix;
		if(checkSkill("ハイブロック")){
			n+= gd.getSkill("ハイブロック").point_fix;
			if(this.onDefense)
			{
				n+=30;
			}
		}
		if(checkSkill("蝕みの魔力"))n-=10;
		if(checkSkill("冥府の扉"))n+=gd.getSkill("冥府の扉").point_fix;
		if(checkSkill("壁抜けの術"))n+=gd.getSkill("壁抜けの術").point_fix;
		if(checkSkill("邪仙の加護") && turncount <= 5)n+=gd.getSkill("邪仙の加護").point_fix;
		if(checkSkill("衰弱の鎧"))n+=gd.getSkill("衰弱の鎧").point_fix;
		if(checkSkill("邪なる加護"))n+=gd.getSkill("邪なる加護").point_fix;
		if(checkSkill("鬼の威厳"))n+=gd.getSkill("鬼の威厳").point_fix;
		if(checkSkill("勇者の額当て"))n+=gd.getSkill("勇者の額当て").point_fix;
		if(checkSkill("変なTシャツ"))n+=gd.getSkill("変なTシャツ").point_fix;
		if(checkSkill("攻防一体"))
		{
			int cap = gd.getSkill("攻防一体").cap;
			int nt = this.turncount;
			if(nt >cap)nt = cap;
			n += nt;
		}
		if(this.stack_tukimidango > 0){
			n += this.stack_tukimidango*2;
		}
		
		
		// +12 when anyone on the character's own side holds 「キャッスルガード」; holding it personally also
		// gives ×1.5 while defending, further down.
		if(!isEnemy ? gd.checkPartyUniqueSkill(pd.cs, "キャッスルガード") != -1
				: gd.checkPartyUniqueSkill(gd.tenemy, "キャッスルガード") != -1){
			n += 12;
		}
		
		if(haveUP("2Pの意地")){
			for(int i=1;i<pd.cs.length;i++)
			{
				if(!"2Pカラーにとり".equals(pd.cs[i].name))
				{
					if(pd.cs[i].name.indexOf("河城") != -1 ||
							pd.cs[i].name.indexOf("にとり") != -1 ||
							pd.cs[i].name.indexOf("ニトリ") != -1
					)
					{
						n+=50;
						break;
					}
				}
			}
		}
		
		if(haveUP("ミラーマッチ"))
		{
			for(int i=1;i<pd.cs.length;i++)
			{
				if(!"2Pカラー萃香".equals(pd.cs[i].name))
				{
					if(pd.cs[i].name.indexOf("伊吹") != -1 ||
							pd.cs[i].name.indexOf("萃香") != -1 ||
							pd.cs[i].name.indexOf("スイカ") != -1 ||
							pd.cs[i].name.indexOf("すいか") != -1
					)
					{
						n+=50;
						break;
					}
				}
			}
		}
		
		
		// After the first point_fix turns, unless the character died early, adds 100 minus
		// count_sinjudef; the count is clamped to 100 in place, so the bonus runs from 100 down to
		// 0.
		if(checkSkill("真珠生成") && this.turncount > gd.getSkill("真珠生成").point_fix && !flag_sinjudead){
			if(this.count_sinjudef > 100)count_sinjudef = 100;
			n += 100 - count_sinjudef;
		}
		if(this.checkSkill("鮫渡り"))
		{
			SkillBaseData psbd = gd.getSkill("鮫渡り");
			int nt = this.stack_samewatari*psbd.point_fix;
			if(nt >= psbd.cap)nt = psbd.cap;
			n += nt;
		}
		if(checkSkill("渋抜き"))
		{
			int sb = stack_sibunuki *gd.getSkill("渋抜き").point_fix;
			if(sb >= gd.getSkill("渋抜き").cap)sb = gd.getSkill("渋抜き").cap;
			n += sb;
		}
		if(haveUP("軟体柔術"))
		{
			int nt = stack_nantai*10;
			if(nt >= 80)nt = 80;
			n+=nt;
		}
		if(checkSkill("色めく秋"))
		{
			SkillBaseData psbd = gd.getSkill("色めく秋");
			int nt = stack_iromekuaki*psbd.point_fix;
			if(nt >= psbd.cap)nt = psbd.cap;
			n += nt;
		}
		// Starts at +40 and loses 3 per turn, turning negative from turn 15 (40-42 = -2).
		if(haveUP("長持ち"))
		{
			n+=(40 - (this.turncount-1) * 3);
		}
		// 40 per stack with no cap.
		if(haveUP("客捌き"))
		{
			n+=this.stack_kyakusabaki*40;
		}
		if(checkSkill("ハイポリゴンアーマー"))
		{
			int pt = this.turncount;
			if(pt>40)pt = 40;
			n+=pt;
		}
		if(stack_acidgel > 0){
			int ac = this.stack_acidgel;
			int cap = gd.getSkill("アシッドゲル").cap;
			if(ac>=cap)ac = cap;
			n -= ac;
		}
		
		if(haveUP("ペラッペラ"))
		{
			n = 10;
		}
		if(haveUP("死体大好き")){
			float stup = 1;
			for(int i=0;i<pd.cs.length;i++){
				if(pd.cs[i].isExist() && pd.cs[i].isDead())stup+=0.08f;
			}
			if(gd.tenemy != null){
				for(int i=0;i<gd.tenemy.length;i++){
					if(gd.tenemy[i].isExist() && gd.tenemy[i].isDead())stup+=0.04f;
				}
			}

			n = (int)(n*stup);
		}
		
		if("雛ちゃん".equals(this.name)){
			n += gd.getHinaGrowPoint(3)*pd.hinagrowpoint[3];
		}
		if(haveUP("対抗心")){
			if(gd.checkPartyUniqueSkillMembers(pd.cs, "対抗心") == 1){
				n = (int)(n + gd.getHinaGrowPoint(3)*pd.hinagrowpoint[3] * 0.75);
			}
		}
		
		if(haveUP("契縛")&&stack_keibaku>0)n = (int)(n*(1+stack_keibaku*0.05));
		if(haveUP("優雅なお召物"))n = (int)(n*1.2f);
		if(haveUP("デラックスの意地") && getHPpercent() <= 15)n = (int)(n*1.3f);
		if(haveUP("未確認飛行物体"))
		{
			if( (getHPpercent() >= 80) && ufoflag)n = (int)(n*1.35f);
		}
		
		// Each stack_arakure removes 1 percent, with no matching skill required.
		if(stack_arakure > 0)
		{
			float gp = 1.0f - stack_arakure*0.01f;
			n = (int)(n*gp);
		}
		if(haveUP("キャッスルガード") && onDefense)
		{
			n = (int)(n * 1.5f);
		}
		
		if(checkSkill("ひらり布"))
		{
			n = (int)(n*0.75f);
		}
		if(haveUP("片腕有角の仙人") && turncount >= 4)n=(int)(n*1.19f);
		// 1 percent per count, capped at ×1.35.
		if(haveUP("パーフェクトボディ") && count_perfectbody > 0)
		{
			float pb = count_perfectbody*0.01f + 1;
			if(pb>1.35)pb=1.35f;
			n = (int)(n*pb);
		}
		if(haveUP("オーバークロック") && getHPpercent() < 15)
		{
			n = (int)(n*1.5f);
		}
		
		if(checkSkill("幻想縁起")){
			n /= 2;
		}
		
		if(pd.lastscene == ENUM_LASTSCENE.BATTLE){
			
		}
		if(this.isBuffDebuff(ENUM_BUFFS.SHINMOROHA)){
			n=0;
		}
		if(checkSkill("ノーガード戦法")){
			n=0;
		}
		if(checkSkill("決死の覚悟")){
			n=0;
		}
		
		// DEF never goes below 0.
		if(n<=0)n=0;
		
		return n;
	}
	/**
	 * Mostly the same steps as getDEF with its own bonus list; here 「ホ゛スのいし゛」 needs 10 percent HP
	 * or less, and 「ノーガード戦法」 does not zero the result.
	 */
	public int getRES(){
		int n = getst(ENUM_BASESTATUS.RES);
		if(haveUP("テクスチャー")){
			int tx = isNowBuffDebuff()*6;
			n += tx;
		}
		if(haveUP("ホ゛スのいし゛") && getHPpercent() <= 10){
			n += 10;
		}
		if(checkSkill("バランサー"))n+=gd.getSkill("バランサー").point_fix;
		if(checkSkill("思い出のバランサー"))n+=gd.getSkill("思い出のバランサー").point_fix;
		if(checkSkill("バランス合金"))n+=gd.getSkill("バランス合金").point_fix;
		if(checkSkill("チャンネル5"))n+=4;
		if(checkSkill("ハプニング"))
		{
			int hpn = this.stack_happning*gd.getSkill("ハプニング").point_fix;
			if(hpn >= gd.getSkill("ハプニング").cap)hpn = gd.getSkill("ハプニング").cap;
			n += hpn;
		}
		if(checkSkill("数多の声"))
		{
			int hpn = this.stack_amatanokoe *gd.getSkill("数多の声").point_fix;
			if(hpn >= gd.getSkill("数多の声").cap)hpn = gd.getSkill("数多の声").cap;
			n += hpn;
		}
		if(checkSkill("厚手のシャツ"))n+=6;
		if(checkSkill("スカスカボディ"))n+=6;
		if(haveUP("雪の護り") && isBuffDebuff(ENUM_BUFFS.FREEZE))n+=36;
		if(checkSkill("諸刃の剣"))n-=5;
		if(checkSkill("風運び"))n-=5;
		if(checkSkill("宇宙合金"))n+=10;
		if(checkSkill("データに宿る魂"))n+=20;
		if(checkSkill("職人の業"))n+=9;
		if(checkSkill("力のお得セット"))n+=14;
		if(checkSkill("魔のお得セット"))n+=14;
		if(checkSkill("手持無沙汰パンチ"))n+=14;
		if(checkSkill("軍用装甲"))n+=8;
		if(checkSkill("王宮の衛士"))n+=12;
		if(checkSkill("逆転裁判"))n+=12;
		if(checkSkill("緋の羽衣"))n+=8;
		if(checkSkill("憂心の仮面"))n+=18;
		if(checkSkill("狂気の仮面"))n-=15;
		if(checkSkill("非戦闘員"))n+=26;
		if(checkSkill("身代わりにとりドール"))n+=18;
		if(checkSkill("オカルトボール"))n+=10;
		if(checkSkill("パーフェクトコア"))n+=24;
		if(checkSkill("ストロー級"))n-=10;
		if(checkSkill("激ヤセ"))n-=26;
		if(checkSkill("安らぎのコア"))n+= gd.getSkill("安らぎのコア").point_fix;
		if(checkSkill("Tビジョン"))n+=gd.getSkill("Tビジョン").point_fix;
		if(checkSkill("カクカクスキン"))n+=8;
		if(checkSkill("エレメントバリア改"))n+=10;
		if(checkSkill("頭部ガード"))n+=8;
		if(checkSkill("人間を辞めようと思ったんだよ"))n+=8;
		if(checkSkill("ハードシェル"))n+= gd.getSkill("ハードシェル").point_fix;
		if(checkSkill("防衛ボックス"))n+= gd.getSkill("防衛ボックス").point_fix;
		if(checkSkill("電撃耐性"))n+=gd.getSkill("電撃耐性").point_fix;
		if(checkSkill("競泳水着"))n+= gd.getSkill("競泳水着").point_fix;
		if(checkSkill("蝕みの魔力"))n-=10;
		if(checkSkill("冥府の扉"))n+=gd.getSkill("冥府の扉").point_fix;
		if(checkSkill("邪仙の加護") && turncount <= 5)n+=gd.getSkill("邪仙の加護").point_fix;
		if(checkSkill("衰弱の鎧"))n+=gd.getSkill("衰弱の鎧").point_fix;
		if(checkSkill("邪なる加護"))n+=gd.getSkill("邪なる加護").point_fix;
		if(checkSkill("勇者の額当て"))n+=gd.getSkill("勇者の額当て").point_fix;
		if(checkSkill("変なTシャツ"))n+=gd.getSkill("変なTシャツ").point_fix;
		
		if(!isEnemy ? gd.checkPartyUniqueSkill(pd.cs, "キャッスルガード") != -1
				: gd.checkPartyUniqueSkill(gd.tenemy, "キャッスルガード") != -1){
			n += 12;
		}
		
		// +10 plus one per turn up to 30, so at most +40.
		if(checkSkill("ヌルマント"))
		{
			n += 10;
			int nm = turncount;
			if(nm>30)nm = 30;
			n+=nm;
		}
		
		if(haveUP("2Pの意地")){
			for(int i=1;i<pd.cs.length;i++)
			{
				if(!"2Pカラーにとり".equals(pd.cs[i].name))
				{
					if(pd.cs[i].name.indexOf("河城") != -1 ||
							pd.cs[i].name.indexOf("にとり") != -1 ||
							pd.cs[i].name.indexOf("ニトリ") != -1
					)
					{
						n+=50;
						break;
					}
				}
			}
		}
		
		if(checkSkill("素材王")){
			if(!"雛ちゃん".equals(this.name)){
				if(gd.checkPartySkillMembers(pd.cs, "素材王") == 1){
					n+= gd.getSkill("素材王").point_fix;
				}
			}
		}
		if(checkSkill("アルティメットコア"))n+= gd.getSkill("アルティメットコア").point_fix;
		if(checkSkill("お気に入り")){
			if(gd.getTBD(name).element == ENUM_ELEMENT.KAMI){
				n += gd.getSkill("お気に入り").point_fix;
			}
		}
		
		if(checkSkill("真珠生成") && this.turncount > gd.getSkill("真珠生成").point_fix && !flag_sinjudead){
			if(this.count_sinjudef > 100)count_sinjudef = 100;
			n += 100 - count_sinjudef;
		}
		if(this.checkSkill("鮫渡り"))
		{
			SkillBaseData psbd = gd.getSkill("鮫渡り");
			int nt = this.stack_samewatari*psbd.point_fix;
			if(nt >= psbd.cap)nt = psbd.cap;
			n += nt;
		}
		if(haveUP("軟体柔術"))
		{
			int nt = stack_nantai*10;
			if(nt >= 80)nt = 80;
			n+=nt;
		}
		if(checkSkill("色めく秋"))
		{
			SkillBaseData psbd = gd.getSkill("色めく秋");
			int nt = stack_iromekuaki*psbd.point_fix;
			if(nt >= psbd.cap)nt = psbd.cap;
			n += nt;
		}
		if(haveUP("チキソトロピー"))
		{
			int tk = stack_tikiso*6;
			if(tk >= 90)tk = 90;
			n+=tk;
		}
		if(this.stack_tukimidango > 0){
			n += this.stack_tukimidango*2;
		}
		
		
		if(checkSkill("ハイポリゴンアーマー"))
		{
			int pt = this.turncount;
			if(pt>40)pt = 40;
			n+=pt;
		}
		if(haveUP("長持ち"))
		{
			n+=(40 - (this.turncount-1) * 3);
		}
		if(haveUP("ペラッペラ"))
		{
			n = 10;
		}
		if(haveUP("死体大好き")){
			float stup = 1;
			for(int i=0;i<pd.cs.length;i++){
				if(pd.cs[i].isExist() && pd.cs[i].isDead())stup+=0.08f;
			}
			if(gd.tenemy != null){
				for(int i=0;i<gd.tenemy.length;i++){
					if(gd.tenemy[i].isExist() && gd.tenemy[i].isDead())stup+=0.04f;
				}
			}

			n = (int)(n*stup);
		}
		
		if("雛ちゃん".equals(this.name)){
			n += gd.getHinaGrowPoint(4)*pd.hinagrowpoint[4];
		}
		if(haveUP("対抗心")){
			if(gd.checkPartyUniqueSkillMembers(pd.cs, "対抗心") == 1){
				n = (int)(n + gd.getHinaGrowPoint(4)*pd.hinagrowpoint[4] * 0.75);
			}
		}
		
		
		if(haveUP("契縛")&&stack_keibaku>0)n = (int)(n*(1+stack_keibaku*0.05));
		if(haveUP("優雅なお召物"))n = (int)(n*1.2f);
		if(haveUP("デラックスの意地") && getHPpercent() <= 15)n = (int)(n*1.3f);
		if(haveUP("未確認飛行物体"))
		{
			if( (getHPpercent() >= 80) && ufoflag)n = (int)(n*1.35f);
		}
		
		if(haveUP("キャッスルガード") && onDefense)
		{
			n = (int)(n * 1.5f);
		}
		
		if(haveUP("片腕有角の仙人") && turncount >= 4)n=(int)(n*1.19f);
		if(haveUP("パーフェクトボディ") && count_perfectbody > 0)
		{
			float pb = count_perfectbody*0.01f + 1;
			if(pb>1.35)pb=1.35f;
			n = (int)(n*pb);
		}
		if(haveUP("オーバークロック") && getHPpercent() < 15)
		{
			n = (int)(n*1.5f);
		}
		
		if(checkSkill("幻想縁起")){
			n /= 2;
		}
		
		if(pd.lastscene == ENUM_LASTSCENE.BATTLE){
			
		}
		if(this.isBuffDebuff(ENUM_BUFFS.SHINMOROHA)){
			n=0;
		}
		if(checkSkill("決死の覚悟")){
			n=0;
		}
		
		if(n<=0)n=0;
		return n;
	}
	/**
	 * The order of the last steps decides the result: doublings first, then DONKA halves and
	 * TORIMOCHI quarters, then 「無重力」 or 「優雅なお召物」 replace everything, and the result is clamped to
	 * 1..100. Base 30 with VERNIER and TORIMOCHI gives 60, then 15.
	 */
	public int getSPD(){
		int n = getst(ENUM_BASESTATUS.SPD);
		if(checkSkill("はばたき"))n+=gd.getSkill("はばたき").point_fix;
		if(checkSkill("薄型"))n+=gd.getSkill("薄型").point_fix;
		if(checkSkill("チャンネル5"))n+=2;
		if(haveUP("猛進"))n+=stack_moushin;
		// Up to +30 as HP drops: at 40 percent HP, 60*30*0.01 gives +18; getHPpercent calls
		// getHPMAX, which cuts hp.
		if(haveUP("緊急搬送")){
			int ps = (int) ((100-getHPpercent())*30*0.01f);
			n+=ps;
		}
		if(checkSkill("厚手のシャツ"))n-=2;
		if(checkSkill("ニトロブースター"))n+=gd.getSkill("ニトロブースター").point_fix;
		if(checkSkill("重り外し"))n+=gd.getSkill("重り外し").point_fix;
		if(checkSkill("デラックスな靴"))n+=gd.getSkill("デラックスな靴").point_fix;
		if(checkSkill("風運び"))n+=9;
		if(checkSkill("職人の業"))n-=6;
		if(checkSkill("防衛ボックス"))n-=8;
		// Star-based bonuses: getStar/5 here and getStar/4 for 「超軽量」, both from a total capped at
		// 150.
		if(haveUP("迅速お届け"))n+=(this.getStar()/5);
		if(checkSkill("ストロー級"))n+=5;
		if(checkSkill("激ヤセ"))n+=15;
		if(checkSkill("白狼演武"))n+=4;
		if(checkSkill("Tビジョン"))n+=gd.getSkill("Tビジョン").point_fix;
		if(checkSkill("軍用装甲"))n+=7;
		if(checkSkill("衰弱の鎧"))n-=10;
		if(checkSkill("ストームアーマー"))n+=8;
		if(checkSkill("スウィフトネス"))n+=10;
		if(checkSkill("シャープボディ"))n+=10;
		if(checkSkill("ソーサラーブーツ"))n+=10;
		if(checkSkill("機敏な動き"))n+=gd.getSkill("機敏な動き").point_fix;
		if(checkSkill("競泳水着"))n+= gd.getSkill("競泳水着").point_fix;
		if(checkSkill("翻るマント"))n+=gd.getSkill("翻るマント").point_fix;
		if(checkSkill("ナットウキナーゼ"))n+=gd.getSkill("ナットウキナーゼ").point_fix;
		if(checkSkill("勇者の額当て"))n+=gd.getSkill("勇者の額当て").point_fix;
		if(checkSkill("鈍器"))n-=10;
		if(checkSkill("素材王")){
			if(!"雛ちゃん".equals(this.name)){
				if(gd.checkPartySkillMembers(pd.cs, "素材王") == 1){
					n+= gd.getSkill("素材王").point_fix;
				}
			}
		}
		if(checkSkill("アルティメットコア"))n+= gd.getSkill("アルティメットコア").point_fix;
		if(checkSkill("エアフォースワン") && this.getHPpercent() <= 30)n+=30;
		if(checkSkill("高速飛行"))n+=20;
		if(haveUP("超軽量"))n+=(this.getStar()/4);
		if(haveUP("爆裂ドリブル") && stack_bakuretsudribble > 0)n+= stack_bakuretsudribble;
		if(checkSkill("音速スマッシュ") && stack_onsokusmash > 0)n+= stack_onsokusmash;
		// stack_nensei lowers SPD, up to the cap of 「粘性の拳」, whether or not this character holds
		// that skill.
		if(stack_nensei > 0){
			int ac = this.stack_nensei;
			int cap = gd.getSkill("粘性の拳").cap;
			if(ac>=cap)ac = cap;
			n -= ac;
		}
		
		if(haveUP("死体大好き")){
			float stup = 1;
			for(int i=0;i<pd.cs.length;i++){
				if(pd.cs[i].isExist() && pd.cs[i].isDead())stup+=0.08f;
			}
			if(gd.tenemy != null){
				for(int i=0;i<gd.tenemy.length;i++){
					if(gd.tenemy[i].isExist() && gd.tenemy[i].isDead())stup+=0.04f;
				}
			}

			n = (int)(n*stup);
		}
		if("雛ちゃん".equals(this.name)){
			n += gd.getHinaGrowPoint(5)*pd.hinagrowpoint[5];
		}
		if(haveUP("対抗心")){
			if(gd.checkPartyUniqueSkillMembers(pd.cs, "対抗心") == 1){
				n = (int)(n + gd.getHinaGrowPoint(5)*pd.hinagrowpoint[5] * 0.75);
			}
		}
		
		if(haveUP("契縛")&&stack_keibaku>0)n = (int)(n*(1+stack_keibaku*0.05));
		if(haveUP("昆虫採集") && gd.scssOverride){
			n = (int)(n*1.35f);
		}
		
		if(pd.lastscene == ENUM_LASTSCENE.BATTLE){
		}
		if(haveUP("韋駄天"))n = (int)(n*1.2f)+3;
		if(checkSkill("スサノオ"))n = (int)(n*(1+gd.getSkill("スサノオ").point_fix*0.01));
		
		if(this.isBuffDebuff(ENUM_BUFFS.SHINMOROHA)){
			n=n*2;
		}
		if(this.isBuffDebuff(ENUM_BUFFS.VERNIER)){
			n=n*2;
		}
		if(buffs[ENUM_BUFFS.DONKA.ordinal()] > 0)n=n/2;
		if(buffs[ENUM_BUFFS.TORIMOCHI.ordinal()] > 0)n/=4;
		if(haveUP("無重力"))n = 40;
		if(haveUP("優雅なお召物"))n = 10;
		
		if(n>=100)n=100;
		
		if(n<=1)n=1;
		return n;
	}
	/**
	 * Critical rate in percent, built from a fixed 8 rather than the crt field, with no upper cap
	 * other than the 「黄泉駆け」 override.
	 */
	public int getCrt(){
		int n = 8;
		if(haveUP("クリミナルブレード"))n+=8;
		if(haveUP("猫を噛む") && getHPpercent() <= 15)n+=35;
		if(checkSkill("千覚"))n+=gd.getSkill("千覚").point_fix;
		if(checkSkill("見切り入門"))n+=gd.getSkill("見切り入門").point_fix;
		if(checkSkill("クリティブースト"))n+=gd.getSkill("クリティブースト").point_fix;
		if(checkSkill("血研ぎの刃"))n+=gd.getSkill("血研ぎの刃").point_fix;
		if(this.isBuffDebuff(ENUM_BUFFS.SHARP))n+=15;
		if(checkSkill("シザーハンド"))n+=7;
		if(checkSkill("邪悪なる大剣"))n+=50;
		if(stack_onbashia > 0)n+=stack_onbashia;
		
		// Half the missing HP percentage, so +30 at 40 percent HP.
		if(haveUP("シャープネス"))
		{
			int sh = (100-getHPpercent())/2;
			n+=sh;
		}
		
		
		if(haveUP("悪魔の爪") && turncount < 15)
		{
			n*=2;
		}
		// Side effect: under 「黄泉駆け」 the first two calls return 100 and advance count_yomigake,
		// even if the value is only displayed; after that the normal rate applies.
		if(haveUP("黄泉駆け") && this.count_yomigake < 2)
		{
			n=100;
			count_yomigake++;
		}
		
		return n;
	}
	/**
	 * Number of non-empty skill slots out of 20.
	 */
	public int HaveSkills(){
		int n = 0;
		for(int i=0;i<skill.length;i++){
			if(!skill[i].isEmpty())n++;
		}
		return n;
	}
	/**
	 * battlecount plus point_fix of each held STAR skill, kept within 0..150.
	 */
	public int getStar(){
		int n = battlecount;
		for(int i=0;i<skill.length;i++){
			if(!skill[i].isEmpty()){
				if(gd.getSkill(skill[i]).effect == ENUM_SKILLEFFECT.STAR)n += gd.getSkill(skill[i]).point_fix;
			}
		}
		if(n<=0)n=0;
		if(n>=150)n=150;
		return n;
	}
	
	/**
	 * Returns true only when a timer is written. Immunities come first, and each returns false;
	 * 「雷霊」 and 「天邪鬼」 queue an opposite buff through setReserveBuffs before refusing. A successful
	 * call overwrites the timer with eb.getTime(ra) rather than adding to it.
	 */
	public boolean setBuffs(ENUM_BUFFS eb,Random ra){
		boolean result = false;
		if(flag_menkai){
			return result;
		}
		// With 「判定消失」, isHanteiShositsu evaluates every stat getter, so this check can cut hp and
		// sp as a side effect.
		if(!eb.isBuff() && isHanteiShositsu()){return result;}
		if(isBuffDebuff(ENUM_BUFFS.MOF))return result;
		if(haveUP("ポーカーフェイス") && turncount <10)return result;
		// Blocks everything when exactly one member of the character's own side holds 「流されない遊泳」.
		if(haveUP("流されない遊泳") && 
			(isEnemy || gd.checkPartyUniqueSkillMembers(pd.cs, "流されない遊泳") == 1) &&
			(!isEnemy || gd.checkPartyUniqueSkillMembers(gd.tenemy, "流されない遊泳") == 1)
		)
			return result ;
		
		if(haveUP("厄神正装") &&
			(eb == ENUM_BUFFS.YAKU || eb == ENUM_BUFFS.GENKI)
		)
			return result ;
		
		if(haveUP("馬鹿は風邪を云々")){
			if(eb == ENUM_BUFFS.FREEZE)
				return result ;
		}
		if(haveUP("ポイズンタッチ")){
			if(eb == ENUM_BUFFS.POISON)
				return result ;
		}
		if(checkSkill("悪環境慣れ")){
			if(eb == ENUM_BUFFS.GENKI)
				return result ;			
		}
		if(haveUP("休む暇なし")){
			if(eb == ENUM_BUFFS.TIMESTOP)
				return result ;
		}
		if(this.isBuffDebuff(ENUM_BUFFS.JUKUSUI)){
			if(eb == ENUM_BUFFS.TIMESTOP) return result;
		}
		if(haveUP("真実の眼")){
			if(eb == ENUM_BUFFS.KYOUKOU) return result;
		}
		if(checkSkill("克服"))
		{
			if(eb == ENUM_BUFFS.KYOUKOU) return result;
		}
		if(haveUP("高性能防護服"))
		{
			if(eb == ENUM_BUFFS.INKA
					|| eb ==ENUM_BUFFS.MOUKA
			)
				return result;
		}
		if(haveUP("夏色スキン"))
		{
			if(eb == ENUM_BUFFS.INKA
					|| eb ==ENUM_BUFFS.MOUKA
					|| eb == ENUM_BUFFS.FREEZE
			)
				return result;
		}
		if(checkSkill("歌合戦"))
		{
			if(eb == ENUM_BUFFS.CHINMOKU) return result;
		}
		
		if(checkSkill("重り外し"))
		{
			if(eb == ENUM_BUFFS.DONKA) return result;
		}
		
		if(checkSkill("スキルファイター"))
		{
			if(eb == ENUM_BUFFS.CHINMOKU) return result;
		}
		if(checkSkill("アンリーシュド"))
		{
			if(eb == ENUM_BUFFS.MAHI) return result;
		}
		if(checkSkill("デスペラード"))
		{
			if(eb == ENUM_BUFFS.MAHI) return result;
		}
		
		if(checkSkill("眠気覚まし"))
		{
			if(eb == ENUM_BUFFS.SHOCK) return result;
		}
		
		
		
		
		if(haveUP("雷霊") 
				&& (
					eb == ENUM_BUFFS.MAHI || eb == ENUM_BUFFS.PUTIMAHI
				)
		)
		{
			this.setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
			return result;
		}
		if(checkSkill("オイルマッチ"))
		{
			if(eb == ENUM_BUFFS.TORIMOCHI) return result;
		}
		if(checkSkill("電撃耐性"))
		{
			if(
				(eb == ENUM_BUFFS.MAHI || eb == ENUM_BUFFS.PUTIMAHI)
			)
				return result;
		}
		if(checkSkill("帯電"))
		{
			if(
				(eb == ENUM_BUFFS.MAHI || eb == ENUM_BUFFS.PUTIMAHI)
			)
				return result;
		}
		if(checkSkill("スカスカボディ"))
		{
			if(
				eb == ENUM_BUFFS.KIZUATO
			)
				return result;
		}
		if(haveUP("不羈の狂気"))
		{
			if(eb == ENUM_BUFFS.MAHI
					|| eb == ENUM_BUFFS.DONKA
					|| eb == ENUM_BUFFS.CHINMOKU
					|| eb == ENUM_BUFFS.KYOUKOU
			)
				return result;
		}
		if(checkSkill("ボス特権"))
		{
			if(eb == ENUM_BUFFS.MAHI
					|| eb == ENUM_BUFFS.CHINMOKU
					|| eb == ENUM_BUFFS.KYOUKOU
					|| eb == ENUM_BUFFS.FREEZE
					|| eb == ENUM_BUFFS.TIMESTOP
					|| eb == ENUM_BUFFS.JUKUSUI
					|| eb == ENUM_BUFFS.SICHO
					|| eb == ENUM_BUFFS.HUNTING
					|| eb == ENUM_BUFFS.GENWAKU
					|| eb == ENUM_BUFFS.ZONBIE
					|| eb == ENUM_BUFFS.KOKUIN
			)
				return result;
		}
		// Side-wide immunities: 「騒音目覚まし」 on the character's side blocks MAHI and JUKUSUI, and
		// 「軽快な靴」 below blocks DONKA and TORIMOCHI.
		if(!isEnemy ? gd.checkPartyUniqueSkill(pd.cs, "騒音目覚まし") != -1
						&& (eb == ENUM_BUFFS.MAHI
						|| eb == ENUM_BUFFS.JUKUSUI)
				: gd.checkPartyUniqueSkill(gd.tenemy, "騒音目覚まし") != -1
						&& (eb == ENUM_BUFFS.MAHI
						|| eb == ENUM_BUFFS.JUKUSUI)
		)
		{
			return result;
		}
		if(!isEnemy ? gd.checkPartyUniqueSkill(pd.cs, "軽快な靴") != -1
						&& (eb == ENUM_BUFFS.DONKA
						|| eb == ENUM_BUFFS.TORIMOCHI)
				: gd.checkPartyUniqueSkill(gd.tenemy, "軽快な靴") != -1
						&& (eb == ENUM_BUFFS.DONKA
						|| eb == ENUM_BUFFS.TORIMOCHI)
		)
		{
			return result;
		}
		// Silence is blocked when the player party holds both 「付喪琵琶」 and 「付喪琴」.
		if(gd.checkPartyUniqueSkill(pd.cs, "付喪琵琶") != -1 && gd.checkPartyUniqueSkill(pd.cs, "付喪琴") != -1
				 &&
				eb == ENUM_BUFFS.CHINMOKU
		)
		{
			return result;
		}
		// While flag_hiroimati is true (its reset_flagstack default), 「拾い待ち」 blocks every debuff.
		if(haveUP("拾い待ち")
				 &&
				 flag_hiroimati
				 &&
				eb.isBuff() == false
		)
		{
			return result;
		}
		if(haveUP("キネマティック")
				 &&
				 (eb == ENUM_BUFFS.MAHI || 
					eb == ENUM_BUFFS.RESISTDOWN_S ||
					eb == ENUM_BUFFS.RESISTDOWN_M ||
					eb == ENUM_BUFFS.RESISTDOWN_L
				 )
		)
		{
			return result;
		}
		
		
		
		// Attack-down or resist-down becomes a queued ATTACKUP_M or RESISTUP_M and is refused;
		// other debuffs pass through.
		if(haveUP("天邪鬼"))
		{
			boolean on = false;
			if((eb == ENUM_BUFFS.ATTACKDOWN_S ||
					eb == ENUM_BUFFS.ATTACKDOWN_M ||
					eb == ENUM_BUFFS.ATTACKDOWN_L))
			{
				this.setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				on = true;
			}
			if((eb == ENUM_BUFFS.RESISTDOWN_S ||
					eb == ENUM_BUFFS.RESISTDOWN_M ||
					eb == ENUM_BUFFS.RESISTDOWN_L))
			{
				this.setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
				on = true;
			}
			if(on)return result;
		}						 
			
		// These effects happen only for buffs that are applied: SHINMOROHA draws 6 more hate and
		// SHOCK increments count_shock.
		if(eb == ENUM_BUFFS.SHINMOROHA)hate+=6;
		if(eb == ENUM_BUFFS.SHOCK)this.count_shock++;

		buffs[eb.ordinal()] = eb.getTime(ra);
		if(haveUP("気密性抜群")&&eb.isBuff())
		{
			buffs[eb.ordinal()] += 600;
		}
		// Duration cap of 3000, applied after the 600 that 「気密性抜群」 adds to positive buffs; BRAVE
		// can exceed it.
		if(buffs[eb.ordinal()] >= 3000){
			if(eb != ENUM_BUFFS.BRAVE)
				buffs[eb.ordinal()] = 3000;
		}
		
		result = true;
		return result;
	}
	/**
	 * Zeroes every timer and count_sicho; minusHP uses this on death and perfectHeal after
	 * refilling.
	 */
	public void buffsAllClear(){
		for(int i=0;i<ENUM_BUFFS.values().length;i++){
			buffs[i] = 0;
		}
		count_sicho = 0;
	}
	/**
	 * Zeroes only debuffs (isBuff false) and count_sicho.
	 */
	public void clear_DEBUFFS()
	{
		for(int i=0;i<ENUM_BUFFS.values().length;i++){
			if(ENUM_BUFFS.values()[i].isBuff() == false)
			{
				buffs[i] = 0;
			}
		}
		count_sicho = 0;		
	}
	/**
	 * Strips positive buffs except MOF, YAKUMO, HANKON, BRAVE and INSANITY; with 「博麗結界」, nothing
	 * is removed.
	 */
	public void clear_BUFFS()
	{
		if(!haveUP("博麗結界")){
			for(int i=0;i<ENUM_BUFFS.values().length;i++){
				if(ENUM_BUFFS.values()[i].isBuff() == true
						&& ENUM_BUFFS.values()[i] != ENUM_BUFFS.MOF
						&& ENUM_BUFFS.values()[i] != ENUM_BUFFS.YAKUMO
						&& ENUM_BUFFS.values()[i] != ENUM_BUFFS.HANKON
						&& ENUM_BUFFS.values()[i] != ENUM_BUFFS.BRAVE
						&& ENUM_BUFFS.values()[i] != ENUM_BUFFS.INSANITY
				)
				{
					buffs[i] = 0;
				}
			}
		}
	}
	
	/**
	 * Copies base stats and the unique name from the template found by name, so name must be set
	 * first; buffs, hp and skills are left untouched.
	 */
	public void setDefaultStatus(){
		TeshitaBaseData tbd = gd.getTBD(name);
		for(int i=0;i<ENUM_BASESTATUS.values().length;i++){
			this.status[i] = tbd.status[i];
		}
		up = tbd.upname;
	}
	
	/**
	 * hp and sp are set from maxima computed with the current buffs, which are then cleared; the
	 * next getter call cuts them again if the maxima drop.
	 */
	public void perfectHeal(){
		hp = getHPMAX();
		sp = getSPMAX();
		buffsAllClear();
	}
	

	public void setUnique(){
		TeshitaBaseData tbd = gd.getTBD(name);
		up = tbd.upname;
	}
	/**
	 * Exact match with the single unique name in up; uname must not be null.
	 */
	public boolean haveUP(String uname){
		return uname.equals(up);
	}
	/**
	 * Sums unique and skill adjustments, then 「悪ガキ」 and 「自己顕示」 override with 10 and 16, and the
	 * floor is 2: 「潜入捜査」 alone gives 2-7 = -5, which is raised to 2.
	 */
	public void setHateDefault(){
		int n = 2;
		if(haveUP("おとりの資質"))	n+=3;
		if(haveUP("大音量"))	n+=5;
		if(haveUP("輝く飛翔体"))	n+=7;
		if(checkSkill("潜入捜査"))	n-=7;
		if(haveUP("悪ガキ"))n=10;
		if(haveUP("自己顕示"))n=16;
		
		hate = n;
		if(hate <= 2)hate = 2;
	}

	/**
	 * A hit when nextInt(100) is below 80, so an 80 percent chance, or 60 percent with 「罠の知識」.
	 */
	public boolean traphit(Random ra){
		int n = 80;
		if(checkSkill("罠の知識"))
		{
			n-=20;
		}
		if(ra.nextInt(100) < n)return true;
		else return false;
	}
	
	public void setIsEnemy()
	{
		this.isEnemy = true;
	}
	/**
	 * Returns the lowest-ordinal pending reserved buff without clearing it, or null if none;
	 * detReserveBuffs must clear it before the next one shows.
	 */
	public ENUM_BUFFS isReserveBuffs() {
		for(int i=0;i<this.reservBuffs.length;i++){
			if(reservBuffs[i]){
				return ENUM_BUFFS.values()[i];
			}
		}
		return null;
	}
	public void detReserveBuffs(ENUM_BUFFS eb) {
		this.reservBuffs[eb.ordinal()] = false;
	}
	/**
	 * Positive buffs are always queued; debuffs are refused while KEKKAI or BRAVE is active.
	 */
	public void setReserveBuffs(ENUM_BUFFS eb) {
		if( ( eb.isBuff() || !isBuffDebuff(ENUM_BUFFS.KEKKAI)) &&
			( eb.isBuff() || !isBuffDebuff(ENUM_BUFFS.BRAVE))
		){
			this.reservBuffs[eb.ordinal()] = true;
		}
	}	
	/**
	 * Drops every pending reserved buff.
	 */
	public void clearReserveBuffs(){
		for(int i=0;i<this.reservBuffs.length;i++){
			reservBuffs[i] = false;
		}	
	}
	/**
	 * CHINMOKU blocks skills unless 「止められない歌声」 or 「ヘリウムガス」 applies; SHOCK and GUILTY block with no
	 * exemption.
	 */
	public boolean canUseSkill(){
		boolean result = true;
		if(isBuffDebuff(ENUM_BUFFS.CHINMOKU)){
			if(this.haveUP("止められない歌声") ||
			   this.checkSkill("ヘリウムガス")
			){
				
			}else{
				result = false;
			}
		}
		if(isBuffDebuff(ENUM_BUFFS.SHOCK)){
			result = false;
		}
		if(isBuffDebuff(ENUM_BUFFS.GUILTY)){
			result = false;
		}
		return result;
	}
	
	/**
	 * True only for holders of 「判定消失」 whose seven effective stats are all below 100 during the
	 * first four turns, in which case setBuffs refuses debuffs; each getter call has its usual
	 * side effects.
	 */
	public boolean isHanteiShositsu(){
		return (haveUP("判定消失") &&  
				getHPMAX() < 100 && 
				getATK() < 100 &&
				getSPMAX() < 100 &&
				getMGC() < 100 &&
				getDEF() < 100 &&
				getRES() < 100 &&
				getSPD() < 100 && 
				turncount <= 4
		);
	}
	
	/**
	 * True if at least one of the 20 skill slots is empty.
	 */
	public boolean isSpaceSkill(){
		for(int i=0;i<this.skill.length;i++){
			if(skill[i].isEmpty())
			{
				return true;
			}
		}
		return false;		
	}
	
}
