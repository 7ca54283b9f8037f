package isy.hina.tower.mld;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {
	public CharaStatus[] enemy;
	public EnemyClass[] ec;
	private Sprite window;
	private Color cWhite;
	private PHASE phase;
	private int[] turn;
	private enum PHASE {
		NONE,
		PREPARE,
		WAITING,
		READY,
		MOVE,
		MYTURN,
		ENEMYTURN,

		ATTACK_SELECT,
		ATTACKING,
		DEFFENSE,
		ITEM,
		ITEM_DETAIL,
		ITEM_WHO,
		SKILL,
		SKILL_DETAIL,
		SKILL_WHO,
		SKILLING,
		OVERRIDE_SELECT,
		ESCAPE_SELECT,
		ESCAPING,
		ESCAPE_FAIL,
		BUFFING,

		ENEMY_ATTACKING,
		ENEMY_DEFFENSE,

		WIN,
		LOSE,
		RESULT,
		LOST,
		ENEMYGOT,
		GOTSTATUS,
		GETKAKUTEI,
		CHANGEPARTY,
		CHECKPARTY,
		SUTEKAKUNIN,
		TUTORIAL
	}

	private boolean isescape;

	private int league_strike_count;
	private int league_out_count;
	private boolean flag_league_hit;
	private boolean flag_league_3out;
	private boolean flag_league_3strike;
	private boolean flag_league_henkakyu;

	private int count_league_hekomi;

	private int count_mirror;

	private int raiun;

	private String robbedChipName;
	private int stack_heatup;


	// Applies the effect of a skill that has its own special handling, chosen by the skill's name.
	public void calcETC(SkillBaseData sd, int user, int ptarget){
		//個別処理枠
		if("流転撃".equals(sd.name)){
			getCs(user).flag_rutengeki = true;

			prepNextTurn();
		}else if("反逆の剣".equals(sd.name)){
			getCs(user).count_hangyakuTsurugi = 3;
			setTexts(getCs(turn[0]).name + "は\n不敵な笑みを浮かべている…");

			prepNextTurn();
		}else if("権力の盾".equals(sd.name)){
			// All three guard skills share count_superDeffense. While any of them is running, the
			// others fail, but the turn still advances.
			if(getCs(user).count_superDeffense == 0){
				getCs(user).flag_kenryoku= true;
				getCs(user).onDefense = true;

				getCs(user).count_superDeffense = 5;

				if(getCs(user).checkSkill("真珠生成")){
					// The extra count_sinjudef is granted only while turncount is at most the
					// skill's point_fix. It adds 3 on top of any remaining amount.
					if(getCs(user).turncount <= gd.getSkill("真珠生成").point_fix){
						getCs(user).count_sinjudef += 3;
					}
				}


			}else{
				setTexts("発動に失敗した！");
			}
			prepNextTurn();
		}else if("カリスマガード".equals(sd.name)){
			if(getCs(user).count_superDeffense == 0){
				getCs(user).flag_karisuma= true;
				getCs(user).onDefense = true;

				getCs(user).count_superDeffense = 5;

				if(getCs(user).checkSkill("真珠生成")){
					if(getCs(user).turncount <= gd.getSkill("真珠生成").point_fix){
						getCs(user).count_sinjudef += 3;
					}
				}

				
			}else{
				setTexts("発動に失敗した！");
			}
			prepNextTurn();
		}else if("面会謝絶".equals(sd.name)){
			if(getCs(user).count_superDeffense == 0){

				getCs(user).flag_menkai= true;


				getCs(user).count_superDeffense = 5;

				if(getCs(user).checkSkill("真珠生成")){
					if(getCs(user).turncount <= gd.getSkill("真珠生成").point_fix){
						getCs(user).count_sinjudef += 3;
					}
				}

			}else{
				setTexts("発動に失敗した！");
			}
			prepNextTurn();
		}else if("魔反装甲".equals(sd.name)){
			getCs(user).flag_mahansoukou = true;

			prepNextTurn();
		}else if("裁縫修繕".equals(sd.name)){
			if(getCs(user).haveUP("マリオネット")){
				getCs(user).stack_unique++;

				if(getCs(user).stack_unique >= 3){
					getCs(user).stack_unique = 3;
				}
				updateStatus(user);
			}			
			prepNextTurn();
		}else if("皿チャージ".equals(sd.name)){
			if(getCs(user).haveUP("皿投")){
				// Players pay 10000 money for a refill, enemies refill for free, and a player with
				// less money fails.
				if(!getCs(user).isEnemy && pd.money >= 10000){
					pd.money -= 10000;

					getCs(user).stack_unique = 3;
					updateStatus(user);
					
					setTexts(getCs(user).name + "は\n皿を補充した！");
				}else if(getCs(user).isEnemy){
					getCs(user).stack_unique = 3;
					updateStatus(user);

					setTexts(getCs(user).name + "は\n皿を補充した！");
				
				}else{
					setTexts(getCs(user).name + "は\n皿の補充に失敗した！");
					
				}
			}else{	
				setTexts("スキルの効果は発動しない！");
			}			
			prepNextTurn();
		}else if("春告げの声".equals(sd.name) || "パレットチェンジ".equals(sd.name)){
			//デバフを解除、バフへ変化
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_S)){
				// Each debuff size is checked on its own and turned into the buff of the same
				// size. A target holding both S and L gets both converted.
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_S.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_M)){
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_M.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_L)){
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_L.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
			}

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_M)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_M.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_L)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_L.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
			}

			prepNextTurn();
		}else if("エンチャントリバース".equals(sd.name)){
			////敵のバフを解除、デバフへ変化
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKUP_S)){
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_S.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKUP_M)){
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_M.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKUP_L)){
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_L.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_L);
			}

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_S)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_S.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_M)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_M.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_L)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_L.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
			}

			prepNextTurn();
		}else if("残滓ラメントA".equals(sd.name)){
			// Each active buff not in the exclusion list gains 1200, capped at 2400. For example,
			// 1500 becomes 2700, which is clamped to 2400.
			for(int i=0;i<ENUM_BUFFS.values().length;i++){
				if(ENUM_BUFFS.values()[i].isBuff()){
					if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.values()[i]) && getCs(ptarget).isExistandNotDie()){
						if(i != ENUM_BUFFS.ATTACKDOWN_L.ordinal() && i != ENUM_BUFFS.ATTACKUP_L.ordinal()
								&& i != ENUM_BUFFS.RESISTDOWN_L.ordinal() && i != ENUM_BUFFS.RESISTUP_L.ordinal()
								&& i != ENUM_BUFFS.KEKKAI.ordinal()
								&& i != ENUM_BUFFS.MOF.ordinal()
								&& i != ENUM_BUFFS.YAKUMO.ordinal()
								&& i != ENUM_BUFFS.HANKON.ordinal()
								&& i != ENUM_BUFFS.BRAVE.ordinal()
								&& i != ENUM_BUFFS.KYODAIKA.ordinal()){
							getCs(ptarget).buffs[i] += 1200;
							if(getCs(ptarget).buffs[i] >= 2400){
								getCs(ptarget).buffs[i] = 2400;
							}
						}
					}
				}
			}
			// actAllOne lets the stack grow once per action, even if this branch runs once for
			// each target.
			if(!getCs(user).actAllOne){
				getCs(user).stack_ramentA++;
				getCs(user).actAllOne = true;
			}
			prepNextTurn();
		}else if("残滓ラメントE".equals(sd.name)){
			for(int i=0;i<ENUM_BUFFS.values().length;i++){
				if(!ENUM_BUFFS.values()[i].isBuff()){
					if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.values()[i]) && getCs(ptarget).isExistandNotDie()){
						if(i != ENUM_BUFFS.SHOCK.ordinal()
								&& i != ENUM_BUFFS.GUILTY.ordinal()
								&& i != ENUM_BUFFS.FREEZE.ordinal()
								&& i != ENUM_BUFFS.TIMESTOP.ordinal()){
							getCs(ptarget).buffs[i] += 1200;
							if(getCs(ptarget).buffs[i] >= 2400){
								getCs(ptarget).buffs[i] = 2400;
							}
						}
					}
				}
			}
			if(!getCs(user).actAllOne){
				getCs(user).stack_ramentE++;
				getCs(user).actAllOne = true;
			}
			prepNextTurn();
		}else if("次週をお楽しみに".equals(sd.name)){
			// The escape branches do not call prepNextTurn. After 1 second the battle goes to the
			// result window instead.
			phase = PHASE.ESCAPING;
			if(!getCs(user).isEnemy){
				setTexts("戦闘から逃げ出した！");
			}else{
				setTexts("敵が戦闘から逃げ出した！");
			}
			gd.pse("escape");
			isescape = true;

			registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier,
						IEntity pItem) {

				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					window.setVisible(false);
					setWindowForResult();
					checkLost();
				}
			}));
		}else if("お帰りはあちらです".equals(sd.name)){
			// In the KESSEN tower this escape is blocked and the turn simply passes.
			if(pd.whereTower == ENUM_TOWER.KESSEN){
				setTexts("謎の力で逃げることができない！");
				prepNextTurn();
			}else{
				phase = PHASE.ESCAPING;
				setTexts("戦闘から逃げ出した！");
				gd.pse("escape");
				isescape = true;

				registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {
						window.setVisible(false);
						setWindowForResult();
						checkLost();
					}
				}));
			}
		}else if("逃走".equals(sd.name)){//通常逃走
			phase = PHASE.ESCAPING;
			gd.pse("escape");
			isescape = true;

			registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier,
						IEntity pItem) {

				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					window.setVisible(false);
					setWindowForResult();
					checkLost();
				}
			}));

		}else if("悪い手癖".equals(sd.name)){
			// Only the player side can steal, and each target can be robbed once.
			if(!getCs(ptarget).isChippRobbed && !getCs(user).isEnemy){
				// The steal succeeds 15% of the time, and only while the party count returned for
				// this skill is below 2. Slot 0 is picked with chance 10/14 and slot 1 with 4/14.
				// "なし" marks an empty slot.
				int succ = ra.nextInt(100);
				if(succ < 15 && gd.checkPartySkillMembers(pd.cs, "悪い手癖") < 2){

					int c;
					if(ra.nextInt(14) < 10){
						c = 0;//10/14
					}else{
						c = 1;//4/14
					}
					if(!"なし".equals(gd.getTBD(getCs(ptarget).name).haveskill[c])){
						robbedChipName = gd.getTBD(getCs(ptarget).name).haveskill[c];

						getCs(ptarget).isChippRobbed = true;
						setTexts(getCs(ptarget).name + "からスキルチップ\n「"+gd.getTBD(getCs(ptarget).name).haveskill[c] +"」を奪い取った！");
					}else{
						setTexts("謎の力で妨害された！");
					}
				}else{
					setTexts("奪取に失敗した…"); 
				}
			}
			prepNextTurn();
		}else if("パーフェクトオペ".equals(sd.name)){
			setTexts("パーティが完全回復した！");
			if(getCs(ptarget).isExistandNotDie()){
				getCs(ptarget).perfectHeal();
				updateStatus(ptarget);
			}
			prepNextTurn();
		}else if("雷雲".equals(sd.name)){
			// Bonus is 10 + 30% of MGC, truncated and capped. For example, MGC 100 gives 40. A new
			// cast overwrites raiun instead of adding to it.
			int ru = (int) (10 + (getCs(user).getMGC() * 0.3f));
			if(ru >= gd.getSkill("雷雲").cap){
				ru = gd.getSkill("雷雲").cap;
			}
			raiun = ru;
			setTexts("次に行われる攻撃の威力が\n"+raiun+"増加する！");
			prepNextTurn();
		}else if("フォルムチェンジ".equals(sd.name)){

			// Forms cycle 0 → 1 → 2 → 0.
			if(getCs(user).nowForm == 0){
				getCs(user).nowForm = 1;
				setTexts("眠りの萃香は\n「悪夢のフォルム」にチェンジした！");
			}else if(getCs(user).nowForm == 1){
				getCs(user).nowForm = 2;
				setTexts("眠りの萃香は\n「瑞夢のフォルム」にチェンジした！");
			}else if(getCs(user).nowForm == 2){
				getCs(user).nowForm = 0;
				setTexts("眠りの萃香は\n「眠りのフォルム」にチェンジした！");				
			}
			// Enemies sit at index 4 and up, so user-4 is this enemy's slot in ec. This only works
			// when the user is an enemy.
			ec[user-4].formChange(getCs(user).nowForm);
			prepNextTurn();
		}else if("形態変化！".equals(sd.name)){
			// The first value is always overwritten by the first draw. Up to 10 draws from 0 to 3
			// look for a form different from the current one; if all 10 match, the form stays
			// unchanged.
			int preform = getCs(user).nowForm;
			int newform = preform+1;
			if(newform >= 4){
				newform = 0;
			}
			for(int i=0;i<10;i++){
				newform = ra.nextInt(4);
				if(newform != preform){
					break;
				}
			}
			if(newform == 0){
				setTexts("マミゾウは元の姿に戻った！");
			}else if(newform == 1){
				setTexts("マミゾウは雛ちゃんに化けた！");				
			}else if(newform == 2){
				setTexts("マミゾウはにとりに化けた！");				
			}else if(newform == 3){
				setTexts("マミゾウは萃香に化けた！");				
			}
			getCs(user).nowForm = newform;
			ec[user-4].formChange(getCs(user).nowForm);

			prepNextTurn();
		}else if("イビルインザミラー".equals(sd.name)){
			// Scaling X from 1 to -1 around x=400 mirrors the scene and the HUD. Pending scene
			// modifiers are cleared first, and the turn advances only when the scene's flip
			// finishes.
			setScaleCenterX(400);
			myhud.setScaleCenterX(400);
			clearEntityModifiers();
			registerEntityModifier(new ScaleModifier(1, 1, -1, 1, 1, new IEntityModifier.IEntityModifierListener(){

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier,
						IEntity pItem) {

				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					prepNextTurn();
				}
			}, EaseBounceOut.getInstance()));
			myhud.clearEntityModifiers();
			myhud.registerEntityModifier(new ScaleModifier(1, 1, -1, 1, 1, EaseBounceOut.getInstance()));
			count_mirror = 10;

		}else if("グリーンデコイ".equals(sd.name)){
			// Decoy is star/5 + 25% of MGC + 10, capped. For example, star 50 and MGC 40 give 10 +
			// 10 + 10 = 30.
			int decoy = (int) ((getCs(user).getStar()/5) + (getCs(user).getMGC()*0.25f))+10;

			if(decoy > gd.getSkill("グリーンデコイ").cap){
				decoy = gd.getSkill("グリーンデコイ").cap;
			}

			getCs(user).decoy = decoy;
			getCs(user).decoyMax = decoy;
			updateStatus(user);
			prepNextTurn();
		}else if("ウォールオブイッスン".equals(sd.name)){
			// The decoy copies the target's current HP, capped by the skill.
			int decoy = getCs(ptarget).hp;

			if(decoy > gd.getSkill("ウォールオブイッスン").cap){
				decoy = gd.getSkill("ウォールオブイッスン").cap;
			}

			getCs(ptarget).decoy = decoy;
			getCs(ptarget).decoyMax = decoy;
			updateStatus(ptarget);
			prepNextTurn();
		}else if("不動の構え".equals(sd.name)){
			// Value is 100 + 20% of ATK, capped at 200. For example, ATK 300 gives 160, and ATK
			// 500 or more gives 200.
			getCs(user).input_fudo = (int) (100+(getCs(user).getATK()*0.2f));
			if(getCs(user).input_fudo > 200){
				getCs(user).input_fudo = 200;
			}
			prepNextTurn();
		}else if("伝説の剣".equals(sd.name)){
			getCs(user).input_densetunoken = 150;
			
			prepNextTurn();
		}else if("バーンナウトチャージ".equals(sd.name)){
			getCs(user).flag_burnoutCharge = true;

			prepNextTurn();
		}else if("読心".equals(sd.name)){
			getCs(user).flag_dokusin = true;	
			getCs(user).stack_dokusin++;

			prepNextTurn();
		}else if("ヒートアップ".equals(sd.name)){
			// Only this named character builds the scene-wide heat-up stack, which grows by
			// point_fix up to the cap.
			if("霊烏路空".equals(getCs(user).name)){
				SkillBaseData tsbd = gd.getSkill("ヒートアップ");
				stack_heatup += tsbd.point_fix;
				if(stack_heatup >= tsbd.cap){
					stack_heatup = tsbd.cap;
				}
			}
			prepNextTurn();
		}else if("回復スキル禁止".equals(sd.name)){
			gd.forbid = 0;

			prepNextTurn();
		}else if("防御禁止".equals(sd.name)){
			gd.forbid = 1;

			prepNextTurn();
		}else if("攻撃厳禁".equals(sd.name)){
			gd.forbid = 2;

			prepNextTurn();
		}else if("スキル厳禁".equals(sd.name)){
			gd.forbid = 3;

			prepNextTurn();
		}else if("タル設置".equals(sd.name)){
			getCs(user).stack_taru++;
			if(getCs(user).stack_taru > 3){
				getCs(user).stack_taru = 3;
			}
			updateStatus(user);
			prepNextTurn();
		}else if("コンバート".equals(sd.name)){
			setTexts(getCs(user).name + "は\n" + getCs(ptarget).name + "とSPを入れ替えた！");

			// SP is swapped, then each side is clamped to its own maximum because the maxima can
			// differ. For example, 90 moved to a unit with max 60 becomes 60.
			int tsp = getCs(user).sp;
			getCs(user).sp = getCs(ptarget).sp;
			getCs(ptarget).sp = tsp;

			if(getCs(user).sp >= getCs(user).getSPMAX()){
				getCs(user).sp = getCs(user).getSPMAX();
			}
			if(getCs(ptarget).sp >= getCs(ptarget).getSPMAX()){
				getCs(ptarget).sp = getCs(ptarget).getSPMAX();
			}

			updateStatus(user);
			updateStatus(ptarget);
			prepNextTurn();
		}else if("投球：ストレート".equals(sd.name) || "投球：変化球".equals(sd.name)){
			// While count_league_hekomi is above 0, pitches have no effect.
			if(count_league_hekomi > 0){
				setTexts(getCs(ptarget).name + "は\nそれどころではないようだ…");
				prepNextTurn();
			}else{				
				if(!"大リーガー雛ちゃん".equals(getCs(ptarget).name)){
					setTexts("何も起こらない…");
					prepNextTurn();
				}else{					
					boolean doubleHenkakyu = false;
					int bn;
					if("投球：ストレート".equals(sd.name)){
						setTexts(getCs(turn[0]).name + "は\nストレートのボールを投げた！");
						bn = 100;
						flag_league_henkakyu = false;
					}else{
						setTexts(getCs(turn[0]).name + "は\n変化球を投げた！");
						bn = 70;
						// A breaking ball right after another breaking ball always hits (pper
						// forced to 100) and resets the streak. A straight also resets it.
						if(!flag_league_henkakyu){
							flag_league_henkakyu = true;
						}else{
							doubleHenkakyu = true;
							flag_league_henkakyu = false;
						}
					}					

					// Hit chance is the base minus 20 per active debuff. For example, a straight
					// against 2 debuffs gives 100 - 40 = 60%. At 0 or below, nextInt(100) can
					// never be smaller, so the ball never hits.
					int pper = bn - getCs(ptarget).isNow_Debuffs()*20;

					if(doubleHenkakyu){
						pper = 100;
					}

					if(ra.nextInt(100) < pper){
						flag_league_hit = true;


						// A hit takes back one strike but never drops the count below 0.
						if(league_strike_count > 0){
							league_strike_count--;
						}

					}else{
						flag_league_hit = false;

						// The third miss is a strikeout, which adds an out and resets strikes. The
						// third out replaces the strikeout flag with the 3-out flag and resets
						// outs, so at most one of the two is set.
						league_strike_count++;
						if(league_strike_count >= 3){
							flag_league_3strike = true;
							league_strike_count = 0;

							league_out_count++;
							if(league_out_count >= 3){
								league_out_count = 0;
								flag_league_3strike = false;
								flag_league_3out = true;
							}
						}
					}

					// After 0.7 s the swing result is shown. After 1 more second its consequence
					// is shown, and only then does the turn advance.
					registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.7f, new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier,
								IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier,
								IEntity pItem) {
							if(flag_league_hit){
								setTexts(getCs(ptarget).name + "は\nボールをかっ飛ばした！");
								flag_league_3out = false;
								flag_league_3strike = false;
								gd.pse("bullet");
							}else{
								setTexts(getCs(ptarget).name + "は\n盛大に空振りした！");
								gd.pse("burn");
							}
						}
					}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier,
								IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier,
								IEntity pItem) {

							if(flag_league_3out){
								setTexts("3アウト"+"だ！精神に大ダメージ！\n"+getCs(ptarget).name+"は茫然としている！");
								flag_league_3out = false;
								flag_league_3strike = false;
								count_league_hekomi = 2;

								// A 3-out deals a fixed 2000 damage.
								int ssd = 2000;
								getCs(ptarget).minusHP(ssd, true);
								setDamageText(ptarget, ssd, cWhite);

								updateStatus(ptarget);
							}else if(flag_league_3strike){
								setTexts("三振だ！\n"+getCs(ptarget).name+"は凹んでいる！");
								flag_league_3strike = false;
								count_league_hekomi = 2;
							}else if(flag_league_hit){
								setTexts(getCs(ptarget).name+"は笑っている…");	
								flag_league_hit = false;
							}else{
								setTexts(getCs(ptarget).name+"は悔しがっている！");						
							}

							updateLeagueBoard();

							prepNextTurn();
						}
					})));					


				}
			}
		}else if("一発大逆転".equals(sd.name)){
			//敵側の大逆転演出
			if(user >= 4){
				print("daigyaku");

				for(int i=0;i<enemy.length;i++){
					if(enemy[i].isExistandNotDie()){
						enemy[i].plusHP((int)(enemy[i].getHPMAX() * 0.3f));
						enemy[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
						enemy[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
						enemy[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
						enemy[i].setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
						enemy[i].setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
						enemy[i].setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
						updateStatus(4+i);
					}
				}

				for(int i=0;i<pd.cs.length;i++){
					if(getCs(i).isExistandNotDie()){
						getCs(i).sp = 0;
						updateStatus(i);
					}
				}

				getCs(user).OnesSkillsFlag = true;
			}

			prepNextTurn();
		}else if("ブレイブソウル".equals(sd.name)){
			// The brave effect applies only if at most one member on the user's side has the
			// unique skill. The skill is removed from the list either way.
			if(getCs(user).isEnemy || gd.checkPartyUniqueSkillMembers(pd.cs, "勇者の使命") <= 1){
				if(!getCs(user).isEnemy || gd.checkPartyUniqueSkillMembers(gd.tenemy, "勇者の使命") <= 1){
					getCs(user).clear_DEBUFFS();
					getCs(user).setReserveBuffs(ENUM_BUFFS.BRAVE);
					getCs(user).count_bravesoul = 3;
					getCs(user).flag_bravesoul = true;
				}				
			}
			for(int i=0 ; i<getCs(user).skill.length ; i++){
				if("ブレイブソウル".equals(getCs(user).skill[i])){
					getCs(user).skill[i] = "";
					break;
				}
			}
			// Non-empty entries are moved forward over gaps, so ["A","","B"] becomes ["A","B",""].
			// Every entry must be non-null for isEmpty.
			for(int p=0 ; p<getCs(user).skill.length-1 ; p++){ 
				for(int k=p ; k<getCs(user).skill.length ; k++){ 
					if(getCs(user).skill[p].isEmpty() && !getCs(user).skill[k].isEmpty()){ 
						getCs(user).skill[p] = getCs(user).skill[k]; 
						getCs(user).skill[k] = ""; 
					}
				}
			}
			prepNextTurn();
			return;

		}else if("宿神のクラウン".equals(sd.name)){
			getCs(user).onDefense = true;
			getCs(user).stack_clown = 8;
			for(int i=0 ; i<getCs(user).skill.length ; i++){
				if("宿神のクラウン".equals(getCs(user).skill[i])){
					getCs(user).skill[i] = "";
					break;
				}
			}
			for(int p=0 ; p<getCs(user).skill.length-1 ; p++){ 
				for(int k=p ; k<getCs(user).skill.length ; k++){ 
					if(getCs(user).skill[p].isEmpty() && !getCs(user).skill[k].isEmpty()){ 
						getCs(user).skill[p] = getCs(user).skill[k]; 
						getCs(user).skill[k] = ""; 
					}
				}
			}
			prepNextTurn();
			return;

		}else if("神霊祷".equals(sd.name)){
			getCs(user).stack_sinreitou ++;

			prepNextTurn();

		}else{
			// Skills with no branch here only advance the turn.
			prepNextTurn();
		}
	}
	
	

}
