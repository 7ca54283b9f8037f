package isy.hina.tower.mld;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener{

	private enum PHASE {
		NONE,PREPARE, WAITING, READY, MOVE, MYTURN, ENEMYTURN,
		ATTACK_SELECT, ATTACKING, DEFFENSE,ITEM,ITEM_DETAIL,ITEM_WHO,
		SKILL,SKILL_DETAIL,SKILL_WHO,SKILLING,OVERRIDE_SELECT,
		ESCAPE_SELECT,ESCAPING,ESCAPE_FAIL,BUFFING,
		ENEMY_ATTACKING,ENEMY_DEFFENSE,
		WIN,LOSE,RESULT,LOST,ENEMYGOT,GOTSTATUS,GETKAKUTEI,CHANGEPARTY,
		CHECKPARTY,SUTEKAKUNIN,TUTORIAL
	};
	private PHASE phase;

	/** 自分のターン画像 **/
	 public Sprite turnlight;
	
	/**自分のキャラの顔*/
	private Sprite sp_turnface[];

	/** 自分 ミニステータスのrect **/
	private MiniStatusClass msc[];

	/** 確認用のボタン **/
	public BTTextSprite bt_yes, bt_no;
	private Text text_notice;
	private Rectangle rect_black;

	/** 乗っ取り成功時のチップ名 **/
	private String robbedChipName;

	private Sprite window, window_result;
	private BTTextSprite bt_ok;
	private Text text_result;

	public CharaStatus enemy[];
	public int memEnemy;

	/**行動選択の際のミニウィンドウ*/
	private BTTextSprite bt_ors[];

	/**
	 * エネミーを作る
	 *
	 */
	private void setUnitData() {
		if(gd.onTestbattle){
			enemy[0].name = "雛ちゃんスライム";
			enemy[0].setUnique();
			enemy[0].setIsEnemy();
			enemy[0].setHateDefault();
			enemy[0].status[ENUM_BASESTATUS.HP.ordinal()] = 50000;
			enemy[0].status[ENUM_BASESTATUS.ATK.ordinal()] = 50;
			enemy[0].status[ENUM_BASESTATUS.MGC.ordinal()] = 200;
			enemy[0].status[ENUM_BASESTATUS.SP.ordinal()] = 500;
			enemy[0].status[ENUM_BASESTATUS.DEF.ordinal()] = 10;

			enemy[0].skill[0] = "";

			enemy[0].AI = 6;

			enemy[0].skill[0] = "";

			enemy[0].perfectHeal();

		}else{
		String[] ename=new String[4];
		int i=0;
		for(i=0;i<4;i++){
			ename[i]="";
		}

		int dr=0;//data row
		int gc=0;//enemy get count

		AssetManager ed =ma.getResources().getAssets();
		try{
			InputStream stream_in;
			if(!pd.onBoss){
				stream_in = ed.open("unitdata/"+pd.whereTower+"/units.csv");
			}else{
				stream_in = ed.open("unitdata/"+pd.whereTower+"/bossunit.csv");
			}
			BufferedReader br = new BufferedReader(new InputStreamReader( stream_in, "UTF-8" ));
			String line="";
			StringTokenizer st;
			boolean first=false;
			while( (line = br.readLine()) != null ){
				st = new StringTokenizer(line, ",");
				// Only the row whose zero-based index equals pd.battleunit is used, and the header
				// line counts as row 0.
				if(dr==pd.battleunit){
					while(st.hasMoreTokens()){
						// The first column of the chosen row is dropped. The rest are enemy names,
						// and at most 4 fit in ename.
						if(!first){
							//はじめの一個は捨てる
							first=true;
							st.nextToken();
						}else{
							ename[gc]=st.nextToken();
							gc++;
						}
					}
				}
				dr++;
			}
			br.close();
		}catch( IOException e ){
			e.printStackTrace();
		}

		//enemy data collect
		HashMap<String,CharaStatus> hm = new HashMap<String,CharaStatus>();
		AssetManager as =ma.getResources().getAssets();
		try{
			InputStream stream_in=as.open("unitdata/"+pd.whereTower+"/enemydata.csv");
			BufferedReader br= new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
			String line="";
			StringTokenizer st;
			boolean first=false;
			String name;
			while( (line = br.readLine()) != null) {
				st=new StringTokenizer(line,",");
				if(!first){
					first=true;
					continue;
				}
				name=st.nextToken();
				boolean is=false;

				for(i=0;i<4;i++){
					if(ename[i].equals(name)){
						is=true;
						break;
					}
				}
				if(is){
					CharaStatus tec=new CharaStatus(this);
					// For these towers a name that contains a base name is shown as that base
					// name. The map key stays the full name, so lookups by ename still match.
					String tmpname=name;
					if(pd.whereTower==ENUM_TOWER.SLYME){
				        if(name.indexOf("雛ちゃんスライム")!=-1){
				        	tmpname="雛ちゃんスライム";
				        }else if(name.indexOf("にとりスライム")!=-1){
				        	tmpname="にとりスライム";
				        }else if(name.indexOf("萃香スライム")!=-1){
				        	tmpname="萃香スライム";
				        }

					}
					if(pd.whereTower==ENUM_TOWER.SINREIBYOU){
						if(name.indexOf("物部布都")!=-1){
							tmpname="物部布都";
						}else if(name.indexOf("蘇我屠自古")!=-1){
							tmpname="蘇我屠自古";
						}
					}
					if(pd.whereTower==ENUM_TOWER.KISINJO){
						if(name.indexOf("九十九弁々")!=-1){
							tmpname="九十九弁々";
						}else if(name.indexOf("九十九八橋")!=-1){
							tmpname="九十九八橋";
						}
					}

					if(pd.whereTower==ENUM_TOWER.T000){
						if(name.indexOf("VOID_H")!=-1){
							tmpname="VOID_H";
						}else if(name.indexOf("VOID_N")!=-1){
							tmpname="VOID_N";
						}else if(name.indexOf("VOID_S")!=-1){
							tmpname="VOID_S";
						}
					}
					tec.name=tmpname;

					// Column order after the name is AI, battlecount, HP, SP, ATK, MGC, DEF, RES,
					// SPD, and then any number of skills.
					tec.AI=Integer.parseInt(st.nextToken());
					tec.battlecount=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.HP.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.SP.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.ATK.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.MGC.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.DEF.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.RES.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.SPD.ordinal()]=Integer.parseInt(st.nextToken());

					tec.hp = tec.status[ENUM_BASESTATUS.HP.ordinal()];
					tec.sp = tec.status[ENUM_BASESTATUS.SP.ordinal()];

					tec.setIsEnemy();

					int sk=0;
					while(st.hasMoreTokens()){
						tec.skill[sk]=st.nextToken();
						sk++;
					}

					if(tec.checkSkill("ランダムシード"))
					{
						// HP shifts by -300 to +299, and hp is reset so the unit starts at full
						// HP.
						tec.status[ENUM_BASESTATUS.HP.ordinal()] += ra.nextInt(600) - 300;
						tec.hp = tec.status[ENUM_BASESTATUS.HP.ordinal()];
					}

					// If a name appears twice in the file, the later line wins.
					hm.put(name, tec);

				}
			}
			br.close();
		}catch( IOException e ){
			e.printStackTrace();
		}

		//enemy set
		for(i=0;i<4;i++){
			if(!ename[i].isEmpty()){
				LOGd("enemy get units:"+i);
				// Every name taken from the unit row must exist in enemydata.csv, or get() returns
				// null here. Cloning gives repeated names their own copies.
				enemy[i]=(CharaStatus) hm.get(ename[i]).clone();
				enemy[i].setUnique();
				enemy[i].setHateDefault();
				LOGd("enemy got name:"+enemy[i].name);
			}
		}

		if(!ename[0].isEmpty()){
			if(enemy[0].name.equals("アルティメットにとりボス")){
				//HPを固定値に乱数を加えた値にする
				enemy[0].status[ENUM_BASESTATUS.HP.ordinal()] = 80000;
				enemy[0].status[ENUM_BASESTATUS.HP.ordinal()] += ra.nextInt(2000) - 1000;

				enemy[0].hp=enemy[0].status[ENUM_BASESTATUS.HP.ordinal()];

			}
		}
		}

	}

	/**
	 * リザルト用のウィンドウをセットする
	 */
	private void setWindowForResult() {

		myhud.attachChild(window_result);
		myhud.attachChild(text_result);
		myhud.attachChild(bt_ok);

		//+メニューウィンドウ
		for(int i=0;i<bt_ors.length;i++){
			myhud.attachChild(bt_ors[i]);
			bt_ors[i].setVisible(false);
		}

		//+ボタン
		myhud.attachChild(rect_black);
		myhud.attachChild(text_notice);
		myhud.attachChild(bt_yes);
		myhud.attachChild(bt_no);
		rect_black.setVisible(false);
		text_notice.setVisible(false);
		bt_yes.setVisible(false);
		bt_no.setVisible(false);

	}

	/**
	 * 結果をセットする
	 */
	private void setResult(){

		phase = PHASE.RESULT;


		window_result.setVisible(true);
		text_result.setVisible(true);
		bt_ok.setVisible(true);
		bt_ok.setPosition(400.0f - bt_ok.getWidth() / 2.0f, 420.0f);

		window.setVisible(false);
		for(int i=0;i<msc.length;i++) msc[i].rect.setVisible(false);
		for(int i=0;i<sp_turnface.length;i++) sp_turnface[i].setVisible(false);
		turnlight.setVisible(false);

		String s = "戦闘に勝利した！\n\n";

		//お金
		int getmoney = 0;
		for(int i=0;i<memEnemy;i++){
			getmoney += gd.getTBD(enemy[i].name).dropmoney;
		}
		if(pd.whereTower==ENUM_TOWER.CHALLENGE){
			getmoney=0;
			for(int i=0;i<memEnemy;i++){
				// Each enemy gives 10 to (floorNum+1)*60+9. For floorNum 2 that is 10 to 189.
				getmoney+=ra.nextInt((pd.floorNum+1)*60)+10;
			}
		}

		for (int i = 0; i < 4; i++) {

			if (!getCs(i).isExist() || getCs(i).isDead())
				continue;

			if(getCs(i).checkSkill("オークション")){
				// Integer division rounds down, and the result is capped at the skill's cap.
				int auc=getCs(i).stack_auction*getCs(i).getStar()/gd.getSkill("オークション").point_fix;
				if(auc>=gd.getSkill("オークション").cap){
					auc=gd.getSkill("オークション").cap;
				}
				getmoney+=auc;
			}
		}

		int gr=gd.checkPartySkillMembers(pd.cs, "ゴールドラッシュ");

		// Each member with the skill adds point_fix percent. With point_fix 10 and 2 members the
		// money is multiplied by 1.2, and the fraction is dropped.
		getmoney=(int) (getmoney*(1.f+gd.getSkill("ゴールドラッシュ").point_fix*gr*0.01f));

		if(pd.whereTower==ENUM_TOWER.KESSEN){
			//KESSENでは半分になる
			getmoney /= 2;
		}

		s+=getmoney+"円を入手！\n\n";
		pd.plusMoney(getmoney);

		//チップドロップ
		if(!pd.towet_tuto)
		{
			if (pd.whereTower == ENUM_TOWER.CHALLENGE && !pd.onBoss) {
				// A skill item can drop only while the pocket is empty. The chance is 70%, then
				// 60% for the first haveskill, otherwise the second.
				if(pd.isPocketEmpty()) {
					if (ra.nextInt(100) < 70) {
						int a = ra.nextInt(memEnemy);
						String iname;
						if (ra.nextInt(100) < 60) {
							iname = gd.getTBD(enemy[a].name).haveskill[0];
						} else {
							iname = gd.getTBD(enemy[a].name).haveskill[1];
						}
						if (!iname.isEmpty() && !"なし".equals(iname)) {
							s += "スキルアイテム入手！！\n「" + iname + "」";
							pd.setItem(iname);
						}
					}
				}

			} else {
				if(pd.isPocketChipEmpty()) {
					//チップロバー
					int per = 35;
					if (gd.checkPartySkill(pd.cs, "チップロバー") != -1) {
						per += gd.getSkill("チップロバー").point_fix;
					}
					//ドロッププラス
					if (gd.checkPartySkill(pd.cs, "ドロッププラス") != -1) {
						per += gd.getSkill("ドロッププラス").point_fix;
					}

					//激運
					int gk = 0;
					for (int i = 0; i < pd.cs.length; i++) {
						if (pd.cs[i].haveUP("激運")) {
							int tmp = (pd.cs[i].getStar() / 3) + 15;
							if (gk < tmp) {
								gk = tmp;
							}
						}
					}
					per += gk;

					boolean hiwo=false;
					int renko = gd.checkPartySkill(pd.cs, "秘を追う者");
					int mery = gd.checkPartySkill(pd.cs, "封を視る者");
					// Both skills must be in the party, and only the 秘を追う者 member must be alive.
					// This forces the drop and the extra chip to 100%.
					if (renko != -1 && mery != -1) {
						if (!getCs(renko).onesDead) {

							hiwo = true;
							per = 100;
						}
					}

					if (ra.nextInt(100) < per) {
						int a = ra.nextInt(memEnemy);
						String cname = gd.getTBD(enemy[a].name).dropChip;
						s += "チップ入手！\n「" + cname + "」";
						pd.setChipPocket(cname);

						int dgetper=0;
						if(gd.checkPartyUniqueSkill(pd.cs, "財宝集め")!=-1){
							// This adds 60 percent.
							dgetper+=10*6;
						}
						if(gd.checkPartySkill(pd.cs, "大念写")!=-1){
							dgetper+=25;
						}
						if(hiwo){
							dgetper=100;
						}

						if(ra.nextInt(100)<dgetper){
							s+="\nついでにもう一つ入手！";
							pd.setChipPocket(cname);
						}


					}
				}
			}

		}

		//乗っ取り
		if(!robbedChipName.isEmpty()){
			pd.setChipPocket(robbedChipName);
			robbedChipName="";
		}

		//ラストシーン設定
		if(!pd.isTutos(ENUM_TUTO.OVERRIDE)){
			pd.lastscene=ENUM_LASTSCENE.TOWER;
			SPUtil.getInstance(ma).save_lastscene(pd);
		}

		text_result.setText(s);
		// Centring uses the width after setText, so it must come after it.
		text_result.setPosition(400.0f - text_result.getWidth() / 2.0f, 100.0f);

	}

}
