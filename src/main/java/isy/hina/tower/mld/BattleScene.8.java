package isy.hina.tower.mld;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.util.color.Color;

/**
 * Battle scene. The method below resolves one magic hit from index user onto index ptarget.
 */
public class BattleScene extends KeyListenScene implements IOnSceneTouchListener{

	private Color cPurple;
	private Color cSkyblue;
	private Color cWhite;

	/**
	 * Enemy slots 0-3. Combatant index 4 + i refers to enemy slot i.
	 */
	public CharaStatus[] enemy;
	public EnemyClass[] ec;
	private MiniStatusClass[] msc;
	private ENUM_COMBOPARTS ecp;//現在のコンボパーツ
	private boolean startCombo;//コンボ開始フラグ
	private int cpnum;//コンボパーツを受けた対象

	/**
	 * While 0, targets with 大リーグ戦法 dodge every magic hit.
	 */
	private int count_league_hekomi;

	/**
	 * Flat bonus added to the next magic hit, then reset to 0.
	 */
	private int raiun;

	//魔法攻撃のダメージ計算
	public void calcMagicDamage(SkillBaseData sd ,int user,int ptarget){
		// Only the first of these three checks whose buff is present rolls: YOI misses 25%,
		// KOBITOKA 75%, GENWAKU 30%. A miss skips every side effect below, but prepNextTurn at the
		// end still runs.
		if(getCs(user).isBuffDebuff(ENUM_BUFFS.YOI)&&ra.nextInt(100)<25){
			setMissText(ptarget);
		}else if(getCs(user).isBuffDebuff(ENUM_BUFFS.KOBITOKA)&&ra.nextInt(100)<75){
			setMissText(ptarget);
		}else if(getCs(user).isBuffDebuff(ENUM_BUFFS.GENWAKU)&&ra.nextInt(100)<30){
			setMissText(ptarget);
		}else{
			boolean dodge =false;
			// From here the hit is built in three stages: additive percent modifiers collected in
			// perdm, one multiplication, then flat additions, caps and nullifiers. Moving a line
			// between stages changes whether it is scaled by perdm.
			int dmg=sd.point_fix;

			//ベースシールド
			if(getCs(ptarget).checkSkill("ベースシールド")){
				// Compound assignment casts the float product back to int, so this truncates. It
				// shrinks only point_fix, because the ATK/MGC ratio part is added afterwards.
				// Example: point_fix 100 with a shield of 20 gives 80.
				dmg *= 1f-(gd.getSkill("ベースシールド").point_fix*0.01f);
			}
			//攻撃力・魔力比率
			if(sd.isATKRatio){
				dmg += sd.ratio*getCs(user).getATK();
			}else{
				dmg += sd.ratio*getCs(user).getMGC();
			}

			float perdm = 1;

			if(sd.element==getElement(getCs(user))){
				perdm+=0.1f;
			}
			//相性補正
			int eb=gd.getEelemntBattle(sd.element,getElement(getCs(ptarget)));

			// Forces the eb==0 branch, whatever element pair was looked up.
			if(getCs(user).checkSkill("幻想縁起")){
				eb=0;
			}

			// Element barriers block only the eb==0 bonus. 侵略者 (+0.3) and 緋想の剣 (+0.35) are
			// exclusive, and both come on top of the base +0.2.
			if(eb==0&&!(getCs(ptarget).checkSkill("エレメントバリア")||getCs(ptarget).checkSkill("エレメントバリア改"))){
				if(getCs(user).haveUP("侵略者")){
					perdm+=0.3f;
				}else if(getCs(user).checkSkill("緋想の剣")){
					perdm+=0.35f;
					// This SP gain and the stack changes made during the modifier stage (マリオネット
					// decrement, つるべ落とし reset, FREEZE and STEALTH removal, 三歩必殺 count, 大魔法障壁 and
					// 頭部ガード counts) happen before the nullifiers below, so they still apply when
					// the hit later becomes 0 or a dodge.
					getCs(user).plusSP(2);
					updateStatus(user);
				}

				perdm+=0.2f;
			}
			if(eb==1){
				perdm-=0.2f;
			}
			//UPバフ
			if(getCs(ptarget).haveUP("霧紛れ")){
				// Area attacks lose 0.3 against this trait, single-target attacks gain 0.5.
				if(sd.aimAll){
					perdm-=0.3f;
				}else{
					perdm+=0.5f;
				}
			}

			getCs(user).flag_useMagic=true;


			if("怨恨念力".equals(sd.name)&&getCs(ptarget).isBuffDebuff(ENUM_BUFFS.NOROI))perdm+=0.2f;
			//防御力ダウン要素
			if(getCs(ptarget).haveUP("肉壁"))perdm+=0.05f;
			if(getCs(ptarget).checkSkill("ぷにぷにボディ"))perdm+=0.03f;
			if(getCs(ptarget).checkSkill("もちもちボディ")){
				float mf = gd.getSkill("もちもちボディ").point_fix*0.01f;
				perdm-=mf;
			}
			if(getCs(ptarget).checkSkill("もふもふしっぽ")){
				perdm -= gd.getSkill("もふもふしっぽ").point_fix*0.01f;
			}
			if(getCs(ptarget).haveUP("分別")){
				// Integer division happens before scaling. Star 37 gives 37/4 = 9, so +0.09.
				float f = getCs(ptarget).getStar()/4*0.01f;
				perdm+=f;
			}
			if(getCs(ptarget).haveUP("プリンセスズマイト")&&getCs(ptarget).flag_useMagic==false&&getCs(ptarget).turncount<=6)perdm-=0.3f;


			if(getCs(user).haveUP("遠隔操作"))perdm+=0.15f;
			if(getCs(user).checkSkill("輝く宝塔"))perdm+=0.15f;

			if(getCs(user).checkSkill("ソーサラーブーツ"))perdm+=0.1f;


			if(getCs(user).haveUP("ゴミ掃除")){
				if(getCs(user).getHPMAX()>getCs(ptarget).getHPMAX())perdm+=0.16f;
			}

			if(getCs(user).haveUP("ダメ当主"))perdm+=0.22f;

			if("DCレイ".equals(sd.name)){
				SkillBaseData tsbd = gd.getSkill("DCレイ");
				// 5% of target HPMAX, capped. It is added before the multiplier, so perdm scales
				// it.
				int pdmg=(int)(getCs(ptarget).getHPMAX()*0.05f);
				if(pdmg>tsbd.cap)pdmg=tsbd.cap;
				dmg+=pdmg;
			}
			int r;
			//紅きカリスマ1
			if(!getCs(user).isEnemy){
				r = gd.checkPartyUniqueSkill(pd.cs,"紅きカリスマ");
				if(r!=-1){
					perdm+=0.12f;
				}
			}else{
				r = gd.checkPartyUniqueSkill(gd.tenemy,"紅きカリスマ");
				if(r!=-1){
					perdm+=0.12f;
				}
			}
			//下僕の士気
			if(!getCs(user).isEnemy){
				r = gd.checkPartySkill(pd.cs,"下僕の士気");
				if(r!=-1){
					perdm+=0.1f;
				}
			}else{
				r = gd.checkPartySkill(gd.tenemy,"下僕の士気");
				if(r!=-1){
					perdm+=0.1f;
				}
			}

			//悪魔の狗
			if(getCs(user).haveUP("悪魔の狗")){
				//紅きカリスマ1
				if(!getCs(user).isEnemy){
					r = gd.checkPartyUniqueSkill(pd.cs,"紅きカリスマ");
					if(r!=-1){
						perdm+=0.08f;
					}
				}else{
					r = gd.checkPartyUniqueSkill(gd.tenemy,"紅きカリスマ");
					if(r!=-1){
						perdm+=0.08f;
					}
				}

			}
			if(getCs(ptarget).haveUP("悪魔の狗")){
				//紅きカリスマ1
				if(!getCs(ptarget).isEnemy){
					r = gd.checkPartyUniqueSkill(pd.cs,"紅きカリスマ");
					if(r!=-1){
						perdm-=0.13f;
					}
				}else{
					r = gd.checkPartyUniqueSkill(gd.tenemy,"紅きカリスマ");
					if(r!=-1){
						perdm-=0.13f;
					}
				}

			}

			//鍋パーティ
			if(!getCs(ptarget).isEnemy){
				r = gd.checkPartyUniqueSkill(pd.cs,"鍋パーティ");
				if(r!=-1){
					perdm-=0.12f;
				}
			}else{
				r = gd.checkPartyUniqueSkill(gd.tenemy,"鍋パーティ");
				if(r!=-1){
					perdm-=0.12f;
				}
			}
			//マリオネット
			if(getCs(user).haveUP("マリオネット")&&getCs(user).stack_unique>0){
				perdm+=0.08*getCs(user).stack_unique;
			}
			if(getCs(ptarget).haveUP("マリオネット")&&getCs(ptarget).stack_unique>0){
				perdm-=0.5f;
				getCs(ptarget).stack_unique--;
				updateStatus(ptarget);
			}

			//不安な輪郭
			if(getCs(ptarget).haveUP("不安な輪郭")){
				int pstar =getCs(ptarget).getStar();
				// Guarded because Random.nextInt(0) throws. Star 24 gives 24/5 = 4, so the roll is
				// 0..3 and the cut is 0 to 3 percent.
				if(pstar/5>0)perdm-=ra.nextInt(pstar/5)*0.01f;
			}

			//手を抜く
			if(getCs(user).haveUP("手を抜く")){
				// A target at 70% HP or more takes +0.3, otherwise -0.2.
				if(getCs(ptarget).getHPpercent()>=70){
					perdm+=0.3f;
				}else{
					perdm-=0.2f;
				}
			}

			//こつぶ
			if(getCs(ptarget).haveUP("こつぶ")){
				// This large bonus pairs with the 75% dodge for up to 5 hits further down.
				perdm+=2.5f;
			}

			//ラスト1ドット
			if(getCs(user).haveUP("ラスト1ドット")&&getCs(user).hp==1&&getCs(user).flag_last1dot){
				perdm+=2.0f;
			}

			//河水の陣
			if(getCs(user).checkSkill("河水の陣")&&gd.checkBattleHaveSkillNums(pd.cs, gd.tenemy, "河水の陣")==1)perdm+=0.3f;
			if(getCs(ptarget).checkSkill("河水の陣")&&gd.checkBattleHaveSkillNums(pd.cs, gd.tenemy, "河水の陣")==1)perdm-=0.25f;

			//追撃の銃口
			if(getCs(user).checkSkill("追撃の銃口")&&getCs(ptarget).isNow_Debuffs()>0){
				// Example: 3 debuffs and star 45 give 6 + 5 + 4 = 15, so +0.15.
				int n = getCs(ptarget).isNow_Debuffs()*2+5+getCs(user).getStar()/10;
				perdm+=n*0.01f;//%アップ
			}

			//つるべ落とし
			if(getCs(user).haveUP("つるべ落とし")&&getCs(user).stack_tsurube>0){
				// The whole stack is spent on this hit, 1% per stack.
				perdm+=getCs(user).stack_tsurube*0.01f;
				getCs(user).stack_tsurube=0;
			}
			//嫉妬心
			if(getCs(user).haveUP("嫉妬心")){
				if(getCs(user).getHPpercent()<getCs(ptarget).getHPpercent()){
					if(getCs(ptarget).isNow_Debuffs()==0){
						perdm+=0.25f;
					}
				}
			}

			//三歩必殺
			if(getCs(user).haveUP("三歩必殺")){
				// Area attacks do not advance the counter. It resets as soon as it reaches 3, so
				// every third single-target hit gets +0.4.
				if(!sd.aimAll)getCs(user).stack_sanpo++;
				if(getCs(user).stack_sanpo>=3){
					getCs(user).stack_sanpo=0;
					perdm+=0.4f;
				}
			}
			//伝説の剣
			if(getCs(user).checkSkill("伝説の剣")&&getCs(user).input_densetunoken>0){
				float fd = getCs(user).input_densetunoken*0.01f;
				perdm+=fd;
				getCs(user).attacked=true;
			}

			//トップギア
			if(getCs(user).checkSkill("トップギア")&&getCs(user).flag_topgear==false){
				if(sd.aimAll){
					// Area attacks get half the bonus. point_fix 40 gives +0.4 single, +0.2 area.
					perdm+=gd.getSkill("トップギア").point_fix*0.01f/2;
				}else{
					perdm+=gd.getSkill("トップギア").point_fix*0.01f;
				}
				getCs(user).attacked=true;
			}

			if(getCs(user).checkSkill("トップギア改")&&getCs(user).flag_topgear==false){
				if(sd.aimAll){
					perdm+=gd.getSkill("トップギア改").point_fix*0.01f/2;
				}else{
					perdm+=gd.getSkill("トップギア改").point_fix*0.01f;
				}
				getCs(user).attacked=true;
			}

			//バーンナウトチャージ
			if(getCs(user).checkSkill("バーンナウトチャージ")&&getCs(user).flag_burnoutCharge==true){
				if(sd.aimAll){
					perdm+=gd.getSkill("バーンナウトチャージ").point_fix*0.01f/2;
				}else{
					perdm+=gd.getSkill("バーンナウトチャージ").point_fix*0.01f;
				}
				getCs(user).attacked=true;
			}
			//攻撃力が変動する
			if("禁断の力（制御）".equals(sd.name)){
				SkillBaseData tsbd = gd.getSkill("禁断の力（制御）");
				int pdmg=(int)(getCs(ptarget).getHPMAX()*0.08f);
				// Replaces dmg outright, dropping the base, the ratio and the perdm scaling.
				// Steps: 8% of target HPMAX, limited to cap × MGC/200, raised to at least 50, then
				// capped at cap, so cap wins over the 50 floor. Example: HPMAX 5000 gives 400.
				// With cap 300 and MGC 100 the limit is 150, so 150.
				if(pdmg>tsbd.cap*(getCs(user).getMGC()/200.f))pdmg=(int)(tsbd.cap*(getCs(user).getMGC()/200.f));
				if(pdmg<50)pdmg=50;
				if(pdmg>tsbd.cap)pdmg=tsbd.cap;
				dmg=pdmg;
			}

			//ハプニング
			if(sd.aimAll&&getCs(ptarget).checkSkill("ハプニング")&&!getCs(ptarget).onDefense)getCs(ptarget).stack_happning++;

			//数多の声
			if(sd.aimAll&&getCs(ptarget).checkSkill("数多の声")&&!getCs(ptarget).onDefense)getCs(ptarget).stack_amatanokoe++;

			//バフデバフ補正
			boolean arboost= false;
			
			// The +0.16 from 肉体強化 is added once, with the first ATTACKUP tier found in S, M, L
			// order. The RESISTUP block for the target works the same way.
			if(getCs(user).haveUP("肉体強化")){
				arboost = true;
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_S)){
				perdm-=0.15f;
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_M)){
				perdm-=0.25f;
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_L)){
				perdm-=0.40f;
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_S)){
				perdm+=0.15f;
				if(arboost){
					perdm+=0.16;
					arboost = false;
				}
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_M)){
				perdm+=0.25f;
				if(arboost){
					perdm+=0.16;
					arboost = false;
				}
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_L)){
				perdm+=0.40f;
				if(arboost){
					perdm+=0.16;
				}
			}
			
			
			

			boolean rsboost= false;
			
			if(getCs(ptarget).haveUP("肉体強化")){
				rsboost = true;
			}
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_S)){
				perdm-=0.15f;
				if(rsboost){
					perdm-=0.16;
					rsboost = false;
				}
			}
			
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_M)){
				perdm-=0.25f;
				if(rsboost){
					perdm-=0.16;
					rsboost = false;
				}
			}
			
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_L)){
				perdm-=0.40f;
				if(rsboost){
					perdm-=0.16;
				}
			}
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)){
				perdm+=0.15f;
			}
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_M)){
				perdm+=0.25f;
			}
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_L)){
				perdm+=0.40f;
			}
			// This must stay above the FREEZE block, which clears FREEZE on the target.
			if("夢食い".equals(sd.name)){
				if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.TIMESTOP)||getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE)){
					perdm+=1.0f;
				}
			}

			// The +0.2 consumes FREEZE unless the target has 雪の護り.
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE)&&!getCs(ptarget).haveUP("雪の護り")){
				perdm+=0.2f;
				getCs(ptarget).buffs[ENUM_BUFFS.FREEZE.ordinal()]=0;
			}

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.JUKUSUI))perdm-=0.3f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KAERU))perdm-=0.2f;

			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ZONBIE))perdm+=0.16f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ZONBIE))perdm+=0.2f;

			if(getCs(user).isBuffDebuff(ENUM_BUFFS.KYODAIKA))perdm+=0.5f;
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.BRAVE))perdm+=0.5f;
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.INSANITY))perdm+=0.5f;

			if(getCs(user).isBuffDebuff(ENUM_BUFFS.GUILTY))perdm-=0.15f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KYODAIKA))perdm-=0.5f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.BRAVE))perdm-=0.5f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.GUILTY))perdm+=0.15f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KOBITOKA))perdm+=0.35f;

			if(getCs(user).isBuffDebuff(ENUM_BUFFS.POISON))perdm-=0.13f;



			if(getCs(ptarget).haveUP("ゴム体質"))perdm+=0.5f;

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.NOROI))perdm+=0.4f;

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.STEALTH)){
				getCs(ptarget).buffs[ENUM_BUFFS.STEALTH.ordinal()]=0;
			}

			//ノックアップコンボ
			if(isCombo(ENUM_COMBOPARTS.KNOCKUP, ptarget)){
				perdm+=0.25f;
			}

			//攻避差補正
			int ham= getCs(ptarget).getATK();
			if(ham<getCs(ptarget).getMGC())ham= getCs(ptarget).getMGC();
			int dra=(getCs(ptarget).getDEF()+getCs(ptarget).getRES())/2;
			// Uses the target's own stats and applies only when the target is not an enemy.
			// Example: higher of ATK/MGC 800, mean of DEF/RES 200, gap 600. That gives ad 100 and
			// +0.25. The +1.4 cap is reached at a gap of 1175.
			if(ham-dra>500&&!getCs(ptarget).isEnemy){
				int ad=ham-dra-500;
				float m=ad*0.002f+0.05f;
				if(m>1.4f)m=1.4f;
				perdm+=m;
			}

			// However many reductions stack, the multiplier never drops below 30%.
			if(perdm<0.3f)perdm=0.3f;

			//補正倍率を掛ける
			dmg=(int)(dmg*perdm);
			if(dmg<=0)dmg=1;

			if(getCs(ptarget).checkSkill("ダンボールバリア")){
				if(dmg>=getCs(ptarget).getHPMAX()*0.6f)dmg=(int)(dmg*0.82f);
			}
			if(getCs(ptarget).checkSkill("ナイン")){
				// A flat 9 off for the target's first five turns.
				if(getCs(ptarget).turncount<=5)dmg-=9;
			}
			if(getCs(ptarget).checkSkill("やせ我慢"))dmg+=9;
			if(getCs(ptarget).checkSkill("豪雪障壁")){
				dmg-=gd.getSkill("豪雪障壁").point_fix;
			}

			if(getCs(ptarget).haveUP("マジックバリア")){
				// Star 45 gives 4 + 10 = 14 off.
				dmg-=getCs(ptarget).getStar()/10+10;
			}
			if(getCs(user).haveUP("塩水"))dmg+=getCs(user).getStar()/10+5;
			if(getCs(user).haveUP("マジカルチャージ"))dmg+=getCs(user).stack_magicalCharge;

			if(getCs(user).haveUP("七色撃")){
				if(getCs(user).count_nanairo>=7){
					// Rounds the count down to a multiple of 7. 15 gives 14.
					int na = getCs(user).count_nanairo/7*7;
					dmg += na;
				}
			}

			//解除補正　デバフ解除
			if("ニュークリアフュージョン".equals(sd.name)&&(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.INKA)||getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MOUKA))){
				dmg+=50;
				getCs(ptarget).buffs[ENUM_BUFFS.INKA.ordinal()]=0;
				getCs(ptarget).buffs[ENUM_BUFFS.MOUKA.ordinal()]=0;
			}

			if("タル爆弾".equals(sd.name)){
				dmg+=getCs(user).getStar()/4;
			}

			// raiun is a scene field added to the next magic hit that reaches this point, then
			// cleared.
			if(raiun>0){
				dmg+=raiun;
				raiun=0;
			}



			if(getCs(user).haveUP("河のエンジニア")){
				dmg+=getCs(user).stack_kawaengine*10;
			}
			//厄の手練
			if(getCs(user).checkSkill("厄の手練")&&getCs(ptarget).isBuffDebuff(ENUM_BUFFS.YAKU)){
				getCs(ptarget).buffs[ENUM_BUFFS.YAKU.ordinal()]=0;
				dmg+=gd.getSkill("厄の手練").point_fix;
			}
			//観念障壁
			if(getCs(user).checkSkill("観念障壁")&&getCs(user).stack_kannensyoheki>0){
				int ks=getCs(user).stack_kannensyoheki;
				// Adds at most 200 and clears the whole stack, even when it held more.
				if(ks>=200)ks=200;
				dmg+=ks;
				getCs(user).stack_kannensyoheki=0;
			}

			//奇跡の実　被ダメージ減少
			if(getCs(ptarget).stack_kiseki>0){
				// 3 per stack, at most 30 (10 stacks).
				int rdmg=getCs(ptarget).stack_kiseki*3;
				if(rdmg>30)rdmg=30;
				dmg-=rdmg;
			}

			if(getCs(ptarget).checkSkill("カラビヤウ")){
				int pst = getCs(ptarget).getStar();
				// Same guard as above. A result of 0 or less is lifted to 1 at the floor step
				// further down.
				if(pst/5>0)dmg-=ra.nextInt(pst/5);
			}


			//空爆

			if(!getCs(user).isEnemy&&gd.checkPartyUniqueSkill(pd.cs, "空爆") != -1){
				dmg+=getCs(user).getStar()/8;
			}else if(getCs(user).isEnemy&&gd.checkPartyUniqueSkill(gd.tenemy, "空爆") != -1){
				dmg+=getCs(user).getStar()/8;
			}

			if(getCs(user).haveUP("ラウドネスエコー")&&getCs(user).input_loudnessEcho>0){
				// Uses the damage stored from the last hit this character took, ×1.5, capped at
				// 100. 60 stored gives 90.
				int edmg = (int) (getCs(user).input_loudnessEcho*1.5f);
				if(edmg > 100)edmg = 100;
				dmg+=edmg;
				getCs(user).attacked=true;
			}
			if(getCs(user).haveUP("スタートダッシュ")&&!getCs(user).flag_startdash){
				int sdd = getCs(user).getSPD()*4;
				// SPD × 4 capped at 200, then halved for area. SPD 60 gives 240, capped to 200,
				// 100 for area.
				if(sdd > 200)sdd = 200;
				if(sd!=null){
					if(sd.aimAll){
						sdd /= 2;
					}
				}
				getCs(user).attacked = true;
				dmg+=sdd;
			}


			//魔法防御による軽減
			if(!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.BUG)||ra.nextInt(100)>=15){
				dmg-=getCs(ptarget).getRES()/2;
			}



			//防禦発動
			if(getCs(ptarget).onDefense){
				// Only the first matching shield applies: 30%, 20%, otherwise half.
				if(getCs(ptarget).checkSkill("ふたシールド")){
					dmg *= 0.3f;
				}else if(getCs(ptarget).checkSkill("超絶シールド")){
					dmg *= 0.2f;
				}else{
					dmg/=2;
				}
				//魔吸盾
				if(getCs(ptarget).checkSkill("魔吸盾")){
					SkillBaseData tmpsbd = gd.getSkill("魔吸盾");
					// SPMAX × point_fix percent, capped. SPMAX 200 with point_fix 10 gives 20 SP.
					int psp = (int)(getCs(ptarget).getSPMAX()*tmpsbd.point_fix*0.01f);
					if(psp>=tmpsbd.cap)psp=tmpsbd.cap;
					getCs(ptarget).plusSP(psp);
					updateStatus(ptarget);
				}
			}

			//蜻蛉切り

			if(getCs(ptarget).checkSkill("蜻蛉切り")&&dmg>=gd.getSkill("蜻蛉切り").point_fix){
				// Damage past the threshold is halved. Threshold 100 and dmg 300 give 100 + 100 =
				// 200.
				dmg=gd.getSkill("蜻蛉切り").point_fix+(dmg-gd.getSkill("蜻蛉切り").point_fix)/2;
			}

			//頭部ガード

			if(getCs(ptarget).checkSkill("頭部ガード")&&getCs(ptarget).count_headguard<8&&dmg>=getCs(ptarget).getHPMAX()*gd.getSkill("頭部ガード").point_fix*0.01f){
				// Clamps to point_fix percent of HPMAX. Only hits that reach the clamp count
				// toward the 8 uses.
				dmg=(int)(getCs(ptarget).getHPMAX()*gd.getSkill("頭部ガード").point_fix*0.01f);
				getCs(ptarget).count_headguard++;
			}

			//線閉じ
			if(getCs(ptarget).checkSkill("線閉じ")&&dmg>10){
				// Rounds down to a multiple of 10. 57 gives 50. Values of 10 or less are
				// untouched.
				int cut = dmg%10;
				dmg-=cut;
			}

			//大魔法障壁
			if(getCs(ptarget).checkSkill("大魔法障壁")&&getCs(ptarget).stack_daimahoShoheki<10){
				dmg-=gd.getSkill("大魔法障壁").point_fix;
				getCs(ptarget).stack_daimahoShoheki++;
			}

			// The subtractions above can make dmg negative, so this floor is needed before the
			// soft caps.
			if(dmg<=0)dmg=1;

			//基礎上限
			if(!"ディザスター".equals(sd.name)){
				// ディザスター skips both soft caps. サイキトロン caps at ATK × 2 for any user, other skills
				// at MGC × 3 only for non-enemy users. Above the cap, the excess counts one third.
				// MGC 100 and dmg 600 give 300 + 100 = 400.
				if("サイキトロン".equals(sd.name)){
					//攻撃力2倍を超えると１/3の補正
					if(dmg>200&&dmg>=getCs(user).getATK()*2&&!getCs(user).checkSkill("リミットブレイク")){
						float fmgc=3;
						int td = (int) (getCs(user).getATK()*2+(dmg-getCs(user).getATK()*2)/fmgc);
						dmg=td;
					}
				}else{
					//魔力3倍を超えると１/3の補正
					if(dmg>200&&dmg>=getCs(user).getMGC()*3&&!getCs(user).checkSkill("リミットブレイク")&&!getCs(user).isEnemy){
						float fmgc=3;
						int td = (int) (getCs(user).getMGC()*3+(dmg-getCs(user).getMGC()*3)/fmgc);
						dmg=td;
					}
				}
			}
			//ボスアーマー
			if(getCs(ptarget).checkSkill("ボスアーマー")&&dmg>=400&&!getCs(user).checkSkill("リミットブレイク")){
				int tdmg = dmg;

				//400をこえた部分そのものは75加算するごとに1/10減少する

				int pba = (tdmg-400)/75;

				// Each full 75 above 400 cuts the excess by a further 10%. 700 gives excess 300,
				// pba 4, so 400 + 180 = 580. From an excess of 750 the factor is 0 or less, so
				// 1150 and above land on 400.
				int cdmg = (int) (400 + (tdmg-400)*(1-pba*0.1f));

				if(cdmg<=400)cdmg=400;
				dmg=cdmg;
			}


			//ディフェンシブシステム全体のダメージを減少する
			if(getCs(ptarget).checkSkill("ディフェンシブシステム")&&sd.aimAll)dmg/=2;

			//修正ダメージ上限
			if(dmg>=898&&!getCs(user).checkSkill("リミットブレイク"))dmg=898;
			if(dmg<=0)dmg=1;

			//危機一髪
			if(getCs(ptarget).haveUP("危機一髪")&&ra.nextInt(100)<15){
				dmg = getCs(ptarget).getHPMAX();
			}

			//割れやすい

			if(getCs(ptarget).haveUP("割れやすい")){
				dmg = getCs(ptarget).getHPMAX();
				if(getCs(ptarget).onDefense)getCs(ptarget).onExDef=true;
			}
			//唐竹割り
			if(getCs(ptarget).haveUP("唐竹割り")&&"博麗の巫女".equals(getCs(user).name)){
				dmg = getCs(ptarget).getHPMAX();
				setCantRaise(getCs(ptarget));
				if(getCs(ptarget).onDefense)getCs(ptarget).onExDef=true;
			}

			//ド根性
			if(getCs(user).checkSkill("ド根性")&&getCs(user).flag_dokonjo==false){
				if(dmg>=gd.getSkill("ド根性").point_fix){
					dmg=gd.getSkill("ド根性").point_fix;
				}
			}

			//マジカルチャージ凝縮
			if(getCs(user).haveUP("マジカルチャージ")){
				if(sd.aimAll){
					// Charge is taken from dmg before the nullifiers, so it builds even on hits
					// that end as 0 or a dodge. 300 damage gives 15 single or 6 area, capped at
					// 100.
					getCs(user).stack_magicalCharge+=(int)(dmg*0.02f);
				}else{
					getCs(user).stack_magicalCharge+=(int)(dmg*0.05f);
				}
				if(getCs(user).stack_magicalCharge>=100){
					getCs(user).stack_magicalCharge=100;
				}
			}

			//八雲バリア
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.YAKUMO)){
				dmg=0;
			}

			//たるHP
			if(getCs(ptarget).stack_taru>0){
				// The barrel soaks the whole hit. A stack is lost only when the hit would have
				// been 100 or more.
				int pred=dmg;
				dmg=0;
				if(pred>=100){
					getCs(ptarget).stack_taru--;
					if(getCs(ptarget).stack_taru<=0)getCs(ptarget).stack_taru=0;
				}
			}
			//権力
			if(getCs(ptarget).flag_kenryoku){
				dmg=0;
				getCs(ptarget).flag_kenryoku=false;
			}
			//カリスマガード
			if(getCs(ptarget).flag_karisuma){
				dmg=0;
				if(!sd.aimAll){
					int n = gd.getSkill("カリスマガード").useSP+2;
					getCs(ptarget).plusSP(n);
					updateStatus(ptarget);
				}
				getCs(ptarget).flag_karisuma=false;
			}
			//免戒
			if(getCs(ptarget).flag_menkai){
				dmg=0;
				getCs(ptarget).flag_menkai=false;
			}


			//魔反装甲：攻撃者に2倍のダメージを返す
			if(getCs(ptarget).flag_mahansoukou){
				// Reflects double to the attacker. Indices below 4 are party slots shown by msc,
				// and 4 and up map to ec[index - 4].
				int pdmg = dmg*2;
				getCs(user).minusHP(pdmg,false);
				setDamageText(user,dmg*2,cWhite);
				if(user<4){
					msc[user].highvib();
				}else{
					ec[user-4].highvib();
				}
				dmg=0;
				dodge=true;
				getCs(ptarget).flag_mahansoukou=false;
			}


			//ゼロポインツ
			if(getCs(ptarget).checkSkill("ゼロポインツ")&&ra.nextInt(100)<gd.getSkill("ゼロポインツ").point_fix){
				dmg=0;
			}

			if(getCs(ptarget).checkSkill("読まずに食べた")&&ra.nextInt(100)<gd.getSkill("読まずに食べた").point_fix){
				dmg=0;
				int gsp = getCs(ptarget).getStar()/15+5;
				getCs(ptarget).plusSP(gsp);
			}

			if(getCs(ptarget).haveUP("幸運の足")&&ra.nextInt(100)<5){
				dmg=0;
				dodge=true;
			}


			if(getCs(ptarget).haveUP("輝く飛翔体")&&ra.nextInt(100)<10){
				dmg=0;
				dodge=true;
			}
			if(getCs(ptarget).haveUP("ペラッペラ")&&ra.nextInt(10)<4){
				dmg=0;
				dodge=true;
			}

			//シンカーゴースト
			if(!getCs(ptarget).isDead()&&getCs(ptarget).haveUP("シンカーゴースト")&&ra.nextInt(100)<20){
				dmg=0;
				dodge=true;
				getCs(ptarget).resCounter=user;
				getCs(ptarget).counterSkill="シンカーゴースト";
			}

			//フォルムチェンジ



			if(getCs(ptarget).checkSkill("フォルムチェンジ")){
				if(getCs(ptarget).nowForm==0){
					int heal=dmg;
					plusHP(ptarget,heal);
					dmg=0;
					dodge=true;
					updateStatus(ptarget);
				}
				// Form 0 turns the hit into healing. Form 2 stores it in input_jouhou for the 瑞夢の腕
				// counter chosen below.
				if(getCs(ptarget).nowForm==2){
					getCs(ptarget).input_jouhou=dmg;
					dmg=0;
					dodge=true;
				}
			}

			//最初の一回だけ100以上のダメージを避けてカウンター

			if(getCs(ptarget).haveUP("リターンエース")){
				// The flag is set on the first hit that reaches this check whatever its size, so a
				// first hit under 100 uses up the chance without a counter.
				if(!getCs(ptarget).flag_returnAce){
					if(dmg>=100){
						// The counter is stored at three times the avoided damage.
						getCs(ptarget).input_jouhou=dmg*3;
						dmg=0;
						dodge=true;
					}
					getCs(ptarget).flag_returnAce=true;
				}
			}

			//50以上のダメージを無効化してカウンター
			if(getCs(ptarget).checkSkill("王の権限")&&dmg>=50){
				getCs(ptarget).input_jouhou=dmg;
				dmg=0;
				dodge=true;
			}

			//35%でダメージを無効化してカウンター
			if(getCs(ptarget).checkSkill("夢幻の羽根")&&ra.nextInt(100)<35){
				getCs(ptarget).input_jouhou=dmg;
				dmg=0;
				dodge=true;
			}

			//防がれる
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MAGICALBARRIER)){
				getCs(ptarget).input_jouhou=dmg;
				dmg=0;
				dodge=true;
				updateStatus(ptarget);
			}

			if(getCs(ptarget).haveUP("影")&&getCs(ptarget).flag_kage){
				dmg=0;
				dodge=true;
				getCs(ptarget).flag_kage=false;
			}


			if(getCs(ptarget).haveUP("バルーンファイト")&&getCs(ptarget).count_ballonFight==0){
				dmg=0;
				dodge=true;
				getCs(ptarget).count_ballonFight=5;
			}
			//判定消失

			if(getCs(ptarget).isHanteiShositsu()){
				dmg = 0;
				dodge = true;
			}

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MOF)){
				dmg=0;
				dodge=true;
			}
			if(getCs(ptarget).haveUP("こつぶ")&&ra.nextInt(100)<75&&getCs(ptarget).stack_minimini<5){
				dmg=0;
				dodge=true;
				getCs(ptarget).stack_minimini++;
			}

			//Dチャンネル
			if(ra.nextInt(100)<30&&getCs(ptarget).haveUP("Dチャンネル")&&getCs(ptarget).onDefense&&getCs(user).isNow_Debuffs()>0){
				dmg=0;
				dodge=true;
				getCs(ptarget).plusSP(8);
			}

			//読心回避
			if(getCs(ptarget).checkSkill("読心")&&getCs(ptarget).flag_dokusin){
				dmg=0;
				dodge=true;
			}

			//心の闇
			if(getCs(ptarget).checkSkill("心の闇")&&(getCs(user).isNow_Debuffs()==0||(getCs(user).isNow_Debuffs()==1&&getCs(user).isBuffDebuff(ENUM_BUFFS.ZETSUBOU)))){
				dmg=0;
				dodge=true;
			}

			//伝説のとり
			if(getCs(ptarget).haveUP("伝説のとり")&&ra.nextInt(100)<(100-getCs(ptarget).getHPpercent())/5){
				dmg=0;
				dodge=true;
			}

			//大リーグ戦法

			if(getCs(ptarget).checkSkill("大リーグ戦法")){
				// Dodges every magic hit while the scene counter count_league_hekomi is 0.
				if(count_league_hekomi==0) {
					dmg=0;
					dodge=true;
				}
			}

			//二ッ岩マミゾウのフォルム2
			if("二ッ岩マミゾウ".equals(getCs(ptarget).name)){
				if(getCs(ptarget).nowForm==2){
					dmg=0;
					dodge=true;
				}
			}
			if("ディザスター".equals(sd.name)){
				//ガード力必中
				if(getCs(ptarget).onDefense){
					dmg=50;
				}
			}

			//バグ
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.BUG)&&ra.nextInt(100)<15){
				dmg=1;
			}

			getCs(ptarget).minusHP(dmg,false);

			updateStatus(ptarget);

			if(getCs(user).isBuffDebuff(ENUM_BUFFS.STEALTH)){
				getCs(user).buffs[ENUM_BUFFS.STEALTH.ordinal()]=0;
			}

			//ターゲットがダメージ0の為回避をした
			if(dodge&&dmg==0){
				setDodgeText(ptarget);
				if(getCs(user).haveUP("河のエンジニア"))getCs(user).stack_kawaengine++;
				// Frozen or time-stopped targets never counter. Only the first matching branch in
				// this order is used. MAGICALBARRIER is removed only when its own branch is
				// chosen.
				if(!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE)&&!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.TIMESTOP)){
					if(getCs(ptarget).checkSkill("フォルムチェンジ")&&!getCs(ptarget).isDead()&&getCs(ptarget).nowForm==2&&getCs(ptarget).input_jouhou>0){
						getCs(ptarget).resCounter=user;
						getCs(ptarget).counterSkill="瑞夢の腕";
					}else if(getCs(ptarget).checkSkill("王の権限")&&!getCs(ptarget).isDead()){
						getCs(ptarget).resCounter=user;
						getCs(ptarget).counterSkill="王の権限";
					}else if(getCs(ptarget).checkSkill("夢幻の羽根")&&!getCs(ptarget).isDead()){
						getCs(ptarget).resCounter=user;
						getCs(ptarget).counterSkill="夢幻の羽根";
					}else if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MAGICALBARRIER)&&getCs(ptarget).input_jouhou>0){
						getCs(ptarget).resCounter=user;
						getCs(ptarget).counterSkill="マジカルバリア";
						getCs(ptarget).buffs[ENUM_BUFFS.MAGICALBARRIER.ordinal()]=0;
						//カウンター発生
					}else if(getCs(ptarget).haveUP("リターンエース")&&!getCs(ptarget).isDead()){
						getCs(ptarget).resCounter=user;
						getCs(ptarget).counterSkill="リターンエース";
					}
				}
			}else{
				// Same index mapping as the reflect above: 0-3 party, 4 and up enemy slots.
				if(ptarget<4){
					msc[ptarget].vib();
				}else{
					ec[ptarget-4].vib();
				}

				setDamageText(ptarget,dmg,cPurple);



				//ここにデバフ付着



				//スキルの付加
				//確率を測定する

				if(sd.giveDEBUFF!=null){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));

					if(ra.nextInt(100)<per)getCs(ptarget).setReserveBuffs(sd.giveDEBUFF);

				}else if("マリシアスライト".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
					}
				}else if("ゾルフラッド".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
					}
				}else if("マインドシェイカー".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per&&!getCs(ptarget).onDefense){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
					}
				}else if("水底のヴィーナス".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per&&!getCs(ptarget).onDefense){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
					}
				}else if("レイディアントトレジャー".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per&&!getCs(ptarget).onDefense){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
					}
				}else if("マジカルインパクト".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per&&!getCs(ptarget).onDefense){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
					}
				}else if("ライジングストーム".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
					}
				}else if("見真似災厄乱舞".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
					}
				}else if("稲妻サーブ".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
					}
				}else if("つんざく大声援".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
					}
					//一度だけ自分のHPを回復
					if(!getCs(user).actAllOne){
						plusHP(user,500);
						getCs(user).actAllOne = true;
					}

				}else if("悪しき炎".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
					}
				}else if("セキュリティホール".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_L);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
					}
				}



				//被弾時の付加効果
				if(getCs(ptarget).haveUP("呪われた人形")){
					if(ra.nextInt(100)<18){
						getCs(user).setReserveBuffs(ENUM_BUFFS.NOROI);
					}
				}
				if(getCs(ptarget).haveUP("厄纏い")){
					if(ra.nextInt(100)<40){
						getCs(user).setReserveBuffs(ENUM_BUFFS.YAKU);
					}
				}
				if(getCs(ptarget).checkSkill("ナットウキナーゼ")){
					if(ra.nextInt(100)<60){
						getCs(user).setReserveBuffs(ENUM_BUFFS.GENKI);
					}
				}

				if("塗り潰し".equals(sd.name)){
					if(ra.nextInt(100)<70){
						getCs(ptarget).clear_BUFFS();
					}
				}
				if("タイダルリバー".equals(sd.name)){
					if(ra.nextInt(100)<90){
						getCs(ptarget).clear_BUFFS();
					}
				}
				if("純化の波動".equals(sd.name)){
					getCs(ptarget).clear_BUFFS();
					getCs(ptarget).onDefense=false;
				}



				if("ブレインウォッシュ".equals(sd.name)){
					getCs(ptarget).minusSP(999);
					updateStatus(ptarget);
				}

				if("バーナー放射".equals(sd.name)){
					getCs(user).setReserveBuffs(ENUM_BUFFS.VERNIER);
				}
				if("灼熱酒吐息".equals(sd.name)){
					getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				}
				if("隠れてないで出てきなよ".equals(sd.name)){
					getCs(ptarget).clear_BUFFS();
				}

				if("バインドボイス".equals(sd.name)){
					// Raises the user's hate by 15 on every hit that lands.
					getCs(user).hate+=15;
				}

				//ハンドパワー
				if("ハンドパワー".equals(sd.name)){
					getCs(ptarget).onDefense = false;
					getCs(ptarget).onExDef =false;
				}


				//ランダムでSPを0にする
				if("ヌルポインター".equals(sd.name)){
					if(ra.nextInt(100)<25){
						getCs(ptarget).sp=0;
						updateStatus(ptarget);
					}
				}

				if("幻想開花".equals(sd.name)&&!getCs(user).isEnemy){
					for(int i = 0 ; i < pd.cs.length ; i ++){
						if(pd.cs[i].isExistandNotDie())pd.cs[i].setReserveBuffs(ENUM_BUFFS.MITSU);
					}
				}
				//餅つきチェック
				if(getCs(ptarget).checkSkill("餅つき")&&getCs(ptarget).onDefense){
					getCs(ptarget).stack_mochituki++;
				}
				//吹き飛ばしコンボ

				if(isCombo(ENUM_COMBOPARTS.BLOWOFF, ptarget)){
					if(ra.nextInt(100)<40){
						getCs(ptarget).clear_BUFFS();
					}
				}

				//是正の拳
				if(getCs(user).checkSkill("是正の拳")){
					getCs(ptarget).clear_BUFFS();
				}

				// Caps the target's SP at 5 and queues GENKI, only when the target is not
				// defending.
				if("激ウマ料理".equals(sd.name)&&!getCs(ptarget).onDefense){
					if(getCs(ptarget).sp>5)getCs(ptarget).sp=5;
					updateStatus(ptarget);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
				}
				if("人工降雨".equals(sd.name)){
					getCs(ptarget).stack_jinkokouu++;
					// Stacks are held at 50 or below.
					if(getCs(ptarget).stack_jinkokouu>50)getCs(ptarget).stack_jinkokouu=50;
				}

				if(getCs(user).haveUP("ラッキーボックスα")){
					pd.plusMoney(getCs(user).getStar());
				}


				if(getCs(user).haveUP("寒波")){
					if(ra.nextInt(100)<16){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.FREEZE);
					}
				}

				if(getCs(ptarget).checkSkill("帯電")){
					if(ra.nextInt(100)<15){
						getCs(user).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(user).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
					}
				}
				//単体攻撃でかつ懐柔を持つ
				if(!sd.aimAll&&getCs(user).haveUP("懐柔")){
					//攻撃下降
					if(ra.nextBoolean()){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
					//防御下降
					}else{
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
					}
				}

				//捕食
				if(getCs(user).checkSkill("捕食")&&getCs(ptarget).isDead()){
					int hl = (int) (getCs(user).getHPMAX()*(gd.getSkill("捕食").point_fix*0.01));
					plusHP(user,hl);
					updateStatus(user);
				}

				//解剖だいすき
				if(getCs(user).haveUP("解剖だいすき")&&getCs(ptarget).isDead()){
					int hl = (int) (getCs(user).getHPMAX()*0.2f);
					plusHP(user,hl);
					updateStatus(user);
					getCs(user).stack_kaibou += 1;
				}

				//介錯・倒したらHP,SPを回復
				if(getCs(user).haveUP("介錯")&&getCs(ptarget).isDead()){
					int hl = (int) (getCs(user).getHPMAX()*0.5f);
					plusHP(user,hl);
					int shl = (int) (getCs(user).getSPMAX()*0.5f);
					getCs(user).plusSP(shl);
					getCs(user).clear_DEBUFFS();
					updateStatus(user);
					setCantRaise(getCs(ptarget));
				}

				if(getCs(user).checkSkill("任務完了")&&getCs(ptarget).isDead()){
					int hl = (int) (getCs(user).getHPMAX()*0.1f)+getCs(user).getStar()/3;
					plusHP(user,hl);
					int ksp = (int) (getCs(user).getSPMAX()*0.3f);
					getCs(user).plusSP(ksp);
					updateStatus(user);
					setDamageText(user,ksp,cSkyblue);
				}

				if("キャトルミュー".equals(sd.name)&&getCs(ptarget).isDead()){
					int nsp = getCs(ptarget).sp/2;
					if(nsp < 0)nsp = 0;
					getCs(user).plusSP(nsp);
					updateStatus(user);
				}
				//スターシーカー
				if(getCs(user).checkSkill("スターシーカー")&&getCs(ptarget).isDead())getCs(user).flag_starseeker=true;

				//明日のために
				if(getCs(user).checkSkill("明日のために")&&getCs(ptarget).isDead()){
					if(pd.whereTower.isMain()){
						// Counts only on a main tower, and only when progress minus 1 does not
						// exceed that tower's number.
						if(pd.progress-1<=ENUM_TOWER.whatNumber(pd.whereTower)){
							getCs(user).stack_ashitanotameni++;
						}
					}
				}
				//ラッキーボックス
				if(getCs(user).checkSkill("ラッキーボックスβ")&&!getCs(user).isEnemy){
					// point_fix percent of the final damage plus half the star value, capped at
					// cap.
					int mo = (int)(gd.getSkill("ラッキーボックスβ").point_fix*dmg*0.01f)+getCs(user).getStar()/2;
					if(mo>gd.getSkill("ラッキーボックスβ").cap)mo = gd.getSkill("ラッキーボックスβ").cap;
					pd.plusMoney(mo);
				}
				//ラッキーボックスγ
				if(getCs(ptarget).checkSkill("ラッキーボックスγ")&&!getCs(ptarget).isEnemy){
					int mo = (int)(gd.getSkill("ラッキーボックスγ").point_fix*dmg*0.01f)+getCs(ptarget).getStar()/2;
					if(mo>gd.getSkill("ラッキーボックスγ").cap)mo = gd.getSkill("ラッキーボックスγ").cap;
					pd.plusMoney(mo);
				}

				if(getCs(ptarget).haveUP("ファンディング")&&!getCs(ptarget).isEnemy&&getCs(ptarget).turncount<10&&!sd.aimAll){
					int mo = getCs(ptarget).getStar()*4;
					pd.plusMoney(mo);
				}



				//華
				if(getCs(ptarget).haveUP("華")){
					getCs(ptarget).plusSP((int)(dmg*0.15));
					updateStatus(ptarget);
				}
				//魔力吸収
				if(getCs(ptarget).checkSkill("魔力吸収")){
					SkillBaseData tsbd = gd.getSkill("魔力吸収");
					int mk = (int)(tsbd.point_fix*dmg*0.01);
					if(mk>tsbd.cap)mk = tsbd.cap;
					getCs(ptarget).plusSP(mk);
					updateStatus(ptarget);


				}
				//キューティフェイス
				if(getCs(ptarget).checkSkill("キューティフェイス")){
					getCs(ptarget).plusSP(2);
					updateStatus(ptarget);
				}

				//始原のリズム
				if(!getCs(ptarget).isEnemy&&gd.checkPartyUniqueSkill(pd.cs, "始原のリズム") != -1){
					getCs(ptarget).plusSP(2);
					updateStatus(ptarget);
				}else if(getCs(ptarget).isEnemy&&gd.checkPartyUniqueSkill(gd.tenemy, "始原のリズム") != -1){
					getCs(ptarget).plusSP(2);
					updateStatus(ptarget);
				}

				if(ptarget<4&&getCs(ptarget).checkSkill("オークション")&&getCs(ptarget).stack_auction<dmg){
					getCs(ptarget).stack_auction = dmg;
				}

				//ヴァンパイアキッス
				if(getCs(user).haveUP("ヴァンパイアキッス")&&!getCs(user).actAllOne){
					// 3% of damage capped at 6 SP, once while actAllOne is unset.
					int vn = (int) (dmg*0.03);
					if(vn >= 6)vn = 6;
					getCs(user).plusSP(vn);
					updateStatus(user);
					getCs(user).actAllOne=true;
				}

				//クリムゾンドレイン
				if(getCs(user).checkSkill("クリムゾンドレイン")){
					int hl = (int) (dmg*(gd.getSkill("クリムゾンドレイン").point_fix*0.01));
					if(hl>=30)hl=30;
					plusHP(user,hl);
					updateStatus(user);
				}
				//聖なる波動
				if(getCs(user).checkSkill("聖なる波動")){
					int hl = (int) (dmg*0.15f);
					if(hl>=gd.getSkill("聖なる波動").cap)hl=gd.getSkill("聖なる波動").cap;
					plusHP(user,hl);
					updateStatus(user);
				}


				//泡状態
				if(getCs(user).isBuffDebuff(ENUM_BUFFS.BABBLE)&&!getCs(ptarget).onDefense){
					int hl = (int) (dmg*0.4f);
					plusHP(user,hl);
					updateStatus(user);
				}

				//フェニックス
				if(getCs(user).checkSkill("フェニックス")){
					int hl = (int)(dmg*(gd.getSkill("フェニックス").point_fix*0.01));
					if(sd!=null&&sd.aimAll)hl/=2;
					getCs(user).stack_phoenix+=hl;
				}

				//視聴率こそ我が全て
				if(getCs(ptarget).haveUP("視聴率こそ我が全て")){
					getCs(ptarget).stack_rating++;
				}
				//狂気の科学者
				if(getCs(ptarget).haveUP("狂気の科学者")){
					int n=(int)(dmg*0.08f);
					// 8% of damage clamped to 1..5. 30 damage gives 2, and 100 gives 5.
					if(n<=1)n=1;
					else if(n>=5)n=5;
					getCs(ptarget).input_kagakusya+=n;
				}

				if(getCs(ptarget).flag_senmetsu){
					if(getCs(ptarget).input_senmetsu>0)getCs(ptarget).input_senmetsu--;
				}

				//公務執行妨害
				if(getCs(ptarget).checkSkill("公務執行妨害")&&!sd.aimAll){
					// The attacker's stack stops at 40, and only single-target hits add to it.
					if(getCs(user).stack_komusikko<40)getCs(user).stack_komusikko++;
				}

				//もちもちボディ
				if(getCs(ptarget).checkSkill("もちもちボディ")&&!sd.aimAll){
					getCs(ptarget).plusSP(1);
				}

				//捨て傷のサガ
				if(getCs(user).haveUP("捨て傷のサガ")&&getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KYOUKOU)){
					plusHP(user,30);
					updateStatus(user);
				}
				//海賊王の号令
				if(getCs(user).checkSkill("海賊王の号令")&&ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
				}
				//サイレントマネージャ
				if(getCs(user).checkSkill("サイレントマネージャ")&&ra.nextInt(100)<15){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
				}
				//タイムオーダー
				if(getCs(user).checkSkill("タイムオーダー")&&ra.nextInt(100)<20&&getCs(user).getHPpercent()<=15){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
				}


				//捨て傷のサガ
				if(getCs(user).haveUP("捨て傷のサガ")&&ra.nextInt(100)<15){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
				}
				//人魚の唄
				if(getCs(user).haveUP("人魚の唄")&&ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
				}
				//咲花地唄
				if(getCs(user).haveUP("咲花地唄")&&getCs(user).stack_unique>=3){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
					getCs(user).stack_unique = 0;
					updateStatus(user);
				}

				//こころのルーレット
				if(getCs(user).haveUP("こころのルーレット")){
					int kk = ra.nextInt(10);
					if(kk==0){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
					}else if(kk==1){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
					}else if(kk==2){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
					}else if(kk==3){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
					}else if(kk==4){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
					}else if(kk==5){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
					}else if(kk==6){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
					}else if(kk==7){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					}else if(kk==8){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.NOROI);
					}else if(kk==9){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
					}
				}

				//パイロキネシス
				if(getCs(user).checkSkill("パイロキネシス")&&ra.nextInt(100)<18){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
				}
				if(getCs(user).isBuffDebuff(ENUM_BUFFS.INSANITY)&&ra.nextInt(100)<30){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
				}
				if("二ッ岩マミゾウ".equals(getCs(user).name)){
					if(getCs(user).nowForm==1){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YAKU);
					}
				}
				if("二ッ岩マミゾウ".equals(getCs(user).name)){
					if(getCs(user).nowForm==2){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
					}
				}
				//一触即発
				if(getCs(ptarget).haveUP("一触即発")){
					if(getCs(ptarget).turncount<=10){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
					}else{
						// The chance falls 10 points per turn after turn 10. Turn 13 gives 70%,
						// and turn 20 onward never.
						if(ra.nextInt(100)<100-(getCs(ptarget).turncount-10)*10){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
						}
					}
				}
				//法廷侮辱罪
				if(getCs(ptarget).haveUP("法廷侮辱罪")){
					// 36% at first, 4 points less per GUILTY applied, never under 12% (from the
					// 6th onward).
					int hper = 36-getCs(ptarget).count_guilty*4;
					if(hper<12)hper=12;
					if(ra.nextInt(100)<hper){
						getCs(user).setReserveBuffs(ENUM_BUFFS.GUILTY);
						getCs(ptarget).count_guilty++;
					}
				}
				//雷太鼓
				if(getCs(user).haveUP("雷太鼓")&&ra.nextInt(100)<30){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
				}

				//バグインダクション
				if(getCs(user).haveUP("バグインダクション")&&ra.nextInt(100)<20){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.BUG);
				}

				//ヘリウムガス
				if(getCs(user).checkSkill("ヘリウムガス")&&getCs(user).isBuffDebuff(ENUM_BUFFS.CHINMOKU)){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENWAKU);
				}

				//道連れ
				if(!isBossOrExtra()&&getCs(ptarget).checkSkill("道連れ")&&getCs(ptarget).isDead()){
					getCs(user).hp/=2;
					getCs(user).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					updateStatus(user);
				}

				//拾い待ち
				if(getCs(ptarget).haveUP("拾い待ち")&&getCs(ptarget).flag_hiroimati&&dmg>=1){
					getCs(ptarget).flag_hiroimati=false;
				}
				//永遠の命
				if(getCs(ptarget).haveUP("永遠の命")){
					getCs(ptarget).stack_eien+=dmg;
				}
				//イエローカード
				if(getCs(ptarget).checkSkill("イエローカード")&&!getCs(user).checkSkill("大リーガー戦法")){
					if(!getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)){
						getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
					}else{
						getCs(user).buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()]=0;
						int kt = getCs(ptarget).getStar()/2;
						getCs(user).minusHP(kt,false);
						setDamageText(user,kt,cWhite);
						updateStatus(user);
						updateForceBuffs(user);
					}
				}

				//カエル
				if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KAERU)){
					int kt = getCs(ptarget).getStar()/5;
					getCs(user).minusHP(kt,false);
					setDamageText(user,kt,cWhite);
					updateStatus(user);
				}


				//forbid 2：攻撃者に反動ダメージ
				if(gd.forbid==2&&!"河城みとり".equals(getCs(user).name)){
					int tdmg = (int)(dmg*0.35f);
					getCs(user).minusHP(tdmg,false);
					updateStatus(user);
					setDamageText(user,tdmg,cWhite);
				}

				//栄養ドリンク
				if(!getCs(ptarget).isDead()&&getCs(ptarget).checkSkill("栄養ドリンク")&&!getCs(ptarget).flag_drink&&dmg>=gd.getSkill("栄養ドリンク").point_fix){
					getCs(ptarget).flag_drink=true;
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
					int hep=(int)(getCs(ptarget).getHPMAX()*0.3f);
					plusHP(ptarget,hep);
					updateStatus(ptarget);
				}
				//大爆発
				if("大爆発".equals(sd.name)&&!getCs(user).actAllOne){
					//滅亡
					getCs(user).mydmgDie=true;
					// 90% of the user's HPMAX with a minimum of 150. The decoy is cleared before
					// the self-damage is applied.
					int dbdmg = (int) (getCs(user).getHPMAX()*0.9f);
					if(dbdmg<=150)dbdmg=150;

					//デコイ解除
					if(getCs(user).decoy>0)getCs(user).decoy=0;

					getCs(user).minusHP(dbdmg,false);
					setDamageText(user,dbdmg,cWhite);
					updateStatus(user);
					getCs(user).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					getCs(user).actAllOne=true;
					getCs(user).stack_daibakuhatsu++;
				}

				//戦神の鼓舞
				if("戦神の鼓舞".equals(sd.name)&&!getCs(user).actAllOne){
					getCs(user).actAllOne=true;
					if(!getCs(user).isEnemy){
						// Walks exactly four slots per side, so pd.cs and enemy must hold at least
						// four entries.
						for(int i=0;i<4;i++){
							if(pd.cs[i].isExistandNotDie())pd.cs[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
						}
					}else{
						for(int i=0;i<4;i++){
							if(enemy[i].isExistandNotDie())enemy[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
						}
					}
				}

				//掌の純光
				if("掌の純光".equals(sd.name)){
					if(ra.nextInt(100)<35){
						getCs(user).clear_DEBUFFS();
						updateStatus(user);
					}
				}

				//星の迷い子
				if("星の迷い子".equals(sd.name)){
					if(ra.nextInt(100)<25){
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENWAKU);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.INKA);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.FREEZE);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.POISON);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.SHOCK);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.NOROI);
						}
					}
				}
				//風祝の威信
				if(getCs(user).haveUP("風祝の威信")){
					int pdmg = (int) (dmg*0.1f);
					// 10% of the hit as extra damage, at most 40.
					if(pdmg>=40)pdmg=40;
					getCs(ptarget).minusHP(pdmg,false);
					setDamageText(ptarget,pdmg,cWhite);
					updateStatus(ptarget);

				}

				//ウェルカムヘル
				if(getCs(user).haveUP("ウェルカムヘル")){
					int pdmg = getCs(user).turncount;
					// One point per user turn, at most 100.
					if(pdmg>100)pdmg=100;
					getCs(ptarget).minusHP(pdmg,false);
					setDamageText(ptarget,pdmg,cWhite);
					updateStatus(ptarget);
				}

				//人形オプション

				if(getCs(user).checkSkill("人形オプション")){
					int pdmg = (int)(dmg*0.12f);
					getCs(ptarget).minusHP(pdmg,false);
					setDamageText(ptarget,pdmg,cWhite);
					updateStatus(ptarget);
				}


				if(getCs(user).haveUP("舌禍")){
					int pdmg = 50;
					getCs(ptarget).minusHP(pdmg,false);
					setDamageText(ptarget,pdmg,cWhite);

					int kk = ra.nextInt(10);
					if(kk==0){
						getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
					}else if(kk==1){
						getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
					}else if(kk==2){
						getCs(user).setReserveBuffs(ENUM_BUFFS.HANKON);
					}else if(kk==3){
						getCs(user).setReserveBuffs(ENUM_BUFFS.VERNIER);
					}else if(kk==4){
						getCs(user).setReserveBuffs(ENUM_BUFFS.SHARP);
					}else if(kk==5){
						getCs(user).setReserveBuffs(ENUM_BUFFS.STEALTH);
					}else if(kk==6){
						getCs(user).setReserveBuffs(ENUM_BUFFS.MITSU);
					}
					updateStatus(ptarget);

				}
				//洗礼の雷
				if("洗礼の雷".equals(sd.name)){
					int pdmg = 250;
					if(gd.checkBattleHaveUniqueSkillWithOutDie(pd.cs, gd.tenemy, "マスターボール")){
						pdmg = 999;
					}
					getCs(ptarget).minusHP(pdmg,false);
					setDamageText(ptarget,pdmg,cWhite);
					if(getCs(ptarget).isDead())setCantRaise(getCs(ptarget));
					updateStatus(ptarget);
				}

				//パーフェクトボディ
				if(getCs(ptarget).haveUP("パーフェクトボディ")&&dmg>=200){
					getCs(ptarget).count_perfectbody++;
				}


				//十王裁判
				if(getCs(user).checkSkill("十王裁判")&&getCs(ptarget).isBuffDebuff(ENUM_BUFFS.GUILTY)){
					getCs(ptarget).buffs[ENUM_BUFFS.GUILTY.ordinal()]=0;
					// 1% of HPMAX truncated. Targets under 100 HPMAX take nothing, but GUILTY is
					// still removed.
					int tdmg = (int) (getCs(ptarget).getHPMAX()*0.01f);
					if(tdmg>0){
						getCs(ptarget).minusHP(tdmg,false);
						updateStatus(ptarget);
						setDamageText(ptarget,tdmg,cWhite);
					}
				}
				//祟り
				if(getCs(ptarget).haveUP("祟り")&&gd.checkPartySkillMembers(pd.cs,"祟り")<=1){
					int lsp = (int) (getCs(user).getSPMAX()*0.1f);
					if(lsp>15)lsp=15;
					getCs(user).minusSP_battle(lsp);
					updateStatus(user);
				}

				//七色撃
				if(getCs(user).haveUP("七色撃")){
					getCs(user).count_nanairo++;
				}

				//色めく秋
				if(getCs(ptarget).checkSkill("色めく秋")&&dmg>=getCs(ptarget).getHPMAX()*0.4f){
					getCs(ptarget).stack_iromekuaki++;
				}

				//激昂の拳
				if(getCs(ptarget).checkSkill("激昂の拳")&&dmg>=1600){
					getCs(ptarget).flag_gekkokobusi=true;
				}

				//スライミーコア
				if(getCs(ptarget).haveUP("スライミーコア")){
					getCs(ptarget).stack_slymycore+=dmg*0.15f;
				}

				//ボミット
				if(getCs(ptarget).haveUP("ボミット")){
					getCs(ptarget).stack_bomit+=dmg*0.15f;
				}
				//観念障壁
				if(getCs(ptarget).checkSkill("観念障壁")){
					getCs(ptarget).stack_kannensyoheki+=gd.getSkill("観念障壁").point_fix*dmg*0.01f;
				}

				//ラウドネスエコー　ダメージ記憶
				if(getCs(ptarget).haveUP("ラウドネスエコー")){
					getCs(ptarget).input_loudnessEcho=dmg;
				}

				//月下美人
				if(getCs(user).checkSkill("月下美人")&&!getCs(user).actOne_gakka){
					getCs(user).actOne_gakka=true;
					int php = gd.getSkill("月下美人").point_fix;
					plusHP(user,php);
				}

				//蜜
				if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MITSU)){
					getCs(ptarget).buffs[ENUM_BUFFS.MITSU.ordinal()]=0;
					getCs(ptarget).plusSP(3);
					updateStatus(ptarget);
				}


				if(getCs(ptarget).checkSkill("運命のトリガー")){
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_S)){
						getCs(user).buffs[ENUM_BUFFS.ATTACKUP_S.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
					}
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_M)){
						getCs(user).buffs[ENUM_BUFFS.ATTACKUP_M.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
					}
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_L)){
						getCs(user).buffs[ENUM_BUFFS.ATTACKUP_L.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_L);
					}
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_S)){
						getCs(user).buffs[ENUM_BUFFS.RESISTUP_S.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
					}
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_M)){
						getCs(user).buffs[ENUM_BUFFS.RESISTUP_M.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
					}
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_L)){
						getCs(user).buffs[ENUM_BUFFS.RESISTUP_L.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
					}
					updateStatus(user);
				}

				//須臾映
				if("須臾映".equals(sd.name)){
					getCs(user).stack_shuyu++;
				}
				//コンボ加算
				if(sd.cp!=ENUM_COMBOPARTS.VOID&&!getCs(ptarget).haveUP("安全シェルター")){
					startCombo=true;
					ecp=sd.cp;
					cpnum=ptarget;
					setCombosp(ptarget,sd.cp);
				}

				//心理再現：倍率0.7以上の技を空き枠に覚える
				if(getCs(ptarget).checkSkill("心理再現")&&sd!=null&&gd.getSkill(sd.name).ratio>=0.7f){
					// Stops if the skill is already known, otherwise fills the first empty slot.
					// Every slot must be non-null because isEmpty is called on it. A full list
					// learns nothing.
					for(int i = 0;i<getCs(ptarget).skill.length;i++){
						if(sd.name.equals(getCs(ptarget).skill[i]))break;
						if(getCs(ptarget).skill[i].isEmpty()){
							getCs(ptarget).skill[i]=sd.name;
							break;
						}
					}
				}
			}
		}

		// Runs on every path, including the early misses.
		prepNextTurn();

	}

}
