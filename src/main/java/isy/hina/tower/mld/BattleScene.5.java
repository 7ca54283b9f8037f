package isy.hina.tower.mld;

import java.util.ArrayList;
import java.util.Calendar;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {
    private enum PHASE {NONE, PREPARE, WAITING, READY, MOVE, MYTURN, ENEMYTURN,
        ATTACK_SELECT, ATTACKING, DEFFENSE,
        ITEM, ITEM_DETAIL, ITEM_WHO,
        SKILL, SKILL_DETAIL, SKILL_WHO, SKILLING,
        OVERRIDE_SELECT, ESCAPE_SELECT, ESCAPING, ESCAPE_FAIL, BUFFING,
        ENEMY_ATTACKING, ENEMY_DEFFENSE,
        WIN, LOSE, RESULT, LOST, ENEMYGOT, GOTSTATUS, GETKAKUTEI,
        CHANGEPARTY, CHECKPARTY, SUTEKAKUNIN, TUTORIAL,
    };
    private PHASE phase;

    private ENUM_COMBOPARTS ecp;
    private int cpnum;

    private boolean startCombo;

    private int turn[];

    public Sprite turnlight;
    private Sprite bt_act;
    private Sprite touchpoint;
    private Sprite sp_combo;
    private Rectangle rc_action;

    private MiniStatusClass[] msc;

    private Line tline;

    private int count_mirror;

    private Color cWhite;
    private Color cSkyblue;

    private int stack_heatup;

    public CharaStatus enemy[];

    /**
     * Turn start for the combatant in turn[0]. The order is turn-start buffs, HP regen, net SP
     * change, slip damage, per-turn resets and buff countdown. It then ends in WAITING for a
     * skipped turn, MYTURN for player input, or ENEMYTURN with enemyAct.
     */
    public void startTurn(){
        //HPSP回復など回復処理
        final CharaStatus pcs = getCs(turn[0]);

        // The count is raised before any check, so the modulo tests below see this turn included.
        // %5 == 1 fires at counts 1, 6, 11; %6 == 1 at 1, 7, 13; %3 == 0 at 3, 6, 9.
        getCs(turn[0]).turncount++;

        //ボックスとかユニークスキル系
        if(getCs(turn[0]).haveUP("四次元ボックス") && !getCs(turn[0]).isEnemy){
            getCs(turn[0]).count_4jigen++;
            // The counter resets only when an item is given. After five turns it stays at 5 or
            // more, and the item arrives on the first turn the pocket is empty.
            if(getCs(turn[0]).count_4jigen >= 5 && pd.isPocketEmpty()){
                ArrayList<String> ait = new ArrayList<>();
                ait.add("マドレーヌ");ait.add("チョコケーキ");ait.add("高級ワイン");
                ait.add("リブートカプセル");ait.add("弱化回復薬");ait.add("油揚げ");ait.add("ひなあられ");
                pd.setItem(ait.get(ra.nextInt(ait.size())));
                getCs(turn[0]).count_4jigen = 0;
            }
        }

        //ヘイト減衰
        if(getCs(turn[0]).turncount >= 2){
            if(!getCs(turn[0]).haveUP("悪ガキ")) {
                if(getCs(turn[0]).hate>=15){
                    getCs(turn[0]).hate-=2;
                }else{
                    getCs(turn[0]).hate--;
                }
                if(getCs(turn[0]).hate <= 2){
                    getCs(turn[0]).hate = 2;
                }
            }else{
                getCs(turn[0]).hate = 7;
            }
        }
        if(pcs.haveUP("華拳演武")){
            // The stack survives a turn start only if flag_kaken was set since the previous one;
            // the flag is consumed here.
            if(pcs.flag_kaken){
                pcs.flag_kaken = false;
            }else{
                pcs.stack_kaken = 0;
            }
        }

        //ターン開始時に付与される状態
        if(pcs.haveUP("知識と持病")){
            pcs.setBuffs(ENUM_BUFFS.GENKI, ra);
        }
        if(pcs.checkSkill("衰弱の鎧")){
            pcs.setBuffs(ENUM_BUFFS.GENKI, ra);
        }
        if(pcs.checkSkill("鈍器")){
            pcs.setBuffs(ENUM_BUFFS.DONKA, ra);
        }
        if(pcs.checkSkill("呪いの剣")){
            pcs.setBuffs(ENUM_BUFFS.MAHI, ra);
            pcs.setBuffs(ENUM_BUFFS.PUTIMAHI, ra);
        }
        if(pcs.checkSkill("異界ビジョン")){
            pcs.setBuffs(ENUM_BUFFS.KYOUKOU, ra);
        }
        if(pcs.checkSkill("無口")){
            pcs.setBuffs(ENUM_BUFFS.CHINMOKU, ra);
        }
        if(pcs.haveUP("厄神の加護")){
            pcs.setBuffs(ENUM_BUFFS.YAKU, ra);
            pcs.setBuffs(ENUM_BUFFS.NOROI, ra);
        }
        //フレイムレイジはバッドステータスクリアと強化が連動
        if(pcs.checkSkill("フレイムレイジ") && pcs.turncount%5 == 1){
            pcs.setBuffs(ENUM_BUFFS.ATTACKUP_M, ra);
            pcs.setBuffs(ENUM_BUFFS.RESISTUP_M, ra);
            pcs.clear_DEBUFFS();
        }
        if(pcs.haveUP("博麗結界") && pcs.turncount%5 == 1 && !pcs.isBuffDebuff(ENUM_BUFFS.KOKUIN)){
            pcs.setBuffs(ENUM_BUFFS.KEKKAI, ra);
            pcs.clear_DEBUFFS();
        }
        if(pcs.checkSkill("パーフェクトコア") && pcs.turncount%6 == 1){
            pcs.setBuffs(ENUM_BUFFS.KEKKAI, ra);
        }

        if(!pcs.isEnemy && gd.checkPartyUniqueSkill(pd.cs, "妖怪の頭領") != -1 && getElement(pcs) == ENUM_ELEMENT.YOU
                && !pcs.haveUP("妖怪の頭領") && pcs.turncount%6 == 0){
            pcs.setBuffs(ENUM_BUFFS.ATTACKUP_M, ra);
            pcs.setBuffs(ENUM_BUFFS.RESISTUP_M, ra);
        }
        if(pcs.haveUP("光の屈折") && pcs.turncount%3 == 0){
            pcs.setBuffs(ENUM_BUFFS.STEALTH, ra);
        }
        // The cleanse sets the counter to 3, and the decrement further down lowers it to 2 in the
        // same call. A cleanse on turn t therefore allows the next one on turn t+3 at the
        // earliest.
        if(pcs.haveUP("クイックシルバー") && pcs.count_quicksliver == 0 && pcs.isNow_Debuffs() > 0){
            pcs.clear_DEBUFFS();
            pcs.count_quicksliver = 3;
        }

        // point_fix is the divisor here, so a zero would throw ArithmeticException.
        if(pcs.checkSkill("不可視") && pcs.turncount%gd.getSkill("不可視").point_fix == 0) {
            pcs.setBuffs(ENUM_BUFFS.STEALTH, ra);
        }

        if(pcs.haveUP("カギヤマテレビ")){
            // This uses the device's local clock; only 0:00 to 0:59 counts.
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            if(hour == 0) {
                pcs.setBuffs(ENUM_BUFFS.ATTACKUP_L, ra);
            }
        }

        if(pcs.haveUP("牙をむく") && pcs.getHPpercent() <= 30){
            pcs.setBuffs(ENUM_BUFFS.ATTACKUP_M, ra);
        }

        if(pcs.checkSkill("魔力奔流") && pcs.turncount >= 60){
            pcs.setBuffs(ENUM_BUFFS.ATTACKUP_L, ra);
        }

        if(pcs.haveUP("未確認飛行物体") && pcs.getHPpercent() < 80){
            pcs.ufoflag = false;
        }

        if(pcs.haveUP("バルーンファイト") && pcs.count_ballonFight > 0){
            pcs.count_ballonFight--;
            if(pcs.count_ballonFight <= 0){
                pcs.count_ballonFight = 0;
            }
            LOGd("bcd count_ballonFight:"+pcs.count_ballonFight);
        }

        if(pcs.haveUP("最強の盾") && pcs.count_saikyotate > 0){
            pcs.count_saikyotate--;
            if(pcs.count_saikyotate <= 0){
                pcs.count_saikyotate = 0;
            }
        }

        if(pcs.haveUP("クイックシルバー") && pcs.count_quicksliver > 0){
            pcs.count_quicksliver--;
            if(pcs.count_quicksliver <= 0){
                pcs.count_quicksliver = 0;
            }
        }

        if(pcs.haveUP("ネズミトラップ") && pcs.count_nezumitrap > 0){
            pcs.count_nezumitrap--;
            if(pcs.count_nezumitrap <= 0){
                pcs.count_nezumitrap = 0;
            }
        }

        // HP is topped up to point_fix percent of the maximum. With HPMAX 1000, point_fix 20 and
        // 150 HP, the target is 200 and 50 is healed. The cshp check skips the case where HP
        // already equals the target.
        if(pcs.checkSkill("超スタミナ") && pcs.getHPpercent() <= gd.getSkill("超スタミナ").point_fix && pcs.turncount < 30){
            int tp = (int)(pcs.getHPMAX()*gd.getSkill("超スタミナ").point_fix*0.01f);
            int cshp = tp-pcs.hp;
            if(cshp > 0){
                plusHP(turn[0], cshp);
            }
        }

        if(pcs.haveUP("咲花地唄")){
            pcs.stack_unique++;
            if(pcs.stack_unique > 3){
                pcs.stack_unique = 3;
            }
            updateStatus(turn[0]);
        }

        if(pcs.checkSkill("逆転裁判")){
            if(pcs.isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_S)){
                pcs.buffs[ENUM_BUFFS.ATTACKDOWN_S.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.ATTACKUP_S, ra);
            }
            if(pcs.isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_M)){
                pcs.buffs[ENUM_BUFFS.ATTACKDOWN_M.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.ATTACKUP_M, ra);
            }
            if(pcs.isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_L)){
                pcs.buffs[ENUM_BUFFS.ATTACKDOWN_L.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.ATTACKUP_L, ra);
            }
            if(pcs.isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)){
                pcs.buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.RESISTUP_S, ra);
            }
            if(pcs.isBuffDebuff(ENUM_BUFFS.RESISTDOWN_M)){
                pcs.buffs[ENUM_BUFFS.RESISTDOWN_M.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.RESISTUP_M, ra);
            }
            if(pcs.isBuffDebuff(ENUM_BUFFS.RESISTDOWN_L)){
                pcs.buffs[ENUM_BUFFS.RESISTDOWN_L.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.RESISTUP_L, ra);
            }
            updateForceBuffs(turn[0]);
        }

        //HP回復
        int php = 0;

        // 定期検診 and 定期検診改 do not stack; the plain one wins when both are on that side.
        boolean isteiki = false;
        if(!pcs.isEnemy){
            if(gd.checkPartySkill(pd.cs, "定期検診") != -1){
                int ph = (int)(pcs.getHPMAX()*gd.getSkill("定期検診").point_fix*0.01);
                php = php+ph;
                isteiki = true;
            }
        }else{
            if(gd.checkPartySkill(gd.tenemy, "定期検診") != -1){
                int ph = (int)(pcs.getHPMAX()*gd.getSkill("定期検診").point_fix*0.01);
                php = php+ph;
                isteiki = true;
            }
        }
        if(!isteiki){
            if(!pcs.isEnemy){
                if(gd.checkPartySkill(pd.cs, "定期検診改") != -1){
                    int ph = (int)(pcs.getHPMAX()*gd.getSkill("定期検診改").point_fix*0.01);
                    php = php+ph;
                }
            }else{
                if(gd.checkPartySkill(gd.tenemy, "定期検診改") != -1){
                    int ph = (int)(pcs.getHPMAX()*gd.getSkill("定期検診改").point_fix*0.01);
                    php = php+ph;
                }
            }
        }
        if(pcs.haveUP("タフネス") && pcs.getHPpercent() <= 25){
            // This is 6% of max HP capped at 50, so HPMAX 1000 gives 60, cut to 50.
            int ph = (int)(pcs.getHPMAX()*0.06);
            if(ph >= 50){ph = 50;}
            php = php+ph;
        }
        if(pcs.haveUP("見ているか") && !pcs.onDefense){
            int ph = (int)(pcs.getHPMAX()*0.08);
            if(ph >= 100){ph = 100;}
            php = php+ph;
        }
        if(pcs.haveUP("快眠")){
            int ph = (int)(pcs.getHPMAX()*0.05);
            php = php+ph;
        }
        if(pcs.haveUP("ヒールバイデザイア")){
            int ph = (int)(pcs.getHPMAX()*0.04);
            php = php+ph;
        }
        if(pcs.checkSkill("日向ぼっこ")){
            int ph = (int)(pcs.getHPMAX()*0.05);
            php = php+ph;
        }
        if(!pcs.isEnemy){
            int sun = gd.checkPartySkillMembers(pd.cs, "サンライト");
            // This gives 1% per party member with サンライト: three holders and HPMAX 500 give 15.
            int ph = (int)(pcs.getHPMAX()*0.01*sun);
            php = php+ph;
        }
        if(pcs.isBuffDebuff(ENUM_BUFFS.JUKUSUI)){
            int ph = (int)(pcs.getHPMAX()*0.1);
            php = php+ph;
        }
        if(pcs.haveUP("厄神の加護")){
            int ph = (int)(pcs.getHPMAX()*0.1);
            php = php+ph;
        }
        if(pcs.checkSkill("点滴")){
            int ph = (int)(pcs.getHPMAX()*0.03);
            if(ph < 1){ph = 1;}
            php = php+ph;
        }
        if(pcs.haveUP("永遠の命") && pcs.stack_eien > 0){
            // Three quarters of the stored amount, truncated, is healed and the store is emptied:
            // 10 gives 7.
            int ei = (int)(pcs.stack_eien*0.75f);
            php += ei;
            pcs.stack_eien = 0;
        }
        if(pcs.haveUP("保温") && (pcs.isBuffDebuff(ENUM_BUFFS.INKA) || pcs.isBuffDebuff(ENUM_BUFFS.MOUKA))){
            php = php+10;
        }
        if(pcs.haveUP("再生ボディ")){
            // This uses integer division: star 47 gives 4 + 5 = 9.
            php = php+pcs.getStar()/10+5;
        }
        if(pcs.isBuffDebuff(ENUM_BUFFS.BABBLE)){
            php = php+10;
        }
        if(pcs.checkSkill("タイムアップ") && pcs.turncount >= 200){
            php = php+50;
        }
        if(pcs.haveUP("水質保全")){
            int n = pcs.isNowBuffDebuff()*5;
            php = php+n;
        }

        if(!pcs.isEnemy && gd.checkPartyUniqueSkill(pd.cs, "ムーンライト") != -1){
            // This assigns instead of adding, so with ムーンライト in the player's party every regen
            // total above is discarded. HPMAX 500 gives exactly 45.
            php = (int)(pcs.getHPMAX()*9*0.01);
        }

        if(php > 0){
            plusHP(turn[0], php);
        }

        //SP回復
        int psp = 0;

        // This triggers only at exactly 0 SP, and not again while flag_hijomaryoku stays set.
        if(pcs.sp == 0 && pcs.checkSkill("非常用魔力") && !pcs.flag_hijomaryoku){
            pcs.flag_hijomaryoku = true;
            psp = psp+gd.getSkill("非常用魔力").point_fix;
        }
        if(pcs.haveUP("電波受信")){
            psp++;
        }
        if(pcs.checkSkill("魔泉の境界")){
            psp = psp+gd.getSkill("魔泉の境界").point_fix;
        }else if(pcs.checkSkill("魔泉の境界改")){
            psp = psp+gd.getSkill("魔泉の境界改").point_fix;
        }
        if(pcs.checkSkill("怪異の境界")){
            psp++;
        }

        if(pcs.checkSkill("小槌の魔力")){
            psp++;
        }

        if(pcs.haveUP("草イーター") && ra.nextInt(4) == 0){
            psp = psp+pcs.getStar()/30+1;
        }

        if(!pcs.isEnemy){
            if(gd.checkPartyUniqueSkill(pd.cs, "母なる大地") != -1){
                psp++;
            }
        }else{
            if(gd.checkPartyUniqueSkill(gd.tenemy, "母なる大地") != -1){
                psp++;
            }
        }

        // 10% of max SP, clamped to 2..15, is drained, or gained under 虚ろの孔. SPMAX 200 gives 20,
        // cut to 15; SPMAX 10 gives 1, raised to 2.
        if(pcs.isBuffDebuff(ENUM_BUFFS.GENKI)){
            int mp = (int)(pcs.getSPMAX()*0.1f);
            if(mp <= 2){mp = 2;}
            if(mp > 15){mp = 15;}
            if(pcs.haveUP("虚ろの孔")){
                psp += mp;
            }else {
                psp -= mp;
            }
        }
        if(pcs.checkSkill("点滴") && pcs.turncount%2 == 0){
            int ph = 1;
            psp = psp+ph;
        }
        if(pcs.isBuffDebuff(ENUM_BUFFS.MITSU)){
            psp = psp+3;
        }
        if(pcs.haveUP("生体探知") && gd.tenemy != null){
            psp = psp+gd.getTenemyNum();
        }
        if(pcs.haveUP("無限の酒")){
            int ms = (int) (pcs.getSPMAX()*0.05f);
            if(ms < 1){ms = 1;}
            if(ms > 10){ms = 10;}
            psp += ms;
        }
        if(pcs.checkSkill("魔力奔流") && pcs.turncount >= 60){
            psp += 20;
        }

        if(pcs.haveUP("安らかなる眠り")){
            int bn = pcs.isNow_Debuffs();
            if(bn > 0){
                // This gives 2% of max SP per active debuff, at least 2: SPMAX 100 with three
                // debuffs gives 6.
                int pn = (int) (pcs.getSPMAX()*(bn*0.02));
                if(pn < 2){ pn = 2;}
                psp += pn;
            }
        }

        if(pcs.haveUP("厄神正装")){
            int bn = pcs.isNow_Debuffs();
            if(bn > 0){
                int pn = bn*2;
                psp += pn;
            }
        }

        if(pcs.haveUP("厄神の加護")){
            psp += 3;
        }

        if(pcs.checkSkill("歯科検診")){
            if(!pcs.isEnemy){
                // This applies only with no テシタ強化パッチ on that side and at most one 歯科検診 holder, and
                // needs one of the named members alive. The break keeps it to a single grant.
                if(gd.checkPartySkill(pd.cs, "テシタ強化パッチ") == -1 && gd.checkPartySkillMembers(pd.cs, "歯科検診") <= 1){
                    for(int i=0;i<pd.cs.length;i++){
                        if(pd.cs[i].isExistandNotDie() && ("河城とり".equals(pd.cs[i].name) || "鍵山ひな".equals(pd.cs[i].name))){
                            psp = psp+gd.getSkill("歯科検診").point_fix;
                            break;
                        }
                    }
                }
            }else{
                if(gd.checkPartySkill(gd.tenemy, "テシタ強化パッチ") == -1 && gd.checkPartySkillMembers(gd.tenemy, "歯科検診") <= 1){
                    for(int i=0;i<gd.tenemy.length;i++){
                        if(gd.tenemy[i].isExistandNotDie() && ("河城とり".equals(gd.tenemy[i].name) || "鍵山ひな".equals(gd.tenemy[i].name))){
                            psp = psp+gd.getSkill("歯科検診").point_fix;
                            break;
                        }
                    }
                }
            }
        }

        if(!pcs.isEnemy){
            if(gd.checkPartySkill(gd.tenemy, "雨天") != -1 && !pcs.checkSkill("スキルプロテクター")){
                psp = psp-5;
            }
        }else{
            if(gd.checkPartySkill(pd.cs, "雨天") != -1 && !pcs.checkSkill("スキルプロテクター")){
                psp = psp-5;
            }
        }

        if(pcs.checkSkill("エターナルマインド") && pd.TowerWinCount <= 8 && pd.TowerEscapeCount == 0){
            if(pd.onBoss) {
                if (pcs.turncount <= 10) {
                    // This is an assignment, not an addition, so the SP summed so far is dropped.
                    // The 打ち出の小槌 and メモリリーク adjustments below still apply on top of SPMAX.
                    psp = pcs.getSPMAX();
                }
            }else{
                if (pcs.turncount <= 3) {
                    psp = pcs.getSPMAX();
                }
            }
        }

        // The holder itself loses 1 SP, while others on its side gain 2.
        if(pcs.haveUP("打ち出の小槌")){
            psp--;
        }else if(!pcs.isEnemy && gd.checkPartyUniqueSkill(pd.cs, "打ち出の小槌") != -1){
            psp= psp+2;
        }else if(pcs.isEnemy && gd.checkPartyUniqueSkill(gd.tenemy, "打ち出の小槌") != -1){
            psp = psp+2;
        }
        if(!pcs.isEnemy && gd.checkPartyUniqueSkill(gd.tenemy, "メモリリーク") != -1 && !pcs.checkSkill("スキルプロテクター")){
            // This is 6% of max SP clamped to 3..20, and スキルプロテクター exempts from it. SPMAX 100
            // gives 6; SPMAX 30 gives 1, raised to 3.
            int gs = (int)(pcs.getSPMAX()*0.06f);
            if(gs < 3){gs = 3;}
            if(gs > 20){gs = 20;}
            psp = psp-gs;
        }else if(pcs.isEnemy && gd.checkPartyUniqueSkill(pd.cs, "メモリリーク") != -1 && !pcs.checkSkill("スキルプロテクター")) {
            int gs = (int) (pcs.getSPMAX() * 0.06f);
            if (gs < 3) {
                gs = 3;
            }
            if (gs > 20) {
                gs = 20;
            }
            psp = psp - gs;
        }
        // Only the net change is applied. A gain is shown in sky blue; a loss shows no text.
        if(psp > 0){
            pcs.plusSP(psp);
            setDamageText(turn[0], psp, cSkyblue);
        }else if(psp < 0){
            pcs.minusSP(-psp);
        }

        if(pcs.isBuffDebuff(ENUM_BUFFS.ZONBIE)){
            // This runs after the SP change is applied, so a ZONBIE holder always ends at 10 SP
            // whatever was gained or lost.
            pcs.sp = 10;
        }

        //ダメージ処理
        int tsdmg = 0;
        if(pcs.isBuffDebuff(ENUM_BUFFS.INKA) && !pcs.haveUP("保温")){
            tsdmg = tsdmg+10;
        }
        if(pcs.isBuffDebuff(ENUM_BUFFS.MOUKA) && !pcs.haveUP("保温")){
            tsdmg = tsdmg+25;
        }
        if(pcs.isBuffDebuff(ENUM_BUFFS.POISON)){
            int pdmg = (int)(pcs.getHPMAX()*0.05f);
            if(pdmg > 50){pdmg = 50;}
            tsdmg = tsdmg+pdmg;
        }

        if(!pcs.isEnemy){
            if(gd.checkPartyUniqueSkill(gd.tenemy, "大いなる太陽") != -1){
                tsdmg += 15;
            }
        }else{
            if(gd.checkPartyUniqueSkill(pd.cs, "大いなる太陽") != -1){
                tsdmg += 15;
            }
        }

        if(!pcs.isEnemy){
            if(gd.checkPartySkill(gd.tenemy, "曇天") != -1){
                tsdmg = tsdmg+gd.getSkill("曇天").point_fix;
            }
        }else{
            if(gd.checkPartySkill(pd.cs, "曇天") != -1){
                tsdmg = tsdmg+gd.getSkill("曇天").point_fix;
            }
        }

        if(!pcs.isEnemy){
            if(gd.checkPartySkill(gd.tenemy, "雨天") != -1){
                tsdmg = tsdmg+10;
            }
        }else{
            if(gd.checkPartySkill(pd.cs, "雨天") != -1){
                tsdmg = tsdmg+10;
            }
        }

        if(!pcs.isEnemy){
            int tnk = gd.checkPartyUniqueSkill(gd.tenemy, "要石");
            // This uses the 要石 holder's own turn count, not this character's. It fires while that
            // count is 11, 21, 31 and so on, for 150 plus the holder's star value.
            if(tnk >= 0 && gd.tenemy[tnk].turncount >= 10 && gd.tenemy[tnk].turncount%10 == 1){
                tsdmg += 150;
                tsdmg += gd.tenemy[tnk].getStar();
            }
        }else{
            int tnk = gd.checkPartyUniqueSkill(pd.cs, "要石");
            if(tnk >= 0 && pd.cs[tnk].turncount >= 10 && pd.cs[tnk].turncount%10 == 1){
                tsdmg += 150;
                tsdmg += pd.cs[tnk].getStar();
            }
        }

        // This is checked for every combatant on both sides while anyone in the battle has 落雷,
        // with its own 40% roll each time.
        if(gd.checkBattleHaveSkill(pd.cs, gd.tenemy, "落雷") && ra.nextInt(100) < 40){
            int prt = (int)(pcs.getHPMAX()*0.05f);
            int cap = gd.getSkill("落雷").cap;
            if(prt >= cap){prt = cap;}
            // The floor comes after the cap, so a cap below 40 still yields 40.
            if(prt < 40){prt = 40;}
            tsdmg = tsdmg+prt;
        }

        if(!pcs.isEnemy){
            int pa = gd.checkPartyBuffs(gd.tenemy, ENUM_BUFFS.MOF);
            if(pa != -1){
                tsdmg = tsdmg+40;
            }
        }else{
            int pa = gd.checkPartyBuffs(pd.cs, ENUM_BUFFS.MOF);
            if(pa != -1){
                tsdmg = tsdmg+40;
            }
        }

        if(!pcs.isEnemy){
            if(gd.checkPartyUniqueSkill(gd.tenemy, "土蜘蛛ウイルス") != -1 && pcs.isNow_Debuffs() > 0){
                tsdmg += 10;
            }
        }else{
            if(gd.checkPartyUniqueSkill(pd.cs, "土蜘蛛ウイルス") != -1 && pcs.isNow_Debuffs() > 0){
                tsdmg += 10;
            }
        }

        if(!pcs.isEnemy){
            if(gd.checkPartyUniqueSkill(gd.tenemy, "灼熱地獄") != -1) {
                tsdmg+=8;
                if(stack_heatup>0){
                    tsdmg+=stack_heatup;
                }
            }
        }else{
            if(gd.checkPartyUniqueSkill(pd.cs, "灼熱地獄") != -1) {
                tsdmg+=8;
                if(stack_heatup>0){
                    tsdmg+=stack_heatup;
                }
            }
        }

        if(pcs.isBuffDebuff(ENUM_BUFFS.ZONBIE)){
            // This share is added before the reductions below, so halving and zeroing also apply
            // to it.
            tsdmg = (int) (tsdmg + pcs.getHPMAX()*0.15);
        }

        // The reductions below run in order on the summed slip damage. 100 becomes 50 here, 25
        // after 月法の血, 6 after やせ我慢, and then 0 under 邪なる加護 since 6 <= 30. The SP for this halving
        // is spent even if a later step zeroes the damage.
        if(tsdmg > 0 && pcs.checkSkill("日向ぼっこ")){
            int usp = (int)(pcs.getSPMAX()*0.05f);
            if(usp < 2){ usp = 2; }
            if(pcs.sp >= usp){
                pcs.minusSP(usp);
                tsdmg /= 2;
            }
        }

        if(pcs.checkSkill("月法の血")){
            tsdmg /= 2;
        }

        if(pcs.checkSkill("やせ我慢")){
            // The compound assignment truncates the float product back to int, so 25 becomes 6.
            tsdmg *= 0.25f;
        }

        if(pcs.haveUP("灼熱地獄")){
            tsdmg = 0;
        }

        if(pcs.checkSkill("スリップガード")){
            tsdmg = 0;
        }

        if(tsdmg <= 30 && pcs.checkSkill("邪なる加護")){
            tsdmg = 0;
        }

        if(tsdmg > 0) {
            pcs.minusHP(tsdmg, true);
            setDamageText(turn[0], tsdmg, cWhite);
            // Only slots below 4 have a mini status panel; the same bound picks player input over
            // enemyAct below.
            if (turn[0] < 4) {
                msc[turn[0]].vib();
            }
            if(pcs.haveUP("夏色スキン")){
                pcs.plusSP(2);
                updateStatus(turn[0]);
            }
        }

        if(pcs.checkSkill("リハビリ") && pcs.turncount > 1){
            pcs.stack_MgcUp1++;
        }

        if(pcs.checkSkill("ソーラーパワー") && pcs.turncount > 1){
            pcs.stack_MgcUp1++;
        }

        if(pcs.haveUP("爆裂ドリブル")){
            pcs.stack_bakuretsudribble++;
        }

        // attacked is cleared right after, so these per-action values reset only when this
        // character acted since its previous turn start.
        if(pcs.attacked){
            pcs.flag_topgear = true;
            pcs.input_fudo = 0;
            pcs.input_densetunoken = 0;
            pcs.flag_burnoutCharge = false;
            pcs.input_loudnessEcho = 0;
            pcs.flag_startdash = true;
        }

        pcs.attacked = false;

        // This counter belongs to the scene, so it ticks down on every combatant's turn start. At
        // 0 the scene and HUD scale are restored.
        if(count_mirror > 0){
            count_mirror--;
            if(count_mirror <= 0) {
                setScale(1.0f);
                myhud.setScale(1.0f);
                setScaleCenterX(0f);
                myhud.setScaleCenterX(0f);
            }
        }

        //ターンが終わってから、元に戻る処理
        pcs.onDefense = false;
        pcs.onExDef = false;
        pcs.flag_rutengeki = false;
        pcs.flag_kenryoku = false;
        pcs.flag_karisuma = false;
        pcs.flag_menkai = false;
        pcs.flag_mahansoukou = false;
        pcs.flag_rocket = false;
        pcs.flag_dokusin = false;
        if(pcs.stack_docter > 0){pcs.stack_docter--;}
        if(pcs.stack_clown > 0){pcs.stack_clown--;}
        if(pcs.count_superDeffense > 0){pcs.count_superDeffense--;}
        pcs.resCounter = -1;
        pcs.counterPlus = 0;;
        pcs.counterSkill = "";

        if(pcs.count_hangyakuTsurugi > 0){pcs.count_hangyakuTsurugi--;}

        // flag_misosiru survives one turn start after actAllOne was set and is cleared on the
        // next.
        if(pcs.actAllOne){
            pcs.actAllOne = false;
        }else{
            pcs.flag_misosiru = false;
        }
        if(pcs.actOne_gakka){pcs.actOne_gakka = false;}

        // A combo begun this turn survives one turn start; otherwise the combo state and its
        // sprite are reset.
        if(startCombo){ startCombo = false; }else{ ecp = ENUM_COMBOPARTS.VOID; cpnum = 0; sp_combo.setVisible(false);}

        // Buff durations tick only after all regen and slip damage above, so a buff expiring now
        // still counted this turn.
        pcs.buffCountUpdateOnBattle();
        updateForceBuffs(turn[0]);

        updateStatus(turn[0]);

        // This counts consecutive turn starts under SICHO; on the third, damage equal to max HP is
        // dealt and the count resets.
        if(pcs.isBuffDebuff(ENUM_BUFFS.SICHO)){
            pcs.count_sicho++;
        }else{
            pcs.count_sicho = 0;
        }

        // Only the first matching condition applies, and each one skips the turn through
        // prepNextTurn. MAHI and PUTIMAHI are rolled in sequence, so with both the skip chance is
        // 1 - 0.7*0.85 = 40.5%.
        if(pcs.isBuffDebuff(ENUM_BUFFS.SICHO) && pcs.count_sicho>=3){
            phase = PHASE.WAITING;
            setTexts(pcs.name + "に\n死蝶が発動した！");
            pcs.minusHP(pcs.getHPMAX(), false);
            pcs.count_sicho = 0;
            updateStatus(turn[0]);
            prepNextTurn();
        }else if(pcs.isBuffDebuff(ENUM_BUFFS.MAHI) && ra.nextInt(10) < 3) {
            phase = PHASE.WAITING;
            setTexts(pcs.name + "は\n麻痺していて動けない！");
            prepNextTurn();
        }else if(pcs.isBuffDebuff(ENUM_BUFFS.PUTIMAHI) && ra.nextInt(100) < 15){
            phase = PHASE.WAITING;
            setTexts(pcs.name + "は\n麻痺していて動けない！");
            prepNextTurn();
        }else if(pcs.isBuffDebuff(ENUM_BUFFS.TIMESTOP) && !pcs.haveUP("時計食い")){
            phase = PHASE.WAITING;
            setTexts(pcs.name + "の\n時は止まっている");
            prepNextTurn();
        }else if(pcs.isBuffDebuff(ENUM_BUFFS.FREEZE) && !pcs.haveUP("雪の護り")){
            phase = PHASE.WAITING;
            setTexts(pcs.name + "は\n凍っていて動けない！");
            prepNextTurn();
        }else if(pcs.isBuffDebuff(ENUM_BUFFS.JUKUSUI)){
            phase = PHASE.WAITING;
            setTexts(pcs.name + "は\nよく寝ている。");
            prepNextTurn();
        }
        else if(turn[0] < 4){
            phase = PHASE.MYTURN;

            rc_action.setVisible(false);

            tline.setVisible(false);
            touchpoint.setVisible(false);
            bt_act.setScale(0);
            bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0f, 1f, EaseBounceOut.getInstance()));
            bt_act.setVisible(true);
            turnlight.setVisible(true);
            // Slot 2 puts the marker at x = 400.
            turnlight.setPosition(turn[0] * 200+0, 380);

            if(pd.onBoss && pd.whereTower == ENUM_TOWER.T000){
                if("イトヒニナス".equals(enemy[0].name)){
                    if(enemy[0].getHPpercent() < 25 && !pd.isTutos(ENUM_TUTO.ITHNNS25PER)){
                        callTuto(ENUM_TUTO.ITHNNS25PER);
                    }
                    if(enemy[0].hp == 1 && !pd.isTutos(ENUM_TUTO.ITHNNS1HP)){
                        callTuto(ENUM_TUTO.ITHNNS1HP);
                    }
                }
            }
        }else{
            turnlight.setVisible(false);
            phase = PHASE.ENEMYTURN;
            enemyAct();
        }

    }

}
