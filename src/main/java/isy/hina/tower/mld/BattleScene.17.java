package isy.hina.tower.mld;

import effects.Effect_base;
import java.util.ArrayList;
import java.util.HashMap;
import org.andengine.entity.scene.IOnSceneTouchListener;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {
	
	/**battlescene内全作用*/
	private HashMap<String,Effect_base> effs;
	
	/**現在のターン */
	private int[] turn;
	/**ターゲット。0～7*/
	public int target;	
	
	/**
	* 敵の行動をする。MAIN内
	* @param	ecs 行動する敵のステータス
	 * @return 実行されたならtrue。False行動しなかったなら false
	*/
	private boolean actEnemy_UseBuff(CharaStatus ecs)
	{
		SkillBaseData tsbd;		
		ArrayList<String> ar = new ArrayList<String>();
		
		
		//使用可能なスキルを探す。あれば、1つ選定
		for(int i = 0;i<ecs.skill.length &&!ecs.skill[i].isEmpty();i++)
		{
			tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs,tsbd);
			if(tsbd.effect == ENUM_SKILLEFFECT.BUFF && usp <= ecs.sp)
				ar.add(tsbd.name);
		}
					
		// The candidate list is built before canUseSkill is checked. When skills are blocked,
		// nothing is used and false is returned, so the caller can fall through to another action.
		if(!ar.isEmpty() && ecs.canUseSkill())
		{
			int b = ra.nextInt(ar.size());
			// The skill is looked up again by its stored name, so each name must resolve through
			// gd.getSkill.
			tsbd = gd.getSkill(ar.get(b));			
			
			//自分が対象の場合
			if(tsbd.aim == SkillBaseData.AIMS.OWN)
			{
				setTexts( getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
				target = turn[0];
				// animEff must be a key in effs. get returns null for a missing key, and set would
				// then fail.
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				// SP is taken only after the effect is queued, and only on paths that return true.
				// The cost is recomputed with the same getUseSP call as the filter, so it never
				// exceeds ecs.sp at this point.
				int usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}
			else
			{
				//付与する状態をまだ受けていない生存者から選定。いなければ生存者から選定
				ArrayList<Integer> ari = new ArrayList<Integer>();
				// Slots 4–7 are the acting side's members (i+4 maps 0..3 to 4..7). turn[0] is the
				// character whose turn this is.
				for(int i = 0;i<4;i++)
					if(getCs(i+4).isExist())
						if(! getCs(i+4).isDead())
							if(!getCs(i+4).isBuffDebuff(tsbd.giveDEBUFF))
								ari.add(i+4);
				// Members who do not yet have the skill's giveDEBUFF state are preferred. Only
				// when every living member already has it does the target fall back to any living
				// member.
				if(ari.size() > 0)
					target = ari.get(ra.nextInt(ari.size()));
				else
				{
					ArrayList<Integer> tar = new ArrayList<Integer>();
					for(int i = 0;i<4;i++)
						if(getCs(i+4).isExist())
							if(!getCs(i+4).isDead())
								tar.add(i+4);						
					// At least one living member of slots 4–7 must exist here, because nextInt
					// needs a positive bound and an empty list throws.
					target = tar.get(ra.nextInt(tar.size()));
				}
				
				//反魂の儀はHPが低い味方を優先
				if("反魂の儀".equals(tsbd.name))
				{
					// This overrides the random choice above. The lowest slot at 15% HP or less
					// wins, not the lowest HP. For example, if slot 5 is at 10% and slot 6 is at
					// 3%, slot 5 is chosen.
					for(int i = 4;i<8;i++)
						if(getCs(i).isExistandNotDie() && 
							getCs(i).getHPpercent() <= 15)
						{
							target = i;
							break;
						}
				}
					
				
				setTexts( getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
				// An all-target effect is drawn at a fixed screen point rather than over the
				// target's rectangle.
				if(tsbd.aimAll)
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400, 240));
				else
					effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				
				int usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	* 敵の行動をする。MAIN内
	* @param	ecs 行動する敵のステータス
	 * @return 実行されたならtrue。False行動しなかったなら false
	*/
	private boolean actEnemy_UseDebuff(CharaStatus ecs)
	{
		SkillBaseData tsbd;		
		ArrayList<String> ar = new ArrayList<String>();
		
		
		//使用可能なスキルを探す。あれば、1つ選定
		for(int i = 0;i<ecs.skill.length &&!ecs.skill[i].isEmpty();i++)
		{
			tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs,tsbd);
			if(tsbd.effect == ENUM_SKILLEFFECT.DEBUFF && usp <= ecs.sp)
				ar.add(tsbd.name);
		}
					
		if(!ar.isEmpty() && ecs.canUseSkill())
		{
			int b = ra.nextInt(ar.size());
			tsbd = gd.getSkill(ar.get(b));
			
			// The target comes from decideTargetonHate, not a random pick, and no check is made on
			// whether the target already has the debuff.
			target = decideTargetonHate();
			
			setTexts( getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
			if(tsbd.aimAll)
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,400));
			else
				effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
			
			int usp = getUseSP(ecs,tsbd);
			ecs.minusSP(usp);
			
			return true;
		}else
			return false;
	}
	
	/**
	* 敵の行動をする。特殊スキル
	* @param	ecs 行動する敵のステータス
	 * @return 実行されたならtrue。False行動しなかったなら false
	*/
	private boolean actEnemy_relDebuff(CharaStatus ecs)
	{
		SkillBaseData tsbd;		
		int usp;
		ArrayList<String> ar = new ArrayList<String>();
		
		//使用可能なスキルを探す。あれば、1つ選定		
		for(int i = 0;i<ecs.skill.length &&!ecs.skill[i].isEmpty();i++)
		{
			tsbd = gd.getSkill(ecs.skill[i]);
			usp = getUseSP(ecs,tsbd);
			if(tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF && usp <= ecs.sp)
				ar.add(tsbd.name);
		}
					
		// Only one randomly picked skill is checked against the targets. If it finds nothing to
		// act on, the method returns false and spends no SP, even when another REL_DEBUFF skill in
		// the list would have applied.
		if(!ar.isEmpty() && ecs.canUseSkill())
		{
			//選定
			int b = ra.nextInt(ar.size());
			tsbd = gd.getSkill(ar.get(b));
			
			//自分が対象の場合
			if(tsbd.aim == SkillBaseData.AIMS.OWN)
			{
				//スキル効果を付与できるか
				//1.tsbdがdebuffsを返さないならば、現在debuffを一つ以上受けている=> 成立
				//2.tsbdがdebuffsを返すならば、そのdebuffsを現在も受けている => 成立
				if( (tsbd.giveDEBUFF == null && getCs(turn[0]).isNow_Debuffs() > 0) ||
					(tsbd.giveDEBUFF != null && getCs(turn[0]).isBuffDebuff(tsbd.giveDEBUFF)))
				{
					setTexts( getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
					target = turn[0];
					effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
					usp = getUseSP(ecs,tsbd);
					ecs.minusSP(usp);
					return true;
				}else
					return false;
			}
			else
			{
				//味方から選定
				ArrayList<Integer> ari = new ArrayList<Integer>();
				// Same rule as the self case, checked on each living member of slots 4–7.
				for(int i = 0;i<4;i++)
					if(getCs(i+4).isExistandNotDie())
						if((tsbd.giveDEBUFF == null && getCs(i+4).isNow_Debuffs() > 0 ) ||
							(tsbd.giveDEBUFF != null && getCs(i+4).isBuffDebuff(tsbd.giveDEBUFF)))
							ari.add(i+4);
				
				if(ari.size() > 0)
				{
					//スキル発動
					target = ari.get(ra.nextInt(ari.size()));
					setTexts( getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
					if(tsbd.aimAll)
						effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,240));
					else
						effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
					
					usp = getUseSP(ecs,tsbd);
					ecs.minusSP(usp);
					return true;
				}else
					return false;
			}			
		}
		
		return false;
	}	
	/**
	* 敵の行動をする。その他
	* @param	ecs 行動する敵のステータス
	 * @return 実行されたならtrue。False行動しなかったなら false
	*/
	private boolean actEnemy_etc(CharaStatus ecs)
	{
		SkillBaseData tsbd;		
		int usp;
		ArrayList<String> ar = new ArrayList<String>();
		
		//使用可能なスキルを探す。あれば、1つ選定		
		for(int i = 0;i<ecs.skill.length &&!ecs.skill[i].isEmpty();i++)
		{
			tsbd = gd.getSkill(ecs.skill[i]);
			usp = getUseSP(ecs,tsbd);
			// Only this path excludes passive skills. The BUFF, DEBUFF and REL_DEBUFF scans do not
			// test isPassive.
			if(!tsbd.isPassive && tsbd.effect == ENUM_SKILLEFFECT.ETC && usp <= ecs.sp)
				ar.add(tsbd.name);
		}
					
		if(!ar.isEmpty() && ecs.canUseSkill())
		{
			int b = ra.nextInt(ar.size());
			tsbd = gd.getSkill(ar.get(b));
			// The text is set before the branch, so it appears even for names that fall through to
			// prepNextTurn.
			setTexts( getEtcSkillTexts(tsbd.name));
			
			//スキル効果=>固有処理			
			if("流転撃".equals(tsbd.name))
			{
				//エフェクト処理
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("反逆の剣".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("権力の盾".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("カリスマガード".equals(tsbd.name))
			{				
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("面会謝絶".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("裁縫修繕".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("皿チャージ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("春告げの声".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,240));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("パレットチェンジ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,240));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("残滓ラメントA".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,240));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("残滓ラメントE".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("次週をお楽しみに".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("パーフェクトオペ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("逃走".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("雷雲".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("フォルムチェンジ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("形態変化！".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("イビルインザミラー".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("魔反装甲".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("グリーンデコイ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("ウォールオブイッスン".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("不動の構え".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("伝説の剣".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("バーンナウトチャージ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("読心".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("ヒートアップ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("回復スキル禁止".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("防御禁止".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("攻撃厳禁".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("スキル厳禁".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("タル設置".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("エンチャントリバース".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("一発大逆転".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("ブレイブソウル".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("宿神のクラウン".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("神霊祷".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}
				
			else
				prepNextTurn();
			
			return true;
		}
		
		return false;
		
	}
	
	
}
