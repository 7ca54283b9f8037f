/*
 * Static helpers that work out how much HP or SP a skill or item restores, the chance that a
 * skill's debuff lands, and a skill's SP cost. Each starts from a base value in the skill or item
 * data, then applies additions and multipliers keyed by skill and unique-skill names. The order of
 * these steps sets the result. The battle branches also change counters, SP and reserved buffs on
 * the user and the target, so each call for an action has side effects and should be made once.
 */
package isy.hina.tower.mld;

public class StatusCalculator {

	/**
	 * Heal = point_fix plus ratio times ATK or MGC, then multipliers, then flat additions, then
	 * name overrides, then the cap, then reductions. Reductions applied after the cap can push the
	 * heal below it. Stacks, SP gains and reserved buffs change only when onBattle is true.
	 */
	public static int calc_hphealSkill(SkillBaseData skill
			, CharaStatus user
			, CharaStatus ptarget
			, KeyListenScene sc
			, boolean onBattle) {
		int healp;
		//対象がゾンビ状態のときは回復しない
		boolean capavoid = false;
		// Returning here comes before every side effect, so no stack or buff changes for a zombie
		// target.
		if(ptarget.isBuffDebuff(ENUM_BUFFS.ZONBIE)) {
			return 0;
		}
		healp = skill.point_fix;

		int mgc;
		// Each compound assignment onto the int casts back to int and drops any fraction.
		if(skill.isATKRatio) {
			//計算式は 基礎点 + (攻撃値 * 回復量補正)
			healp += skill.ratio * user.getATK();
		} else {
			//計算式は 基礎点 + (魔力値 * 回復量補正)
			mgc = user.getMGC();
			// The MGC bonus is added before ratio multiplies it: +40 for a single target, +15 when
			// aimAll.
			if(user.haveUP("天才医師")) {
				if(!skill.aimAll) {
					mgc += 40;
				}else {
					mgc += 15;
				}
			}
			healp += skill.ratio * mgc;
		}
		//テラリーの属性に同じか属性値補正
		if(skill.element == sc.gd.getTBD(user.name).element) {
			//属性一致で回復量２０％アップ
			healp = (int)(healp * 1.2f);
		}
		if(onBattle) {
			//確率でデバフを付与
			if(skill.giveDEBUFF != null) {
				if(sc.ra.nextInt(100) < skill.point_BUFFDEBUFF) {
					ptarget.setReserveBuffs(skill.giveDEBUFF);
				}
			}
		}
		//サポートの心得（対象のHP２０％以下で回復量１．１５倍）
		if(user.haveUP("サポートの心得")) {
			// These thresholds stack. A target at 20% HP or less with both abilities present takes
			// 100 to 115, then to 138.
			if(ptarget.getHPpercent() <= 20) {
				healp *= 1.15f;
			}
		}
		//＊＊＊ナースの大仕事＊＊＊
		if(user.haveUP("ナースの大仕事")) {
			if(ptarget.getHPpercent() <= 40) {
				healp *= 1.2f;
			}
		}
		//＊＊＊酔療治＊＊＊
		if(user.haveUP("酔療治")) {
			if(user.isBuffDebuff(ENUM_BUFFS.YOI)) {
				healp *= 1.1f;
			}
		}

		if(user.checkSkill("ダシ")) {
			// point_fix is read as a percent, so 10 gives a factor of 1.1.
			float n = (sc.gd.getSkill("ダシ").point_fix * 0.01f) + 1;
			healp = (int)(healp * n);
		}
		if(user.checkSkill("炊き立ての香り")) {
			float ad = sc.gd.getSkill("炊き立ての香り").point_fix * 0.01f;
			float n = ad + 1;
			healp = (int)(healp * n);
		}
		//＊＊＊輝く宝塔＊＊＊
		if(user.checkSkill("輝く宝塔")) {
			healp *= 1.15f;
		}

		if(ptarget.checkSkill("おいしい木の実")) {
			int ok = sc.gd.getSkill("おいしい木の実").point_fix;
			healp *= (1 + (0.01 * ok));
		}

		// Flat additions come after the multipliers, so they are not scaled by them.
		if(user.checkSkill("元気のエール")) {
			int ok = sc.gd.getSkill("元気のエール").point_fix;
			healp += ok;
		}

		if(user.checkSkill("回復の秘術")) {
			healp += user.getStar() / 4;
		}

		if(user.checkSkill("人形オプション")) {
			healp += 20;
		}
		// This replaces everything computed so far with getStar()/7 + 10, so 70 stars give 20. The
		// battle steps below still modify it.
		if("プロテスコア".equals(skill.name)) {
			healp = (user.getStar()/7) + 10;
		}

		if(onBattle) {

			if(ptarget.checkSkill("キングダムハート")) {
				ptarget.stack_kingdom++;
			}
			if(ptarget.haveUP("終わらない治療")) {
				if(!skill.aimAll) {
					ptarget.stack_owaranaichiryo += 2;
				}else {
					ptarget.stack_owaranaichiryo += 1;
				}
			}



			//＊＊＊輸血パック＊＊＊
			//使用者の回復スキルの回復量が２倍
			if(user.haveUP("輸血パック")) {
				// Each single-target use spends one stack_unique and doubles the heal. capavoid
				// then skips the cap check further down.
				if(user.stack_unique > 0) {
					if(!skill.aimAll) {
						user.stack_unique--;
						healp *= 2;
						capavoid = true;
					}
				}
			}

			//＊＊＊月の頭脳＊＊＊
			if(!user.haveUP("月の頭脳")) {
				//１．バトル中、使用者に頭脳スキル「月の頭脳」がないときは２５％で発動
				if(sc.ra.nextInt(100) < 25) {
					//２．相手側に「ナースのお死事」の所有者がいれば回復量は３分の１

					if(!user.isEnemy) {
						// A non-enemy user checks tenemy and an enemy user checks sc.pd.cs, so the
						// opposing side is the one checked.
						if(sc.gd.checkPartyUniqueSkill(sc.gd.tenemy, "ナースのお死事") != -1) {
							healp /= 3;
						}
					}else {
						if(sc.gd.checkPartyUniqueSkill(sc.pd.cs, "ナースのお死事") != -1) {
							healp /= 3;
						}
					}

				}

			}


			// The bonus reads the stack before incrementing it, so the first use adds 0 and the
			// second adds 100.
			if("まかない".equals(skill.name)) {
				healp += (user.stack_makanai * 100);

				user.stack_makanai++;
				ptarget.plusSP(30);
			}
			if("奇跡の風".equals(skill.name)) {
				ptarget.stack_kiseki++;
			}
			if("言霊：治癒".equals(skill.name)) {
				// A target with 250 max HP adds 25.
				float t = ptarget.getHPMAX() * 0.1f;
				healp += t;
			}
			if("良い子のプレゼント".equals(skill.name)) {
				user.stack_yoikonoPresent++;
				user.stack_yoikoKaisu++;
			}
			//＊＊＊聖なる夜＊＊＊
			if(sc.gd.checkBattleHaveUniqueSkill(sc.pd.cs, sc.gd.tenemy, "聖なる夜")) {
				healp *= 1.25f;
			}
			//＊＊＊マルファンクション＊＊＊
			//使用者が持っていなければ、スキルの発動率で相手側の所有者により回復量を０にする
			if(!user.checkSkill("マルファンクション")) {
				// The roll against the skill's point_fix comes first, and only then is the
				// opposing party checked for a holder.
				if(sc.ra.nextInt(100) < sc.gd.getSkill("マルファンクション").point_fix) {
					if(!user.isEnemy) {
						if(sc.gd.checkPartySkill(sc.gd.tenemy, "マルファンクション") != -1) {
							healp = 0;
						}
					}else {
						if(sc.gd.checkPartySkill(sc.pd.cs, "マルファンクション") != -1) {
							healp = 0;
						}
					}

				}

			}

			if(ptarget.checkSkill("真珠生成")) {
				if(ptarget.turncount <= sc.gd.getSkill("真珠生成").point_fix) {
					ptarget.count_sinjudef += 5;
				}
			}
			if(user.checkSkill("香る甘さ")) {
				if(!skill.aimAll) {
					ptarget.setReserveBuffs(ENUM_BUFFS.MITSU);
				}
			}
			if(ptarget.haveUP("小さな百鬼夜行")) {
				if(!skill.aimAll) {
					ptarget.setReserveBuffs(ENUM_BUFFS.YOI);
				}
			}
			//＊＊＊咲花地唄＊＊＊
			if(user.haveUP("咲花地唄")) {
				if(user.stack_unique >= 3) {
					if(!skill.aimAll) {
						ptarget.setReserveBuffs(ENUM_BUFFS.MITSU);
						user.stack_unique = 0;
					}
				}
			}
			if(ptarget.checkSkill("モグモグRINGO")) {
				// 1% of max SP, held to 1 or 2. Max SP 50 gives 1, 150 gives 1, 250 gives 2.
				int psp = (int)(ptarget.getSPMAX() * 0.01f);
				if(psp < 1) {
					psp = 1;
				}
				if(psp >= 2) {
					psp = 2;
				}
				ptarget.plusSP(psp);
			}
		}

		// A cap of -1 means no cap.
		if(!capavoid) {
			//回復上限補正
			if(healp > skill.cap && skill.cap != -1) healp = skill.cap;
		}
		//回復量２分の１
		if(ptarget.isBuffDebuff(ENUM_BUFFS.KIZUATO)) {
			// KIZUATO halving and the jinkokouu reduction run outside the battle branch as well.
			if(!user.haveUP("月の頭脳")) {
				healp /= 2;
			}
		}
		//スタック数％だけ回復量減少
		if(ptarget.stack_jinkokouu > 0) {
			if(!user.haveUP("月の頭脳")) {
				// 30 stacks multiply the heal by 0.7.
				healp *= 1.f - (ptarget.stack_jinkokouu * 0.01f);
			}
		}
		// Debuffs are cleared even outside battle and even when the heal is later zeroed.
		if("蓬莱輪廻".equals(skill.name)) {
			//デバフ全解除
			ptarget.clear_DEBUFFS();
		}
		// This runs last, after every side effect above has already been applied.
		if(ptarget.checkSkill("決死の覚悟")) {
			healp = 0;
		}
		return healp;
	}

	/**
	 * The base is either the fixed point or point percent of the target's max HP: 30 with 400 max
	 * HP gives 120. There is no cap.
	 */
	public static int calc_hphealItem(ItemData tid
			, CharaStatus user
			, CharaStatus ptarget
			, KeyListenScene sc
			, boolean onBattle) {
		int healp;
		if(ptarget.isBuffDebuff(ENUM_BUFFS.ZONBIE)) {
			return 0;
		}
		int tp = tid.point;
		if(tid.fix) {
			healp = tp;
		} else {
			healp = (int)((0.01f * tp) * ptarget.getHPMAX());
		}


		if(ptarget.haveUP("グルメリポート")) {
			healp = (int)(healp * 1.5f);
		}
		if(ptarget.haveUP("まずい飯")) {
			// onBattle gates only this halving. The later block tests sc.pd.lastscene instead.
			if(onBattle) {
				healp /= 2;
				ptarget.count_mazuimeshi++;
			}
		}
		if(ptarget.checkSkill("食欲旺盛")) {
			int ad = sc.gd.getSkill("食欲旺盛").point_fix;
			// point_fix counts in tenths, so 5 gives ×1.5.
			healp *= (1.f + (ad * 0.1f));
		}
		if(ptarget.isBuffDebuff(ENUM_BUFFS.KIZUATO)) {
			healp /= 2;
		}

		if(sc.pd.lastscene == ENUM_LASTSCENE.BATTLE) {
			//＊＊＊聖なる夜＊＊＊
			if(sc.gd.checkBattleHaveUniqueSkill(sc.pd.cs, sc.gd.tenemy, "聖なる夜")) {
				healp *= 1.25f;
			}
			if(ptarget.checkSkill("真珠生成")) {
				if(ptarget.turncount <= sc.gd.getSkill("真珠生成").point_fix) {
					ptarget.count_sinjudef += 5;
				}
			}
			if(user.checkSkill("鑑定眼")) {
				healp *= 2;
			}
			//スタック数％だけ回復量減少
			if(ptarget.stack_jinkokouu > 0) {
				if(!user.haveUP("月の頭脳")) {
					healp *= 1.f - (ptarget.stack_jinkokouu * 0.01f);
				}
			}
		}
		if(ptarget.checkSkill("決死の覚悟")) {
			healp = 0;
		}
		return healp;
	}

	/**
	 * Side effects for named skills after the onBattle block (stacks, flags, HP, buffs) happen
	 * whether or not onBattle is true. The result is capped and then raised to at least 1.
	 */
	public static int calc_spHealSkill(SkillBaseData skill
			, CharaStatus user
			, CharaStatus ptarget
			, KeyListenScene sc
			, boolean onBattle) {
		int shealp;
		shealp = skill.point_fix;
		if(skill.isATKRatio) {
			shealp += skill.ratio * user.getATK();
		}else {
			shealp += skill.ratio * user.getMGC();
		}


		//テラリーの属性に同じか属性値補正
		if(skill.element == sc.gd.getTBD(user.name).element) {
			//回復量の１０％（最低１）を加算
			int pp = (int)(shealp * 0.1f);
			// At least 1 is added, so a base of 8 (8 × 0.1 truncates to 0) becomes 9.
			if(pp <= 1) {
				pp = 1;
			}
			shealp += pp;
		}
		if(onBattle) {
			//確率でデバフを付与
			if(skill.giveDEBUFF != null) {
				if(sc.ra.nextInt(100) < skill.point_BUFFDEBUFF) {
					ptarget.setReserveBuffs(skill.giveDEBUFF);
				}
			}
			if("月見団子".equals(skill.name)) {
				if(ptarget.stack_tukimidango < 30) {
					ptarget.stack_tukimidango++;
				}
			}
			if(ptarget.haveUP("小さな百鬼夜行")) {
				if(!skill.aimAll) {
					ptarget.setReserveBuffs(ENUM_BUFFS.YOI);
				}
			}
		}

		if(ptarget.checkSkill("春の足音")) {
			shealp += sc.gd.getSkill("春の足音").point_fix;
		}
		if(ptarget.checkSkill("アメ玉")) {
			shealp += sc.gd.getSkill("アメ玉").point_fix;
		}

		if(user.checkSkill("秘伝のたれ")) {
			shealp += sc.gd.getSkill("秘伝のたれ").point_fix;
		}

		if(user.checkSkill("回復の秘術")) {
			//使用者のスター数により回復量アップ
			shealp += user.getStar() / 75;
		}
		if(user.checkSkill("人形オプション")) {
			shealp += 1;
		}
		if(user.haveUP("酔療治")) {
			if(user.isBuffDebuff(ENUM_BUFFS.YOI)) {
				shealp += 2;
			}
		}
		if(user.haveUP("お楽しみ袋")) {
			// Fewer than 20 stars give a star value of 0, which adds nothing.
			int star = user.getStar() / 20;
			int n = 0;
			if(star > 0) {
				n = sc.ra.nextInt(star);
			}
			shealp += n;
		}
		if("ヤギミルク".equals(skill.name)) {
			int yg = user.getStar()/30;
			shealp += yg;
		}
		if("シカせんべい".equals(skill.name)) {
			// The stack is read before incrementing and capped at 10. A stack of 30 adds 10.
			int ss = user.stack_sika / 3;
			if(ss >= 10) {
				ss = 10;
			}
			user.stack_sika++;
			shealp += ss;
		}
		if("シカせんべい改".equals(skill.name)) {
			int ss = user.stack_sikaEX / 3;
			if(ss >= 20) {
				ss = 20;
			}
			user.stack_sikaEX++;
			shealp += ss;
		}
		if(user.checkSkill("料理人")) {
			// Each bonus spends 10 battlecount, so 25 battlecount pays once and leaves 15.
			if(user.battlecount >= 10) {
				user.battlecount -= 10;
				shealp += sc.gd.getSkill("料理人").point_fix;
			}
		}
		// flag_gohan is consumed by a single call.
		if(user.flag_gohan) {
			shealp = (int)(shealp * 1.5f);
			user.flag_gohan = false;
		}
		if("味噌汁の香り".equals(skill.name) || "ねこまっしぐら".equals(skill.name)) {
			// The first call sets both flags and is not halved. Later calls are halved only once
			// actAllOne is false.
			if(user.flag_misosiru) {
				if(!user.actAllOne) {
					shealp /= 2;
				}
			}else {
				user.flag_misosiru = true;
				user.actAllOne = true;
			}
		}

		if("天ぷら".equals(skill.name)) {
			ptarget.setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
		}

		if("茨木の百薬枡".equals(skill.name)) {
			ptarget.plusHP(30);
			ptarget.setReserveBuffs(ENUM_BUFFS.YOI);
			ptarget.setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
		}
		if(ptarget.checkSkill("呑み比べ")) {
			float d = 0.01f *  sc.gd.getSkill("呑み比べ").point_fix + 1;
			shealp *= d;
		}
		if(ptarget.checkSkill("甘党")) {
			// The double multiplication truncates back to int.
			shealp *= 1.75;
		}

		//最後に回復上限値補正
		if(shealp > skill.cap && skill.cap != -1) shealp = skill.cap;
		// This floor follows the cap.
		if(shealp < 1) shealp = 1;
		return shealp;
	}

	/**
	 * Unlike the HP item version, there is no zombie check, no KIZUATO halving and no floor. user
	 * is read only inside the battle-scene branch, where it is null-checked.
	 */
	public static int calc_sphealItem(ItemData tid
			, CharaStatus user
			, CharaStatus ptarget
			, KeyListenScene sc
			, boolean onBattle) {
		int shealp;
		int tp = tid.point;
		if(tid.fix) {
			shealp = tp;
		} else {
			shealp = (int)((0.01f * tp) * ptarget.getSPMAX());
		}
		if(ptarget.haveUP("グルメリポート")) {
			shealp = (int)(shealp * 1.5f);
		}
		if(ptarget.haveUP("まずい飯")) {
			if(onBattle) {
				shealp /= 2;
				ptarget.count_mazuimeshi++;
			}
		}
		if(ptarget.checkSkill("食欲旺盛")) {
			int ad = sc.gd.getSkill("食欲旺盛").point_fix;
			shealp *= (1.f + (ad * 0.1f));
		}

		if(sc.pd.lastscene == ENUM_LASTSCENE.BATTLE) {
			if(user != null) {
				if(user.checkSkill("鑑定眼")) {
					shealp *= 2;
				}
			}
		}
		return shealp;
	}


	/**
	 * Returns a percent chance with no clamp, so it can fall below 0 or rise above 100.
	 */
	public static int calc_DebuffPercent(SkillBaseData sd
			, CharaStatus user
			, CharaStatus ptarget
			, KeyListenScene sc
			, boolean cp_ttk) {
		//デバフ確率の計算
		int per;

		per = sd.point_BUFFDEBUFF;
		//属性同一補正
		if(sd.element == sc.gd.getTBD(user.name).element) {
			per += 8;
		}
		//相手にYAKUが付いていれば加算
		if(ptarget.buffs[ENUM_BUFFS.YAKU.ordinal()] > 0) {
			per += 30;
		}
		if(sd.giveDEBUFF == ENUM_BUFFS.TIMESTOP) {
			//相手のテラリー
			if(ptarget.checkSkill("タイムキーパー")) {
				// This replaces the running total with a negative value, but the additions below
				// still add onto it.
				per = -sc.gd.getSkill("タイムキーパー").point_fix;
			}
		}
		if(sd.giveDEBUFF == ENUM_BUFFS.INKA
				|| sd.giveDEBUFF == ENUM_BUFFS.MOUKA) {
			//相手のテラリー
			if(ptarget.checkSkill("スペアスーツ")) {
				per = -sc.gd.getSkill("スペアスーツ").point_fix;
			}
		}

		//＊＊＊風邪注意報＊＊＊
		//デバフ付与の確率が１６％加算
		if(!user.isEnemy) {
			if(sc.gd.checkPartyUniqueSkill(sc.pd.cs, "風邪注意報") != -1) {
				per += 16;
			}
		}else {
			if(sc.gd.checkPartyUniqueSkill(sc.gd.tenemy, "風邪注意報") != -1) {
				per += 16;
			}
		}
		//＊＊＊アンサンブル＊＊＊
		//所持者１人につき確率１２％加算
		if(!user.isEnemy) {
			// Two holders add 24.
			if(sc.gd.checkPartyUniqueSkillMembers(sc.pd.cs, "アンサンブル") > 0) {
				per += sc.gd.checkPartyUniqueSkillMembers(sc.pd.cs, "アンサンブル") * 12;
			}
		}else {
			if(sc.gd.checkPartyUniqueSkillMembers(sc.gd.tenemy, "アンサンブル") > 0) {
				per += sc.gd.checkPartyUniqueSkillMembers(sc.gd.tenemy, "アンサンブル") * 12;
			}
		}
		//＊＊＊式神＊＊＊
		//味方側に「幻想の主」の所持者がいれば１４％加算
		if(user.haveUP("式神")) {
			if(!user.isEnemy) {
				if(sc.gd.checkPartyUniqueSkill(sc.pd.cs, "幻想の主") != -1) {
					per += 14;
				}
			}else {
				if(sc.gd.checkPartyUniqueSkill(sc.gd.tenemy, "幻想の主") != -1) {
					per += 14;
				}
			}
		}
		if(ptarget.checkSkill("厚い護り")) {
			per -= sc.gd.getSkill("厚い護り").point_fix;
		}
		//冥府の扉
		if(ptarget.checkSkill("冥府の扉")) {
			per += 100;
		}

		if(user.haveUP("狂気の瞳")) {
			per += 20;
		}
		if(ptarget.haveUP("狂気の瞳")) {
			per -= 20;
		}
		if(user.haveUP("土蜘蛛ウイルス")) {
			per += 25;
		}

		if(user.checkSkill("バステブースト")) {
			per += sc.gd.getSkill("バステブースト").point_fix;
		}
		if(user.checkSkill("ハイバステブースト")) {
			per += sc.gd.getSkill("ハイバステブースト").point_fix;
		}

		if(ptarget.haveUP("免疫力")) {
			if(ptarget.isNow_Debuffs() != 0) {
				per -= 50;
			}
		}
		if(cp_ttk) {
			per += 30;
		}
		//結界
		if(ptarget.isBuffDebuff(ENUM_BUFFS.KEKKAI)) {
			// KEKKAI sets 0, but the SHOCK subtraction below can still make the result negative.
			per = 0;
		}
		if(sd.giveDEBUFF == ENUM_BUFFS.SHOCK) {
			per -= ptarget.count_shock * 16;
		}
		return per;
	}

	/**
	 * Returns the base useSP unchanged when user is null. The named-skill adjustments set inc,
	 * which keeps the 忌憚の杖 division from applying to them.
	 */
	public static int getUseSP(CharaStatus user
			, SkillBaseData tsbd) {
		int n = tsbd.useSP;
		boolean inc = false;
		if(user != null) {
			if("残滓ラメントA".equals(tsbd.name)) {
				int yn = n + (user.stack_ramentA * 1);
				// The stack adds 1 SP per point, up to 16.
				if(yn >= 16) {
					yn = 16;
				}
				n = yn;
				inc = true;
			}else if("残滓ラメントE".equals(tsbd.name)) {
				int yn = n + (user.stack_ramentE * 1);
				if(yn >= 14) {
					yn = 14;
				}
				n = yn;
				inc = true;
			}else if("大爆発".equals(tsbd.name)) {
				// 5 per stack, with no upper limit.
				n += (user.stack_daibakuhatsu * 5);
				inc = true;
			}else if("良い子のプレゼント".equals(tsbd.name)) {
				int yn = n + (user.stack_yoikoKaisu * 1);
				if(yn >= 20) {
					yn = 20;
				}
				n = yn;
				inc = true;
			}else if("フェアリースピン".equals(tsbd.name)) {
				// This lowers the cost, with a floor of 2.
				int yn = n - (user.count_fairyspin * 1);
				if(yn < 2) {
					yn = 2;
				}
				n = yn;
				inc = true;
			}else if("読心".equals(tsbd.name)) {
				int yn = n + (user.stack_dokusin * 4);
				n = yn;
				inc = true;
			}
			if(user.haveUP("河童正式帽")) {
				// useSP 10 with 150 stars falls to 8, and 忌憚の杖 then makes it 2.
				if(user.getStar() >= 150) {
					n -= 2;
				}else {
					n -= 1;
				}

			}
			if(user.checkSkill("忌憚の杖")) {
				if(tsbd.useSP > 0) {
					if(!inc) {
						n /= 3;
						// Integer division can reach 0, so the floor restores 1.
						if(n < 1) {
							n = 1;
						}
					}
				}
			}

			// Any clown stack makes the skill free.
			if(user.stack_clown > 0) {
				n = 0;
			}
			// This clamp catches costs pushed negative by the 河童正式帽 reduction.
			if(n <= 0) {
				n = 0;
			}
		}
		return n;
	}

}
