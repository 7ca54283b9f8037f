package isy.hina.tower.mld;
import effects.Effect_successOverride;
import effects.Effect_successOverride_final;
import java.util.ArrayList;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener{

	private MiniStatusClass[] msc;
	public EnemyClass[] ec;
	public CharaStatus[] enemy;
	public int target;
	private int[] turn;
	private boolean quickRide;
	private Sprite sp_combo;
	private int cpnum;
	private int successOverride;
	private Effect_successOverride eff_sOverride;
	private Effect_successOverride_final eff_successOverride_final;
	private float inter;

	public void calcOverride(int now, int j) {//オーバーライドの成否判定

		int temp = gd.getTBD(getCs(j).name).CaptureDiff;
		int kk = ra.nextInt(100);
		int per = 0;

		getCs(now).hate++;

		//CaptureDiffごとにHP割合から成功率を決める
		if (temp == 0) {
			if(getCs(j).getHPpercent()>50){
				per = 50;
			}else{
				// Below 50% HP the chance is 100 minus the HP percent, e.g. 30% HP gives 70.
				per = 50-getCs(j).getHPpercent()+50;
			}

			if(pd.towet_tuto&&getCs(j).getHPpercent()!=100){
				per=100;
			}

		} else if (temp == 1) {
			if(getCs(j).getHPpercent()>70){
				per = 0;
			}else{
				// The tiers below follow the same form: threshold minus HP percent plus a floor,
				// e.g. here 40% HP gives 70-40+30 = 60.
				per = 70-getCs(j).getHPpercent()+30;
			}
		} else if (temp == 2) {
			if(getCs(j).getHPpercent()>50){
				per = 0;
			}else{
				per = 50-getCs(j).getHPpercent()+20;
			}
		} else if (temp == 3) {
			if(getCs(j).getHPpercent()>30){
				per = 0;
			}else{
				per = 30-getCs(j).getHPpercent()+20;
			}
		} else if (temp == 4) {
			if(getCs(j).getHPpercent()>20){
				per = 0;
			}else{
				per = 20-getCs(j).getHPpercent()+10;
			}
		} else if (temp == 5) {
			if(getCs(j).getHPpercent()>10){
				per = 0;
			}else{
				per = 10-getCs(j).getHPpercent()+5;
			}
		} else if (temp == 6) {
			if(getCs(j).getHPpercent()>5){
				per = 0;
			}else{
				per = 5-getCs(j).getHPpercent()+5;
			}
		} else if(temp==7){

			if(getCs(j).getHPpercent()>5){
				per = 0;
			}else{
				if(getCs(j).isNow_Debuffs()>=2){
					per = 5-getCs(j).getHPpercent()+5;
				}else{
					per=0;
				}
			}

		}else if(temp==8){
			if(getCs(j).getHPpercent()>1){
				per = 0;
			}else{
				per=5;
			}
		}else if(temp==9){
			if(getCs(j).hp>1){
				per = 0;
			}else{
				per=25;
			}
		}else if(temp==10){
			per = 0;
		}else if(temp==11){
			if(getCs(j).hp==1){
				per = 100;
				// Forcing kk to 0 keeps success certain even after per is halved for a non-zero
				// actor; only ハイプロテクト can still zero it.
				kk=0;
			}else{
				per = 0;
			}
		}

		// Skill bonuses only apply when the tier already gives a chance; they never lift a 0 above
		// 0.
		if(per>0){
			int plus = 0;
			if(getCs(now).checkSkill("捕獲アシスト")){
				plus+=gd.getSkill("捕獲アシスト").point_fix;
			}

			if(getCs(now).checkSkill("捕獲のセンス")){
				plus+=gd.getSkill("捕獲のセンス").point_fix;
			}

			if(getCs(now).checkSkill("虫アミ")){
				plus+=gd.getSkill("虫アミ").point_fix;
			}

			if(gd.checkPartySkill(pd.cs, "クイックライド")!=-1){
				if(quickRide){
					// The クイックライド bonus is used up on the first attempt that reaches this point
					// and stays off until quickRide is set again.
					quickRide = false;
					plus+=gd.getSkill("クイックライド").point_fix;
				}
			}

			if(getCs(j).stack_komusikko>0){
				plus+=getCs(j).stack_komusikko;
			}

			// Tiers 5 and up get half the bonus, e.g. 30 becomes 15; the 封を視る者 bonus below is
			// added after this and stays whole.
			if(temp>=5){
				plus/=2;
			}

			if (getCs(now).checkSkill("封を視る者") && gd.checkPartySkill(pd.cs, "秘を追う者")!=-1) {
				if(!getCs(now).onesDead){
					plus+=35;
				}
			}

			per += plus;
		}

		// Any actor other than slot 0 halves the final chance, bonuses included.
		if (now != 0) {
			per /= 2;
		}

		if (getCs(j).checkSkill("ハイプロテクト") && getCs(j).battlecount > 0) {
			per = 0;
		}

		// Runs after ハイプロテクト, so it can replace a zeroed chance. The user is knocked out and loses
		// 3 battlecount whether or not the target was already obtained.
		if(getCs(now).haveUP("マスターボール")){
			if(pd.gotTeshita[gd.getTeshitaNumber(getCs(j).name)]){
				per=25+getCs(now).battlecount/2;
			}

			getCs(now).hp=0;
			getCs(now).resDead=true;
			getCs(now).cantRaise=true;
			getCs(now).battlecount-=3;
			updateStatus(now);
		}

		// kk is uniform in 0..99, so per acts as a success percentage; 100 or more always succeeds
		// and 0 or less never does.
		if (kk < per) {
			POS p = new POS(getXcenter(getRect(target)), getYcenter(getRect(target)));

			// On this branch the target is not marked dead and prepNextTurn is not called here.
			if("イトヒニナス".equals(enemy[0].name)){
				eff_successOverride_final.set(getIE_successOverrideFinal(turn[0],j), p);
				setTexts("オーバーライドに成功した！");
			}else{
				eff_sOverride.set(getIE_successOverride(turn[0]), p);
				setTexts("オーバーライドに成功した！");

				getCs(j).hp=0;
				getCs(j).resDead=true;
				getCs(j).isOverrided=true;
				successOverride++;
				gd.scssOverride=true;

				prepNextTurn();
			}
		} else {
			setTexts("オーバーライドに失敗した…");
			if(getCs(j).isDead()==false){
				if(getCs(j).checkSkill("プライベートアクセス")){
					getCs(j).resCounter=now;
					getCs(j).counterSkill="プライベートアクセス";
				}
			}
			prepNextTurn();
		}
	}

	public void apperBuffs(int i){

		ENUM_BUFFS bf = getCs(i).isReserveBuffs();
		if(bf!=null){

			if(getCs(i).setBuffs(bf,ra)){

				if(bf==ENUM_BUFFS.AMKYOUKAI){
					setTexts(getCs(i).name+"は\nATKとMGCが入れ替わった！");
				}else if(bf==ENUM_BUFFS.SICHO){
					setTexts(getCs(i).name+"は\n3ターン後に戦闘不能になる！");
				}else{
					setTexts(getCs(i).name+"は\n"+bf.getName()+"状態になった！");
				}
				// Only debuffs shake the panel; slots 0-3 map to msc, 4-7 to ec[i-4].
				if(bf.isBuff()==false){
					if(i<4){
						msc[i].vib();
					}else{
						ec[i-4].vib();
					}
				}
			}else{
				setTexts(getCs(i).name+"に\n"+bf.getName()+"は効かない！");
			}
			// The reserved buff is cleared whether it took hold or was resisted.
			getCs(i).detReserveBuffs(bf);
			updateForceBuffs(i);
		}
		prepNextTurn();
	}

	public void apperDead(int i) {
		if(getCs(i).isOverrided==false){
			setTexts(getCs(i).name + "は消滅した");

			for(int l=0; l<pd.cs.length; l++){
				if(pd.cs[l].isExistandNotDie()){
					if(pd.cs[l].haveUP("オーダーオブグレイブ")){
						pd.cs[l].setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
					}
				}
			}
			for(int l=0; l<gd.tenemy.length; l++){
				if(gd.tenemy[l].isExistandNotDie()){
					if(gd.tenemy[l].haveUP("オーダーオブグレイブ")){
						gd.tenemy[l].setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
					}
				}
			}
		}


		if(cpnum==i){
			sp_combo.setVisible(false);
		}

		getCs(i).resDead = false;
		getCs(i).clearReserveBuffs();
		getCs(i).resExtraEffect="";
		// Removing the unit from the turn order as -1 keeps it from acting after death.
		for(int j=0; j<turn.length; j++){
			if(turn[j]==i){
				turn[j] = -1;
			}
		}

		if(i<4){
			msc[i].deadAnim(inter,this);
			gd.pse("delete");
		}else{
			ec[i-4].deadAnim(inter);
			gd.pse("enemydelete");
		}

		if(getCs(i).isOverrided==false){
			// An already reserved dead act is kept. This is an else-if chain, so a unit holding
			// 彼岸の桜 whose flag is already set gets none of the later acts.
			if(getCs(i).resExtraDeadAct.isEmpty()){
				if(getCs(i).haveUP("彼岸の桜")){
					if(getCs(i).flag_higan==false){
						getCs(i).resExtraDeadAct="彼岸の桜";
						getCs(i).flag_higan=true;
					}
				}else if(getCs(i).haveUP("幻想の主")&&getCs(i).battlecount>0){
					getCs(i).resExtraDeadAct="幻想の主";
				}else if(getCs(i).haveUP("豪煉再誕")&&getCs(i).battlecount>=30){
					getCs(i).resExtraDeadAct="豪煉再誕";
				}else if(getCs(i).haveUP("スライミーコア")&&getCs(i).count_slymycore<2&&getCs(i).stack_slymycore>0){
					getCs(i).resExtraDeadAct="スライミーコア";
				}
			}
		}

		prepNextTurn();
	}

	public void apperExtraDeadAct(int i){

		if("彼岸の桜".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"の彼岸の桜が発動した！");

			if(getCs(i).isEnemy==false){
				for(int k=0; k<4; k++){
					if(pd.cs[k].isExistandNotDie()){
						pd.cs[k].plusHP(pd.cs[k].getHPMAX()/2);
						pd.cs[k].plusSP(pd.cs[k].getSPMAX()/2);
						pd.cs[k].setReserveBuffs(ENUM_BUFFS.KEKKAI);
					}
				}
			}else{
				for(int k=4; k<8; k++){
					if(getCs(k).isExistandNotDie()){
						getCs(k).plusHP(getCs(k).getHPMAX()/2);
						getCs(k).plusSP(getCs(k).getSPMAX()/2);
						getCs(k).setReserveBuffs(ENUM_BUFFS.KEKKAI);
					}
				}
			}
		}else if("幻想の主".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"の幻想の主が発動した！");
			// The heal is battlecount/1.5 with a floor of 1, e.g. 30 gives 20; battlecount then
			// resets to 0.
			int j =(int) (getCs(i).battlecount/1.5);
			if(j<1) j=1;
			getCs(i).plusHP(j);
			getCs(i).plusSP(j);
			getCs(i).battlecount=0;
			getCs(i).setReserveBuffs(ENUM_BUFFS.YAKUMO);

			updateStatus(i);

			animRaiseDead(i);

			// One pass moves each gap one step toward the end, then the revived unit fills the
			// last gap, e.g. [3,-1,5] becomes [3,5,-1] and then [3,5,i]. The same steps follow in
			// each branch below.
			for(int k=0; k<turn.length-1; k++){
				if(turn[k]==-1&&turn[k+1]!=-1){
					turn[k]=turn[k+1];
					turn[k+1]=-1;
				}
			}

			for(int k=turn.length-1; k>=0; k--){
				if(turn[k]==-1){
					turn[k]=i;
					break;
				}
			}

		}else if("豪煉再誕".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"の豪煉再誕が発動した！");

			// 75% of max HP with a floor of 1, e.g. 200 gives 150; 30 battlecount is paid, which
			// apperDead required to be present.
			int k =(int) (getCs(i).getHPMAX()*0.75f);
			if(k<1) k=1;
			getCs(i).plusHP(k);

			getCs(i).battlecount-=30;

			updateStatus(i);

			getCs(i).onDefense=true;
			animRaiseDead(i);

			for(int l=0; l<turn.length-1; l++){
				if(turn[l]==-1&&turn[l+1]!=-1){
					turn[l]=turn[l+1];
					turn[l+1]=-1;
				}
			}

			for(int l=turn.length-1; l>=0; l--){
				if(turn[l]==-1){
					turn[l]=i;
					break;
				}
			}

		}else if("スライミーコア".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"のスライミーコアが発動した！");

			int k =getCs(i).stack_slymycore;
			getCs(i).plusHP(k);

			updateStatus(i);

			getCs(i).stack_slymycore=0;
			getCs(i).count_slymycore++;

			getCs(i).onDefense=true;
			animRaiseDead(i);

			for(int l=0; l<turn.length-1; l++){
				if(turn[l]==-1&&turn[l+1]!=-1){
					turn[l]=turn[l+1];
					turn[l+1]=-1;
				}
			}

			for(int l=turn.length-1; l>=0; l--){
				if(turn[l]==-1){
					turn[l]=i;
					break;
				}
			}

		}else if("反魂".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"は\n反魂の効果で復活した！");

			int temp =(int) (getCs(i).getHPMAX()*0.35);
			if(temp<1) temp=1;
			getCs(i).plusHP(temp);

			updateStatus(i);
			animRaiseDead(i);

			for(int l=0; l<turn.length-1; l++){
				if(turn[l]==-1&&turn[l+1]!=-1){
					turn[l]=turn[l+1];
					turn[l+1]=-1;
				}
			}

			for(int l=turn.length-1; l>=0; l--){
				if(turn[l]==-1){
					turn[l]=i;
					break;
				}
			}

		}else if("九十九復活".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"は\n演奏の効果で復活した！");

			int temp =(int) (getCs(i).getHPMAX()*0.5f);
			if(temp<1) temp=1;
			getCs(i).plusHP(temp);

			updateStatus(i);
			animRaiseDead(i);

			getCs(i).tsukumoRaise=false;

			for(int l=0; l<turn.length-1; l++){
				if(turn[l]==-1&&turn[l+1]!=-1){
					turn[l]=turn[l+1];
					turn[l+1]=-1;
				}
			}

			for(int l=turn.length-1; l>=0; l--){
				if(turn[l]==-1){
					turn[l]=i;
					break;
				}
			}
		}

		// Runs for every value, including when no branch matched.
		raiseDeadExtraReact(-1,i);

		getCs(i).resExtraDeadAct="";

		prepNextTurn();
	}

	public void apperExtraEffectAct(int i) {

		if("ぶんどる".equals(getCs(i).resExtraEffect)){

			ArrayList<String> ar = new ArrayList<String>();
			for(int j=0; j<getCs(i).skill.length; j++){
				if(getCs(i).skill[j].isEmpty()==false){
					ar.add(getCs(i).skill[j]);
				}
			}
			// There must be at least one non-empty skill here, since Random.nextInt throws on a
			// bound of 0. Skill entries must be non-null.
			String sn = ar.get(ra.nextInt(ar.size()));
			for(int j=0; j<getCs(i).skill.length; j++){
				if(sn.equals(getCs(i).skill[j])){
					getCs(i).skill[j]="";
					break;
				}
			}

			// Shifts later non-empty skills left into the emptied slot, keeping their order.
			for(int j=0; j<getCs(i).skill.length-1; j++){
				for(int k=j; k<getCs(i).skill.length; k++){
					if(getCs(i).skill[j].isEmpty()){
						if(getCs(i).skill[k].isEmpty()==false){
							getCs(i).skill[j]=getCs(i).skill[k];
							getCs(i).skill[k]="";
						}
					}
				}
			}

			setTexts(getCs(i).name+"のスキル\n"+sn+"が奪われた！");
		}else if("哀しみの消しゴム".equals(getCs(i).resExtraEffect)){

			ArrayList<String> ar = new ArrayList<String>();
			for(int j=0; j<getCs(i).skill.length; j++){
				if(getCs(i).skill[j].isEmpty()==false){
					ar.add(getCs(i).skill[j]);
				}
			}
			String sn = ar.get(ra.nextInt(ar.size()));
			for(int j=0; j<getCs(i).skill.length; j++){
				if(sn.equals(getCs(i).skill[j])){
					getCs(i).skill[j]="";
					break;
				}
			}

			for(int j=0; j<getCs(i).skill.length-1; j++){
				for(int k=j; k<getCs(i).skill.length; k++){
					if(getCs(i).skill[j].isEmpty()){
						if(getCs(i).skill[k].isEmpty()==false){
							getCs(i).skill[j]=getCs(i).skill[k];
							getCs(i).skill[k]="";
						}
					}
				}
			}

			setTexts(getCs(i).name+"のスキル\n"+sn+"が消されてしまった！");
		}else if("妙な真似はさせないよ".equals(getCs(i).resExtraEffect)){

			ArrayList<String> ar = new ArrayList<String>();
			for(int j=0; j<getCs(i).skill.length; j++){
				if(getCs(i).skill[j].isEmpty()==false){
					ar.add(getCs(i).skill[j]);
				}
			}
			String sn="";
			if(ar.size()>=1){
				sn = ar.get(ra.nextInt(ar.size()));
			}

			// With no skills sn stays "", so the first empty slot becomes 卵アタック and the message
			// shows a blank name.
			for(int j=0; j<getCs(i).skill.length; j++){
				if(sn.equals(getCs(i).skill[j])){
					getCs(i).skill[j]="卵アタック";
					break;
				}
			}

			setTexts(getCs(i).name+"の"+sn+"が\n卵アタックになってしまった！");

		}else if("スキル変化！".equals(getCs(i).resExtraEffect)){

			ArrayList<String> ar = new ArrayList<String>();
			for(int j=0; j<getCs(i).skill.length; j++){
				if(getCs(i).skill[j].isEmpty()==false){
					ar.add(getCs(i).skill[j]);
				}
			}
			String sn="";
			if(ar.size()>=1){
				sn = ar.get(ra.nextInt(ar.size()));
			}

			for(int j=0; j<getCs(i).skill.length; j++){
				if(sn.equals(getCs(i).skill[j])){
					getCs(i).skill[j]="卵アタックX";
					break;
				}
			}

			setTexts(getCs(i).name+"の"+sn+"が\n卵アタックXになってしまった！");

		}
		getCs(i).resExtraEffect="";

		prepNextTurn();
	}

}
