package isy.hina.tower.mld;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.util.color.Color;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {
    private Color cGreen;

    private Color cSkyblue;

    private Color cWhite;

    private int count_spheals = 0;

    private int[] turn;

    public void calcHate(SkillBaseData sd, int user, int ptarget) {
        getCs(ptarget).hate += sd.point_fix;

        if ("チャーミング".equals(sd.name)) {
            getCs(ptarget).hate += 20;
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
        } else if ("UCCダイブ".equals(sd.name)) {
            getCs(ptarget).hate -= 99;
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
        }

        // The clamp runs after the skill adjustments, so hate always ends in the range 2 to 25.
        // For example, UCCダイブ taking hate to -86 still leaves 2.
        if (getCs(ptarget).hate >= 25) {
            getCs(ptarget).hate = 25;
        }

        if (getCs(ptarget).hate <= 2) {
            getCs(ptarget).hate = 2;
        }

        prepNextTurn();
    }

    public void calcHeal(Object data, int user, int ptarget) {
        int healp;
        if (data.getClass() == SkillBaseData.class) {
            SkillBaseData sd = (SkillBaseData) data;
            // actAllOne makes an all-target heal add only one stack. The stack count never exceeds
            // 3.
            if (getCs(user).haveUP("紅葉の筆") && (!getCs(user).actAllOne)) {
                getCs(user).stack_unique++;
                if (getCs(user).stack_unique > 3) {
                    getCs(user).stack_unique = 3;
                }

                updateStatus(user);

                getCs(user).actAllOne = true;
            }

            healp = StatusCalculator.calc_hphealSkill(sd, getCs(user),
                    getCs(ptarget), this, true);
            getCs(ptarget).plusHP(healp);

            if (getCs(ptarget).haveUP("別腹")) {
                // Two percent of the heal is returned as SP, with a minimum of 1. A heal of 120
                // gives 2, and a heal of 30 gives 1.
                int bb = (int) (healp * 0.02f);
                if (bb < 1) {
                    bb = 1;
                }

                getCs(ptarget).plusSP(bb);
            }

            // 【パノプティコン】スキル使用者のHP減少
            if (getCs(user).isEnemy == false) {
                // A player user checks the enemy side for the skill, and an enemy user checks the
                // party side. actAllOne limits the cost to once per action even for a skill that
                // hits everyone.
                if (!getCs(user).actAllOne
                        && (gd.checkPartySkill(gd.tenemy, "パノプティコン") != -1)) {
                    // An all-target skill pays only on the pass where the user heals itself, not
                    // once per target.
                    if (sd.aimAll == false || (sd.aimAll && user == ptarget)) {
                        LOGd("pano");
                        SkillBaseData tsbd = gd.getSkill("パノプティコン");

                        // Percent of the user's max HP, capped at tsbd.cap. For example, HPMAX 500
                        // with point_fix 10 gives 50, and a cap of 30 lowers that to 30.
                        int hdmg = (int) (getCs(user).getHPMAX() * tsbd.point_fix * 0.01f);
                        if (hdmg >= tsbd.cap) {
                            hdmg = tsbd.cap;
                        }
                        getCs(user).minusHP(hdmg, true);

                        setDamageText(user, hdmg, cWhite);

                        getCs(user).minusSP_battle(10);
                        getCs(user).actAllOne = true;
                    }
                }
            } else {
                if (!getCs(user).actAllOne
                        && (gd.checkPartySkill(pd.cs, "パノプティコン") != -1)) {
                    if (sd.aimAll == false || (sd.aimAll && user == ptarget)) {
                        SkillBaseData tsbd = gd.getSkill("パノプティコン");

                        int hdmg = (int) (getCs(user).getHPMAX() * tsbd.point_fix * 0.01f);
                        if (hdmg >= tsbd.cap) {
                            hdmg = tsbd.cap;
                        }
                        getCs(user).minusHP(hdmg, true);

                        setDamageText(user, hdmg, cWhite);

                        getCs(user).minusSP_battle(10);
                        getCs(user).actAllOne = true;
                    }

                }
            }

            updateStatus(ptarget);
            updateStatus(user);

            setDamageText(ptarget, healp, cGreen);

            prepNextTurn();
        } else if (data.getClass() == ItemData.class) {
            ItemData tid = (ItemData) data;

            healp = StatusCalculator.calc_hphealItem(tid, getCs(user), getCs(ptarget),
                    this, true);

            getCs(ptarget).plusHP(healp);

            updateStatus(ptarget);
            updateStatus(user);

            setDamageText(ptarget, healp, cGreen);

            prepNextTurn();
        }
    }

    public void calcSPHeal(Object data, int user, int ptarget) {
        int shealp;
        if (data.getClass() == SkillBaseData.class) {
            SkillBaseData sd = (SkillBaseData) data;

            // Only skill-based SP heals are counted. The item branch leaves the counter unchanged.
            count_spheals++;

            // Only single-target SP heals raise the user's hate.
            if (sd.aimAll == false) {
                getCs(user).hate++;
            }

            shealp = StatusCalculator.calc_spHealSkill(sd, getCs(user),
                    getCs(ptarget), this, true);
            getCs(ptarget).plusSP(shealp);

            // 【パノプティコン】スキル使用者のHP減少
            if (getCs(user).isEnemy == false) {
                if (!getCs(user).actAllOne
                        && (gd.checkPartySkill(gd.tenemy, "パノプティコン") != -1)) {
                    if (sd.aimAll == false || (sd.aimAll && user == ptarget)) {
                        SkillBaseData tsbd = gd.getSkill("パノプティコン");

                        int hdmg = (int) (getCs(user).getHPMAX() * tsbd.point_fix * 0.01f);
                        if (hdmg >= tsbd.cap) {
                            hdmg = tsbd.cap;
                        }
                        getCs(user).minusHP(hdmg, true);

                        setDamageText(user, hdmg, cWhite);

                        getCs(user).minusSP_battle(10);
                        getCs(user).actAllOne = true;
                    }

                }
            } else {
                if (!getCs(user).actAllOne
                        && (gd.checkPartySkill(pd.cs, "パノプティコン") != -1)) {
                    if (sd.aimAll == false || (sd.aimAll && user == ptarget)) {
                        SkillBaseData tsbd = gd.getSkill("パノプティコン");

                        int hdmg = (int) (getCs(user).getHPMAX() * tsbd.point_fix * 0.01f);
                        if (hdmg >= tsbd.cap) {
                            hdmg = tsbd.cap;
                        }
                        getCs(user).minusHP(hdmg, true);

                        setDamageText(user, hdmg, cWhite);

                        getCs(user).minusSP_battle(10);
                        getCs(user).actAllOne = true;
                    }

                }
            }

            // アナザーきゅうり専用
            if ("アナザーきゅうり".equals(sd.name)) {
                int r = ra.nextInt(100);
                // On a 40% roll the skill removes itself from the user's list after this use.
                if (r < 40) { // 40%
                    // スキル列から消す
                    for (int i = 0; i < getCs(user).skill.length; i++) {
                        if ("アナザーきゅうり".equals(getCs(user).skill[i])) {
                            getCs(user).skill[i] = "";
                            break;
                        }
                    }

                    // Moves each later non-empty entry into the first empty slot and keeps the
                    // order: ["A","","B"] becomes ["A","B",""]. Every entry must be non-null,
                    // because isEmpty is called on each.
                    for (int p = 0; p < getCs(user).skill.length - 1; p++) {
                        for (int k = p; k < getCs(user).skill.length; k++) {
                            if ((getCs(user).skill[p].isEmpty())
                                    && (!getCs(user).skill[k].isEmpty())) {
                                getCs(user).skill[p] = getCs(user).skill[k];
                                getCs(user).skill[k] = "";
                            }
                        }
                    }
                }
            }

            updateStatus(ptarget);
            updateStatus(user);

            setDamageText(ptarget, shealp, cSkyblue);

            prepNextTurn();
        } else if (data.getClass() == ItemData.class) {
            ItemData tid = (ItemData) data;

            shealp = StatusCalculator.calc_sphealItem(tid, getCs(user),
                    getCs(ptarget), this, true);

            getCs(ptarget).plusSP(shealp);

            updateStatus(ptarget);

            setDamageText(ptarget, shealp, cSkyblue);

            prepNextTurn();
        }
    }

    // 死者復活　ルーチン
    public void calcRaiseDead(Object data, int user, int ptarget) {
        // 契縛持ちの場合、蓄積に応じた確率で復活しない
        if (getCs(ptarget).haveUP("契縛") && getCs(ptarget).stack_keibaku > 0) {
            // Each stack adds 8 percent. Stacks are capped at 10 in raiseDeadExtraReact, so the
            // cap of 80 is reached at exactly 10 stacks. For example, 3 stacks give 24.
            int per = getCs(ptarget).stack_keibaku * 8;
            if (per > 80) {
                per = 80;
            }

            // A failed revival still ends the action: the turn advances and nothing else is
            // applied.
            if (ra.nextInt(100) < per) {
                prepNextTurn();
                return;
            }
        }

        int healp; // スキル・アイテム共通
        if (data.getClass() == SkillBaseData.class) {
            SkillBaseData sd = (SkillBaseData) data;
            getCs(user).hate += 3; // 復活は大きい

            healp = sd.point_fix; // とりあえずここから
            if (sd.isATKRatio) { // 物理復活
                // Flat part plus scaled stat. With point_fix 50, ratio 2 and a stat of 100, this
                // gives 250 before the element bonus.
                healp += sd.ratio * getCs(user).getATK();
            } else { // 魔法復活
                int mgc = getCs(user).getMGC();
                if (getCs(user).haveUP("天才医師")) {
                    if (sd.aimAll == false) {
                        mgc += 40; // 単発
                    } else { // 全体
                        mgc += 15;
                    }
                }
                healp += sd.ratio * mgc;
            }

            if (sd.element == getElement(getCs(user))) {
                // healp stays an int, so the multiply truncates. For example, 255 becomes 306.
                healp *= 1.2f;
            }

            // The cap is applied before the bonuses below, so the 強者の目覚め bonus can exceed sd.cap.
            // The fixed values set after it replace healp entirely and drop that bonus.
            if (healp > sd.cap) {
                healp = sd.cap;
            }

            if ("超心臓マッサージ".equals(sd.name)) {
                getCs(ptarget).plusSP(getCs(ptarget).getSPMAX());
                getCs(ptarget).stack_unique = 3;
            }

            if (getCs(ptarget).checkSkill("強者の目覚め")) {
                SkillBaseData hs = gd.getSkill("強者の目覚め");
                healp += hs.point_fix;
            }

            if ("死灰復燃".equals(sd.name)) { // 全回復
                healp = 9999;
                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ZONBIE);

                getCs(ptarget).sp = 10;
            }

            if ("サモングール".equals(sd.name)) {
                healp = 9999;
                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ZONBIE);

                getCs(ptarget).sp = 10;
            }

            if ("太子様の復活だ".equals(sd.name) || "目覚めよ！".equals(sd.name)) {
                getCs(ptarget).sp = getCs(ptarget).getSPMAX() / 2;

                healp = getCs(ptarget).getHPMAX() / 2;
            }

            // The skill is consumed from the user's list on use, and the remaining entries are
            // packed forward.
            if ("命の葉".equals(sd.name)) {
                for (int i = 0; i < getCs(user).skill.length; i++) {
                    if ("命の葉".equals(getCs(user).skill[i])) {
                        getCs(user).skill[i] = "";
                        break;
                    }
                }

                for (int p = 0; p < getCs(user).skill.length - 1; p++) {
                    for (int k = p; k < getCs(user).skill.length; k++) {
                        if (getCs(user).skill[p].isEmpty()
                                && (!getCs(user).skill[k].isEmpty())) {
                            getCs(user).skill[p] = getCs(user).skill[k];
                            getCs(user).skill[k] = "";
                        }
                    }
                }
            }

            if ("地獄の沙汰".equals(sd.name)) {
                // actAllOne charges the money once per action, even when the skill has several
                // targets.
                if (getCs(user).actAllOne == false) {
                    // 借金 18万
                    pd.minusMoney(180000);

                    getCs(user).actAllOne = true;
                }
            }

            // Only non-enemy targets consume the ticket. It grants full SP and a buff, then is
            // removed from every slot row and from the skill list.
            if (getCs(ptarget).isEnemy == false
                    && getCs(ptarget).checkSkill("無料おかわり券")) {
                getCs(ptarget).plusSP(getCs(ptarget).getSPMAX());
                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MITSU);

                // スロットから消す
                for (int j = 0; j < getCs(ptarget).slot.length; j++) {
                    // The break leaves only this row, so every row loses its first matching entry.
                    for (int k = 0; k < getCs(ptarget).slot[0].length; k++) {
                        if ("無料おかわり券".equals(getCs(ptarget).slot[j][k])) {
                            getCs(ptarget).slot[j][k] = "";
                            break;
                        }
                    }
                }

                // スキル列から消す

                for (int i = 0; i < getCs(ptarget).skill.length; i++) {
                    if ("無料おかわり券".equals(getCs(ptarget).skill[i])) {
                        getCs(ptarget).skill[i] = "";
                        break;
                    }
                }

                for (int i = 0; i < getCs(ptarget).skill.length - 1; i++) {
                    for (int k = i; k < getCs(ptarget).skill.length; k++) {
                        if ((getCs(ptarget).skill[i].isEmpty())
                                && (!getCs(ptarget).skill[k].isEmpty())) {
                            getCs(ptarget).skill[i] = getCs(ptarget).skill[k];
                            getCs(ptarget).skill[k] = "";
                        }
                    }
                }
            }

            getCs(ptarget).plusHP(healp);

            updateStatus(ptarget);

            raiseDeadExtraReact(user, ptarget);

            setDamageText(ptarget, healp, cGreen);

            this.animRaiseDead(ptarget);

            // 『オーダーオブグレイブ』所持の場合
            for (int i = 0; i < pd.cs.length; i++) {
                if (pd.cs[i].isExistandNotDie()
                        && pd.cs[i].haveUP("オーダーオブグレイブ")) {
                    pd.cs[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
                }
            }

            for (int i = 0; i < gd.tenemy.length; i++) {
                if (gd.tenemy[i].isExistandNotDie()
                        && gd.tenemy[i].haveUP("オーダーオブグレイブ")) {
                    gd.tenemy[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
                }
            }

            // ターン情報を前に詰める
            for (int i = 0; i < turn.length - 1; i++) {
                if (turn[i] == -1 && turn[i + 1] != -1) {
                    turn[i] = turn[i + 1];
                    turn[i + 1] = -1;
                }
            }

            // 最後に戻った奴をターン情報に入れる
            for (int i = turn.length - 1; i >= 0; i--) {
                if (turn[i] == -1) {
                    turn[i] = ptarget;
                    break;
                }
            }

            prepNextTurn();
        } else if (data.getClass() == ItemData.class) {
            ItemData tid = (ItemData) data;
            int tp = tid.point;
            // Either a flat value, or a percent of the target's max HP: point 30 with HPMAX 400
            // gives 120.
            if (tid.fix) {
                healp = tp;
            } else {
                healp = (int) (tp * 0.01f * getCs(ptarget).getHPMAX());
                LOGd("tp:" + tp + " hpm:" + (tp * 0.01f * getCs(ptarget).getHPMAX()));
            }

            getCs(ptarget).plusHP(healp);
            updateStatus(ptarget);

            raiseDeadExtraReact(user, ptarget);

            setDamageText(ptarget, healp, cGreen);

            this.animRaiseDead(ptarget);

            // ターン情報を前に詰める
            for (int i = 0; i < turn.length - 1; i++) {
                if (turn[i] == -1 && turn[i + 1] != -1) {
                    turn[i] = turn[i + 1];
                    turn[i + 1] = -1;
                }
            }

            // 最後に戻った奴をターン情報に入れる
            for (int i = turn.length - 1; i >= 0; i--) {
                if (turn[i] == -1) {
                    turn[i] = ptarget;
                    break;
                }
            }

            prepNextTurn();
        }
    }

    // 復活時の追加効果判定
    public void raiseDeadExtraReact(int user, int ptarget) {
        // Stacks count up to 10, which is the ceiling that calcRaiseDead relies on for its 80%
        // failure cap.
        if (getCs(ptarget).haveUP("契縛")) {
            getCs(ptarget).stack_keibaku++;
            if (getCs(ptarget).stack_keibaku > 10) {
                getCs(ptarget).stack_keibaku = 10;
            }
        }

        // Applies only when this is the sole unit in the whole battle holding 奈落.
        if (getCs(ptarget).checkSkill("奈落")
                && (gd.checkBattleHaveSkillNums(pd.cs, gd.tenemy, "奈落") == 1)) {
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
        }

        // user may be -1 when the revival has no acting unit, so user-based effects are skipped
        // then.
        if (user != -1 && getCs(user).checkSkill("手向けの花")) {
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
        }

        if (user != -1 && (getCs(user).haveUP("ボーダーオブライフ"))) {
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.HANKON);
        }

        if ((getCs(ptarget).checkSkill("忠実なる死体"))) {
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ZONBIE);

        }

        // 転生術判定
        if (getCs(ptarget).haveUP("転生術")
                && ("反魂".equals(getCs(ptarget).resExtraDeadAct) == false)) {
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.HANKON);
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
        }
    }

}
