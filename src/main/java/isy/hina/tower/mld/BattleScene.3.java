package isy.hina.tower.mld;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import effects.Effect_base;
import effects.Effect_override;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

/**
 * Battle screen. Every touch is routed by the current PHASE, with selections made on ACTION_DOWN
 * or during a drag and confirmed on ACTION_UP.
 */
public class BattleScene extends KeyListenScene implements IOnSceneTouchListener{

	private enum PHASE{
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

	private POS posact;




	private PHASE phase;
	private Sprite touchpoint;
	private Rectangle rect_black,rc_action;
	private Text text_result,text_notice,text_detail;
	private Sprite window;
	private Sprite act_override;
	private AnimatedSprite act_skill,act_escape;
	private BTsprite bt_curL,bt_curR;
	public BTTextSprite bt_yes,bt_no;
	private BTTextSprite bt_use,bt_sback,bt_cancel,bt_ok;
	private BTTextSprite[] bt_ones,bt_ors,bt_teams;
	private Sprite bt_act;

	private Line tline;

	private Effect_base eff_atk;

	//メンバ情報
	public int memEnemy;

	//ターンを記録
	private int[] turn;

	//target：4以上は敵、それ未満は味方

	public int target;

	public int corx;

	//エフェクト
	private Effect_override eff_override;

	private boolean act_open;

	private boolean isescape;

	private int successOverride;

	public CharaStatus[] enemy;

	public EnemyClass[] ec;


	private MiniStatusClass[] msc;

	private int itempage;
	private int skillpage;
	private int seloneslink;


	private int ornum;

	private int cmember;

	private HashMap<String,Effect_base> effs;

	private boolean battleEnded;

	/*
	 * チャレンジタワー用のステ、スキルを記録
	 */
	private int chtMGC,chtSP;
	private String[] chtSkill;

	private TutorialClass tc;

	private int count_emergance,startcount;

	/**
	 * Always returns false, including after the early returns.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		final float x,y;
		x = pte.getX();
		y = pte.getY();

		pos = new POS(x,y);

		if(pte.getAction()==MotionEvent.ACTION_DOWN){

			// Any new press resets the hold counter used by the top-left check below.
			count_emergance = 0;


			if(phase==PHASE.TUTORIAL){
				if(tc.step()){
					// Finishing a tutorial marks it seen and saves. The tutorial type then decides
					// the next phase.
					pd.tutos[tc.tutos.ordinal()] = true;

					if(tc.tutos==ENUM_TUTO.BATTLE)phase = PHASE.MYTURN;
					else if(tc.tutos==ENUM_TUTO.WINNING){
						setWindowForResult();
						setResult();
					}else if(tc.tutos==ENUM_TUTO.OVERRIDE){
						phase = PHASE.MYTURN;
					}else if(tc.tutos==ENUM_TUTO.FIRSTBOSS){
						phase = PHASE.MYTURN;
						pd.bossFirst = false;
						startTurn();
					}else if(tc.tutos==ENUM_TUTO.LOST){
						phase = PHASE.LOST;
					}else if(tc.tutos==ENUM_TUTO.DUSTSUIKA){
						prepNextTurn();
					}else if(tc.tutos==ENUM_TUTO.VSPERFECT){
						phase = PHASE.MYTURN;
						startTurn();
					}else if(tc.tutos==ENUM_TUTO.VST000){
						phase = PHASE.MYTURN;
						startTurn();
					}else if(tc.tutos==ENUM_TUTO.ITHNNS25PER){
						phase = PHASE.MYTURN;
					}else if(tc.tutos==ENUM_TUTO.ITHNNS1HP){
						phase = PHASE.MYTURN;
					}
					SPUtil.getInstance(ma).save_tuto(pd);
				}
				
			}else if(phase==PHASE.PREPARE){

				startcount = 0;

				window.setVisible(false);

				// The OVERRIDE tutorial comes only after WINNING. The boss tutorials start the
				// turn when they close, not here.
				if(pd.towet_tuto&&!pd.isTutos(ENUM_TUTO.BATTLE)){
					startTurn();
					callTuto(ENUM_TUTO.BATTLE);
				}else if(pd.towet_tuto&&!pd.isTutos(ENUM_TUTO.OVERRIDE)&&pd.isTutos(ENUM_TUTO.WINNING)){
					startTurn();
					callTuto(ENUM_TUTO.OVERRIDE);
				}else if(pd.onBoss&&pd.bossFirst&&!pd.isTutos(ENUM_TUTO.FIRSTBOSS)){
					callTuto(ENUM_TUTO.FIRSTBOSS);
				}else if(pd.onBoss&&pd.whereTower==ENUM_TOWER.KESSEN&&!pd.isTutos(ENUM_TUTO.VSPERFECT)){
					callTuto(ENUM_TUTO.VSPERFECT);
				}else if(pd.onBoss&&pd.whereTower==ENUM_TOWER.T000&&!pd.isTutos(ENUM_TUTO.VST000)){
					callTuto(ENUM_TUTO.VST000);
				}else{
					startTurn();
				}




			}else if(phase==PHASE.MYTURN){
				if(Col.hitcheck(this,bt_act)){
					gd.pse("actopen");
					rc_action.setVisible(true);

					// Tile and colour here are only visual; whether an action is allowed is
					// decided again on release.
					if(getCs(turn[0]).canUseSkill()==false){
						act_skill.setCurrentTileIndex(1);
					}else{
						act_skill.setCurrentTileIndex(0);
					}
					if(canOverride()==false){
						act_override.setColor(0.2f, 0.2f, 0.2f);
					}else{
						act_override.setColor(1, 1, 1);
					}

					if(this.pd.towet_tuto&&!this.pd.isTutos(ENUM_TUTO.WINNING)){
						act_skill.setColor(0.2f, 0.2f, 0.2f);
						act_override.setColor(0.2f, 0.2f, 0.2f);
						act_escape.setColor(0.2f, 0.2f, 0.2f);
					}
					if(this.pd.whereTower==ENUM_TOWER.KESSEN){
						act_escape.setColor(0.2f, 0.2f, 0.2f);
					}

					rc_action.setRotation(0);
					rc_action.setScale(0);
					rc_action.registerEntityModifier(new ScaleModifier(0.1f,0,1));
					act_open = true;

					tline.setPosition(getXcenter(bt_act), getYcenter(bt_act), getXcenter(bt_act), getYcenter(bt_act));
					tline.setVisible(true);

					touchpoint.setPosition(x-touchpoint.getWidth()/2,y-touchpoint.getHeight()/2);
					touchpoint.setVisible(true);

				}
			}else if(phase==PHASE.ATTACK_SELECT){
				// Dead enemies are skipped, and break takes only the first hit when sprites
				// overlap.
				for(int i=0; i < memEnemy; i++)
					if(enemy[i].isDead()==false)
					if(Col.hitcheck_pos_corx(pos,ec[i].sp, corx,80)){

						bt_cancel.setVisible(false);

						// Enemy targets are stored as index + 4, so getCs and getRect share one
						// numbering with the ally slots 0..3.
						target = i+4;
						phase = PHASE.WAITING;

						// With KYOUKOU, half of attacks (nextBoolean) are lost unless the member
						// has the 化け猫 UP. The turn still advances.
						if(getCs(turn[0]).isBuffDebuff(ENUM_BUFFS.KYOUKOU)&&ra.nextBoolean()&&!getCs(turn[0]).haveUP("化け猫")){
							setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
							prepNextTurn();
						}else{
							setTexts(getCs(turn[0]).name+"の攻撃！");

							POS p = new POS(getXcenter(getRect(target)),getYcenter(getRect(target)));

							eff_atk.set(getIE_attack(turn[0]),p);
						}


						break;
					}

				bt_cancel.checkTouch();
			}else if(phase==PHASE.OVERRIDE_SELECT){



				// && binds tighter than ||, so the name check on enemy[0] only lifts the
				// storage-full rule; canOverride()==false still blocks. The empty branch means
				// touches are ignored while the rule holds.
				if(canOverride()==false||
						((pd.isFullsub()==true
						&&pd.getPartyNum()>=4)||
						pd.isFullsub(successOverride)==true)&&!"イトヒニナス".equals(enemy[0].name)
						){

				}else{

					for(int i=0; i < memEnemy; i++)
						if(enemy[i].isDead()==false)
						if(Col.hitcheck_pos_corx(pos,ec[i].sp, corx,80)){
							if(enemy[i].isDead()==false){

								bt_cancel.setVisible(false);

								target = i+4;
								phase = PHASE.WAITING;
								setTexts(getCs(target).name+"に\nオーバーライド開始！");


								gd.pse("override");

								POS p = new POS(getXcenter(getRect(target)),getYcenter(getRect(target)));

								eff_override.set(getIE_override(turn[0]),p);
							}


							break;
						}
				}

				bt_cancel.checkTouch();
			}else if(phase==PHASE.ITEM){
				bt_cancel.checkTouch();
				for(BTTextSprite bt:bt_ones) bt.checkTouch();
				bt_curL.checkTouch();
				bt_curR.checkTouch();
			}else if(phase==PHASE.ITEM_DETAIL){
				bt_cancel.checkTouch();
				bt_use.checkTouch();
				bt_sback.checkTouch();
			}else if(phase==PHASE.ITEM_WHO){
				bt_cancel.checkTouch();
				final ItemData tid = gd.getID(pd.pocket_st[seloneslink]);
				for(int j =0;j<pd.cs.length;j++){
					if(pd.cs[j].isExist()){

						if(Col.hitcheck_pos(pos, msc[j].rect)){


							// Revive items accept only dead members without cantRaise. Other items
							// skip dead members and those with the お腹いっぱい UP.
							if(tid.kouka==ItemData.ITEMKOUKA.RAISEDEAD){
								if(pd.cs[j].isDead()&&!pd.cs[j].cantRaise){
									bt_cancel.setVisible(false);

									target = j;
									phase = PHASE.SKILLING;
									setTexts(getCs(target).name+"に\n"+tid.name+"を使った！");
									// This if governs only the next statement. With 薬師 the item
									// stays in the pocket when nextInt(100) < point_fix, so
									// point_fix 30 keeps it 30 times in 100.
									if(!getCs(turn[0]).checkSkill("薬師")||ra.nextInt(100)>=gd.getSkill("薬師").point_fix)
									pd.pocket_st[seloneslink] = "";

									effs.get(getItemtoEffectname(tid)).set(getIE_item_AllyOne(tid), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
									// Returning here stops the scan, so one touch uses the item on
									// one member only.
									return false;
								}
							}else if(pd.cs[j].isDead()||pd.cs[j].haveUP("お腹いっぱい")){


							}else{
								bt_cancel.setVisible(false);

								target = j;
								phase = PHASE.SKILLING;
								setTexts(getCs(target).name+"に\n"+tid.name+"を使った！");
								if(!getCs(turn[0]).checkSkill("薬師")||ra.nextInt(100)>=gd.getSkill("薬師").point_fix)
								pd.pocket_st[seloneslink] = "";

								effs.get(getItemtoEffectname(tid)).set(getIE_item_AllyOne(tid), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
								return false;
							}



						}
					}
				}
			}else if(phase==PHASE.SKILL){
				bt_cancel.checkTouch();
				for(BTTextSprite bt:bt_ones) bt.checkTouch();
				bt_curL.checkTouch();
				bt_curR.checkTouch();
			}else if(phase==PHASE.SKILL_DETAIL){
				bt_cancel.checkTouch();
				bt_use.checkTouch();
				bt_sback.checkTouch();
			}else if(phase==PHASE.SKILL_WHO){
				bt_cancel.checkTouch();
				SkillBaseData tsbd = gd.getSkill(getCs(turn[0]).skill[seloneslink]);
				if(tsbd.aim==SkillBaseData.AIMS.ENEMY){
					for(int i =0;i<memEnemy;i++){
						if(enemy[i].isDead()==false){
							
							
							if(Col.hitcheck_pos_corx(pos,ec[i].sp, corx,80)){
								
								bt_cancel.setVisible(false);
								
								target = i+4;
								phase = PHASE.SKILLING;

								if(tsbd.effect==ENUM_SKILLEFFECT.ATTACK&&getCs(turn[0]).isBuffDebuff(ENUM_BUFFS.KYOUKOU)&&ra.nextBoolean()&&!getCs(turn[0]).haveUP("化け猫")){
									setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
									prepNextTurn();
								}else{
									setTexts(getCs(turn[0]).name+"の\n"+tsbd.name+"！");

									// SP is charged only once a target is picked, so cancelling
									// out of SKILL_WHO costs nothing.
									int usp = getUseSP(getCs(turn[0]),tsbd);
									getCs(turn[0]).minusSP(usp);
									updateStatus(turn[0]);

									effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));

									// The 妖精の力添え counter rises once per skill use and is capped at
									// 3.
									if(getCs(turn[0]).haveUP("妖精の力添え")){
										getCs(turn[0]).stack_unique++;
										if(getCs(turn[0]).stack_unique>=3)getCs(turn[0]).stack_unique = 3;
										updateStatus(turn[0]);
									}
								}


								break;
							}
						}
					}
				}else if(tsbd.aim==SkillBaseData.AIMS.ALLY){
					for(int j =0;j<pd.cs.length;j++){
						if(pd.cs[j].isExist()){
							if(Col.hitcheck_pos(pos, msc[j].rect)){




								if(tsbd.effect==ENUM_SKILLEFFECT.RAISEDEAD){
									if(pd.cs[j].isDead()&&!pd.cs[j].cantRaise){
										bt_cancel.setVisible(false);

										target = j;
										phase = PHASE.SKILLING;
										setTexts(getCs(target).name+"に\n"+tsbd.name+"を使った！");

										int usp = getUseSP(getCs(turn[0]),tsbd);
										getCs(turn[0]).minusSP(usp);
										updateStatus(turn[0]);

										effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));

										if(getCs(turn[0]).haveUP("妖精の力添え")){
											getCs(turn[0]).stack_unique++;
											if(getCs(turn[0]).stack_unique>=3)getCs(turn[0]).stack_unique = 3;
											updateStatus(turn[0]);
										}

										return false;
									}
								}else{
									if(pd.cs[j].isDead()==false){
										bt_cancel.setVisible(false);

										target = j;
										phase = PHASE.SKILLING;
										setTexts(getCs(target).name+"に\n"+tsbd.name+"を使った！");

										int usp = getUseSP(getCs(turn[0]),tsbd);
										getCs(turn[0]).minusSP(usp);
										updateStatus(turn[0]);

										effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));

										if(getCs(turn[0]).haveUP("妖精の力添え")){
											getCs(turn[0]).stack_unique++;
											if(getCs(turn[0]).stack_unique>=3)getCs(turn[0]).stack_unique = 3;
											updateStatus(turn[0]);
										}

										return false;
									}
								}

							}
						}
					}
				}
			}else if(phase==PHASE.ESCAPE_SELECT){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase==PHASE.RESULT){
				bt_ok.checkTouch();
			}else if(phase==PHASE.LOST){
				bt_ok.checkTouch();
			}else if(phase==PHASE.ENEMYGOT){
				for(int i=0;i<bt_ors.length;i++){
					bt_ors[i].checkTouch();
				}

			}else if(phase==PHASE.SUTEKAKUNIN){

				bt_yes.checkTouch();
				bt_no.checkTouch();

			}else if(phase==PHASE.GOTSTATUS){

				// Any touch closes the status view.
				phase = PHASE.ENEMYGOT;
				rect_black.setVisible(false);
				text_notice.setVisible(false);
			}else if(phase==PHASE.CHANGEPARTY){
				boolean touched=false;
				for(int i=0;i<bt_teams.length;i++){
					if(bt_teams[i].checkTouch()){
						touched = true;
					}
				}

				// A touch that hits no team button cancels the swap.
				if(!touched){
					gd.pse("cancel");
					phase = PHASE.ENEMYGOT;
					rect_black.setVisible(false);
					text_notice.setVisible(false);
					for(int i=0;i<bt_teams.length;i++){
						myhud.detachChild(bt_teams[i]);
					}
				}

			}else if(phase==PHASE.CHECKPARTY){

				bt_yes.checkTouch();
				bt_no.checkTouch();


			}else if(phase==PHASE.GETKAKUTEI){
				bt_ors[0].checkTouch();
				bt_ors[1].checkTouch();

			}




		}else if(pte.getAction()==MotionEvent.ACTION_MOVE){
			if(phase==PHASE.MYTURN&&act_open==true){
				tline.setPosition(getXcenter(bt_act), getYcenter(bt_act), x, y);
				touchpoint.setPosition(x-touchpoint.getWidth()/2,y-touchpoint.getHeight()/2);
			}



			//左上を押したまま動かし続けると味方全員のHPを0にする
			if(pos.x<100&&pos.y<100){
				// The count is of move events, not time. Above 1200 events held in the top-left
				// 100x100 area, every living member's HP is set to 0.
				count_emergance++;
				if(count_emergance>1200){
					count_emergance =0;

				for(int i =0;i<pd.cs.length;i++){
					if(pd.cs[i].isExistandNotDie()){
						pd.cs[i].hp = 0;
						updateStatus(i);

					}

				}

				}
			}

		}else if(pte.getAction()==MotionEvent.ACTION_UP||
				pte.getAction()==MotionEvent.ACTION_CANCEL){


			count_emergance = 0;
			if(phase==PHASE.MYTURN){
				if(act_open==true){

					// Releasing on the button itself closes the menu without choosing.
					if(Col.hitcheck(this, bt_act)){
						touchpoint.setVisible(false);
						rc_action.setScale(1);
						rc_action.registerEntityModifier(new ScaleModifier(0.1f,1,0));
						act_open = false;
					}else{

						// atan2 gets (dx, dy) rather than (dy, dx), so 0° lies along +y from
						// posact and +90° along +x. The result in degrees (-180..180) picks one of
						// six 60° sectors: [0,60) escape, [60,120) override, [120,180] item,
						// [-180,-120) attack, [-120,-60) defense, [-60,0) skill. For example,
						// releasing straight along +x gives atan2(dx, 0) = 90, which selects
						// override.
						double rad = Math.atan2(x-posact.x,y-posact.y);

						rad = rad*180/Math.PI;

						// Any running open animation is cleared first. act_open stays true until
						// the shrink finishes.
						rc_action.clearEntityModifiers();
						rc_action.setScale(1);
						rc_action.registerEntityModifier(
								new ParallelEntityModifier(
										new RotationModifier(0.1f,0,-60),
										new ScaleModifier(0.1f,1,0,new IEntityModifier.IEntityModifierListener(){

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {

												act_open = false;

											}

										})
										));
						// Every rejected choice below restores this button to scale 1.
						bt_act.registerEntityModifier(new ScaleModifier(0.1f,1,0));

						tline.setVisible(false);
						touchpoint.setVisible(false);

						if(rad>=0&&rad<60){
							// During the tower tutorial the escape sector does nothing.
							if(this.pd.towet_tuto==false){
							if(isTorimochi()||
									gd.checkPartySkill(pd.cs, "河水の陣")!=-1
									||getCs(turn[0]).haveUP("インファイター")){
								gd.pse("boo");
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}else{

								if(pd.whereTower==ENUM_TOWER.CHALLENGE&&pd.onBoss){
									gd.pse("boo");
									bt_act.clearEntityModifiers();
									bt_act.setScale(1);
								}else if(pd.whereTower==ENUM_TOWER.KESSEN){
									gd.pse("boo");
									bt_act.clearEntityModifiers();
									bt_act.setScale(1);
								}else{
								phase = PHASE.ESCAPE_SELECT;
								gd.pse("pi");

								if(pd.onBoss){
									setTexts("戦闘から離脱し、タワーから脱出します。\nよろしいですか？");
								}else{
									setTexts("戦闘から離脱しますか？");
								}
								myhud.attachChild(bt_yes);
								myhud.attachChild(bt_no);
								}
							}
							}else{
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}


						}else if(rad>=60&&rad<120){
							// Override needs the WINNING tutorial seen, and no インファイター UP.
							if(pd.isTutos(ENUM_TUTO.WINNING)&&!getCs(turn[0]).haveUP("インファイター")){
								if(canOverride()==false){
									gd.pse("boo");
									bt_act.clearEntityModifiers();
									bt_act.setScale(1);
								}else{
									// A full storage only changes the message. The phase still
									// becomes OVERRIDE_SELECT, where the guard at the top of that
									// handler then ignores enemy touches.
									if((pd.isFullsub()==true
											&&pd.getPartyNum()>=4)){
										setTexts("テシタ保存容量が限界です");
									}else if(pd.isFullsub(successOverride)==true){

										setTexts("テシタ保存容量が限界です");

										LOGd("exfull");
									}else{
										setTexts("誰をオーバーライド？");
									}
									if("イトヒニナス".equals(enemy[0].name)){
										setTexts("誰をオーバーライド？");
									}

									phase = PHASE.OVERRIDE_SELECT;
									bt_cancel.setVisible(true);
									gd.pse("pi");
								}
							}else{
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}

						}else if(rad>=120&&rad<=180){
							if(getCs(turn[0]).haveUP("インファイター")
									){
								gd.pse("boo");
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}else{
								phase = PHASE.ITEM;
								setSheet();
								updateItemPhase();
								gd.pse("pi");
							}


						}else if(rad>=-180&&rad<-120){

							phase = PHASE.ATTACK_SELECT;
							bt_cancel.setVisible(true);
							setTexts("誰に攻撃する？");
							gd.pse("pi");

						}else if(rad>=-120&&rad<-60){
							if(gd.forbid==1){
								gd.pse("boo");
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}else if(getCs(turn[0]).haveUP("ゴム体質")){
								gd.pse("boo");
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}else if(getCs(turn[0]).haveUP("インファイター")){
								gd.pse("boo");
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}else{

							setDeffense();
							gd.pse("pi");
							}
						}else if(rad>=-60&&rad<0){
							if(pd.isTutos(ENUM_TUTO.WINNING)){
								if(getCs(turn[0]).canUseSkill()){
									phase = PHASE.SKILL;
									gd.pse("pi");
									setSheet();
									updateSkillPhase();
								}else{
									bt_act.clearEntityModifiers();
									bt_act.setScale(1);
								}
							}else{
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}

						}


					}


				}
			}else if(phase==PHASE.ATTACK_SELECT){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					window.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					gd.pse("cancel");
				}
			}else if(phase==PHASE.OVERRIDE_SELECT){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					window.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					gd.pse("cancel");
				}
			}else if(phase==PHASE.ITEM){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					detSheet();
					itempage = 0;
					gd.pse("cancel");
				}else if(bt_curL.checkTouch()){
					itempage--;
					// Paging wraps around in both directions.
					if(itempage<0)itempage = getipage()-1;
					updateItemPhase();
					gd.pse("cur");
				}else if(bt_curR.checkTouch()){
					itempage++;
					if(itempage>=getipage())itempage=0;
					updateItemPhase();
					gd.pse("cur");
				}
				for(int i = 0;i<bt_ones.length;i++){
					if(bt_ones[i].checkRelease()){
						// Pockets show six slots per page, so page 2 slot 3 maps to index 15.
						// Empty slots and items with useSituation 2 or more do not open the detail
						// view.
						if(pd.pocket_st[itempage*6+i].isEmpty()==true)continue;
						if(gd.getID(pd.pocket_st[itempage*6+i]).useSituation<2){
							phase = PHASE.ITEM_DETAIL;
							seloneslink = itempage*6+i;

							detOnes();
							myhud.attachChild(text_detail);
							setItemDetail();

							bt_use.setVisible(true);
							myhud.attachChild(bt_use);
							myhud.attachChild(bt_sback);
							bt_sback.setText("アイテム選択に\nもどる");
							gd.pse("pi");


							break;
						}
					}
				}
			}else if(phase==PHASE.ITEM_DETAIL){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					detSheet();
					myhud.detachChild(text_detail);
					itempage = 0;
					bt_use.setVisible(true);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);
					gd.pse("cancel");

				}else if(bt_use.checkRelease()){
					gd.pse("pi");
					detSheet();
					myhud.detachChild(text_detail);
					itempage = 0;
					bt_use.scReset();
					bt_use.setVisible(true);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);

					ItemData tid = gd.getID(pd.pocket_st[seloneslink]);

					boolean uones = tid.aimone;

					// 鑑定眼 turns a single-target item into one used on everyone.
					if(getCs(turn[0]).checkSkill("鑑定眼")){
						uones = false;
					}

					if(uones==false){
						phase = PHASE.WAITING;

						setTexts(getCs(turn[0]).name+"は\n"+tid.name+"を使った！");
						// Items used on everyone are always consumed; the 薬師 chance applies only
						// to single-target use.
						pd.pocket_st[seloneslink] = "";

						effs.get(getItemtoEffectname(tid)).set(getIE_item_all(tid), new POS(400,400));
					}else{
						phase = PHASE.ITEM_WHO;
						bt_cancel.setVisible(true);
						String s="誰に使いますか？";
						
						setTexts(s);
					}
				}else if(bt_sback.checkRelease()){
					phase = PHASE.ITEM;
					bt_sback.scReset();
					setOnes();
					myhud.detachChild(text_detail);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);
					updateItemPhase();
					gd.pse("cancel");
				}

			}else if(phase==PHASE.ITEM_WHO){
				if(bt_cancel.checkRelease()){
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					window.setVisible(false);

					phase = PHASE.ITEM_DETAIL;
					setSheet();
					detOnes();
					myhud.attachChild(text_detail);
					setItemDetail();
					bt_use.setVisible(true);
					myhud.attachChild(bt_use);
					myhud.attachChild(bt_sback);
					gd.pse("cancel");
				}
			}else if(phase==PHASE.SKILL){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					detSheet();
					skillpage = 0;
					gd.pse("cancel");
				}else if(bt_curL.checkTouch()){
					skillpage--;
					if(skillpage<0)skillpage = getspage()-1;
					updateSkillPhase();
					gd.pse("cur");
				}else if(bt_curR.checkTouch()){
					skillpage++;
					if(skillpage>=getspage())skillpage=0;
					updateSkillPhase();
					gd.pse("cur");
				}
				for(int i = 0;i<bt_ones.length;i++){
					if(bt_ones[i].checkRelease()){
						phase = PHASE.SKILL_DETAIL;
						seloneslink = skillpage*6+i;

						detOnes();
						myhud.attachChild(text_detail);
						setSkillDetail();
						gd.pse("pi");
						
						bt_use.setVisible(true);
						myhud.attachChild(bt_use);
						myhud.attachChild(bt_sback);


						bt_sback.setText("スキル選択に\nもどる");

						SkillBaseData tsbd = gd.getSkill(getCs(turn[0]).skill[seloneslink]);

						int usp = getUseSP(getCs(turn[0]),tsbd);

						// The use button is hidden when the skill cannot be used now, SP is short,
						// or the skill is passive. It is also hidden for HEAL or SPHEAL while
						// forbid is 0, for non-physical or non-attack skills under インファイター, for
						// 地獄の沙汰 below 180000 money, and for 草薙の剣 unless the actor is 森近霖之助.
						if(tsbd.useSituation==2)bt_use.setVisible(false);
						if(getCs(turn[0]).sp<usp)bt_use.setVisible(false);
						if(tsbd.isPassive)bt_use.setVisible(false);
						if(gd.forbid==0){
							if(tsbd.effect==ENUM_SKILLEFFECT.HEAL)bt_use.setVisible(false);
							else if(tsbd.effect==ENUM_SKILLEFFECT.SPHEAL)bt_use.setVisible(false);
						}
						if(getCs(turn[0]).haveUP("インファイター")){
							if(tsbd.effect!=ENUM_SKILLEFFECT.ATTACK)bt_use.setVisible(false);
							else{
								if(tsbd.isPhysical==false)bt_use.setVisible(false);
							}
						}
						
						if("地獄の沙汰".equals(tsbd.name)&&pd.money<180000)bt_use.setVisible(false);
						if("草薙の剣".equals(tsbd.name)){
							if(!"森近霖之助".equals(getCs(turn[0]).name)){
								bt_use.setVisible(false);
							}
						}



						break;

					}
				}
			}else if(phase==PHASE.SKILL_DETAIL){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					detSheet();
					myhud.detachChild(text_detail);
					skillpage = 0;
					bt_use.setVisible(true);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);
					gd.pse("cancel");
				}else if(bt_use.checkRelease()){
					detSheet();
					myhud.detachChild(text_detail);
					skillpage = 0;
					bt_use.scReset();
					bt_use.setVisible(true);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);
					gd.pse("pi");

					final SkillBaseData tsbd = gd.getSkill(getCs(turn[0]).skill[seloneslink]);

					if(tsbd.aimAll){
						phase = PHASE.WAITING;
						if(tsbd.effect==ENUM_SKILLEFFECT.ATTACK&&getCs(turn[0]).isBuffDebuff(ENUM_BUFFS.KYOUKOU)&&ra.nextBoolean()&&!getCs(turn[0]).haveUP("化け猫")){
							setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
							prepNextTurn();
						}else{
							setTexts(getCs(turn[0]).name+"は\n"+tsbd.name+"を発動した！");

							int usp = getUseSP(getCs(turn[0]),tsbd);
							getCs(turn[0]).minusSP(usp);
							updateStatus(turn[0]);

							// Effects aimed at the ally side play at (400,400) and effects aimed
							// at enemies at (400,240).
							if(tsbd.effect==ENUM_SKILLEFFECT.HEAL||
									tsbd.effect==ENUM_SKILLEFFECT.BUFF||
									tsbd.effect==ENUM_SKILLEFFECT.SPHEAL||
									tsbd.effect==ENUM_SKILLEFFECT.RAISEDEAD||
									tsbd.effect==ENUM_SKILLEFFECT.REL_DEBUFF){
								effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400,400));
							}else if(tsbd.effect==ENUM_SKILLEFFECT.ETC){
								if(tsbd.aim==SkillBaseData.AIMS.ALLY){
									effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400,400));
								}else{
									effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400,240));
								}
							}
							else{
								effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400,240));
							}

						}

						// This sits outside the KYOUKOU else, so the counter rises here even when
						// the attack was lost.
						if(getCs(turn[0]).haveUP("妖精の力添え")){
							getCs(turn[0]).stack_unique++;
							if(getCs(turn[0]).stack_unique>=3)getCs(turn[0]).stack_unique = 3;
							updateStatus(turn[0]);
						}


					}else if(tsbd.aim==SkillBaseData.AIMS.ENEMY){
						phase = PHASE.SKILL_WHO;
						bt_cancel.setVisible(true);
						String s="誰を狙いますか？";
						setTexts(s);
					}else if(tsbd.aim==SkillBaseData.AIMS.ALLY){
						phase = PHASE.SKILL_WHO;
						bt_cancel.setVisible(true);
						String s="味方の誰に使いますか？";
						setTexts(s);
					}else{
						// Skills that aim at neither side nor all are applied to the acting
						// member.
						target = turn[0];
						//自分への効果系だけがここに通ってくるはず。
						phase = PHASE.WAITING;
						setTexts(getEtcSkillTexts(tsbd.name));

						int usp = getUseSP(getCs(turn[0]),tsbd);
						getCs(turn[0]).minusSP(usp);
						updateStatus(turn[0]);

						effs.get(tsbd.animEff).set(getIE_skill_own(tsbd), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));


						if(getCs(turn[0]).haveUP("妖精の力添え")){
							getCs(turn[0]).stack_unique++;
							if(getCs(turn[0]).stack_unique>=3)getCs(turn[0]).stack_unique = 3;
							updateStatus(turn[0]);
						}
					}
				}else if(bt_sback.checkRelease()){
					phase = PHASE.SKILL;
					bt_sback.scReset();
					setOnes();
					myhud.detachChild(text_detail);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);
					updateSkillPhase();
					gd.pse("cancel");
				}
			}else if(phase==PHASE.SKILL_WHO){
				if(bt_cancel.checkRelease()){
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					window.setVisible(false);

					phase = PHASE.SKILL_DETAIL;
					setSheet();
					detOnes();
					myhud.attachChild(text_detail);
					setSkillDetail();
					bt_use.setVisible(true);
					myhud.attachChild(bt_use);
					myhud.attachChild(bt_sback);

					final SkillBaseData tsbd = gd.getSkill(getCs(turn[0]).skill[seloneslink]);

					int usp = getUseSP(getCs(turn[0]),tsbd);
					// Only the situation and SP checks are redone, because the skill already
					// passed the others to reach SKILL_WHO.
					if(tsbd.useSituation==2)bt_use.setVisible(false);
					if(getCs(turn[0]).sp<usp)bt_use.setVisible(false);

					gd.pse("cancel");
				}
			}else if(phase==PHASE.ESCAPE_SELECT){
				if(bt_yes.checkRelease()){
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					bt_yes.scReset();
					bt_no.scReset();
					myhud.detachChild(bt_yes);
					myhud.detachChild(bt_no);
					gd.pse("pi");

					// Slot 0 escapes unless the NEMURI coin flip fails. Other members roll against
					// SPD/2 + 20 percent instead.
					if(turn[0]==0){
						boolean can = true;

						if(pd.whereTower==ENUM_TOWER.NEMURI&&ra.nextBoolean()){
							can = false;
						}

						// The HP is halved with integer division and floored at 1, for example 1
						// -> 0 -> 1. On this path the halving happens even when escape would
						// already succeed.
						if(getCs(turn[0]).checkSkill("契約不履行")){
							getCs(turn[0]).hp /= 2;
							if(getCs(turn[0]).hp<=0)getCs(turn[0]).hp = 1;
							can = true;
						}
						if(getCs(turn[0]).checkSkill("霞")&&getCs(turn[0]).turncount<=gd.getSkill("霞").point_fix){
							can = true;
						}


						// This is checked last so that KESSEN overrides every skill that forces
						// success.
						if(pd.whereTower==ENUM_TOWER.KESSEN){
							can = false;
						}

						if(can){
							phase = PHASE.ESCAPING;
							if(pd.onBoss){
								setTexts("脱出を開始した！");
							}else{
								setTexts("戦闘から逃げ出した！");
							}
							gd.pse("escape");
							isescape = true;


							// The one-second delay leaves the escape message on screen before the
							// result window and checkLost run.
							registerEntityModifier(new DelayModifier(1,new IEntityModifier.IEntityModifierListener(){

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {

									window.setVisible(false);

									setWindowForResult();
									
									checkLost();



								}}));
						}else{
							// A failed escape still ends the member's turn.
							phase = PHASE.ESCAPING;
							setTexts("逃げるのに失敗した！");
							prepNextTurn();
						}


					}else{

						boolean can = false;

						// In this branch 契約不履行 wins over 霞, and either one skips the SPD roll.
						if(getCs(turn[0]).checkSkill("契約不履行")){
							getCs(turn[0]).hp /= 2;
							if(getCs(turn[0]).hp<=0)getCs(turn[0]).hp = 1;
							can = true;
						}else if(getCs(turn[0]).checkSkill("霞")&&getCs(turn[0]).turncount<=gd.getSkill("霞").point_fix){
							can = true;
						}else{

							// For example, SPD 40 gives 40/2 + 20 = 40, so escape succeeds when
							// nextInt(100) < 40. ふわふわ逃亡 makes it 65, and NEMURI halves it to 20.
							int eper = getCs(turn[0]).getSPD()/2;
							eper += 20;
							if(getCs(turn[0]).checkSkill("ふわふわ逃亡"))eper+=25;

							if(pd.whereTower==ENUM_TOWER.NEMURI){
								if(ra.nextInt(100)<(eper/2))can = true;
							}else if(ra.nextInt(100)<eper)can = true;



						}


						if(pd.whereTower==ENUM_TOWER.KESSEN){
							can = false;
						}

						if(can){
							phase = PHASE.ESCAPING;
							if(pd.onBoss){
								setTexts("脱出を開始した！");
							}else{
								setTexts("戦闘から逃げ出した！");
							}
							gd.pse("escape");
							isescape = true;

							// Only the non-slot-0 branch revives dead members, at 1 HP, on escape.
							if(getCs(turn[0]).haveUP("緊急脱出")){
								for(int i=0;i<pd.cs.length;i++){
									if(pd.cs[i].isDead())pd.cs[i].hp = 1;
								}
							}

							registerEntityModifier(new DelayModifier(1,new IEntityModifier.IEntityModifierListener(){

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {

									window.setVisible(false);

									setWindowForResult();
									
									checkLost();



								}}));
						}else{
							phase = PHASE.ESCAPING;
							setTexts("逃げるのに失敗した！");
							prepNextTurn();
						}




					}
					return false;
				}else if(bt_no.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					window.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					bt_no.scReset();
					myhud.detachChild(bt_yes);
					myhud.detachChild(bt_no);
					gd.pse("cancel");
				}
			}else if(phase==PHASE.RESULT){
				if(bt_ok.checkRelease()){
					checkLost();
					gd.pse("pi");

				}
			}else if(phase==PHASE.LOST){
				if(bt_ok.checkRelease()){
					checkLost();
					gd.pse("pi");
				}
			}else if(phase==PHASE.ENEMYGOT){
				// bt_ors are, in order: join the party, send to the sub list, release, and show
				// status.
				if(bt_ors[0].checkRelease()){

					gd.pse("pi");
					// With fewer than four members, the captured one fills the first slot whose
					// name is empty.
					if(pd.getPartyNum()!=4){

						for(int i = 0;i<4;i++){
							if(pd.cs[i].name.isEmpty()==false)continue;

							TeshitaBaseData tbd = gd.getTBD(getCs(ornum).name);

							pd.cs[i].reset();
							pd.cs[i].name = tbd.name;
							pd.cs[i].setDefaultStatus();
							pd.cs[i].perfectHeal();
							
							if(pd.whereTower==ENUM_TOWER.CHALLENGE&&!pd.onBoss){
								pd.cs[i].skill[0] = chtSkill[0];
								pd.cs[i].skill[1] = chtSkill[1];
								pd.cs[i].status[ENUM_BASESTATUS.MGC.ordinal()] = chtMGC;
								pd.cs[i].status[ENUM_BASESTATUS.SP.ordinal()] = chtSP;
								// perfectHeal runs again because the recorded SP and MGC change
								// the maxima that the first heal used.
								pd.cs[i].perfectHeal();
							}
							break;
						}
						phase = PHASE.GETKAKUTEI;
						text_result.setText(getCs(ornum).name+"を\nパーティに入れました！");

						text_result.setPosition(400-text_result.getWidth()/2, 100);
						// In the challenge tower the capture is recorded as collected only on the
						// boss floor.
						if(pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)]==false){

							if(pd.whereTower!=ENUM_TOWER.CHALLENGE){
								pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)] = true;
								SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
							}else if(pd.onBoss){
								pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)] = true;
								SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
							}
						}
						bt_ors[0].setText("OK");
						bt_ors[1].setText("つぶやく");
						bt_ors[1].setVisible(true);
						bt_ors[2].setVisible(false);
						bt_ors[3].setVisible(false);

						if(successOverride>=2)bt_ors[1].setVisible(false);
						if(pd.whereTower==ENUM_TOWER.CHALLENGE&&!pd.onBoss)bt_ors[1].setVisible(false);

					}else{
						//交代する
						phase = PHASE.CHANGEPARTY;

						rect_black.setVisible(true);
						text_notice.setVisible(true);
						for(int i =0;i<bt_teams.length;i++){
							myhud.attachChild(bt_teams[i]);
						}
						text_notice.setText("誰と交代しますか？\n何もないところをタッチするとキャンセルします");

						text_notice.setPosition(400-text_notice.getWidth()/2,40);
					}


				}else if(bt_ors[1].checkRelease()){
					gd.pse("pi");
					CharaStatus pcs = new CharaStatus(this);
					pcs.name = getCs(ornum).name;
					pcs.setDefaultStatus();
					pd.setSub(pcs);

					phase = PHASE.GETKAKUTEI;

					String s="";
					s+=getCs(ornum).name+"を\n控えメンバーに送りました！";
					if(pd.isFullsub()){
						s+="\n\n控えメンバーの\n保存容量がなくなりました。";
					}
					text_result.setText(s);

					text_result.setPosition(400-text_result.getWidth()/2, 100);

					if(pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)]==false){
						pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)] = true;
						SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
					}

					bt_ors[0].setText("OK");
					bt_ors[1].setText("つぶやく");

					bt_ors[1].setVisible(true);
					bt_ors[2].setVisible(false);
					bt_ors[3].setVisible(false);

					if(successOverride>=2)bt_ors[1].setVisible(false);

				}else if(bt_ors[2].checkRelease()){
					gd.pse("pi");
					phase = PHASE.SUTEKAKUNIN;
					rect_black.setVisible(true);
					text_notice.setVisible(true);
					bt_yes.setVisible(true);
					bt_no.setVisible(true);

					text_notice.setText("オーバーライドしたテシタを\n仲間にせず解放します。\nよろしいですか？");

					text_notice.setPosition(400-text_notice.getWidth()/2,40);

					bt_yes.setText("はい");
					bt_no.setText("いいえ");
					bt_yes.setPosition(250-bt_yes.getWidth()/2,400);
					bt_no.setPosition(550-bt_yes.getWidth()/2,400);

				}else if(bt_ors[3].checkRelease()){
					//ステータス表示
					gd.pse("pi");
					phase = PHASE.GOTSTATUS;
					rect_black.setVisible(true);
					text_notice.setVisible(true);


					TeshitaBaseData tsbd = gd.getTBD(getCs(ornum).name);



					String s = "";
					s+=tsbd.name+"\n";

					// This reduces to a challenge floor that is not a boss, where the recorded
					// chtSP, chtMGC and chtSkill replace the base data.
					if(pd.whereTower==ENUM_TOWER.CHALLENGE&&(pd.whereTower!=ENUM_TOWER.CHALLENGE||!pd.onBoss)){

					s+=tsbd.element.getName()+"属性\n\n";
					s+="HP:"+tsbd.getst(ENUM_BASESTATUS.HP)+"　SP:"+chtSP+"\n";
					s+="ATK:"+tsbd.getst(ENUM_BASESTATUS.ATK)+"　MGC:"+chtMGC+"　DEF:"+tsbd.getst(ENUM_BASESTATUS.DEF)+"\n";
					s+="RES:"+tsbd.getst(ENUM_BASESTATUS.RES)+"　SPD:"+tsbd.getst(ENUM_BASESTATUS.SPD)+"\n\n";

					if(!"なし".equals(tsbd.upname)){
						s+="【UP】"+tsbd.upname+"\n";
						s+=tsbd.upinfo+"\n";
					}

					s+="\n所持スキル\n";
					// This reads two entries of chtSkill, so it must hold at least two.
					if(chtSkill[0].isEmpty()&&chtSkill[1].isEmpty()){
						s+="なし\n";
					}else for(int i =0;i<chtSkill.length;i++){
						s+=chtSkill[i]+"\n";
					}



					
					s+="\nタッチで戻ります";

					}else{
						
						s+=tsbd.element.getName()+"属性\n\n";
						s+="HP:"+tsbd.getst(ENUM_BASESTATUS.HP)+"　SP:"+tsbd.getst(ENUM_BASESTATUS.SP)+"\n";
						s+="ATK:"+tsbd.getst(ENUM_BASESTATUS.ATK)+"　MGC:"+tsbd.getst(ENUM_BASESTATUS.MGC)+"　DEF:"+tsbd.getst(ENUM_BASESTATUS.DEF)+"\n";
						s+="RES:"+tsbd.getst(ENUM_BASESTATUS.RES)+"　SPD:"+tsbd.getst(ENUM_BASESTATUS.SPD)+"\n\n";
	
						if(!"なし".equals(tsbd.upname)){
							s+="【UP】"+tsbd.upname+"\n";
							s+=tsbd.upinfo+"\n";
						}
	
	
	
						
						s+="\nタッチで戻ります";
					}



					text_notice.setText(s);

					text_notice.setPosition(400-text_notice.getWidth()/2,40);


				}
			}else if(phase==PHASE.SUTEKAKUNIN){
				// Release adds nobody and goes straight to checkLost.
				if(bt_yes.checkRelease()){
					rect_black.setVisible(false);
					text_notice.setVisible(false);
					bt_yes.setVisible(false);
					bt_no.setVisible(false);

					gd.pse("decide");
					checkLost();
				}else if(bt_no.checkRelease()){
					phase = PHASE.ENEMYGOT;
					rect_black.setVisible(false);
					text_notice.setVisible(false);
					bt_yes.setVisible(false);
					bt_no.setVisible(false);

					gd.pse("cancel");



				}
			}else if(phase==PHASE.CHANGEPARTY){
				for(int i=0;i<bt_teams.length;i++){
					if(bt_teams[i].checkRelease()){
						gd.pse("pi");
						phase = PHASE.CHECKPARTY;

						// Team button i maps to party slot i + 1, so slot 0 is never offered for a
						// swap.
						cmember = i+1;

						for(int j =0;j<bt_teams.length;j++){
							bt_teams[j].setVisible(false);
						}


						bt_yes.setVisible(true);
						bt_no.setVisible(true);
						bt_yes.setText("これと交代");
						bt_no.setText("やめる");
						bt_yes.setPosition(250-bt_yes.getWidth()/2,400);
						bt_no.setPosition(550-bt_yes.getWidth()/2,400);

						TeshitaBaseData tsbd = gd.getTBD(getCs(cmember).name);
						CharaStatus pcs = getCs(cmember);

						String s = "";
						s = s+pcs.name+"\n";
						s+=tsbd.element.getName()+"属性\n\n";
						s+="HP:"+pcs.hp+"/"+pcs.getHPMAX()+"　SP:"+pcs.sp+"/"+pcs.getSPMAX()+"\n";
						s+="ATK:"+pcs.getATK()+"　MGC:"+pcs.getMGC()+"　DEF:"+pcs.getDEF()+"\n";
						s+="RES:"+pcs.getRES()+"　SPD:"+pcs.getSPD()+"\n\n";

						if(!"なし".equals(tsbd.upname)){
							s+="【UP】"+tsbd.upname+"\n";
							s+=tsbd.upinfo+"\n";
						}



						s+="\nスキル\n";

						String ns = "";
						String ts = "";
						for(int j=0;j<pcs.skill.length;j++){
							if(pcs.skill[j].isEmpty())break;
							else{
								// Skill names are packed into lines of at most 30 characters
								// before the separator. The loop stops at the first empty entry,
								// so names after a gap are not listed.
								if(ts.length()+pcs.skill[j].length()<=30){
									ts+=pcs.skill[j]+"　";
								}else{
									LOGd(ts);
									ns+=ts+"\n";
									ts = pcs.skill[j]+"　";
								}
							}
						}
						if(!ts.isEmpty())ns+=ts;
						if(ns.isEmpty())ns = "なし";
						s+=ns;

						text_notice.setText(s);

						text_notice.setPosition(400-text_notice.getWidth()/2,30);


						break;
					}
				}
			}else if(phase==PHASE.CHECKPARTY){
				if(bt_yes.checkRelease()){


					String[] chkeisyo = new String[10];
					for(int j =0;j<chkeisyo.length;j++){
						chkeisyo[j] = "";
					}


					if(pd.whereTower==ENUM_TOWER.CHALLENGE&&!pd.onBoss){

						// This compacts the replaced member's skills toward index 0 and keeps
						// their order. Each empty slot j takes the first non-empty name after it.
						for(int j =0;j<pd.cs[cmember].skill.length-1;j++){
							for(int k =j;k<pd.cs[cmember].skill.length;k++){

								if(pd.cs[cmember].skill[j].isEmpty()&&pd.cs[cmember].skill[k].isEmpty()==false){
									pd.cs[cmember].skill[j] = pd.cs[cmember].skill[k];
									pd.cs[cmember].skill[k] = "";
								}
							}
						}
						for(int j =0;j<pd.cs[cmember].skill.length-1;j++){
							LOGd("整列skill:"+pd.cs[cmember].skill[j]);
						}

						// sn is the start of the last ten non-empty skills. For example, 13 skills
						// give sn = 3 and indices 3..12 are inherited. With 10 or fewer, sn is 0,
						// and the loop reads indices 0..9, so skill must hold at least ten
						// entries.
						int sn =0;

						for(int j =0;j<pd.cs[cmember].skill.length;j++){
							if(pd.cs[cmember].skill[j].isEmpty()==false)sn++;
						}
						sn -=10;
						if(sn<=0)sn=0;

						int c =0;
						for(int j =sn;j<sn+10;j++){
							if(pd.cs[cmember].skill[j].isEmpty()==false){
								chkeisyo[c] = pd.cs[cmember].skill[j];
								c++;
							}
						}

						for(int j =0;j<chkeisyo.length-1;j++){
							LOGd("keisyo中身:"+chkeisyo[j]);
						}

					}else{
						// Outside the challenge tower the replaced member moves to the sub list.
						// In a challenge floor it is dropped, and only its skills collected above
						// carry over.
						pd.setSub(pd.cs[cmember]);
					}

					pd.cs[cmember].reset();

					TeshitaBaseData tbd = gd.getTBD(getCs(ornum).name);

					pd.cs[cmember].name = tbd.name;
					pd.cs[cmember].setDefaultStatus();
					pd.cs[cmember].perfectHeal();
					
					if(pd.whereTower==ENUM_TOWER.CHALLENGE&&!pd.onBoss){
						pd.cs[cmember].status[ENUM_BASESTATUS.MGC.ordinal()] = chtMGC;
						pd.cs[cmember].status[ENUM_BASESTATUS.SP.ordinal()] = chtSP;
						pd.cs[cmember].perfectHeal();
						
						// Inherited skills go into the first empty slot. The scan stops at a
						// matching name, so a skill already present before the first gap is not
						// added twice.
						for(int j=0;j<chkeisyo.length;j++){
							if(!chkeisyo[j].isEmpty()){
								for(int k=0;k<pd.cs[cmember].skill.length;k++){
									if(chkeisyo[j].equals(pd.cs[cmember].skill[k]))break;
									if(pd.cs[cmember].skill[k].isEmpty()){
										pd.cs[cmember].skill[k] = chkeisyo[j];
										break;
									}
								}
							}
						}
						
						// The recorded challenge skills are added after the inherited ones, with
						// the same duplicate rule.
						for(int k=0;k<pd.cs[cmember].skill.length;k++){
							if(chtSkill[0].equals(pd.cs[cmember].skill[k]))break;
							if(pd.cs[cmember].skill[k].isEmpty()){
								pd.cs[cmember].skill[k] = chtSkill[0];
								break;
							}
						}
						for(int k=0;k<pd.cs[cmember].skill.length;k++){
							if(chtSkill[1].equals(pd.cs[cmember].skill[k]))break;
							if(pd.cs[cmember].skill[k].isEmpty()){
								pd.cs[cmember].skill[k] = chtSkill[1];
								break;
							}
						}
						
						
						for(int j =0;j<pd.cs[cmember].skill.length-1;j++){
							LOGd("最終skill:"+pd.cs[cmember].skill[j]);
						}
						
						
					}

					gd.pse("pi");


					for(int i =0;i<bt_teams.length;i++){
						myhud.detachChild(bt_teams[i]);
					}

					phase = PHASE.GETKAKUTEI;
					text_result.setText(getCs(ornum).name+"を\nパーティに入れました！");

					text_result.setPosition(400-text_result.getWidth()/2, 100);
					if(pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)]==false){

						if(pd.whereTower!=ENUM_TOWER.CHALLENGE){
							pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)] = true;
							SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
						}else if(pd.onBoss){
							pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)] = true;
							SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
						}
					}
					bt_ors[0].setText("OK");
					bt_ors[1].setText("つぶやく");
					bt_ors[1].setVisible(true);
					bt_ors[2].setVisible(false);
					bt_ors[3].setVisible(false);
					if(successOverride>=2)bt_ors[1].setVisible(false);

					if(pd.whereTower==ENUM_TOWER.CHALLENGE&&!pd.onBoss)bt_ors[1].setVisible(false);

					rect_black.setVisible(false);
					text_notice.setVisible(false);
					bt_yes.setVisible(false);
					bt_no.setVisible(false);

				}else if(bt_no.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.CHANGEPARTY;
					bt_no.scReset();
					bt_yes.setVisible(false);
					bt_no.setVisible(false);

					for(int i=0;i<bt_teams.length;i++){
						bt_teams[i].setVisible(true);
					}

					text_notice.setText("誰と交代しますか？\n何もないところをタッチするとキャンセルします");
					text_notice.setPosition(400-text_notice.getWidth()/2,40);

					gd.pse("cancel");


				}
			}else if(phase==PHASE.GETKAKUTEI){
				if(bt_ors[0].checkRelease()){
					checkLost();
					gd.pse("pi");
				}else if(bt_ors[1].checkRelease()){
					// Scene and data are saved before the share intent leaves the app.
					if(pd.onBoss){
						pd.lastscene = ENUM_LASTSCENE.BOSSBEAT;
						if(pd.whereTower==ENUM_TOWER.T000&&!"イトヒニナス".equals(enemy[0].name)){
							pd.lastscene = ENUM_LASTSCENE.EVENTEX;
						}
					}else{

						pd.lastscene = ENUM_LASTSCENE.TOWER;
					}

					SPUtil.getInstance(ma).save_lastscene(pd);
					SPUtil.getInstance(ma).save_Characters(pd);
					SPUtil.getInstance(ma).save_pocket(pd);
					SPUtil.getInstance(ma).save_base(pd);
					SPUtil.getInstance(ma).save_global(pd);

					if(pd.onBoss){


						// Progress rises only when this main tower (not T000) is the one progress
						// currently points at.
						if(pd.whereTower.isMain()&&pd.whereTower!=ENUM_TOWER.T000){
							if(pd.progress==ENUM_TOWER.whatNumber(pd.whereTower)){
								pd.progress++;
							}
						}
						//ボス撃破時は全データを保存
						SPUtil.getInstance(ma).save_all(pd,gd);
					}
					gd.pse("pi");



					String s;
					if(pd.tweetwithimage){
						s ="「"+getCs(ornum).name+"」を捕まえました。\n-雛ちゃんメイズタワー https://maze-tower.example/ #雛ちゃんメイズタワー";
						try{



							// Every file in the app's private files directory is deleted here, not
							// just earlier share images, before the new image is written.
							for(String file:getBaseActivity().fileList())
							{
								getBaseActivity().deleteFile(file);
							}


							AssetManager am = getBaseActivity().getResources().getAssets();
							int tnum  = gd.getTeshitaNumber(getCs(ornum).name);

							Bitmap bm = BitmapFactory.decodeStream(am.open("gfx/tweetTeshitas/tt_"+tnum+".png"));

							String imgname = "ht_twhina_";

							Date date = new Date();
							// Pattern letter k is hour-in-day 1..24, so half past midnight formats
							// as 24 in the hour field.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss");
							imgname +=sdf.format(date);

							imgname +=".png";


							if(LocalDataManage.savePngLocalStorage(imgname, bm, getBaseActivity())){
								LOGd("localsaveOK");
							}

							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT,s);

							// This hard-coded path must stay the same directory that
							// savePngLocalStorage wrote imgname into, or the share carries a
							// missing file.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///data/data/isy.hina.tower.mld/files/"+imgname));

							getBaseActivity().startActivity(intent);

						}catch(Exception e){
							LOGd("fail");
							e.printStackTrace();
							sendTweet(s);
						}
					}else{
						s ="「"+getCs(ornum).name+"」を捕まえました。\n-雛ちゃんメイズタワー https://maze-tower.example/ #雛ちゃんメイズタワー";
						sendTweet(s);
					}



					// battleEnded makes the end-of-battle bookkeeping run once, even if the share
					// button is pressed again.
					if(!battleEnded){
						for(int i=0;i<4;i++){
							if(pd.cs[i].isExist()){
								pd.cs[i].battleReset();

								// スターシーカー with its flag set counts the battle twice. 明日のために adds
								// its stack, and the total stops at 150.
								if(pd.cs[i].checkSkill("スターシーカー")&&pd.cs[i].flag_starseeker){
									pd.cs[i].battlecount += 2;
									pd.cs[i].flag_starseeker = false;
								}else{
									pd.cs[i].battlecount++;
								}
								if(pd.cs[i].checkSkill("明日のために")&&pd.cs[i].stack_ashitanotameni>0){
									pd.cs[i].battlecount += pd.cs[i].stack_ashitanotameni;
									pd.cs[i].stack_ashitanotameni = 0;
								}
								if(pd.cs[i].battlecount>=150)pd.cs[i].battlecount = 150;
							}
						}

						battleEnded = true;
					}
				}
			}
			
			// The pressed-button reference is cleared after every release or cancel, whatever the
			// phase.
			lastbt = null;
		}
		return false;
	}

}
