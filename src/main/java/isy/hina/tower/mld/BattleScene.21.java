package isy.hina.tower.mld;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {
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

	public CharaStatus[] enemy;

	private BTTextSprite[] bt_ors;
	private BTTextSprite bt_ok;
	
	private Sprite window;
	private Sprite window_result;

	private Text text_result;
	public int memEnemy;
	private boolean isdefeat;
	private boolean isescape;
	private int ornum;
	private PHASE phase;
	
	private String[] chtSkill;
	private int chtMGC;
	private int chtSP;

	/**
	 * Decides after a battle whether a party member is lost. Only members 1 to 3 can be lost,
	 * never slot 0, and at most one member is lost per call.
	 */
	public void checkLost(){
		boolean npc = false;
		boolean byBattle = false;
		int losenum = -1;
		// byBattle is set if any existing member, slot 0 included, is dead.
		for (int i = 0; i < 4; i++) {
			if(pd.cs[i].isExist()){
				if (pd.cs[i].isDead()){
					byBattle = true;
					break;
				}
			}
		}
		//夢オチ持ちがいれば戦闘不能によるロストを取り消す
		for (int i = 1; i < 4; i++) {
			if(pd.cs[i].isExist()){
				if(pd.cs[i].battlecount >= 150 && pd.cs[i].haveUP("夢オチ")){
					if(byBattle){
						pd.cs[i].battlecount = 0;
						npc = true;
					}
					// Only the first member with 夢オチ and 150 or more battles counts, and its
					// battle count is reset only when someone actually died.
					break;
				}
			}
		}
		//決戦・ボイドゾーンではロストせずHP1で残る
		if(pd.whereTower == ENUM_TOWER.KESSEN){
			npc = true;
			// This covers the whole cs array, not just the first four slots.
			for (int i = 0; i < pd.cs.length; i++) {
				if(pd.cs[i].isExist() && pd.cs[i].hp <= 0){
					pd.cs[i].hp = 1;
				}
			}
		}
		else if(pd.whereTower == ENUM_TOWER.VOIDZONE){
			npc = true;
			for (int i = 0; i < pd.cs.length; i++) {
				if(pd.cs[i].isExist() && pd.cs[i].hp <= 0){
					pd.cs[i].hp = 1;
				}
			}
		}

		
		if(npc == false){
			for (int i = 1; i < 4; i++) {
				if(pd.cs[i].isExist()){
					if(pd.cs[i].isDead()){
						//身代わり系のチップは消費してHP1で残る
						if(pd.cs[i].checkSkill("ロスト保険極") && !pd.cs[i].haveUP("マスターボール")){
							for (int j = 0; j < pd.cs[i].slot.length; j++) {
								for (int k = 0; k < pd.cs[i].slot[0].length; k++) {
									if("ロスト保険極".equals(pd.cs[i].slot[j][k])){
										pd.cs[i].slot[j][k] = "";
										break;
									}
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length; j++) {
								if("ロスト保険極".equals(pd.cs[i].skill[j])){
									pd.cs[i].skill[j] = "";
									break;
								}
							}
							//空いたスキル欄を詰める
							for (int j = 0; j < pd.cs[i].skill.length-1; j++) {
								for (int k = j; k < pd.cs[i].skill.length; k++) {
									if(pd.cs[i].skill[j].isEmpty() && ! pd.cs[i].skill[k].isEmpty()){
										pd.cs[i].skill[j] = pd.cs[i].skill[k];
										pd.cs[i].skill[k] = "";
									}
								}
							}
							pd.cs[i].hp = 1;
						}
						else if(pd.cs[i].checkSkill("身代わりにとりドール") && !pd.cs[i].haveUP("マスターボール")){
							LOGd("身代わり！");
							for (int j = 0; j < pd.cs[i].slot.length; j++) {
								for (int k = 0; k < pd.cs[i].slot[0].length; k++) {
									if("身代わりにとりドール".equals(pd.cs[i].slot[j][k])){
										pd.cs[i].slot[j][k] = "";
										break;
									}
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length; j++) {
								if("身代わりにとりドール".equals(pd.cs[i].skill[j])){
									pd.cs[i].skill[j] = "";
									break;
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length-1; j++) {
								for (int k = j; k < pd.cs[i].skill.length; k++) {
									if(pd.cs[i].skill[j].isEmpty() && ! pd.cs[i].skill[k].isEmpty()){
										pd.cs[i].skill[j] = pd.cs[i].skill[k];
										pd.cs[i].skill[k] = "";
									}
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length; j++) {
								if(pd.cs[i].skill[j].isEmpty()){
									break;
								}
								LOGd(pd.cs[i].name+":"+pd.cs[i].skill[j]);
							}
							pd.cs[i].hp = 1;
						}
						else if(pd.cs[i].checkSkill("オカルトボール") && !pd.cs[i].haveUP("マスターボール")){
							LOGd("オカルトボール！");
							for (int j = 0; j < pd.cs[i].slot.length; j++) {
								for (int k = 0; k < pd.cs[i].slot[0].length; k++) {
									if("オカルトボール".equals(pd.cs[i].slot[j][k])){
										pd.cs[i].slot[j][k] = "";
										break;
									}
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length; j++) {
								if("オカルトボール".equals(pd.cs[i].skill[j])){
									pd.cs[i].skill[j] = "";
									break;
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length-1; j++) {
								for (int k = j; k < pd.cs[i].skill.length; k++) {
									if(pd.cs[i].skill[j].isEmpty() && ! pd.cs[i].skill[k].isEmpty()){
										pd.cs[i].skill[j] = pd.cs[i].skill[k];
										pd.cs[i].skill[k] = "";
									}
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length; j++) {
								if(pd.cs[i].skill[j].isEmpty()){
									break;
								}
								LOGd(pd.cs[i].name+":"+pd.cs[i].skill[j]);
							}
							pd.cs[i].hp = 1;
						}
						
						else{
							// Stops at the first unprotected dead member, so any later dead member
							// is left as it is on this call.
							losenum = i;
							break;
						}
					}
				}
			}
		}
		if(losenum == -1){
			ornum = -1;
			if(isdefeat || isescape){
				BattleWinFInish();
			}else{
				//オーバーライドされた敵を探す
				for (int i = 0; i < memEnemy; i++) {
					if(enemy[i].isExist() && enemy[i].isOverrided){
						enemy[i].isOverrided = false;
						ornum = 4+i;
						break;
					}
				}
				if(ornum != -1){
					window.setVisible(false);
					window_result.setVisible(true);
					text_result.setVisible(true);
					bt_ok.setVisible(true);
					bt_ok.setPosition(400-bt_ok.getWidth()/2, 420);
					LOGd("dido:"+ornum);
					phase = PHASE.ENEMYGOT;
					
					for (int i = 0; i < bt_ors.length; i++) {
						bt_ors[i].setVisible(false);
					}
					
					bt_ors[3].setText("ステータスを確認");
					bt_ors[3].setVisible(true);
					
					String sr = "オーバーライドに成功\n";
					sr +="「"+enemy[ornum-4].name+"」\nを獲得しました\n\n";
					
					if(pd.whereTower == ENUM_TOWER.CHALLENGE && !pd.onBoss){
						
						TeshitaBaseData tbd = gd.getTBD(enemy[ornum-4].name);
						// r is 0..99. 0-34 (35%) inherits nothing, 35-79 (45%) inherits
						// haveskill[1] only, and 80-99 (20%) inherits both.
						int r = ra.nextInt(100);
						if(r < 35){
							//無し
						}else if(r < 80){
							chtSkill[0] = tbd.haveskill[1];
						}else{
							chtSkill[0] = tbd.haveskill[0];
							chtSkill[1] = tbd.haveskill[1];
						}
						for (int j = 0; j < chtSkill.length; j++) {
							if("なし".equals(chtSkill[j])){
								chtSkill[j] ="";
							}
						}
						// The bound grows with the floor. For example, floorNum 5 gives m = 44, so
						// chtMGC falls in 0..43.
						int m = (pd.floorNum+1)*4+20;
						chtMGC = ra.nextInt(m);
						chtSP = tbd.status[ENUM_BASESTATUS.SP.ordinal()]+10;
					}
					// Choices are made through bt_ors, so the OK button shown above is hidden
					// again.
					bt_ok.setVisible(false);
					if(pd.getPartyNum() < 4){
						if(pd.isFullsub()){
							sr +="控えのメンバーがいっぱいなので\nパーティに入れます。よろしいですか？";
							bt_ors[0].setText("入れる");
							bt_ors[0].setVisible(true);
							bt_ors[2].setText("あきらめる");
							bt_ors[2].setVisible(true);
						}
						else if(pd.whereTower == ENUM_TOWER.CHALLENGE && !pd.onBoss){
							sr +="パーティに入れますか？";
							bt_ors[0].setText("入れる");
							bt_ors[0].setVisible(true);
							bt_ors[1].setText("控えに送る");
							bt_ors[1].setVisible(false);
							bt_ors[2].setText("いらない");
							bt_ors[2].setVisible(true);
						}
						else{
							sr +="パーティに入れますか？\n控えメンバーに送りますか？";
							bt_ors[0].setText("入れる");
							bt_ors[0].setVisible(true);
							bt_ors[1].setText("控えに送る");
							bt_ors[1].setVisible(true);
							bt_ors[2].setText("いらない");
							bt_ors[2].setVisible(true);
						}
					}
					else{
						if(pd.whereTower == ENUM_TOWER.CHALLENGE && !pd.onBoss){
							sr +="パーティメンバーがいっぱいです。\n誰かと交代しますか？\n交代した場合、交代されたテシタは\n消滅しますが、\nスキルを新しい物から10個まで\n新しく入るテシタに継承できます。";
							bt_ors[0].setText("交代する");
							bt_ors[0].setVisible(true);
							bt_ors[1].setText("控えに送る");
							bt_ors[1].setVisible(false);
							bt_ors[2].setText("いらない");
							bt_ors[2].setVisible(true);
						}else{
							sr +="パーティメンバーがいっぱいです。\n誰かと交代しますか？\n控えメンバーに送りますか？\n交代した場合、交代したテシタは\n控えに送られます。";
							bt_ors[0].setText("交代する");
							bt_ors[0].setVisible(true);
							bt_ors[1].setText("控えに送る");
							bt_ors[1].setVisible(true);
							bt_ors[2].setText("いらない");
							bt_ors[2].setVisible(true);
						}
					}
					text_result.setText(sr);
					text_result.setPosition(400-text_result.getWidth()/2, 100);
				}else{
					BattleWinFInish();
				}
			}
		}else{
			//ロスト
				window.setVisible(false);
				window_result.setVisible(true);
				text_result.setVisible(true);
				bt_ok.setVisible(true);
				bt_ok.setPosition(400-bt_ok.getWidth()/2, 420);
				phase = phase.LOST;
				String sr = pd.cs[losenum].name+"をロストした。";
				//チップ
				
				//通常
				if(pd.whereTower != ENUM_TOWER.CHALLENGE){
					String nameer = "";
					int st = pd.cs[losenum].getStar();
					// Star 10-19 gives the first tier and 100 or more gives the tenth; below 10
					// nothing is left. Example: star 47 leaves 戦士の証.
					if(st >= 10){
						if(st < 20){	//1
							nameer = "データの残骸";
						}else if(st < 30){	//2
							nameer = "戦友の証";
						}else if(st < 40){	//3
							nameer = "無念の証";
						}else if(st < 50){	//4
							nameer = "戦士の証";
						}else if(st < 60){	//5
							nameer = "英雄の証";
						}else if(st < 70){	//6
							nameer = "親友の証";
						}else if(st < 80){	//7
							nameer = "盟友の証";
						}else if(st < 90){	//8
							nameer = "同胞の証";
						}else if(st < 100){	//9
							nameer = "王者の証";
						}else{				//10
							nameer = "データに宿る魂";
						}
						if(pd.cs[losenum].battlecount >= 150 && "茨木華扇".equals(pd.cs[losenum].name)){
							nameer = "茨木の百薬枡";
						}
					}
					
					if(st >= 10){
						sr += "\n\n"+pd.cs[losenum].name+"は\nチップ「"+nameer+"」を\n遺していった。";
						//遺品を引っ張る
						pd.setChipTrue(nameer);
						
					}	
				}
				text_result.setText(sr);
				text_result.setPosition(400-text_result.getWidth()/2, 100);
				//死ぬときに持ってるチップを戻す。
				if(pd.cs[losenum].checkSkill("ロスト保険")){
					for (int j = 0; j < pd.cs[losenum].slot.length; j++) {
						for (int k = 0; k < pd.cs[losenum].slot[0].length; k++) {
							//ロスト保険のチップは消失。
							if(!"ロスト保険".equals(pd.cs[losenum].slot[j][k]) && !pd.cs[losenum].slot[j][k].isEmpty()){
								pd.setChipTrue(pd.cs[losenum].slot[j][k]);
							}
						}
					}
				}else{
					for (int j = 0; j < pd.cs[losenum].slot.length; j++) {
						for (int k = 0; k < pd.cs[losenum].slot[0].length; k++) {
							//ロスト保険ない場合スキルのチップはこない
							if(!gd.isChipSkill(pd.cs[losenum].slot[j][k]) && !pd.cs[losenum].slot[j][k].isEmpty()){
								pd.setChipTrue(pd.cs[losenum].slot[j][k]);
							}
						}
					}
				}
				//リセット
				pd.cs[losenum].reset();
				

				// The lost tutorial is shown only the first time.
				if(!pd.isTutos(ENUM_TUTO.LOST)){
					callTuto(ENUM_TUTO.LOST);
				}
		}
	}

}
