package isy.hina.tower.mld;
import java.util.ArrayList;
import org.andengine.entity.scene.IOnSceneTouchListener;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {

	//スキル・アイテム使用後にバフ/デバフを付与する
	public void calcBuffs(Object data, int user, int ptarget){
		// The exact getClass comparison means subclasses of these types match neither branch.
		if(data.getClass()==SkillBaseData.class){
			SkillBaseData sd=(SkillBaseData)data;
			//全体行動ごとに固有スタックを一度だけ加算(上限3)
			if(getCs(user).haveUP("\u7d05\u8449\u306e\u7b46") && !getCs(user).actAllOne){
				getCs(user).stack_unique++;
				if(getCs(user).stack_unique>3){
					getCs(user).stack_unique=3;
				}
				updateStatus(user);
				// Setting the flag stops later targets of the same all-target action from stacking
				// again.
				getCs(user).actAllOne=true;
			}
			if("\u30df\u30c3\u30b7\u30f3\u30b0\u30d1\u30ef\u30fc".equals(sd.name)){
				if(gd.getTBD(getCs(user).name).element==ENUM_ELEMENT.ONI){
					getCs(user).sp=10;
				}else{
					getCs(user).sp=0;
				}
				updateStatus(user);
			}
			// Only single-target skills raise the user's hate.
			if(!sd.aimAll){
				getCs(user).hate+=2;
			}
			// Computed once and used by the giveDEBUFF roll and one named branch. Other branches
			// compute their own chance with the same arguments.
			int per=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
					isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
			if(sd.giveDEBUFF!=null){
				// Buff-type effects are reserved without a roll. Only debuffs are rolled against
				// per.
				if(sd.giveDEBUFF.isBuff()){
					getCs(ptarget).setReserveBuffs(sd.giveDEBUFF);
					//25%の確率でステルスを追加
					if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
					}
					if(!sd.aimAll){
						apperBuffs(ptarget);
					}else{
						prepNextTurn();
					}
				}else if(ra.nextInt(100)<per){
					// Existing debuffs are cleared before the new one is reserved, so this passive
					// removes old debuffs but the debuff just rolled still lands.
					if(getCs(ptarget).haveUP("\u4e0a\u5857\u308a")){
						getCs(ptarget).clear_DEBUFFS();
					}
					// This skill also reserves TIMESTOP on the user, not the target.
					if("\u58ca\u308c\u305f\u6642\u8a08".equals(sd.name)){
						getCs(user).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
					}
					getCs(ptarget).setReserveBuffs(sd.giveDEBUFF);
					if(!sd.aimAll){
						apperBuffs(ptarget);
					}else{
						prepNextTurn();
					}
				}else{
					setMissText(ptarget);
					prepNextTurn();
				}
			}else if("\u72c2\u8e81\u30e9\u30d7\u30bd\u30c7\u30a3".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.SHARP);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u30a2\u30c0\u30d7\u30c6\u30a3\u30d6\u30a6\u30a9\u30fc\u30eb".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ERECIBARRIER);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAGICALBARRIER);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u30a2\u30bf\u30c3\u30af\u30e1\u30bd\u30c3\u30c9".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u30d5\u30a7\u30a4\u30ba\u30b7\u30d5\u30c8".equals(sd.name)){
				//攻撃強化と抵抗強化を交互に切り替える
				if(getCs(ptarget).flag_phaseshift){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
					getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_S.ordinal()]=0;
					getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_M.ordinal()]=0;
					getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_L.ordinal()]=0;
					if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
					}
					getCs(ptarget).flag_phaseshift=false;
					if(!sd.aimAll){
						apperBuffs(ptarget);
					}else{
						prepNextTurn();
					}
				}else{
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
					getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_S.ordinal()]=0;
					getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_M.ordinal()]=0;
					getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_L.ordinal()]=0;
					if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
					}
					getCs(ptarget).flag_phaseshift=true;
					if(!sd.aimAll){
						apperBuffs(ptarget);
					}else{
						prepNextTurn();
					}
				}
			}else if("\u9670\u9b31\u30ce\u30af\u30bf\u30fc\u30f3".equals(sd.name)){
				if(ra.nextInt(100)<per){
					if(getCs(ptarget).haveUP("\u4e0a\u5857\u308a")){
						getCs(ptarget).clear_DEBUFFS();
					}
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
					if(!sd.aimAll){
						apperBuffs(ptarget);
					}else{
						prepNextTurn();
					}
				}else{
					setMissText(ptarget);
					prepNextTurn();
				}
			}else if("\u30d0\u30e9\u30f3\u30b9\u611f\u899a".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u9f13\u821e\u306e\u30d3\u30fc\u30c8".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u4e0b\u3054\u3057\u3089\u3048".equals(sd.name)){
				//防御中の相手には効かない
				if(!getCs(ptarget).onDefense){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KOKUIN);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u5b89\u3089\u304b\u306a\u308b\u6642".equals(sd.name)){
				int yper=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
						isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
				if(ra.nextInt(100)<yper){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KOKUIN);
				}
				prepNextTurn();
			}else if("\u30d1\u30fc\u30d5\u30a7\u30af\u30c8\u8ff7\u5f69".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
				prepNextTurn();
			}else if("\u30d7\u30ea\u30ba\u30f3\u30e9\u30a4\u30c9".equals(sd.name)){
				if(!getCs(ptarget).onDefense){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KOKUIN);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u6e96\u5099\u4f53\u64cd".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MITSU);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u30c7\u30e9\u30c3\u30af\u30b9\u306a\u5263".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u751f\u6bba\u4e0e\u596a".equals(sd.name)){
				int yper=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
						isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
				if(ra.nextInt(100)<yper){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u6c88\u601d\u9ed9\u8003".equals(sd.name)){
				int yper=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
						isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
				if(ra.nextInt(100)<yper){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u4ed5\u69d8\u5909\u66f4".equals(sd.name)){
				int yper=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
						isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
				if(ra.nextInt(100)<yper){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.AMKYOUKAI);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KOKUIN);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u30c8\u30a5\u30eb\u30fc\u30a2\u30a4".equals(sd.name)){
				int yper=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
						isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
				if(ra.nextInt(100)<yper){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.NOROI);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KASE);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KOKUIN);
				}
				//デコイを半減、50以下なら消滅
				if(getCs(ptarget).decoy>0){
					getCs(ptarget).decoy/=2;
					if(getCs(ptarget).decoy<=50){
						getCs(ptarget).decoy=0;
					}
					updateStatus(ptarget);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else{
				prepNextTurn();
			}
		}else if(data.getClass()==ItemData.class){
			ItemData tid=(ItemData)data;
			getCs(ptarget).setReserveBuffs(tid.buffs);
			// Items use aimone, which is true for single target, the reverse sense of aimAll.
			if(tid.aimone){
				apperBuffs(ptarget);
			}else{
				prepNextTurn();
			}
		}
	}

	//スキル・アイテムによるバフ/デバフ解除
	public void calcRelBuffs(Object data, int user, int ptarget){
		//刻印中は解除できない
		if(!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KOKUIN)){
			if(data.getClass()==SkillBaseData.class){
				SkillBaseData sd=(SkillBaseData)data;
				// Snapshot taken before removal, so the check below can tell "had effects, now has
				// none".
				boolean isBuffs=getCs(ptarget).isBuffDebuff();
				// A non-null giveDEBUFF clears only that one slot. Null clears all debuffs.
				if(sd.giveDEBUFF!=null){
					getCs(ptarget).buffs[sd.giveDEBUFF.ordinal()]=0;
				}else{
					getCs(ptarget).clear_DEBUFFS();
				}
				// This passive grants KEKKAI after any skill-based removal, whatever the skill.
				if(getCs(ptarget).haveUP("\u8131\u76ae")){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
				}
				//解除で何も無くなった場合、ランダムなバフを二つ付与
				if(!getCs(ptarget).isBuffDebuff() && isBuffs && "\u634f\u9020\u5831\u9053".equals(sd.name)){
					ArrayList<ENUM_BUFFS> bar=new ArrayList<>();
					bar.add(ENUM_BUFFS.ATTACKUP_S);
					bar.add(ENUM_BUFFS.ATTACKUP_M);
					bar.add(ENUM_BUFFS.ATTACKUP_L);
					bar.add(ENUM_BUFFS.RESISTUP_S);
					bar.add(ENUM_BUFFS.RESISTUP_M);
					bar.add(ENUM_BUFFS.RESISTUP_L);
					bar.add(ENUM_BUFFS.KEKKAI);
					bar.add(ENUM_BUFFS.MITSU);
					bar.add(ENUM_BUFFS.SHARP);
					bar.add(ENUM_BUFFS.STEALTH);
					bar.add(ENUM_BUFFS.VERNIER);
					int first=ra.nextInt(bar.size());
					int second=0;
					//最大10回まで別のバフを引き直す
					for(int i=0;i<10;i++){
						second=ra.nextInt(bar.size());
						if(second!=first){
							break;
						}
					}
					getCs(ptarget).setReserveBuffs(bar.get(first));
					getCs(ptarget).setReserveBuffs(bar.get(second));
				}
				if("\u7832\u5f3e\u78e8\u304d".equals(sd.name)){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				}
				if("\u304a\u3044\u3057\u3044\u30e9\u30a4\u30e0".equals(sd.name)){
					// Truncated to int, e.g. HPMAX 250 heals 37.
					int hl=(int)(getCs(ptarget).getHPMAX()*0.15);
					plusHP(ptarget, hl);
					updateStatus(ptarget);
				}
				if("\u6a5f\u5185\u30b5\u30fc\u30d3\u30b9".equals(sd.name)){
					int sl=3;
					getCs(ptarget).plusSP(sl);
					updateStatus(ptarget);
				}
				if("\u9152\u6d88\u6bd2".equals(sd.name)){
					plusHP(ptarget, 20);
					updateStatus(ptarget);
					if(getElement(getCs(ptarget))==ENUM_ELEMENT.ONI){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
					}
				}
				if("\u5929\u754c\u306e\u6843".equals(sd.name)){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
				}
				if("\u30b5\u30f3\u30aa\u30a4\u30eb".equals(sd.name)){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
				}
				if("\u8a93\u3044\u306e\u30aa\u30fc\u30e9".equals(sd.name)){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
				}
			}else if(data.getClass()==ItemData.class){
				ItemData tid=(ItemData)data;
				if(tid.buffs!=null){
					//ATTACKDOWN_Sは攻撃・抵抗ダウン全般を解除する
					if(tid.buffs==ENUM_BUFFS.ATTACKDOWN_S){
						getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_S.ordinal()]=0;
						getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_M.ordinal()]=0;
						getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_L.ordinal()]=0;
						getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()]=0;
						getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_M.ordinal()]=0;
						getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_L.ordinal()]=0;
					}else{
						getCs(ptarget).buffs[tid.buffs.ordinal()]=0;
					}
				}else{
					getCs(ptarget).clear_DEBUFFS();
				}
			}
		}
		updateForceBuffs(ptarget);
		prepNextTurn();
	}
}
