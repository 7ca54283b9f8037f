package isy.hina.tower.mld;

import effects.Effect_base;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener{

	private boolean oneTurnStep;		//次ターン準備の多重実行防止
	private float inter;
	private int count_league_hekomi;

	private Sprite touchpoint;//タップ位置
	private Sprite bt_act;//行動
	private Line tline;//タッチとキャラを結ぶライン
	public int target;//ターゲット
	private int[] turn;//行動順　0が最初に動く

	private Rectangle rc_action;

	private Effect_base eff_atk;
	private Color cGreen;
	private PHASE phase;
	private Sprite window;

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

	/* ************************
	 *
	 * 各フェイズに移行する
	 *
	************************* */
	//カウンター攻撃
	public void actCounter(int n){

		phase = PHASE.WAITING;
		setTexts(getCs(n).name+"の\n「" + getCs(n).counterSkill+"」発動！");
		target = getCs(n).resCounter;

	    POS p = new POS(getXcenter(getRect(target)),getYcenter(getRect(target)));
	    eff_atk.set(getIE_attack(n),p);
	}

	//防御
	public void setDeffense(){

		phase = PHASE.DEFFENSE;
		setTexts(getCs(turn[0]).name+"は\n防御態勢に入った");
		getCs(turn[0]).onDefense = true;
		getCs(turn[0]).count_4jigen = 0;


		// ** 防御SP回復 **************************
		int SPhealPoint = 1;
		if(getCs(turn[0]).checkSkill("熟成発酵")){
			if(gd.getSkill("熟成発酵").element == getElement(getCs(turn[0])))
				SPhealPoint = 4;
			else
				SPhealPoint = 3;
		}
		if(getCs(turn[0]).haveUP("紅葉の筆")){
			if(getCs(turn[0]).stack_unique > 0){
				// Each stack adds 6 SP and the stacks are used up here; 2 stacks give +12.
				SPhealPoint += getCs(turn[0]).stack_unique*6;
				getCs(turn[0]).stack_unique = 0;
			}
		}


		// **ユニークスキル**
		if((!getCs(turn[0]).isEnemy && gd.checkPartyUniqueSkill(pd.cs,"スイートスメル") != -1) ||
		  (getCs(turn[0]).isEnemy && gd.checkPartyUniqueSkill(gd.tenemy,"スイートスメル") != -1)){
			// The bonus is 4% of max SP, clamped to 1..4. For example, 50 SP gives 2, and 150 SP
			// gives 6, which is capped to 4.
			int ln = (int) (getCs(turn[0]).getSPMAX()*0.04f);
			if(ln <= 0) ln = 1;
			if(ln >= 4) ln = 4;
			SPhealPoint += ln;
		}

		// ** サボタージュ
		if(getCs(turn[0]).checkSkill("サボタージュ")){
			// This cancels the defense just set and replaces every earlier SP bonus with a flat 6.
			getCs(turn[0]).onDefense = false;
			SPhealPoint = 6;
		}

		getCs(turn[0]).plusSP(SPhealPoint);


		// ** HP回復 **************************
		int php = 0;
		if(getCs(turn[0]).checkSkill("安静療養")){
			// Integer division, so a star value of 44 gives 2.
			php += getCs(turn[0]).getStar()/15;
		}
		if(getCs(turn[0]).checkSkill("フェニックス")){
			if(getCs(turn[0]).stack_phoenix > 0){
				php += getCs(turn[0]).stack_phoenix;
				getCs(turn[0]).stack_phoenix = 0;
			}
		}
		if(getCs(turn[0]).isBuffDebuff(ENUM_BUFFS.KIZUATO)){
			// This halves the combined heal with truncation, so 3 becomes 1.
			php = php/2;
		}

		if(php > 0){
			plusHP(turn[0], php);
			setDamageText(turn[0], php, cGreen);
		}

		if(getCs(turn[0]).haveUP("つるべ落とし")){
			getCs(turn[0]).stack_tsurube += 4;
			if(getCs(turn[0]).stack_tsurube > 200)
				getCs(turn[0]).stack_tsurube = 200;
		}

		//真珠生成
		if(getCs(turn[0]).checkSkill("真珠生成") && getCs(turn[0]).turncount <= gd.getSkill("真珠生成").point_fix )
			getCs(turn[0]).count_sinjudef += 3;

		updateStatus(turn[0]);
		prepNextTurn();
	}

	//何もしない
	public void setDontAct(){
		phase = PHASE.DEFFENSE;
		if("古明地こいし".equals(getCs(turn[0]).name)){
			setTexts(getCs(turn[0]).name+"は笑っている…");
		}else if("河城ゴッドバード".equals(getCs(turn[0]).name)){

			setTexts(getCs(turn[0]).name+"は\n本気の攻撃を繰り出そうとしている！");
			getCs(turn[0]).flag_disaster = true;
		}else if("迷子の萃香".equals(getCs(turn[0]).name)){

			setTexts(getCs(turn[0]).name+"は\nきょろきょろしている…");
		}else if("ヘカーティア".equals(getCs(turn[0]).name)){

			setTexts(getCs(turn[0]).name+"は\nつまらなさそうにしている…");
		}else if("アルティメットにとりボス".equals(getCs(turn[0]).name)){

			setTexts(getCs(turn[0]).name+"は\n起動を開始した！");
		}else if("大リーガー雛ちゃん".equals(getCs(turn[0]).name)){
			count_league_hekomi--;
			// The recovered message shows only when the counter reaches exactly 0.
			if(count_league_hekomi == 0)
				setTexts(getCs(turn[0]).name+"は\n凹んでいたが立ち直った！");
			else
				setTexts(getCs(turn[0]).name+"は\n凹んでいる…");
		}else{

			setTexts(getCs(turn[0]).name+"は\n何もしていない…");
		}

		// Waits 1 second before prepNextTurn, which adds its own delay of inter.
		registerEntityModifier( new DelayModifier(1.0f,new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				prepNextTurn();
			}
		}));
	}



	//次ターン準備
	public void prepNextTurn(){
		// Guards against running the next-turn step twice; every branch below clears it again
		// before dispatching, so the dispatched action can call this method again.
		if(!oneTurnStep){
			oneTurnStep = true;



			//エクストラアクション
			registerEntityModifier( new DelayModifier(inter,new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

					//死亡判定→バフチェック→死亡後追加行動→反撃→追加行動
					boolean c = false;
					int i;


					//死亡判定
					for(i=0;i<8;i++){

						if(getCs(i).resDead){

							oneTurnStep = false;
							apperDead(i);
							c = true;
							break;
						}
					}

					//バフチェック
					if(!c){
						for(i=0;i<8;i++){
							if(getCs(i).isReserveBuffs() != null){

								oneTurnStep = false;
								apperBuffs(i);
								c=true;
								break;

							}

						}
					}

					//死亡後追加行動
					if(!c){
						for(i=0;i<8;i++){
							if(!getCs(i).resExtraDeadAct.isEmpty()){
								oneTurnStep = false;
								apperExtraDeadAct(i);
								c=true;
								break;
							}
						}
					}

					//反撃
					if(!c){

						for(i=0;i<8;i++){
							int rc = getCs(i).resCounter;
							// A resCounter of -1 means no counter. A counter fires only if the
							// slot it targets exists and is not dead.
							if(rc != -1 && getCs(rc).isExist() && !getCs(rc).isDead()){

								oneTurnStep = false;
								actCounter(i);
								c = true;
								break;
							}
						}
					}
					//追加行動
					if(!c){
						for(i=0;i<8;i++){
							if(!getCs(i).resExtraEffect.isEmpty()){

								oneTurnStep = false;
								apperExtraEffectAct(i);
								c = true;
								break;
							}
						}
					}

					//ターン終了
					if(!c){
						// The turn only ends after a pass finds nothing pending; the action UI is
						// hidden before turnStep.
						oneTurnStep = false;

						window.setVisible(false);
						tline.setVisible(false);
						touchpoint.setVisible(false);
						bt_act.setVisible(false);
						rc_action.setVisible(false);
						turnStep();
					}
				}
			}));
		}
	}
}
