package isy.hina.tower.mld;
import org.andengine.entity.scene.IOnSceneTouchListener;

/**
 * Battle scene that also takes touch input. This part holds the enemy side of a turn: one action
 * is picked from the AI number stored on the acting character.
 */
public class BattleScene extends KeyListenScene implements IOnSceneTouchListener
{
	/**
	 * While this is above zero, an enemy running AI 130 spends its turn doing nothing.
	 */
	private int count_league_hekomi;
	/**
	 * Bounds the loop over enemy in AI 12000, so slots 0 to memEnemy-1 must hold non-null entries.
	 */
	public int memEnemy;
	/**
	 * AI 7004 only uses its heat-up skill while this stays below 14.
	 */
	private int stack_heatup;
	/**
	 * Assigned right before every actEnemy_attack call on every path; the attack call takes no
	 * target argument.
	 */
	public int target;
	/**
	 * AI 10000, 10001 and 10002 read slots 0 to 2 and null-check them first; AI 11000 reads slot 1
	 * without a null check.
	 */
	public CharaStatus[] enemy;
	/**
	 * AI 170 uses its special skill once this reaches 3, and sets it back to 0 before trying.
	 */
	private int count_spheals;
	/**
	 * turn[0] names the character whose turn it is. getCs and the final updateStatus both use it.
	 */
	private int[] turn;
	
	//敵側AI部
	public void enemyAct(){
		
		// Picks and performs one action for the acting enemy. Nearly every AI block uses the same
		// pattern: try a specific action, and when that call returns false, choose a target by
		// hate and make a plain attack. Only one block runs, because ai holds a single value.
		// updateStatus runs at the end whichever branch was taken.
		int ai;
		CharaStatus ecs;
		ecs = getCs(turn[0]);//敵の現在取っている行動のステータスを取得
		
		ai = ecs.AI;//AIの種類を読み込む
		
		// Every AI number other than 0 relies on skills. An enemy that holds none is forced onto
		// AI 0, so it never enters a branch that needs a skill.
		if(getCs(turn[0]).HaveSkills() == 0 && ai != 0){//スキル未所持ならAI0(攻撃特化)に差し替え
			ai = 0;
			LOGd("enemyact:\u30b9\u30ad\u30eb\u672a\u6240\u6301\uff01");
		}
		
		
		//攻撃特化
		if(ai == 0){
			int a;
			
			a=ra.nextInt(4);
			
			if(a < 4){
				// target has to be set first because actEnemy_attack is called with no target
				// argument.
				target = decideTargetonHate();//組み込み関数でターゲット設定！
				
				actEnemy_attack();
			}//物攻終了
			
			else
			{
				setDeffense();
			}//防御行動終了
			
		}//AI0は攻撃特化
		
		
		//攻撃特化(スキルもすこし使う)
		if(ai == 1){
			int a;
			a = ra.nextInt(3);
			
			if(a < 2){
				// A false return means the skill attack was not carried out. A plain attack
				// follows so the turn is not lost.
				if(!actEnemy_skill_attack(ecs)){//もしスキル攻撃失敗したら物理攻撃を起こす。
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}//スキル攻撃(あたるかどうかは分からないが)
			else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}//物理攻撃
		}//AI1は攻撃特化の改良版
		
		if(ai==2 || ai == 3){
			// Raise-dead comes first, then healing, then the attack. The heal threshold is ai*25,
			// so AI 2 passes 50 and AI 3 passes 75.
			if(!actEnemy_skill_raisedead(ecs)){
				if(!actEnemy_skill_heal(ecs,ai*25)){
					
					int a;
					a = ra.nextInt(4);			
					if(a < 4){				
						target = decideTargetonHate();//組み込み関数でターゲット設定！
						actEnemy_attack();			
					}//物理攻撃
					else
					{
						setDeffense();
					}
				}
			}
		}//AI2,3は条件を満たすと回復、どちらかが死亡時条件を満たすと蘇生行動。
		
		//攻撃特化(スキルを結構使う)GAIA!
		if(ai == 4)
		{
			if(!actEnemy_skill_attack(ecs)){//もしスキル攻撃失敗したら物理攻撃を起こす。
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}//AI4は攻撃特化の改良版
		
		//バッファだタマ
		if(ai == 5)
		{
			int a;
			a=ra.nextInt(4);
			
			//3/4でバフデバフ実行
			if(a < 3){
				// If the buff/debuff call fails, the turn falls back to a plain attack.
				if(!actEnemy_buffdebuf(ecs)){
				target = decideTargetonHate();
				actEnemy_attack();
				}			
				
			}
			else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}//AI5:補助型・タマちゃん専用アルゴリズム！w
		
		
		//バフ多め
		if(ai == 6){
			int a;
			int b;
			a = ra.nextInt(4);
			
			switch(a)
			{
			
			case 0:
				// These brace-less ifs form a cascade. Each action is tried only when every
				// earlier one has failed, and the inner block runs only when all five have failed.
				// Cases 0 to 2 use the same five actions in a different order, so the draw decides
				// which one has priority.
				if(!actEnemy_skill_attack(ecs))
				if(!actEnemy_buffdebuf(ecs))
				if(!actEnemy_skill_heal(ecs,50))
				if(!actEnemy_skill_raisedead(ecs))
				if(!actEnemy_selfBuff(ecs))
				{
					b = ra.nextInt(3);
					switch(b){
					case 0:
					case 1:
						target = decideTargetonHate();
						actEnemy_attack();
						break;
					case 2:
						setDeffense();
						break;
					}
				}
				break;
				
			case 1:
				if(!actEnemy_buffdebuf(ecs))
				if(!actEnemy_skill_heal(ecs,50))
				if(!actEnemy_skill_raisedead(ecs))
				if(!actEnemy_selfBuff(ecs))
				if(!actEnemy_skill_attack(ecs)){
					b = ra.nextInt(3);
					
					switch(b){
					case 0:
					case 1:
						target = decideTargetonHate();
						actEnemy_attack();
						break;
					case 2:
						setDeffense();
						break;
					}
					
				}
				break;
				
			case 2:
				if(!actEnemy_skill_heal(ecs,50))
				if(!actEnemy_skill_raisedead(ecs))
				if(!actEnemy_selfBuff(ecs))
				if(!actEnemy_skill_attack(ecs))
				if(!actEnemy_buffdebuf(ecs)){
					b = ra.nextInt(3);
					
					switch(b){
					case 0:
					case 1:
						target = decideTargetonHate();
						actEnemy_attack();
						break;
					case 2:
						setDeffense();
						break;
					}
					
				}
				break;
				
			case 3:
				// Case 3 skips every support action and attacks directly.
				target = decideTargetonHate();
				actEnemy_attack();
				break;
				
			}
			
		}//AI6：バフかけ特化
		
		//防御兼攻撃
		if(ai == 7)
		{
			// Healing at threshold 50 comes first, then debuff removal. Only when both fail does
			// the coin flip choose between attack and defence.
			if( !actEnemy_skill_heal(ecs,50) )
			if( !actEnemy_relDebuff(ecs) ){
					//1/2で攻撃か防御か態勢
					if(ra.nextBoolean()){
						target = decideTargetonHate();
						actEnemy_attack();
					}
					else
					{
						setDeffense();
					}
			}		
		}
		
		//デバッファモン
		if(ai == 8){
			int a;
			a=ra.nextInt(4);
			
			if(a<1){
				target = decideTargetonHate();
				actEnemy_attack();
			}
			else
			{
				setDeffense();
			}
		}//ai8 ほぼほぼデバッファと化すアルゴリズム
		
		
		//バフデバフ率高め
		if(ai == 9){
			int a;
			
			a=ra.nextInt(4);
			
			if(a < 3){
				// Any action actEnemy_etc performs ends the turn. A false return falls back to a
				// plain attack.
				if(!actEnemy_etc(ecs))//その他処理。(消滅等)
				{
				target = decideTargetonHate();//組み込み関数でターゲット設定！
				actEnemy_attack();	
				}		
			}
			else
			{
				target = decideTargetonHate();//組み込み関数でターゲット設定！
				
				actEnemy_attack();
			}
		}//AI9:BuffDebuff率高め
		
		//培養魔底アルゴリズム
		if(ai == 10)
		{
			
			//初回は自己強化
			if(ecs.turncount == 1){
				// Turn 1 is spent on a self-buff. From turn 2 on, the turn alternates between
				// plain and skill attacks.
				if(!actEnemy_selfBuff(ecs))
				{			
					target = decideTargetonHate();
					actEnemy_attack();			
				}
			}
			else
			{
				int a;
				a=ra.nextInt(4);
				
				switch(a){
				case 0:
					target = decideTargetonHate();
					actEnemy_attack();
					break;
				default:
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					break;
				}
			}
		}//AI10:培養・培養しての補助砲アルゴリズム
		
		
		
		//AI19：全体回復系汎用アルゴリズム
		if(ai == 19)
		{
			if(!actEnemy_buffdebuf(ecs))
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}
		
		//AI20：全体回復＋全体攻撃系アルゴリズム(常時攻撃)
		if(ai == 20)
		{
			
			// Support turns are turn 1 and every multiple of 5, e.g. turns 1, 5, 10, 15. All other
			// turns mix plain and skill attacks.
			if(ecs.turncount == 1 || ecs.turncount % 5 == 0){
				if(!actEnemy_buffdebuf(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else
			{
				int a;
				a=ra.nextInt(3);
				
				switch(a){
				case 0:
					target = decideTargetonHate();
					actEnemy_attack();
					break;
				default:
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					break;
				}
				
			}
		}
		
		if(ai == 30)
		{
			// The emergency heal covers only turns 1 to 6, at 30% HP or less. Turn 7 is a fixed
			// EXTRA turn whatever the HP. From turn 8 on, this AI never heals.
			if(ecs.turncount < 7 && ecs.getHPpercent() <= 30){
				if(!actEnemy_skill_heal(ecs,100)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else if(ecs.turncount == 7){
				if(!actEnemy_skill_EXTRA(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else
			{
				int a;
				a=ra.nextInt(5);
				
				switch(a){
				case 0:
					target = decideTargetonHate();
					actEnemy_attack();
					break;
				default:
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					break;
				}	
			}	
		}
		
		if(ai == 997){
			
			int a;
			a=ra.nextInt(4);
			
			if(a<2){
				
				if(!actEnemy_etc(ecs)){
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}else
			{
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
		}
		
		
		//BuffDebuff特化。
		if(ai == 998)
		{
			int a;
			
			a = ra.nextInt(6);
			
			if(a < 3){
				if(!actEnemy_buffdebuf(ecs))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else if(a < 5){
				if(!actEnemy_skill_attack(ecs))
				if(!actEnemy_buffdebuf(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else
			{
				target = decideTargetonHate();
				actEnemy_attack();
				
			}
			
			
		}//マスター特化。
		
		if(ai == 999)
		{
			// flag_unmei is set before the EXTRA attempt. The skill is therefore tried at most
			// once per character, even if the call fails.
			if(ecs.getHPpercent() <= 25 && !ecs.flag_unmei){
				
				ecs.flag_unmei = true;
				if(!actEnemy_skill_EXTRA(ecs)){					
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else
			{
				
				int a;
				a=ra.nextInt(3);
				if(a<2){
					target = decideTargetonHate();
					actEnemy_attack();
				
				}else{
					
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}
			
		}//HP25%以下で一度だけEXTRAスキル
		
		
		if(ai == 1000)
		{
			
			// Turns 1 to 3 are idle. From turn 4 on, every turn tries the EXTRA skill.
			if(ecs.turncount < 4){
				setDontAct();
			}
			else
			{
				if(!actEnemy_skill_EXTRA(ecs)){
						target = decideTargetonHate();
							actEnemy_attack();	
				}
				
			}
			
		}//開幕ノーアク、以後EXTRAスキル
		
		
		if(ai == 39)
		{
			
			//初回はバフデバフ呼び出し
			if(ecs.turncount == 1)
			{
				// There are no braces here, so setDeffense runs only when the buff/debuff call
				// fails.
				if(!actEnemy_buffdebuf(ecs))
				setDeffense();					
				
			}else
			{
				int a;
				a = ra.nextInt(6);
				
				
				if(a < 3)
				{
					if(!actEnemy_buffdebuf(ecs)){
						setDeffense();
					}
				
				
				}else if(a < 5){
					
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
									
					}
					
				}
				else{
					setDeffense();
				}
			
					
			}
			
			
		}//AI39:6つ中3つでバフデバフ、2つでスキル攻撃、1つで防御
		
		
		if(ai == 40)
		{
			// Turn 1 tries buff/debuff. After that, the remainder of turncount mod 4 decides: 2
			// and 3 (turns 2, 3, 6, 7, 10, 11 ...) try EXTRA, while 0 and 1 make a plain attack.
			if(ecs.turncount == 1)
			{
				if(!actEnemy_buffdebuf(ecs))
				{
				target = decideTargetonHate();
				actEnemy_attack();
				}
				//バフデバフしようとした末殴りに変更
			}else if(ecs.turncount % 4 == 2)
			{
				if(!actEnemy_skill_EXTRA(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}else if(ecs.turncount % 4 == 3)
			{
				if(!actEnemy_skill_EXTRA(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else
			{
				target = decideTargetonHate();
				actEnemy_attack();	
			}
			
		}//AI40：初回バフデバフ、以後4ターン周期で2回EXTRAスキル、他は殴り
		
		if(ai == 47)
		{
			int a;
			a=ra.nextInt(4);
			
			LOGd("kp"+a);
			if(a<2){
				if(!actEnemy_etc(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
			
		}
		
		
		if(ai == 48)
		{
			int a;
			a =ra.nextInt(7);
			
			if(a<4)
			{
				if(!actEnemy_skill_attack(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			
			}else if(a<6)
			{
				// If this enemy already has KEKKAI, the buff/debuff step is skipped and a skill
				// attack is used instead.
				if(!ecs.isBuffDebuff(ENUM_BUFFS.KEKKAI))
				{
						if(!actEnemy_buffdebuf(ecs)){					
							target = decideTargetonHate();
							actEnemy_attack();
						}
				}
				else{
					if(!actEnemy_skill_attack(ecs)){	
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
					
			}else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
			
		
			
		
		}//AI48：まひること特化ヘリオス
		
		if(ai == 49)
		{
			int a;
			a=ra.nextInt(7);
			
			if(a<4)
			{
				if(!actEnemy_skill_heal(ecs,50)){
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}else if(a<6)
			{
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else
			{
					target=decideTargetonHate();
					actEnemy_attack();
			}
		}//半減回復、たまーに攻撃(狙いチェンジ)ふぇいす
		
		if(ai == 50)
		{
			// Turns 4, 8, 12 ... are buff/debuff turns. All others draw for a skill or a plain
			// attack.
			if(ecs.turncount % 4 == 0)
			{
				if(!actEnemy_buffdebuf(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else//5/7の確率でスキル攻撃
			{
				int a;
				a = ra.nextInt(7);
				
				if(a < 5)
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
		}
		
		if(ai == 1998)
		{
			// Debuff on turn 1 and every multiple of 5. On all other turns the enemy first checks
			// whether a character needs protecting.
			if(ecs.turncount % 5 == 0 || ecs.turncount == 1){
				if(!actEnemy_UseDebuff(ecs)){
					
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
				
			}else
			{
				//誰かが死にそうならそれを守る
				boolean bf= false;
				// Checks the characters at getCs indices 4 to 7. One that exists, is alive, is at
				// 15% HP or less and lacks HANKON turns this into a buff turn.
				for(int i=4; i<8; i++){
					if(getCs(i).isExistandNotDie() && getCs(i).getHPpercent() <= 15 && !getCs(i).isBuffDebuff(ENUM_BUFFS.HANKON)){
						bf = true;
						break;
					}
				}
				if(bf){
					if(!actEnemy_UseBuff(ecs)){					
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else if(!actEnemy_skill_attack(ecs)){					
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
				
			}
			
			
		}
		
		if(ai == 1999){
			
			// Buff on turns 1, 4, 7 ... and skill attacks on the rest.
			if(ecs.turncount % 3 == 1){
				if(!actEnemy_UseBuff(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else{
				if(!actEnemy_skill_attack(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
					
			}
			
		}//AI1999:バフ->攻撃のループAI
		
		if(ai == 2000)
		{
			// The mod-3 check runs first, so a turn that matches both goes to the first skill.
			// Turn 14 (14 % 3 == 2) uses the first skill; turns 7 and 21 reach the second.
			if(ecs.turncount % 3 == 2){
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u6b66\u529b\u3068\u9b54\u529b\u306e\u5883\u754c")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}				
			else if(ecs.turncount % 7 == 0)
			{
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u516b\u96f2\u306e\u5927\u7d50\u754c")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
								
			}			
			else{
				
				
				if(ra.nextBoolean()){
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			
			
			
		}//AI2000　八雲様
		
		if(ai == 58){
			// Turns 1, 4, 7 ... use the named buff skill. Other turns try healing at threshold 50.
			if(ecs.turncount % 3 == 1){
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u30c9\u30fc\u30d4\u30f3\u30b0")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else{
				//半減回復
				if(!actEnemy_skill_heal(ecs, 50)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
				
			}
			
			
		}//AI58 後衛キャラのアルゴリズム
		
		
		//リクライト様専用アルゴ
		if(ai == 59){
			
			// Turn 1 uses one named skill; every later turn uses the other.
			if(ecs.turncount == 1){
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30d1\u30fc\u30d5\u30a7\u30af\u30c8\u30aa\u30da")){
					
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else{
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u6b21\u9031\u3092\u304a\u697d\u3057\u307f\u306b")){
					
					target = decideTargetonHate();
					actEnemy_attack();					
				}
				
				
			}	
			
		}
		
		if(ai == 60){
			
			if(!actEnemy_skill_raisedead(ecs))
			{
				if(!actEnemy_skill_attack(ecs)){					
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
			
		}
		
		if(ai == 69)
		{
			
			// Turns 1 and 2 choose only between plain and skill attacks. From turn 3 on, the named
			// skill joins the choices.
			if(ecs.turncount <= 2){
				
				int n =ra.nextInt(3);
				
				//1/3で通常攻撃
				if(n==0){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				else
				{					
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}					
				}				
			}
			else{
				
				int n =ra.nextInt(3);
				
				//1/3で使う
				if(n==0){
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30a2\u30eb\u30de\u30b2\u30c9\u30f3")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{					
					int m = ra.nextInt(3);
					
					//1/3で通常攻撃
					if(m==0){
						target = decideTargetonHate();
						actEnemy_attack();
					}
					else
					{					
						if(!actEnemy_skill_attack(ecs)){
							target = decideTargetonHate();
							actEnemy_attack();
						}	
						
					}
				}
				
				
			}	
			
		}
		
		if(ai == 2999)
		{
			// Turns 1, 5, 9 ... try buff/debuff, then a skill attack. All other turns try
			// raise-dead first.
			if(ecs.turncount % 4 == 1)
			{
				if(!actEnemy_buffdebuf(ecs))
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}
			else
			{
				if(!actEnemy_skill_raisedead(ecs))
				{
					int m = ra.nextInt(3);
					if(m > 0)
					{
						if(!actEnemy_skill_attack(ecs))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}
		}//AI2999 敵でも死んだら蘇生
		
		if(ai == 3000){
			
			// Every eighth turn tries healing at threshold 100, then a skill attack, then a plain
			// attack.
			if(ecs.turncount % 8 == 0){
				if(!actEnemy_skill_heal(ecs,100))
				if(!actEnemy_skill_attack(ecs))
				{target = decideTargetonHate();
				actEnemy_attack();}
			}
			else
			{
				if(ra.nextInt(3) > 0){
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
			
			
			
			
		}//AI3000:闇鏡様
		
		if(ai == 3001){
			// This test uses the raw hp value, not a percentage, together with battlecount. It
			// takes precedence over the mod-4 schedule.
			if(ecs.battlecount <= 0 && ecs.hp <=10){
				
				if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u706b\u7344\u6ec5\u62f3"))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				if(ecs.turncount % 4 == 1){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u76db\u708e\u722a\u523b\u9996"))
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					if(ra.nextInt(3) > 0){
						if(!actEnemy_skill_attack(ecs)){
							target = decideTargetonHate();
							actEnemy_attack();
						}
						
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				
				
				
			}
		}//AI3001:Ex造原様立ち合い
		
		if(ai == 4000){
			// Turns 1, 4, 7 ... are checked before HP, so the first named skill wins on those
			// turns even at low HP. From this if onward, the later AI blocks hang on one else-if
			// chain.
			if(ecs.turncount % 3 == 1)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8853\u5c01\u3058\u306e\u672d"))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.getHPpercent() <= 30){
				
				int m = ra.nextInt(3);
				if(m>0){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5922\u60f3\u5c01\u5370"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
				
				
			}else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}//AI4000 リムル様あんこーる
		
		else if(ai == 4001)
		{
			
			// Mod 4 is checked before mod 5. Turn 21 (21 % 4 == 1 and 21 % 5 == 1) therefore takes
			// the first skill. The second skill runs on turns 6, 11, 16, 26 ...
			if(ecs.turncount % 4 == 1)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30c8\u30ea\u30e2\u30c1\u7206\u5f3e"))
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}//4ターン周期でトリモチ
			
			else if(ecs.turncount % 5 == 1)
			{
				
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u3076\u3093\u3069\u308b"))
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}//ぶんどる
			
			
			
			else if(ra.nextBoolean()){
				
				// On this path a heal at the low threshold of 20 is tried before any attack.
				if(!actEnemy_skill_heal(ecs, 20)){
					
					int m = ra.nextInt(3);
					if(m>0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30de\u30b9\u30bf\u30fc\u30b9\u30d1\u30fc\u30af"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
						
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
					
				}
				
				
			}
			else
			{
				// At 20% HP or less this path always tries the named skill instead of drawing.
				if(ecs.getHPpercent() <= 20){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u30d5\u30a1\u30a4\u30ca\u30eb\u30b9\u30d1\u30fc\u30af"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					int m = ra.nextInt(3);
					if(m>0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30de\u30b9\u30bf\u30fc\u30b9\u30d1\u30fc\u30af"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
						
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}				
				}			
			}					
		}//AI4001
		
		else if(ai == 80)
		{
			// The order decides overlaps: mod 5 beats mod 6, which beats mod 4. Turn 1 takes the
			// first buff, turns 7 and 13 the second, and turns 5 and 9 the heal. Turn 21 also has
			// 21 % 4 == 1 but still takes the first buff.
			if(ecs.turncount % 5 == 1){
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs,"\u4e0b\u3054\u3057\u3089\u3048"))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}else if(ecs.turncount % 6 == 1)
			{
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs,"\u6fc0\u30a6\u30de\u6599\u7406"))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.turncount % 4 == 1)
			{
				if(!actEnemy_skill_heal(ecs,50))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				int m = ra.nextInt(3);
				if(m>0){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u307f\u3058\u3093\u5207\u308a"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
		}//AI80 グースカ(青)
		
		else if(ai == 90)
		{
			// Every fourth turn tries the named form skill. On other turns nowForm 0, 1 or 2
			// selects which pair of skills is drawn from.
			if(ecs.turncount % 4 == 0)
			{
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30d5\u30a9\u30eb\u30e0\u30c1\u30a7\u30f3\u30b8"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.nowForm == 0)
			{
				int a;
				a = ra.nextInt(3);
				if(a == 0){
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u4f11\u7720\u306e\u6bbb"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else if(a == 1)
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b5\u30a4\u30ca\u30bd\u30a4\u30c0\u30eb"))
					{
						target = decideTargetonHate();
						actEnemy_attack();						
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.nowForm == 1)
			{
				int a;
				a =ra.nextInt(3);
				
				if(a == 0){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7d76\u671b\u306e\u624b"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else if(a == 1)
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e00\u9583"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.nowForm == 2)
			{
				int a;
				a =ra.nextInt(3);
				
				if(a == 0){
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u5b89\u3089\u304b\u306a\u308b\u6642"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else if(a == 1)
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30de\u30ea\u30b7\u30a2\u30b9\u30e9\u30a4\u30c8"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
		
		}//AI90 RPGパートの紅麗璃
		
		//AI4999　最強メイドモード
		
		else if(ai == 4999){
			// Healing at threshold 100 is tried on turns 3, 6, 9 ...
			if(ecs.turncount % 3 == 0)
			{				
				if(!actEnemy_skill_heal(ecs,100))
				if(!actEnemy_skill_attack(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			{
				if(ra.nextBoolean())
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}							
			}
		}
		else if(ai == 5000){
			//4ターンおきに戦神の鼓舞
			if(ecs.turncount % 4 == 1)
			{
				// If the first named skill fails, the second is tried before falling back to a
				// plain attack.
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u6226\u795e\u306e\u9f13\u821e"))
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30aa\u30f3\u30d0\u30b7\u30e9"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}else{
				//ほかはオンバしらを投げる
				
				if(ra.nextBoolean()){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30aa\u30f3\u30d0\u30b7\u30e9"))					
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
				
			}
			
			
		}//AI5000　御神モード
		
		else if(ai==5001)
		{
			int sr;
			sr = ra.nextInt(3);
			
			if(sr==0){
				if(!actEnemy_skill_attack(ecs)){
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u795f\u795e\u306e\u8b77\u308a")){
					
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}
		}//AI 紅丸モード
		
		
		//AI6000
		else if(ai == 6000)
		{
			// Buff/debuff on every third turn. Other turns flip between skill and plain attacks.
			if(ecs.turncount % 3 == 0){
				if(!actEnemy_buffdebuf(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else if(ra.nextBoolean()){
				if(!actEnemy_skill_attack(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}
		
		else if(ai == 98){
			// The same named skill is tried on every turn.
			if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u9003\u8d70")){
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}
		//ロボ戦くん。
		else if(ai == 99){
			//回復できなければ攻撃
			
			if(!actEnemy_skill_heal(ecs, 30))
			{
				if(ra.nextBoolean())
				{
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
			
		}//ロボ戦くんも攻撃ばっかだとつまんないから・・・
		
		
		//AI100　師匠モード
		else if(ai == 100){
			
			// There are no braces, so a successful raise-dead ends the turn. Only a failed one
			// leads to the coin flip between the two skills. Mod 4 is checked first, so turn 28
			// never reaches the mod-7 skill.
			if(ecs.turncount % 4 == 0){
				if(!actEnemy_skill_raisedead(ecs))
				if(ra.nextBoolean()){
					//グレーストーム
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b0\u30ec\u30fc\u30b9\u30c8\u30fc\u30e0")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					//拒絶の手
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u62d2\u7d76\u306e\u624b"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}
			
			else if(ecs.turncount % 7 == 0){
				//哀しみの消しゴム
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u54c0\u3057\u307f\u306e\u6d88\u3057\u30b4\u30e0"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			
			else if(ra.nextBoolean()){
				//グレーストーム
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b0\u30ec\u30fc\u30b9\u30c8\u30fc\u30e0")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
					//拒絶の手
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u62d2\u7d76\u306e\u624b"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				
			}
			
		}
		
		else if(ai == 101)
		{
			LOGd("nitorurn:"+ecs.turncount);
			// The order decides overlaps. Turns 1, 7, 13 and 25 take the mod-6 buff. Turn 24 (24 %
			// 6 == 0) reaches the mod-8 skill. Turns 3, 9 and 15 reach the mod-3 branch.
			if(ecs.turncount % 6 == 1){
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u30d7\u30ea\u30ba\u30f3\u30e9\u30a4\u30c9"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			if(ecs.turncount % 8 == 0)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5999\u306a\u771f\u4f3c\u306f\u3055\u305b\u306a\u3044\u3088"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.turncount % 3 == 0)
			{
				if(ra.nextInt(3) == 0){
					if(ra.nextBoolean()){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d0\u30ec\u30c3\u30c8\u30b9\u30b3\u30fc\u30eb"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d1\u30e9\u30e9\u30af\u30b9\u30b7\u30b9\u30c6\u30e0"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
				}
				else{
					
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u72e9\u308a\u306e\u4e88\u544a")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}
			else
			{
				if(ra.nextInt(4) == 0){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				else if(ra.nextBoolean()){
					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d0\u30ec\u30c3\u30c8\u30b9\u30b3\u30fc\u30eb")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d1\u30e9\u30e9\u30af\u30b9\u30b7\u30b9\u30c6\u30e0")){
						target = decideTargetonHate();
						actEnemy_attack();
					}				}
			}
		}
		
		//ディスガイア敵
		
		else if(ai == 7000){
			//デコイがあれば通常攻撃
			if(ecs.decoy > 0){
				target = decideTargetonHate();
				actEnemy_attack();
			}
			else if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30b0\u30ea\u30fc\u30f3\u30c7\u30b3\u30a4")){
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}
		else if(ai == 7001)
		{
			// While input_fudo is above zero, the named skill is not reused and the turn goes to
			// attacks.
			if(ecs.input_fudo > 0){
				
				if(ra.nextBoolean()){
					if(!actEnemy_skill_attack(ecs)){//スキル攻撃優先
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
					
				}
			}
			else
			{
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u4e0d\u52d5\u306e\u69cb\u3048"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}		
		}
		
		else if(ai == 7002){
			// Checks run in the order mod 7, mod 4, mod 3. Turn 28 uses the first skill, turn 12
			// the second, turn 6 the third. All other turns call skill_attack with the three names
			// passed as a list.
			if(ecs.turncount % 7 == 0){			
				
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30de\u30a4\u30f3\u30c9\u30b7\u30a7\u30a4\u30ab\u30fc"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else if(ecs.turncount % 4 == 0)
			{				
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d6\u30ec\u30a4\u30f3\u30a6\u30a9\u30c3\u30b7\u30e5")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else if(ecs.turncount % 3 == 0)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u8607\u308b\u30c8\u30e9\u30a6\u30de")){
					target = decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			{
				if(!actEnemy_skill_attack(ecs,new String[]{"\u30de\u30a4\u30f3\u30c9\u30b7\u30a7\u30a4\u30ab\u30fc","\u30d6\u30ec\u30a4\u30f3\u30a6\u30a9\u30c3\u30b7\u30e5","\u8607\u308b\u30c8\u30e9\u30a6\u30de"})){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
		}//オルハイツ用の特殊AI
		
		else if(ai==7003)
		{
			
			if(!actEnemy_skill_raisedead(ecs))
			{
				if(ra.nextBoolean()){
					if(!actEnemy_skill_attack(ecs))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
		}
		else if(ai == 7004)
		{
			//20ターン毎にヒートアップ
			if(ecs.turncount % 20 == 0 && stack_heatup < 14){
				// Heat-up happens on multiples of 20 only while stack_heatup is below 14. After
				// that, those turns fall through to the even-turn branch, since every multiple of
				// 20 is even.
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30d2\u30fc\u30c8\u30a2\u30c3\u30d7"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.turncount % 2 == 1)
			{
				if(ra.nextBoolean()){
					if(ecs.getHPpercent() < 15)
					{
						if(ra.nextBoolean()){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30cb\u30e5\u30fc\u30af\u30ea\u30a2\u30d5\u30e5\u30fc\u30b8\u30e7\u30f3"))
							{
								target=decideTargetonHate();
								actEnemy_attack();
							}
						}
						else
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30a2\u30c8\u30df\u30c3\u30af\u30d0\u30b9\u30bf\u30fc"))
							{
								target = decideTargetonHate();
								actEnemy_attack();
							}
						}
					}
					
					else if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30a2\u30c8\u30df\u30c3\u30af\u30d0\u30b9\u30bf\u30fc"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else
			{
				// The charge skill is considered only while flag_burnoutCharge is false.
				if(ra.nextBoolean()&&!ecs.flag_burnoutCharge){
					if(!actEnemy_UseAbsolutelySkill_etc(ecs,"\u30d0\u30fc\u30f3\u30ca\u30a6\u30c8\u30c1\u30e3\u30fc\u30b8")){
						target=decideTargetonHate();
						actEnemy_attack();
					}				
				}
				else
				{
					int mg = ra.nextInt(4);
					if(mg == 0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u30e1\u30ac\u30d5\u30ec\u30a2"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
					
				}
				
			}

			
		}//AI:7004 レックス様(COD)
		
		
		else if(ai == 7005)
		{
			if(ecs.turncount < 4){
				setDontAct();
			}
			else if(ecs.turncount == 4){
				
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u9003\u3052\u308b\u306a\u3089\u4eca\u306e\u3046\u3061\u3060\u3088"))
				{
					
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else if(ecs.turncount == 5)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e0d\u610f\u6253\u3061"))
				{
					
					target = decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			{
				if(ra.nextBoolean()){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e0d\u610f\u6253\u3061"))
					{
						target= decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u604b\u7126\u304c\u308c\u308b\u6bba\u622e"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}		
		}
		
		else if(ai == 7006)
		{
			
			//奇数ターンは攻撃、4の倍数ターンは禁止系スキル、それ以外はたまに標識殴打
			if(ecs.turncount % 2 == 1){
				
				// Any living entry of pd.cs with STEALTH is enough to switch to the first named
				// skill.
				boolean isst = false;
				for(int i=0; i<pd.cs.length; i++){
					if(pd.cs[i].isExistandNotDie()){
						if(pd.cs[i].isBuffDebuff(ENUM_BUFFS.STEALTH)){
							isst = true;
							break;
						}
					}
				}
				
				if(isst){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u96a0\u308c\u3066\u306a\u3044\u3067\u51fa\u3066\u304d\u306a\u3088")){
						target=decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else if(ecs.getHPpercent() < 15){
					
					if(ra.nextBoolean()){
						if(ra.nextBoolean()){
							
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u6a19\u8b58\u6bb4\u6253")){
								target = decideTargetonHate();
								actEnemy_attack();
							}							
						}
						else
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "S\u30ad\u30e5\u30fc\u30ab\u30f3\u30d0\u30fc")){
								target=decideTargetonHate();
								actEnemy_attack();
							}
							
						}
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					if(ra.nextBoolean()){
						
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u6a19\u8b58\u6bb4\u6253")){
							
							target = decideTargetonHate();
							actEnemy_attack();
						}						
					}
					else
					{
						target=decideTargetonHate();
						actEnemy_attack();						
					}
				}					
				
			}
			else if(ecs.turncount % 4 == 0){
				
				// On multiples of 4, fb picks one of five named skills, each falling back to a
				// plain attack. Other even turns (2, 6, 10 ...) go to the last branch.
				int fb = ra.nextInt(5);
				
				if(fb == 0){
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u56de\u5fa9\u30b9\u30ad\u30eb\u7981\u6b62")){
						
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else if(fb == 1)
				{
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u9632\u5fa1\u7981\u6b62")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else if(fb ==2)
				{
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u653b\u6483\u53b3\u7981")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}else if(fb == 3)
				{
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30b9\u30ad\u30eb\u53b3\u7981")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else if(fb == 4)
				{
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs,"\u884c\u52d5\u7981\u6b62")){
						
						target = decideTargetonHate();
						actEnemy_attack();						
					}
				}
			}
			else
			{
				int hs = ra.nextInt(3);
				if(hs == 0){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u6a19\u8b58\u6bb4\u6253")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
		}
		
		//AI110:プリニーモード。
		else if(ai == 110)
		{
			// Once stack_taru reaches 3, the named skill is tried before anything else, including
			// debuff removal.
			if(ecs.stack_taru >= 3)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30a8\u30af\u30b9\u30d7\u30ed\u30fc\u30b8\u30e7\u30f3")){
					
					// When that skill fails, the usual three-way pick between two skills and a
					// plain attack runs.
					int ipk = ra.nextInt(10);
					if(ipk < 4){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7121\u6cd5\u8005\u306e\u9283")){
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}else if(ipk < 7)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u3064\u306e\u6d77")){
							target = decideTargetonHate();
							actEnemy_attack();
						}						
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}					
				}
				else
				{
					// The counter is reset only after the skill succeeds. updateStatus is then
					// called for the acting character straight away.
					ecs.stack_taru = 0;//たるリセット
					updateStatus(turn[0]);
				}
			}
			else if(!actEnemy_relDebuff(ecs)){
				
				// This branch is reached only when debuff removal failed. The chance of trying the
				// placement skill differs between odd and even turns.
				if(ecs.turncount % 2 == 1){
					int pk = ra.nextInt(10);
					if(pk < 7)//7/10でタル設置を行う。
					{
						if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30bf\u30eb\u8a2d\u7f6e"))
						{
							int ipk = ra.nextInt(10);
							if(ipk < 4){
								if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7121\u6cd5\u8005\u306e\u9283")){
									target = decideTargetonHate();
									actEnemy_attack();
								}
							}else if(ipk < 7)
							{
								if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u3064\u306e\u6d77")){
									target = decideTargetonHate();
									actEnemy_attack();
								}						
							}else
							{
								target = decideTargetonHate();
								actEnemy_attack();
							}							
						}
					}
					else
					{
						int ipk = ra.nextInt(10);
						if(ipk < 5){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7121\u6cd5\u8005\u306e\u9283")){
								target = decideTargetonHate();
								actEnemy_attack();
							}
						}else if(ipk < 7)
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u3064\u306e\u6d77")){
								target = decideTargetonHate();
								actEnemy_attack();
							}						
						}
						else
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}				
					
				}
				else
				{
					int pk = ra.nextInt(100);
					if(pk < 55)//55/100でタル設置を行う。
					{
						if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30bf\u30eb\u8a2d\u7f6e"))
						{
							int ipk = ra.nextInt(10);
							if(ipk < 4){
								if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7121\u6cd5\u8005\u306e\u9283")){
									target = decideTargetonHate();
									actEnemy_attack();
								}
							}else if(ipk < 7)
							{
								if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u3064\u306e\u6d77")){
									target = decideTargetonHate();
									actEnemy_attack();
								}						
							}else
							{
								target = decideTargetonHate();
								actEnemy_attack();
							}							
						}
					}
					else
					{
						int ipk = ra.nextInt(10);
						if(ipk < 4){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7121\u6cd5\u8005\u306e\u9283")){
								target = decideTargetonHate();
								actEnemy_attack();
							}
						}else if(ipk < 7)
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u3064\u306e\u6d77")){
								target = decideTargetonHate();
								actEnemy_attack();
							}						
						}
						else
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}		
					
				}
				

			}
		}
		//AI8000
		else if(ai == 8000){
			if(ecs.turncount == 1){
				if(!actEnemy_selfBuff(ecs))
				{			
					target = decideTargetonHate();
					actEnemy_attack();			
				}
			}
			else
			{
				int a;
				a=ra.nextInt(4);
				
				switch(a){
				case 0:
					target = decideTargetonHate();
					actEnemy_attack();
					break;
				default:
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					break;
				}
			}
			
			
		}
		//AI9000
		else if(ai == 9000)
		{
			
			if(ecs.turncount % 2 == 1){
				if(ra.nextInt(5) < 2){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				else
				{					
					if(!actEnemy_skill_attack(ecs,new String[]{"\u30b9\u30bf\u30fc\u30e1\u30a4\u30eb\u30b7\u30e5\u30c8\u30ed\u30e0"})){
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}				
			}
			else{
				
				if(ecs.getHPpercent() < 25)
				{
					if(ra.nextInt(3) < 2){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b9\u30bf\u30fc\u30e1\u30a4\u30eb\u30b7\u30e5\u30c8\u30ed\u30e0"))
						{
							if(!actEnemy_skill_attack(ecs, new String[]{"\u30b9\u30bf\u30fc\u30e1\u30a4\u30eb\u30b7\u30e5\u30c8\u30ed\u30e0"}))
							{
								target = decideTargetonHate();
								actEnemy_attack();
							}
						}
					}
					else{
						if(!actEnemy_skill_attack(ecs,new String[]{"\u30b9\u30bf\u30fc\u30e1\u30a4\u30eb\u30b7\u30e5\u30c8\u30ed\u30e0"})){
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}
				}
				else
				{
					if(!actEnemy_skill_attack(ecs,new String[]{"\u30b9\u30bf\u30fc\u30e1\u30a4\u30eb\u30b7\u30e5\u30c8\u30ed\u30e0"})){
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}
			
			
		}//AI9000（夜刀）
		
		else if(ai == 9001)
		{
			
			if(ecs.turncount % 3 == 0)
			{
				if(!actEnemy_skill_heal(ecs,50))
				{
					if(ra.nextInt(3) == 0)
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					else
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u6b63\u4f53\u4e0d\u660e\u306e\u7a2e"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
				}			
			}
			
			else if(ecs.turncount % 3 == 2)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30c0\u30fc\u30af\u30af\u30e9\u30a6\u30c9"))
				{
					if(ra.nextInt(3) == 0)
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					else
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u6b63\u4f53\u4e0d\u660e\u306e\u7a2e"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
				}
			}
			
			else
			{
				if(ra.nextInt(3) == 0)
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				else
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u6b63\u4f53\u4e0d\u660e\u306e\u7a2e"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}
			
		}//AI9001 正体不明
		
		else if(ai == 120)
		{
			// On odd turns a set flag_disaster is cleared before the named skill, so each time the
			// flag is set it yields one attempt. Even multiples of 10 (10, 20, 30) are idle. Other
			// even turns draw between two skills and a plain attack.
			if(ecs.turncount % 2 == 1){
				if(ecs.flag_disaster){
					
					ecs.flag_disaster = false;
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30c7\u30a3\u30b6\u30b9\u30bf\u30fc"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{					
					int gob = ra.nextInt(5);
					
					if(gob < 4)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30ab\u30c3\u30c8\u30b9\u30ed\u30fc\u30c8\u30af\u30ed\u30a6"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else
					{
							target = decideTargetonHate();
							actEnemy_attack();
					}
				}
				
			}
			else if(ecs.turncount % 10 == 0)
			{
				setDontAct();
				
			}
			else
			{
				
				int gob = ra.nextInt(5);
					
					if(gob < 2)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5927\u65cb\u98a8"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else if(gob < 4)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30ab\u30c3\u30c8\u30b9\u30ed\u30fc\u30c8\u30af\u30ed\u30a6"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else
					{
							target = decideTargetonHate();
							actEnemy_attack();
					}				
				
			}			
			
		}//AI120 ゴボウさん。
		
		//AI9999 大火
		
		else if(ai == 9999){
			
			// When stack_unique is 0 the turn is spent on the charge skill instead of attacking.
			if(ecs.stack_unique == 0){
				
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u76bf\u30c1\u30e3\u30fc\u30b8"))
				{
					
					target=decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			{				
				int rd=ra.nextInt(3);//1/3でスキル攻撃
				
				if(rd < 2){
					
					target=decideTargetonHate();
					actEnemy_attack();
					
				}
				else
				{					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5927\u706b\u306e\u6539\u65b0"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}
			
		}//AI9999(緑猿)
		
		//AI10002 緑猿の変異個体、紅丸の回復を狙う
		else if(ai == 10002){
			
			
			//紅丸が生存かつHP30%以下で回復
			if(enemy[1] != null && enemy[1].isExistandNotDie() && enemy[1].getHPpercent() <= 30){
				// Protecting slot 1 takes priority. When that slot is alive at 30% HP or less,
				// this enemy heals it before any charging or attacking.
				if(! actEnemy_skill_heal_person(ecs,1)){					
					target=decideTargetonHate();
					actEnemy_attack();					
				}				
			}
			else if(ecs.stack_unique <= 0){
				
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u76bf\u30c1\u30e3\u30fc\u30b8"))
				{
					
					target=decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			{				
				int rd=ra.nextInt(3);//1/3でスキル攻撃
				
				if(rd < 2){
					
					target=decideTargetonHate();
					actEnemy_attack();
					
				}
				else
				{					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5927\u706b\u306e\u6539\u65b0"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}
			
			
			
			
		}//AI10002(緑猿と紅丸)
		
		else if(ai ==10000){
		
			// True when both slots 0 and 2 exist and exactly one of them is dead. Raise-dead is
			// then tried first.
			if((enemy[0] != null && enemy[0].isDead() && enemy[2] != null && !enemy[2].isDead()) ||
				(enemy[0] != null && !enemy[0].isDead() && enemy[2] != null && enemy[2].isDead())){
				if(!actEnemy_skill_raisedead(ecs)){
					
							target=decideTargetonHate();
							actEnemy_attack();
					
				}				
			}
			else
			{
				int rd=ra.nextInt(8);
				if(rd < 2){
					
					target=decideTargetonHate();
					actEnemy_attack();
					
				}
				else if(rd<5)
				{
					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u661f\u65ad")){
						target=decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5341\u4e03\u6761\u306e\u30ec\u30fc\u30b6\u30fc"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}					
				}				
			}
			
			
		}//AI10000(男刀)。
		
		else if(ai == 10001){
			
			// A dead slot 1 triggers a raise-dead attempt before any attack.
			if(enemy[1] != null && enemy[1].isDead()){
				
				if(!actEnemy_skill_raisedead(ecs)){
					
					target=decideTargetonHate();
					actEnemy_attack();
					
				}
			}
			else
			{
				int rd=ra.nextInt(8);
				if(rd < 2){
					
					target=decideTargetonHate();
					actEnemy_attack();
					
				}
				else if(rd<5)
				{
					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b5\u30f3\u30c0\u30fc\u30dc\u30eb\u30c8")){
						target=decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30ac\u30b4\u30a6\u30b8\u30b5\u30a4\u30af\u30ed\u30f3"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}					
				}				
			}
			
			
		}//AI10001 緑剣
		
		else if(ai == 10003){
			
			// Mod 8 with low HP is checked before mod 6. Turn 24 at 15% HP or less uses the first
			// named skill; at higher HP it goes to the mod-6 skill.
			if(ecs.turncount % 8 == 0 && ecs.getHPpercent() <= 15){
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u622f\u308c\u306f\u7d42\u308f\u308a\u3058\u3083"))
				{
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}else if(ecs.turncount % 6 == 0){
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u5f62\u614b\u5909\u5316\uff01"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			    else if(ecs.nowForm == 0)
				{
					int a = ra.nextInt(6);
					if(a == 0)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b9\u30ad\u30eb\u5909\u5316\uff01"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else if(a < 3)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8d85\u7363\u622f\u753b"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}						
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();						
					}					
				}
				else if(ecs.nowForm == 1)
				{
					int a = ra.nextInt(3);
					
					if(a == 0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8d85\u7363\u622f\u753b"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}
					else if(a == 1)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u898b\u771f\u4f3c\u707d\u5384\u4e71\u821e"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}						
					}else
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}									
				}
				else if(ecs.nowForm == 2)
				{
					int a = ra.nextInt(3);
					
					if(a == 0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8d85\u7363\u622f\u753b"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}
					else if(a == 1)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5510\u7e70\u6e26\u5dfb"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}						
					}else
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}									
				}
				else if(ecs.nowForm == 3)
				{
					int a = ra.nextInt(3);
					
					if(a == 0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8d85\u7363\u622f\u753b"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}
					else if(a == 1)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u707c\u71b1\u9152\u5410\u606f"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}						
					}else
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}									
				}
			
			
		}//AI10003　けしかけ転生AI
		
		
		
		
		//AI129：ゴブキラーAI
		else if(ai == 129)
		{
			// Turns 1 to 3 are idle. Turns 4 to 6 use the first named skill, 7 to 9 the EXTRA
			// skill, and turn 10 on the last named skill.
			if(ecs.turncount < 4){
				setDontAct();
			}
			else if(ecs.turncount < 7)
			{
		
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u3050\u305a\u308b"))
				{
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.turncount < 10)
			{
				if(!actEnemy_skill_EXTRA(ecs))
				{
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u9003\u8d70"))
				{
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}			
		}
		//AI130：威圧の神
		
		else if(ai ==130){
			// Any value above zero makes this enemy idle. This is checked before HP or turn count.
			if(count_league_hekomi > 0){
				setDontAct();
			}
			else if(ecs.turncount %3 == 0 && ecs.getHPpercent() <= 25){
				if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u3064\u3093\u3056\u304f\u5927\u58f0\u63f4"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				int rr = ra.nextInt(5);
				if(rr < 2){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5343\u672c\u30ce\u30c3\u30af"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else if(rr < 4){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b9\u30a4\u30f3\u30b0\u30a6\u30a7\u30fc\u30d6"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}			
		}
		else if(ai == 11000)
		{
			// && binds tighter than ||, so the test reads: OnesSkillsFlag is false and (own HP at
			// or below 20%, or slot 1 alive at or below 20%).
			if(ecs.OnesSkillsFlag == false && (ecs.getHPpercent() <= 20 || enemy[1].isExistandNotDie() && enemy[1].getHPpercent() <= 20)){
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u4e00\u767a\u5927\u9006\u8ee2")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.turncount % 8 == 0){
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30a4\u30d3\u30eb\u30a4\u30f3\u30b6\u30df\u30e9\u30fc")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}else
			{
				boolean isUp = false;
				//味方に強化がかかっているかどうか
				for(int i=0; i<pd.cs.length; i++){					
					// Any living party member with an attack-up or resist-up buff of any size sets
					// isUp.
					if(pd.cs[i].isExistandNotDie() && (pd.cs[i].isBuffDebuff(ENUM_BUFFS.ATTACKUP_S) || 
							pd.cs[i].isBuffDebuff(ENUM_BUFFS.ATTACKUP_M) || 
							pd.cs[i].isBuffDebuff(ENUM_BUFFS.ATTACKUP_L) ||
							pd.cs[i].isBuffDebuff(ENUM_BUFFS.RESISTUP_S) || 
							pd.cs[i].isBuffDebuff(ENUM_BUFFS.RESISTUP_M) || 
							pd.cs[i].isBuffDebuff(ENUM_BUFFS.RESISTUP_L))){			
						isUp = true;
						break;
					}
				}
				
				if(isUp)
				{
					if(ra.nextInt(100) < 70)
					{
						if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30a8\u30f3\u30c1\u30e3\u30f3\u30c8\u30ea\u30d0\u30fc\u30b9"))
						{
							target=decideTargetonHate();
							actEnemy_attack();							
						}						
					}
					else
					{						
						
						// The named skill needs count_hangyakuTsurugi at zero or below. Otherwise
						// the other named skill is used.
						if(ra.nextInt(10) < 4 && ecs.count_hangyakuTsurugi <= 0)
						{
							if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u53cd\u9006\u306e\u5263"))
							{
								target=decideTargetonHate();
								actEnemy_attack();
							}
						}
						else
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u9006\u91dd\u6483"))
							{
								target=decideTargetonHate();
								actEnemy_attack();
							}
						}
					}					
				}
				else
				{					
					if(ra.nextInt(10) < 4 && ecs.count_hangyakuTsurugi <= 0){
						if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u53cd\u9006\u306e\u5263"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}						
					}
					else{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u9006\u91dd\u6483"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}					
				}
			}
			
		}
		//AI11001：リバースマン
		else if(ai == 11001){
			// Turns 11, 22, 33 ... use the named skill. All others draw between buff/debuff and a
			// skill.
			if(ecs.turncount % 11 == 0){
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30a6\u30a9\u30fc\u30eb\u30aa\u30d6\u30a4\u30c3\u30b9\u30f3"))
				{
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				int sr = ra.nextInt(10);
				if(sr<3){					
					if(!actEnemy_buffdebuf(ecs)){					
							target = decideTargetonHate();
							actEnemy_attack();
					}					
				}else{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8f1d\u91dd\u5263"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
			}
		}

		//AI140：灰色大王
		else if(ai == 140){
			// Raise-dead is always tried first. Below 15% HP the named skill comes next, then a
			// skill attack. Below 30% only a skill attack is tried.
			if(!actEnemy_skill_raisedead(ecs)){
				if(ecs.getHPpercent() < 15)
				{					
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30d6\u30ec\u30a4\u30d6\u30bd\u30a6\u30eb")){
						if(!actEnemy_skill_attack(ecs))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}						
					}					
				}
				else if(ecs.getHPpercent() < 30){
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					
					boolean br = ra.nextBoolean();
					if(br){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d2\u30fc\u30ed\u30fc\u30b9\u30e9\u30c3\u30b7\u30e5"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}
					else
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u60aa\u6ec5\u88c2\u65ac"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
						
				}
			}
		}
		
		//AI141 再構築人形
		else if(ai == 141)
		{
			
			// This AI never makes a plain attack; every path ends in healing, a buff or defence. A
			// multiple of 4 is even, so the mod-2 check below holds inside this branch.
			if(ecs.turncount % 4 == 0)
			{
				if(!actEnemy_skill_raisedead(ecs))
				{
					if(ra.nextBoolean()){
						if(ecs.turncount % 2 == 0){
							if(!actEnemy_skill_heal(ecs,70)){
								if(ra.nextBoolean())
								{
									if(!actEnemy_UseBuff(ecs)){
									
										setDeffense();
									}									
								}
								else{								
									setDeffense();
								}
							}
						}
						else
						{
							if(ra.nextBoolean())
							{
								if(!actEnemy_UseBuff(ecs)){
								
									setDeffense();
								}									
							}
							else{								
								setDeffense();
							}
							
						}
						
						
						
					}
					else
					{
						
						if(ra.nextBoolean())
						{
							if(!actEnemy_UseBuff(ecs)){
							
								setDeffense();
							}									
						}
						else{							
							setDeffense();
						}	
							
					}
						
				}
			}
			else
			{
				if(ra.nextBoolean())
				{
					if(ecs.turncount % 2 == 0){
						if(!actEnemy_skill_heal(ecs,70)){
							if(ra.nextBoolean())
							{
								if(!actEnemy_UseBuff(ecs)){
								
									setDeffense();
								}									
							}
							else{								
								setDeffense();
							}
						}
					}
					else
					{
						if(ra.nextBoolean())
						{
							if(!actEnemy_UseBuff(ecs)){
							
								setDeffense();
							}									
						}
						else{							
							setDeffense();
						}
						
					}
					
					
					
				}
				else
				{					
					if(ra.nextBoolean())
					{
						if(!actEnemy_UseBuff(ecs)){
						
							setDeffense();
						}									
					}
					else{						
						setDeffense();
					}
						
				}
				
			}
			
			
			
		}//AI:141　再構築人形
		else if(ai == 142){
			
			int ar = ra.nextInt(3);
			
			if(ar < 2){
				if(!actEnemy_skill_attack(ecs)){					
					target=decideTargetonHate();
					actEnemy_attack();
						
				}
		
				
			}
			else{						
				if(!actEnemy_buffdebuf(ecs)){
					
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}			
		}
		
		//AI12000 デホ
		else if(ai == 12000){
			
			if(ecs.OnesSkillsFlag == false)
			{
				// While the one-time flag is false, the loop looks at enemy slots 0 to memEnemy-1
				// for one that exists and is below 15% HP.
				boolean start = false;
				//自軍の中に体力15%未満の敵がいたら全体バフで守る
				for(int i=0; i<memEnemy; i++){
					if(enemy[i].isExist() && enemy[i].getHPpercent() < 15){
						start = true;
						break;
					}
				}
				if(start){
					// The flag is set before the call, so the named buff is attempted at most
					// once.
					ecs.OnesSkillsFlag = true;
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u30eb\u30ca\u30c6\u30a3\u30c3\u30af\u30bf\u30a4\u30e0")){
						target=decideTargetonHate();
						actEnemy_attack();						
					}					
				}
				else
				{
					
					if(!actEnemy_skill_attack(ecs)){
						target=decideTargetonHate();
						actEnemy_attack();
						
					}
				}
							
			}
			else{
				
				if(!actEnemy_skill_attack(ecs)){
					target=decideTargetonHate();
					actEnemy_attack();
					
				}				
			}
		
	}//AI12000 デホ
	
	//AI:12001 看護服系
		else if(ai == 12001)
		{
			{
				
				if(ra.nextInt(3) == 0){
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u795e\u970a\u7977"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					if(!actEnemy_skill_attack(ecs,false,75)){
						
						target=decideTargetonWeak(100);
						actEnemy_attack();
						
					}
				}
				
				
			}
			
			
		}//AI12001 看護服系アルゴ
		
		//AI12002 覚醒非颱(殴るとでかい)
		else if(ai == 12002)
		{
			if(ecs.turncount % 8 == 0)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u3061\u3087\u3063\u3068\u904a\u3093\u3067\u3084\u308b\u308f"))
				{
					target=decideTargetonHate();
					actEnemy_attack();					
				}				
			}
			else if(ra.nextInt(3) == 0)
			{
				setDontAct();
			}
			else
			{
				if(!actEnemy_skill_attack(ecs,new String[]{"\u3061\u3087\u3063\u3068\u904a\u3093\u3067\u3084\u308b\u308f"}))
				{
					target=decideTargetonWeak(100);
					actEnemy_attack();
				}
			}
		}
		//AI150:宇宙人
		else if(ai == 150){
			
			// A stack_DoubleTurn of 0 is checked first. The turn-count, HP and debuff branches
			// apply only when it is non-zero.
			if(ecs.stack_DoubleTurn == 0)
			{
				int rt = ra.nextInt(4);
				if(rt == 0)
				{
					target= decideTargetonWeak(100);
					actEnemy_attack();
				}
				else if(!actEnemy_skill_attack(ecs))
				{
					target=decideTargetonWeak(100);
					actEnemy_attack();
				}				
			}
			else if(ecs.turncount % 10 == 0){
				
				if(!actEnemy_etc(ecs))
				{
					target=decideTargetonWeak(100);
					actEnemy_attack();
				}
				
			}else if(ecs.getHPpercent() < 15 && ra.nextInt(4) == 0){
				if(!actEnemy_skill_heal(ecs, 100)){
					target = decideTargetonWeak(100);
					actEnemy_attack();
				}				
			}
			else if(ecs.isNow_Debuffs() > 0 && ra.nextInt(3) == 0){
				
				if(!actEnemy_relDebuff(ecs)){
					
					target=decideTargetonWeak(100);
					actEnemy_attack();
					
				}
			}
			else
			{
				//1/3でスキル攻撃、他は通常攻撃
				int rt = ra.nextInt(3);
				if(rt != 0){
					target=decideTargetonWeak(100);
					actEnemy_attack();
					
				}
				else if(!actEnemy_skill_attack(ecs))
				{
					target=decideTargetonWeak(100);
					actEnemy_attack();
					
				}
			}
			
			
		}//AI150:ペケーンぱーてー
		
		else if(ai == 160)
		{
			//ダブルターンゲージ持ち
			if(ecs.stack_DoubleTurn == 0)
			{
				//自身のHPで攻撃を分ける
				if(ecs.getHPpercent() > 50)
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else
				{
					int rt = ra.nextInt(5);
					if(rt < 2){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d1\u30fc\u30d5\u30a7\u30af\u30c8\u30a4\u30f3\u30d1\u30af\u30c8"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
					}
					else if(rt < 4)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u5263\u306e\u6ce2\u52d5"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();						
						}	
					}
					else if(!actEnemy_skill_attack(ecs))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}				
			}
			else
			{
				int rt = ra.nextInt(3);
				if(rt == 0)
				{
					if(!actEnemy_skill_heal(ecs, 100)){
						target=decideTargetonWeak(100);
						actEnemy_attack();						
					}
				}
				else if(ecs.getHPpercent() > 50)
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();						
					}
				}
				else
				{
					int rtx = ra.nextInt(5);
					if(rtx < 2){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d1\u30fc\u30d5\u30a7\u30af\u30c8\u30a4\u30f3\u30d1\u30af\u30c8"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
					}
					else if(rtx < 4)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u5263\u306e\u6ce2\u52d5"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();						
						}	
					}
					else if(!actEnemy_skill_attack(ecs))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				
			}
			
			
		}//AI160 渾身スターバースト
		else if(ai == 161){
			
			if(ecs.stack_DoubleTurn == 0){
				
				if(ecs.getHPpercent() > 50){
					if(!actEnemy_skill_attack(ecs)){
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}					
				}
				else
				{					
					int rt = ra.nextInt(5);
					if(rt<2){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30ea\u30d5\u30a1\u30af\u30bf\u30ea\u30f3\u30b0"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
					}
					else if(rt < 4){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30af\u30ea\u30fc\u30f3\u30d7\u30ed\u30b8\u30a7\u30af\u30c8"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
						
					}
					else if(!actEnemy_skill_attack(ecs)){
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}															
				}								
			}
			else
			{
				// rt is drawn on every pass through this branch but is only read in the last case.
				int rt = ra.nextInt(4);
				// The flag is set before the call. The named skill is therefore tried only once:
				// the first time HP falls below 15% on a turn with a non-zero stack_DoubleTurn.
				if(!ecs.OnesSkillsFlag && ecs.getHPpercent() < 15){
					ecs.OnesSkillsFlag = true;
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30b7\u30e3\u30c3\u30c8\u30c0\u30a6\u30f3")){
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}					
				}
				else if(ecs.turncount % 12 == 0)
				{
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u4ed5\u69d8\u5909\u66f4"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}						
				}
				else
				{
					if(rt == 0)
					{
						if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u30a2\u30c0\u30d7\u30c6\u30a3\u30d6\u30a6\u30a9\u30fc\u30eb"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
					}
					else
					{
						int rt2 = ra.nextInt(3);
						if(rt2 == 0){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u914d\u5217\u5916\u53c2\u7167")){
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}						
						else if(rt2 == 1)
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30cc\u30eb\u30dd\u30a4\u30f3\u30bf\u30fc")){
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
						else
						{
							if(!actEnemy_skill_attack(ecs)){
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
					}					
				}
					
			}			
		}//AI161(タイジくん)
		
		else if(ai == 170)
		{
			print("dbt:"+ecs.stack_DoubleTurn);
			//開幕はパス
			if(ecs.turncount == 1)
			{
				// Turn 1 is idle and turn 2 uses a fixed skill. From turn 3 on, stack_DoubleTurn
				// decides the pattern.
				setDontAct();
			}
			else if(ecs.turncount == 2){
				
				if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u6d17\u793c\u306e\u96f7")){
					target=decideTargetonWeak(100);
					actEnemy_attack();
				}
			}
			
			else if(ecs.stack_DoubleTurn == 0){
				int rt = ra.nextInt(5);
				if(rt == 0){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u618e\u60aa\u306e\u708e"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else if(rt==1){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u7d76\u671b\u306e\u6ce2\u52d5"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else if(rt==2){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u5287\u6bd2\u306e\u9727"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else if(rt==3){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u7834\u6ec5\u306e\u525b\u62f3"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else if(rt==4)
				{
					target=decideTargetonHate();
					actEnemy_attack();					
				}				
			}
			else
			{
				//非殴り行動
				if(count_spheals >= 3)
				{
					// The counter is reset before the attempt, so it is cleared even if the skill
					// fails.
					count_spheals = 0;
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30c7\u30a6\u30b9\u30a8\u30af\u30b9\u30de\u30ad\u30ca"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else if(ecs.OnesSkillsFlag || ecs.getHPpercent() >= 15)
				{
					// KEKKAI on any living party member takes priority over a decoy. With neither
					// present, the five-way pick runs.
					boolean sanga = false;
					int i;
					//結界がある
					for(i=0; i<pd.cs.length; i++){						
						if(pd.cs[i].isExistandNotDie() && pd.cs[i].isBuffDebuff(ENUM_BUFFS.KEKKAI)){
							sanga = true;
							break;
						}
					}
					boolean onDecoy = false;
					//デコイがある
					for(i=0; i<pd.cs.length; i++){						
						if(pd.cs[i].isExistandNotDie() && pd.cs[i].decoy > 0){
							onDecoy = true;
							break;
						}
					}
					
					if(sanga)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b5\u30f3\u30ac\u30d6\u30ec\u30a4\u30af"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
					}
					else if(onDecoy)
					{
						if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u30c8\u30a5\u30eb\u30fc\u30a2\u30a4"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}						
					}
					else
					{
					
						int rt = ra.nextInt(5);
						if(rt == 0){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u618e\u60aa\u306e\u708e"))
							{
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
						else if(rt==1){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u7d76\u671b\u306e\u6ce2\u52d5"))
							{
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
						else if(rt==2){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u5287\u6bd2\u306e\u9727"))
							{
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
						else if(rt==3){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u7834\u6ec5\u306e\u525b\u62f3"))
							{
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
						else if(rt==4)
						{
							target=decideTargetonHate();
							actEnemy_attack();					
						}
					}
					
				}
				else
				{
					//HP15%未満で一度だけ仕様変更を使う
					ecs.OnesSkillsFlag = true;
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u4ed5\u69d8\u5909\u66f4"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				
			}
			
		}
		
		//AI: 114514
		else if(ai == 114514){
			
			if(!actEnemy_skill_EXTRA(ecs)){
				
				target = decideTargetonHate();
				actEnemy_attack();
			}
			
		}
		
		// Runs after every branch, including idle and defence turns.
		updateStatus(turn[0]);//敵全体の状態を解析し、再構成する。
		
	}

}
