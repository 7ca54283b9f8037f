package isy.hina.tower.mld;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.util.color.Color;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {

    private Color cRed, cSkyblue, cWhite;
    /**
     * Read by the counter-nullify skill: a value of 0 lets a holder negate the hit.
     */
    private int count_league_hekomi;
    public EnemyClass[] ec;
    private MiniStatusClass[] msc;

    //ダメージ補正値
    private int raiun;
    public CharaStatus[] enemy;

    //コンボ状態
    private ENUM_COMBOPARTS ecp;
    private int cpnum;
    private boolean startCombo;

    /**
     * Action order of combatant indices; it is reordered in place by the push-to-last skill.
     */
    private int[] turn;

    //物理攻撃のダメージ計算。sdがnullなら通常攻撃または反撃
    public void calcPhysicalDamage(SkillBaseData sd, int user, int ptarget) {
        int dmg;
        // Counter and normal-attack base. All of these compare the same counterSkill string, so at
        // most one override matches. The times-3 step multiplies the ATK base. The check for a
        // non-empty counter against the target skill runs last and forces the base to 1; later
        // flat additions can still raise it.
        if (sd == null) {
            //通常攻撃・反撃の基礎ダメージ
            dmg = getCs(user).getATK();
            if ("\u30d9\u30a4\u30c8\u30c8\u30e9\u30c3\u30d7".equals(getCs(user).counterSkill)) {
                dmg /= 2;
            }
            if ("\u30d7\u30e9\u30a4\u30d9\u30fc\u30c8\u30a2\u30af\u30bb\u30b9".equals(getCs(user).counterSkill)) {
                dmg = 9999;
            }
            if ("\u6d41\u8ee2\u6483".equals(getCs(user).counterSkill)) {
                dmg += getCs(user).input_rutengeki / 2;
            }
            if ("\u60c5\u5831\u64cd\u4f5c".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u53cd\u9006\u306e\u5263".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u30ea\u30bf\u30fc\u30f3\u30a8\u30fc\u30b9".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u738b\u306e\u6a29\u9650".equals(getCs(user).counterSkill)) {
                dmg = 999;
            }
            if ("\u30d5\u30e9\u30a4\u8fd4\u3057".equals(getCs(user).counterSkill)) {
                dmg = (int) (getCs(user).input_jouhou * 1.4F);
            }
            if ("\u60aa\u5922\u306e\u8155".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u745e\u5922\u306e\u8155".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u5922\u5e7b\u306e\u7fbd\u6839".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u30de\u30b8\u30ab\u30eb\u30d0\u30ea\u30a2".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u5996\u5922\u30d6\u30ec\u30fc\u30c9".equals(getCs(user).counterSkill)) {
                dmg = (int) (getCs(user).input_youmu
                        * (gd.getSkill("\u5996\u5922\u30d6\u30ec\u30fc\u30c9").point_fix * 0.01));
            }
            if ("\u8d85\u53d6\u308a\u6271\u3044\u6ce8\u610f".equals(getCs(user).counterSkill)) {
                dmg *= 3;
            }
            // counterSkill must be non-null here; the end of this method always resets it to an
            // empty string.
            if (!getCs(user).counterSkill.isEmpty()
                    && getCs(ptarget).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                dmg = 1;
            }
        } else {
            //スキルの基礎ダメージ
            dmg = sd.point_fix;
            if (getCs(ptarget).checkSkill("\u30d9\u30fc\u30b9\u30b7\u30fc\u30eb\u30c9")) {
                dmg = (int) (dmg * (1.0F - gd.getSkill("\u30d9\u30fc\u30b9\u30b7\u30fc\u30eb\u30c9").point_fix * 0.01F));
            }
            if (sd.isATKRatio) {
                dmg = (int) (dmg + sd.ratio * getCs(user).getATK());
            } else {
                dmg = (int) (dmg + sd.ratio * getCs(user).getMGC());
            }
        }
        //回避率
        int avoid = getCs(ptarget).getSPD() / 6;
        if (getCs(ptarget).haveUP("\u9727")) {
            avoid += 10;
        }
        if (getCs(user).haveUP("\u95c7\u7e8f\u3044")) {
            avoid += 10;
        }
        if (getCs(user).checkSkill("\u8996\u529b\u77ef\u6b63")) {
            avoid -= 10;
        }
        if (getCs(ptarget).haveUP("\u95c7\u7e8f\u3044")) {
            avoid += 20;
        }
        if (getCs(ptarget).haveUP("\u6a5f\u654f")) {
            avoid += getCs(ptarget).getSPD() / 6;
        }
        if (getCs(ptarget).checkSkill("\u6a5f\u654f\u306a\u52d5\u304d")) {
            avoid += 15;
        }
        if (getCs(user).isBuffDebuff(ENUM_BUFFS.GENWAKU)) {
            avoid += 30;
        }
        if (gd.checkBattleHaveUniqueSkill(pd.cs, gd.tenemy, "\u96e8\u5929\u6c7a\u884c")) {
            avoid += 20;
        }
        if (getCs(user).isBuffDebuff(ENUM_BUFFS.KOBITOKA)) {
            avoid += 50;
        }
        if (getCs(ptarget).checkSkill("\u3072\u3089\u308a\u5e03")) {
            avoid += 35;
        }
        if (getCs(ptarget).haveUP("\u30de\u30bf\u30c9\u30fc\u30eb")) {
            avoid += 30;
        }
        if (getCs(user).checkSkill("\u9a5a\u7570\u306e\u96c6\u4e2d\u529b")) {
            avoid = 0;
        }
        if (getCs(user).checkSkill("\u90aa\u60aa\u306a\u308b\u5927\u5263")) {
            avoid = 0;
        }
        if (avoid < 0) {
            avoid = 0;
        }
        // First miss path: the evasion roll. The attacker UP in this condition bypasses it. A miss
        // skips all damage and on-hit effects but still falls through to the counter reset.
        if (ra.nextInt(100) < avoid && !getCs(user).haveUP("\u5fc3\u773c")) {
            setMissText(ptarget);
            if (getCs(ptarget).haveUP("\u8edf\u4f53\u67d4\u8853")) {
                getCs(ptarget).stack_nantai++;
            }
            if (getCs(user).haveUP("\u304a\u8abf\u5b50\u30b9\u30c8\u30e9\u30a4\u30ab\u30fc")) {
                getCs(user).stack_ochosistriker = 0;
            }
        } else if (getCs(user).buffs[ENUM_BUFFS.KURAYAMI.ordinal()] > 0 && ra.nextInt(100) < 25) {
            setMissText(ptarget);
            if (getCs(ptarget).haveUP("\u8edf\u4f53\u67d4\u8853")) {
                getCs(ptarget).stack_nantai++;
            }
            if (getCs(user).haveUP("\u304a\u8abf\u5b50\u30b9\u30c8\u30e9\u30a4\u30ab\u30fc")) {
                getCs(user).stack_ochosistriker = 0;
            }
        } else {
            // dodge marks damage that was negated as an avoidance. It is read together with dmg ==
            // 0 to choose the counter branch over the on-hit branch.
            boolean dodge = false;
            //会心率
            int tcrt = getCs(user).getCrt();
            boolean iscrt = false;
            if (sd != null) {
                if ("\u30a2\u30cc\u30d3\u30b9\u30d6\u30ed\u30a6".equals(sd.name)) {
                    tcrt += 30;
                }
                if ("\u9854\u5265\u304e".equals(sd.name)) {
                    tcrt += 25;
                }
                if ("\u307f\u3058\u3093\u5207\u308a".equals(sd.name)) {
                    tcrt += 35;
                }
                if (getCs(user).haveUP("\u30c0\u30e1\u5f53\u4e3b")) {
                    tcrt += 15;
                }
                if ("\u30e2\u30fc\u30bf\u30eb\u30e1\u30b9".equals(sd.name)) {
                    tcrt = 100;
                }
                if ("\u5e7e\u671b\u7a7f\u5f3e".equals(sd.name)) {
                    tcrt = 100;
                }
                if ("\u307f\u3058\u3093\u5207\u308a".equals(sd.name)) {
                    tcrt = 100;
                }
                if ("\u7d76\u9cf4\u306e\u65a7".equals(sd.name) && getCs(ptarget).getHPpercent() <= 20) {
                    tcrt = 100;
                }
                if ("\u56db\u5929\u738b\u5d29\u62f3".equals(sd.name)) {
                    tcrt = 100;
                }
            }
            if (isCombo(ENUM_COMBOPARTS.BREAKATTACK, ptarget)) {
                tcrt += 40;
            }
            if (getCs(user).checkSkill("\u9000\u9b54\u91dd") && getElement(getCs(ptarget)) == ENUM_ELEMENT.YOU) {
                tcrt += gd.getSkill("\u9000\u9b54\u91dd").point_fix;
            }
            if ("\u5929\u5207\u767d\u96f2".equals(getCs(user).counterSkill)) {
                tcrt = 100;
            }
            if (getCs(user).haveUP("\u30c1\u30e3\u30f3\u30b9\u25ce") && getCs(ptarget).getHPpercent() <= 25) {
                tcrt = 100;
            }
            // flag_dosatu is spent whenever the attack reaches this step, even when a later
            // immunity sets tcrt to 0. It is set again when the attacker takes a crit while
            // holding the matching skill.
            if (getCs(user).flag_dosatu) {
                tcrt = 100;
                getCs(user).flag_dosatu = false;
            }
            if (getCs(ptarget).checkSkill("\u7455\u75b5\u96a0\u6ec5")) {
                tcrt = 0;
            }
            if (getCs(ptarget).checkSkill("\u9b3c\u306e\u5a01\u53b3")) {
                tcrt = 0;
            }
            if (getCs(user).checkSkill("\u4e94\u5206\u306e\u9b42")) {
                tcrt = 0;
            }
            // Crit multiplier: base 1.5, or 2.0 with the skill, plus additive bonuses, halved by
            // the target skill. Example: 2.0 + 0.4 halved is 1.2, so 200 becomes 240. It scales
            // the base before perdm, so crit and perdm multiply.
            if (ra.nextInt(100) < tcrt) {
                float bonus = 1.5F;
                if (getCs(user).checkSkill("\u30d9\u30a2\u30fc\u30af\u30ed\u30fc")) {
                    bonus = 2.0F;
                }
                if (getCs(user).haveUP("\u91d1\u525b\u30d8\u30c3\u30c9")) {
                    bonus += 0.4F;
                }
                if (getCs(user).haveUP("\u30ca\u30a4\u30b9\u30b7\u30e7\u30c3\u30c8")) {
                    bonus += 0.25F;
                    getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
                }
                if (sd != null && "\u3061\u304f\u3061\u304f\u30a2\u30bf\u30c3\u30af".equals(sd.name)) {
                    bonus += 2.0F;
                }
                if (getCs(ptarget).checkSkill("\u67d4\u8edf\u4f53\u64cd")) {
                    bonus /= 2.0F;
                }
                dmg = (int) (dmg * bonus);
                iscrt = true;
                getCs(user).count_crt++;
            }
            //ダメージ倍率
            float perdm = 1.0F;
            if (sd != null) {
                if (sd.element == getElement(getCs(user))) {
                    perdm += 0.1F;
                }
                // eb 0 adds a bonus and eb 1 subtracts 0.2; any other value leaves perdm alone.
                // The user skill below forces eb to 0. The two target barrier skills block only
                // the eb 0 bonus, not the eb 1 penalty.
                int eb = gd.getEelemntBattle(sd.element, getElement(getCs(ptarget)));
                if (getCs(user).checkSkill("\u5e7b\u60f3\u7e01\u8d77")) {
                    eb = 0;
                }
                if (eb == 0 && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2")
                        && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2\u6539")) {
                    // Only one bonus tier applies. The middle tier also grants 2 SP, so the status
                    // is refreshed.
                    if (getCs(user).haveUP("\u4fb5\u7565\u8005")) {
                        perdm += 0.3F;
                    } else if (getCs(user).checkSkill("\u7dcb\u60f3\u306e\u5263")) {
                        perdm += 0.35F;
                        getCs(user).plusSP(2);
                        updateStatus(user);
                    } else {
                        perdm += 0.2F;
                    }
                }
                if (eb == 1) {
                    perdm -= 0.2F;
                }
                // Against a target with this UP, aimAll skills lose 0.3 and single-target skills
                // gain 0.5. Normal attacks always gain 0.5.
                if (getCs(ptarget).haveUP("\u9727\u7d1b\u308c")) {
                    if (sd.aimAll) {
                        perdm -= 0.3F;
                    } else {
                        perdm += 0.5F;
                    }
                }
            } else {
                if (getCs(user).haveUP("\u9b3c\u306e\u624b")) {
                    if (ENUM_ELEMENT.ONI == getElement(getCs(user))) {
                        perdm += 0.1F;
                    }
                    int eb = gd.getEelemntBattle(ENUM_ELEMENT.ONI, getElement(getCs(ptarget)));
                    if (getCs(user).checkSkill("\u5e7b\u60f3\u7e01\u8d77")) {
                        eb = 0;
                    }
                    if (eb == 0 && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2")
                            && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2\u6539")) {
                        if (getCs(user).haveUP("\u4fb5\u7565\u8005")) {
                            perdm += 0.3F;
                        } else if (getCs(user).checkSkill("\u7dcb\u60f3\u306e\u5263")) {
                            perdm += 0.35F;
                            getCs(user).plusSP(2);
                            updateStatus(user);
                        } else {
                            perdm += 0.2F;
                        }
                    }
                    if (eb == 1) {
                        perdm -= 0.2F;
                    }
                } else if (getCs(user).checkSkill("\u5e7b\u60f3\u7e01\u8d77")
                        && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2")
                        && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2\u6539")) {
                    if (getCs(user).haveUP("\u4fb5\u7565\u8005")) {
                        perdm += 0.3F;
                    } else if (getCs(user).checkSkill("\u7dcb\u60f3\u306e\u5263")) {
                        perdm += 0.35F;
                        getCs(user).plusSP(2);
                        updateStatus(user);
                    } else {
                        perdm += 0.2F;
                    }
                }
                if (getCs(ptarget).haveUP("\u9727\u7d1b\u308c")) {
                    perdm += 0.5F;
                }
            }
            if (getCs(user).haveUP("\u4e00\u5200\u4e21\u65ad") && getCs(ptarget).getHPpercent() <= 25) {
                perdm += 0.2F;
            }
            if (getCs(user).checkSkill("\u5cf0\u6253\u3061\u6bba\u3057") && getCs(ptarget).getHPpercent() <= 30) {
                perdm += 0.15F;
            }
            if (getCs(ptarget).haveUP("\u8089\u58c1")) {
                perdm -= 0.05F;
            }
            if (getCs(ptarget).checkSkill("\u8edf\u7740\u9678")) {
                perdm -= 0.15F;
            }
            if (getCs(ptarget).checkSkill("\u3077\u306b\u3077\u306b\u30dc\u30c7\u30a3")) {
                perdm -= 0.03F;
            }
            if (getCs(ptarget).checkSkill("\u3082\u3061\u3082\u3061\u30dc\u30c7\u30a3")) {
                perdm -= gd.getSkill("\u3082\u3061\u3082\u3061\u30dc\u30c7\u30a3").point_fix * 0.01F;
            }
            if (getCs(ptarget).checkSkill("\u3082\u3075\u3082\u3075\u3057\u3063\u307d")) {
                perdm -= gd.getSkill("\u3082\u3075\u3082\u3075\u3057\u3063\u307d").point_fix * 0.01F;
            }
            if (getCs(ptarget).haveUP("\u5206\u5225")) {
                // Integer division before scaling: star 30 gives 7, so -0.07.
                perdm -= getCs(ptarget).getStar() / 4 * 0.01F;
            }
            if (getCs(ptarget).haveUP("\u30d7\u30ea\u30f3\u30bb\u30b9\u30ba\u30de\u30a4\u30c8")
                    && !getCs(ptarget).flag_useMagic && getCs(ptarget).turncount <= 6) {
                perdm -= 0.3F;
            }
            if (getCs(user).haveUP("\u30ab\u30f3\u30d5\u30fc\u30b9\u30bf\u30a4\u30eb")) {
                perdm += 0.06F;
            }
            if (getCs(user).haveUP("\u30b4\u30df\u6383\u9664") && getCs(user).getHPMAX() > getCs(ptarget).getHPMAX()) {
                perdm += 0.16F;
            }
            if (getCs(user).haveUP("\u30af\u30e9\u30c3\u30b7\u30e3\u30fc") && ra.nextInt(100) < 15) {
                perdm += 0.3F;
            }
            // Party-wide skill checks read pd.cs for a non-enemy combatant and gd.tenemy
            // otherwise. A result of -1 means no member has the skill.
            if (!getCs(user).isEnemy) {
                if (gd.checkPartyUniqueSkill(pd.cs, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                    perdm += 0.12F;
                }
            } else if (gd.checkPartyUniqueSkill(gd.tenemy, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                perdm += 0.12F;
            }
            if (!getCs(user).isEnemy) {
                if (gd.checkPartySkill(pd.cs, "\u4e0b\u50d5\u306e\u58eb\u6c17") != -1) {
                    perdm += 0.1F;
                }
            } else if (gd.checkPartySkill(gd.tenemy, "\u4e0b\u50d5\u306e\u58eb\u6c17") != -1) {
                perdm += 0.1F;
            }
            if (getCs(user).haveUP("\u60aa\u9b54\u306e\u72d7")) {
                if (!getCs(user).isEnemy) {
                    if (gd.checkPartyUniqueSkill(pd.cs, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                        perdm += 0.08F;
                    }
                } else if (gd.checkPartyUniqueSkill(gd.tenemy, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                    perdm += 0.08F;
                }
            }
            if (getCs(ptarget).haveUP("\u60aa\u9b54\u306e\u72d7")) {
                if (!getCs(ptarget).isEnemy) {
                    if (gd.checkPartyUniqueSkill(pd.cs, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                        perdm -= 0.13F;
                    }
                } else if (gd.checkPartyUniqueSkill(gd.tenemy, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                    perdm -= 0.13F;
                }
            }
            if (!getCs(ptarget).isEnemy) {
                if (gd.checkPartyUniqueSkill(pd.cs, "\u934b\u30d1\u30fc\u30c6\u30a3") != -1) {
                    perdm -= 0.12F;
                }
            } else if (gd.checkPartyUniqueSkill(gd.tenemy, "\u934b\u30d1\u30fc\u30c6\u30a3") != -1) {
                perdm -= 0.12F;
            }
            if (getCs(user).haveUP("\u30de\u30ea\u30aa\u30cd\u30c3\u30c8") && getCs(user).stack_unique > 0) {
                perdm = (float) (perdm + 0.08 * getCs(user).stack_unique);
            }
            // Each hit that gets here uses up one of the target's stack_unique.
            if (getCs(ptarget).haveUP("\u30de\u30ea\u30aa\u30cd\u30c3\u30c8") && getCs(ptarget).stack_unique > 0) {
                perdm -= 0.5F;
                getCs(ptarget).stack_unique--;
            }
            if (getCs(ptarget).haveUP("\u4e0d\u5b89\u306a\u8f2a\u90ed")) {
                int pstar = getCs(ptarget).getStar();
                // The guard keeps the bound passed to nextInt positive. The cut is 0 to pstar/5 -
                // 1 percent; star 23 gives 0.00 to 0.03.
                if (pstar / 5 > 0) {
                    float f = ra.nextInt(pstar / 5) * 0.01F;
                    perdm -= f;
                }
            }
            if (getCs(user).haveUP("\u624b\u3092\u629c\u304f")) {
                if (getCs(ptarget).getHPpercent() >= 70) {
                    perdm += 0.3F;
                } else {
                    perdm -= 0.2F;
                }
            }
            if (getCs(ptarget).haveUP("\u3053\u3064\u3076")) {
                perdm += 2.5F;
            }
            // Needs the attacker at exactly 1 HP with flag_last1dot set.
            if (getCs(user).haveUP("\u30e9\u30b9\u30c81\u30c9\u30c3\u30c8") && getCs(user).hp == 1
                    && getCs(user).flag_last1dot) {
                perdm += 2.0F;
            }
            // Applies only when exactly one combatant across both sides holds the skill. With two
            // holders, neither the bonus nor the matching reduction applies.
            if (getCs(user).checkSkill("\u6cb3\u6c34\u306e\u9663")
                    && gd.checkBattleHaveSkillNums(pd.cs, gd.tenemy, "\u6cb3\u6c34\u306e\u9663") == 1) {
                perdm += 0.3F;
            }
            if (getCs(ptarget).checkSkill("\u6cb3\u6c34\u306e\u9663")
                    && gd.checkBattleHaveSkillNums(pd.cs, gd.tenemy, "\u6cb3\u6c34\u306e\u9663") == 1) {
                perdm -= 0.25F;
            }
            if (getCs(user).checkSkill("\u8ffd\u6483\u306e\u9283\u53e3") && getCs(ptarget).isNow_Debuffs() > 0) {
                // Example: 3 debuffs and star 40 give 3*2 + 5 + 4 = 15, so +0.15.
                int n = getCs(ptarget).isNow_Debuffs() * 2 + 5 + getCs(user).getStar() / 10;
                perdm += n * 0.01F;
            }
            // Spends all tsurube stacks at once, 1% each.
            if (getCs(user).haveUP("\u3064\u308b\u3079\u843d\u3068\u3057") && getCs(user).stack_tsurube > 0) {
                perdm += getCs(user).stack_tsurube * 0.01F;
                getCs(user).stack_tsurube = 0;
            }
            if (getCs(user).haveUP("\u5ac9\u59ac\u5fc3") && getCs(user).getHPpercent() < getCs(ptarget).getHPpercent()
                    && getCs(ptarget).isNow_Debuffs() == 0) {
                perdm += 0.25F;
            }
            // Normal and single-target hits count toward the third-hit bonus; aimAll hits do not
            // count but can still cash it in. The third counted hit gets +0.4 and resets the
            // count.
            if (getCs(user).haveUP("\u4e09\u6b69\u5fc5\u6bba")) {
                if (sd == null) {
                    getCs(user).stack_sanpo++;
                } else if (!sd.aimAll) {
                    getCs(user).stack_sanpo++;
                }
                if (getCs(user).stack_sanpo >= 3) {
                    perdm += 0.4F;
                    getCs(user).stack_sanpo = 0;
                }
            }
            // input_fudo is capped at the skill cap and read as a percent. The attacked flag is
            // set on the attacker for this bonus and the two checks that follow.
            if (getCs(user).checkSkill("\u4e0d\u52d5\u306e\u69cb\u3048") && getCs(user).input_fudo > 0) {
                int pref = getCs(user).input_fudo;
                int cap = gd.getSkill("\u4e0d\u52d5\u306e\u69cb\u3048").cap;
                if (cap < pref) {
                    pref = cap;
                }
                float fd = pref * 0.01F;
                perdm += fd;
                getCs(user).attacked = true;
            }
            if (getCs(user).checkSkill("\u4f1d\u8aac\u306e\u5263") && getCs(user).input_densetunoken > 0) {
                float fd = getCs(user).input_densetunoken * 0.01F;
                perdm += fd;
                getCs(user).attacked = true;
            }
            // Applies while flag_topgear is unset, at half value for aimAll skills.
            if (getCs(user).checkSkill("\u30c8\u30c3\u30d7\u30ae\u30a2") && !getCs(user).flag_topgear) {
                if (sd != null && sd.aimAll) {
                    perdm += gd.getSkill("\u30c8\u30c3\u30d7\u30ae\u30a2").point_fix * 0.01F / 2.0F;
                } else {
                    perdm += gd.getSkill("\u30c8\u30c3\u30d7\u30ae\u30a2").point_fix * 0.01F;
                }
                getCs(user).attacked = true;
            }
            if (getCs(user).checkSkill("\u30c8\u30c3\u30d7\u30ae\u30a2\u6539") && !getCs(user).flag_topgear) {
                if (sd != null && sd.aimAll) {
                    perdm += gd.getSkill("\u30c8\u30c3\u30d7\u30ae\u30a2\u6539").point_fix * 0.01F / 2.0F;
                } else {
                    perdm += gd.getSkill("\u30c8\u30c3\u30d7\u30ae\u30a2\u6539").point_fix * 0.01F;
                }
                getCs(user).attacked = true;
            }
            // The named-skill bonuses form one else-if chain, so only the first match runs. When
            // the aimAll counting branch matches, none of the name checks below it apply to that
            // hit.
            if (sd != null) {
                if (sd.aimAll && getCs(ptarget).checkSkill("\u30cf\u30d7\u30cb\u30f3\u30b0")
                        && !getCs(ptarget).onDefense) {
                    getCs(ptarget).stack_happning++;
                }
                if (sd.aimAll && getCs(ptarget).checkSkill("\u6570\u591a\u306e\u58f0") && !getCs(ptarget).onDefense) {
                    getCs(ptarget).stack_amatanokoe++;
                } else if ("\u30b5\u30f3\u30c0\u30fc\u30af\u30ed\u30fc".equals(sd.name)
                        && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MAHI)) {
                    perdm += 0.2F;
                } else if ("\u5149\u3092\u65ad\u3064\u62f3".equals(sd.name)
                        && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KURAYAMI)) {
                    perdm += 0.2F;
                } else if ("\u30b5\u30a6\u30b6\u30f3\u30c9\u30ca\u30a4\u30d5".equals(sd.name)
                        && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.TIMESTOP)) {
                    perdm += 0.5F;
                } else if ("\u7f36\u5207\u308a\u30ab\u30c3\u30bf\u30fc".equals(sd.name)
                        && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KYOUKOU)) {
                    perdm += 1.0F;
                } else if ("\u773c\u524d\u6697\u9ed2\u62f3".equals(sd.name)) {
                    float f = 0.0F;
                    // nextInt(30) - 15 spans -15 to +14, so -0.15 to +0.14.
                    int a = ra.nextInt(30) - 15;
                    f += a * 0.01F;
                    perdm += f;
                } else if ("\u6bb2\u6ec5\u306e\u62f3".equals(sd.name)) {
                    getCs(user).flag_senmetsu = false;
                    getCs(user).input_senmetsu = 0;
                } else if ("\u6028\u6c99\u306e\u722a".equals(sd.name)) {
                    // Integer percent: at 35% HP, (100 - 35) / 2 = 32, so +0.32.
                    float df = (100 - getCs(user).getHPpercent()) / 2 * 0.01F;
                    perdm += df;
                } else if ("\u98db\u7fd4\u97cb\u99c4\u5929".equals(sd.name)) {
                    // SPD 50 gives 16, so +0.16.
                    float df = getCs(user).getSPD() / 3 * 0.01F;
                    perdm += df;
                } else if ("\u30a2\u30e1\u30d5\u30c8\u30bf\u30c3\u30af\u30eb".equals(sd.name)) {
                    // SPD above 100 makes this term negative.
                    float df = (100 - getCs(user).getSPD()) / 2 * 0.01F;
                    perdm += df;
                } else if ("\u30c9\u30c3\u30ad\u30f3\u30b0\u30b7\u30b9\u30c6\u30e0".equals(sd.name)) {
                    // The count is kept on the target. Every second use against the same target
                    // adds 0.25 and resets it.
                    getCs(ptarget).stack_dokking++;
                    if (getCs(ptarget).stack_dokking >= 2) {
                        getCs(ptarget).stack_dokking = 0;
                        perdm += 0.25F;
                    }
                } else if ("\u5375\u30a2\u30bf\u30c3\u30af".equals(sd.name)
                        && getCs(user).checkSkill("\u30a2\u30c4\u30a2\u30c4\u5375")) {
                    perdm = (float) (perdm + gd.getSkill("\u30a2\u30c4\u30a2\u30c4\u5375").point_fix * 0.01);
                } else if ("\u8153\u9aa8\u7815\u304d".equals(sd.name)) {
                    float df = getCs(ptarget).getSPD() / 2 * 0.01F;
                    perdm += df;
                } else if ("\u4e38\u5451\u307f\u6355\u98df".equals(sd.name)) {
                    // A flat add to dmg before perdm, so it is scaled by the multiplier. Example:
                    // HPMAX 1000 gives 300 before the cap.
                    int hs = (int) (getCs(ptarget).getHPMAX() * 0.3);
                    int cap = gd.getSkill("\u4e38\u5451\u307f\u6355\u98df").cap;
                    if (hs >= cap) {
                        hs = cap;
                    }
                    dmg += hs;
                } else if ("\u30d0\u30f3\u30ab\u30fc\u30b7\u30e7\u30c3\u30c8".equals(sd.name) && (getCs(user)
                        .isBuffDebuff(ENUM_BUFFS.DONKA) || getCs(user).isBuffDebuff(ENUM_BUFFS.TORIMOCHI))) {
                    perdm += 1.0F;
                }
            }
            //攻撃バフ・デバフ（肉体強化は最初の一段だけ上乗せ）
            boolean arboost = false;
            if (getCs(user).haveUP("\u8089\u4f53\u5f37\u5316")) {
                arboost = true;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_S)) {
                perdm -= 0.15F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_M)) {
                perdm -= 0.25F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_L)) {
                perdm -= 0.4F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_S)) {
                perdm += 0.15F;
                if (arboost) {
                    perdm = (float) (perdm + 0.16);
                    arboost = false;
                }
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_M)) {
                perdm += 0.25F;
                if (arboost) {
                    perdm = (float) (perdm + 0.16);
                    arboost = false;
                }
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_L)) {
                perdm += 0.4F;
                if (arboost) {
                    perdm = (float) (perdm + 0.16);
                }
            }
            //防御バフ・デバフ
            boolean rsboost = false;
            if (getCs(ptarget).haveUP("\u8089\u4f53\u5f37\u5316")) {
                rsboost = true;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_S)) {
                perdm -= 0.15F;
                if (rsboost) {
                    perdm = (float) (perdm - 0.16);
                    rsboost = false;
                }
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_M)) {
                perdm -= 0.25F;
                if (rsboost) {
                    perdm = (float) (perdm - 0.16);
                    rsboost = false;
                }
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_L)) {
                perdm -= 0.4F;
                if (rsboost) {
                    perdm = (float) (perdm - 0.16);
                }
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)) {
                perdm += 0.15F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_M)) {
                perdm += 0.25F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_L)) {
                perdm += 0.4F;
            }
            // A freeze on the target is spent by the hit, giving +0.2 once, unless the target has
            // the UP.
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE) && !getCs(ptarget).haveUP("\u96ea\u306e\u8b77\u308a")) {
                perdm += 0.2F;
                getCs(ptarget).buffs[ENUM_BUFFS.FREEZE.ordinal()] = 0;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.SHINMOROHA)) {
                perdm += 0.6F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.JUKUSUI)) {
                perdm -= 0.3F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KAERU)) {
                perdm -= 0.2F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ZONBIE)) {
                perdm += 0.16F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ZONBIE)) {
                perdm += 0.2F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.KYODAIKA)) {
                perdm += 0.5F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.BRAVE)) {
                perdm += 0.5F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.INSANITY)) {
                perdm += 0.5F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.GUILTY)) {
                perdm -= 0.15F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KYODAIKA)) {
                perdm -= 0.5F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.BRAVE)) {
                perdm -= 0.5F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.GUILTY)) {
                perdm += 0.15F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KOBITOKA)) {
                perdm += 0.35F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.POISON)) {
                perdm -= 0.13F;
            }
            if (getCs(ptarget).haveUP("\u30b4\u30e0\u4f53\u8cea")) {
                perdm -= 0.5F;
            }
            if (getCs(user).checkSkill("\u6025\u8972") && getCs(user).isBuffDebuff(ENUM_BUFFS.STEALTH)) {
                perdm += gd.getSkill("\u6025\u8972").point_fix * 0.01F;
            }
            if (isCombo(ENUM_COMBOPARTS.KNOCKUP, ptarget)) {
                perdm += 0.25F;
            }
            //味方側が攻撃偏重なら被ダメージ増
            int ham = getCs(ptarget).getATK();
            if (ham < getCs(ptarget).getMGC()) {
                ham = getCs(ptarget).getMGC();
            }
            int dra = (getCs(ptarget).getDEF() + getCs(ptarget).getRES()) / 2;
            if (ham - dra > 500 && !getCs(ptarget).isEnemy) {
                int ad = ham - dra - 500;
                float m = ad * 0.002F + 0.05F;
                if (m > 1.4F) {
                    m = 1.4F;
                }
                perdm += m;
            }
            if (getCs(user).isEnemy) {
                print("perdm:" + perdm);
            }
            // Stacked reductions never cut damage below 30%. A product of 0 or less is raised to
            // 1.
            if (perdm < 0.3F) {
                perdm = 0.3F;
            }
            dmg = (int) (dmg * perdm);
            if (dmg <= 0) {
                dmg = 1;
            }
            //固定値の加減算
            if (getCs(ptarget).checkSkill("\u30c0\u30f3\u30dc\u30fc\u30eb\u30d0\u30ea\u30a2")
                    && dmg >= getCs(ptarget).getHPMAX() * 0.6F) {
                dmg = (int) (dmg * 0.82F);
            }
            if (getCs(ptarget).checkSkill("\u30ca\u30a4\u30f3") && getCs(ptarget).turncount <= 5) {
                dmg -= 9;
            }
            if (getCs(ptarget).checkSkill("\u3084\u305b\u6211\u6162")) {
                dmg += 9;
            }
            if (getCs(ptarget).checkSkill("\u8c6a\u96ea\u969c\u58c1")) {
                dmg -= gd.getSkill("\u8c6a\u96ea\u969c\u58c1").point_fix;
            }
            // At 15% HP or more, the attacker pays 15% of HPMAX and adds that much to the hit.
            // Below 15%, it pays all current HP, or nothing when HP is 1 or less.
            if (getCs(user).haveUP("\u72c2\u3044\u306e\u5203")) {
                if (getCs(user).getHPpercent() >= 15) {
                    int pdm = (int) (getCs(user).getHPMAX() * 0.15);
                    getCs(user).minusHP(pdm, true);
                    updateStatus(user);
                    dmg += pdm;
                } else {
                    int xdm = getCs(user).hp;
                    if (xdm <= 1) {
                        xdm = 0;
                    }
                    getCs(user).minusHP(xdm, true);
                    updateStatus(user);
                    dmg += xdm;
                }
            }
            if (getCs(user).haveUP("\u9ad8\u901f\u885d\u7a81")) {
                dmg += getCs(user).getSPD() / 3;
            }
            if (getCs(user).haveUP("\u5869\u6c34")) {
                dmg += getCs(user).getStar() / 10 + 5;
            }
            if (getCs(user).haveUP("\u7e04\u5f35\u308a\u610f\u8b58")) {
                dmg += getCs(user).stack_nawabari;
            }
            if (getCs(ptarget).checkSkill("\u30c0\u30a4\u30a8\u30c3\u30c8")) {
                getCs(ptarget).stack_diet++;
            }
            if (getCs(user).haveUP("\u6ef4\u308b\u6bd2")) {
                if (sd != null) {
                    if (!sd.aimAll) {
                        dmg += getCs(user).getStar() / 5;
                    }
                } else {
                    dmg += getCs(user).getStar() / 5;
                }
            }
            if (getCs(user).checkSkill("\u6bd2\u306e\u77e2")) {
                dmg += gd.getSkill("\u6bd2\u306e\u77e2").point_fix;
            }
            if (sd != null && "\u30c9\u30ed\u30c3\u30d7\u30ad\u30c3\u30af".equals(sd.name) && getCs(user).turncount == 1) {
                dmg += getCs(user).getStar() / 2;
            }
            if (sd != null && "\u8133\u5929\u5f37\u8972".equals(sd.name) && getCs(user).turncount == 1) {
                dmg += getCs(user).getATK() / 2;
            }
            if (sd != null && "\u8089\u5f3e\u30bf\u30c3\u30af\u30eb".equals(sd.name)) {
                dmg = (int) (dmg + getCs(user).getHPMAX() * 0.1F);
            }
            if (sd != null && "\u81ea\u5206\u30bb\u30a4\u30d0\u30fc".equals(sd.name)) {
                dmg = (int) (dmg + getCs(user).hp * 0.1F);
            }
            if (sd != null && "\u718a\u732b\u9023\u62f3".equals(sd.name)) {
                int pand = getCs(user).stack_panda * 4;
                int cap = gd.getSkill("\u718a\u732b\u9023\u62f3").cap;
                if (pand > cap) {
                    pand = cap;
                }
                dmg += pand;
                getCs(user).stack_panda++;
            }
            if (sd != null && "\u30d7\u30ed\u30da\u30e9\u9023\u6483".equals(sd.name)) {
                int prop = getCs(user).stack_properarengeki * 2;
                int cap = gd.getSkill("\u30d7\u30ed\u30da\u30e9\u9023\u6483").cap;
                if (prop > cap) {
                    prop = cap;
                }
                dmg += prop;
                getCs(user).stack_properarengeki++;
            }
            if (sd != null && "\u70b8\u88c2\u3042\u3089\u308c\u5f3e".equals(sd.name)) {
                int arare = getCs(user).stack_arare * 1;
                int cap = gd.getSkill("\u70b8\u88c2\u3042\u3089\u308c\u5f3e").cap;
                if (arare > cap) {
                    arare = cap;
                }
                dmg += arare;
                getCs(user).stack_arare++;
            }
            if (sd != null && "\u304b\u3076\u308a\u3064\u304d".equals(sd.name)
                    && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KIZUATO)) {
                dmg += 55;
                getCs(ptarget).buffs[ENUM_BUFFS.KIZUATO.ordinal()] = 0;
            }
            if (getCs(user).haveUP("\u4e03\u8272\u6483") && getCs(user).count_nanairo >= 7) {
                // Rounds the count down to a multiple of 7, capped at 210. Example: 23 gives 21.
                int na = getCs(user).count_nanairo / 7 * 7;
                if (na > 210) {
                    na = 210;
                }
                dmg += na;
            }
            if (getCs(user).haveUP("\u9b54\u62f3")) {
                dmg = (int) (dmg + getCs(user).getMGC() * 0.3F);
            }
            // raiun is spent in full by the first physical hit that gets this far.
            if (raiun > 0) {
                dmg += raiun;
                raiun = 0;
            }
            if (getCs(user).haveUP("\u6cb3\u306e\u30a8\u30f3\u30b8\u30cb\u30a2")) {
                dmg += getCs(user).stack_kawaengine * 10;
            }
            if (getCs(user).checkSkill("\u5384\u306e\u624b\u7df4") && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.YAKU)) {
                getCs(ptarget).buffs[ENUM_BUFFS.YAKU.ordinal()] = 0;
                dmg += gd.getSkill("\u5384\u306e\u624b\u7df4").point_fix;
            }
            if (getCs(user).checkSkill("\u56de\u8ee2\u9023\u6483") && sd == null) {
                // The star term uses integer division: ATK 200 and star 35 give 12 + 3 = 15.
                dmg = (int) (dmg + (getCs(user).getATK() * 0.06 + getCs(user).getStar() / 10));
            }
            if (getCs(user).haveUP("\u30dc\u30df\u30c3\u30c8") && getCs(user).stack_bomit > 0) {
                int bm = getCs(user).stack_bomit;
                if (bm >= 200) {
                    bm = 200;
                }
                dmg += bm;
                getCs(user).stack_bomit = 0;
            }
            if (getCs(user).checkSkill("\u89b3\u5ff5\u969c\u58c1") && getCs(user).stack_kannensyoheki > 0) {
                int ks = getCs(user).stack_kannensyoheki;
                if (ks >= 200) {
                    ks = 200;
                }
                dmg += ks;
                getCs(user).stack_kannensyoheki = 0;
            }
            // 3 per stack, capped at 30.
            if (getCs(ptarget).stack_kiseki > 0) {
                int rdmg = getCs(ptarget).stack_kiseki * 3;
                if (rdmg > 30) {
                    rdmg = 30;
                }
                dmg -= rdmg;
            }
            // Same positive-bound guard as for nextInt above. The cut is random, 0 to pst/5 - 1.
            if (getCs(ptarget).checkSkill("\u30ab\u30e9\u30d3\u30e4\u30a6")) {
                int pst = getCs(ptarget).getStar();
                if (pst / 5 > 0) {
                    dmg -= ra.nextInt(pst / 5);
                }
            }
            if (getCs(user).checkSkill("\u30dc\u30b9\u306e\u62f3") && sd == null) {
                dmg += gd.getSkill("\u30dc\u30b9\u306e\u62f3").point_fix;
            }
            if (getCs(user).checkSkill("\u9b54\u529b\u306e\u5263") && sd == null) {
                int cap = gd.getSkill("\u9b54\u529b\u306e\u5263").cap;
                int mk = getCs(user).getMGC();
                if (mk > cap) {
                    mk = cap;
                }
                dmg += mk;
            }
            if (getCs(user).haveUP("\u30b9\u30bf\u30fc\u30c8\u30c0\u30c3\u30b7\u30e5") && !getCs(user).flag_startdash) {
                // SPD times 4, capped at 200, halved for aimAll skills. It applies while
                // flag_startdash is unset.
                int sdd = getCs(user).getSPD() * 4;
                if (sdd > 200) {
                    sdd = 200;
                }
                if (sd != null && sd.aimAll) {
                    sdd /= 2;
                }
                getCs(user).attacked = true;
                dmg += sdd;
            }
            //防御力による軽減（貫通補正あり）
            int edef = getCs(ptarget).getDEF();
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.BUG) && ra.nextInt(100) < 15) {
                edef = 0;
            }
            float pen = 1.0F;
            if (sd != null && "RGB\u30af\u30ed\u30a6".equals(sd.name)) {
                pen -= 0.2F;
            }
            if (sd != null && "\u30d7\u30e9\u30cd\u30c3\u30c8\u30b7\u30e5\u30fc\u30c8".equals(sd.name)) {
                pen -= 0.5F;
            }
            if (getCs(user).checkSkill("\u5f31\u70b9\u5bdf\u77e5")) {
                pen -= gd.getSkill("\u5f31\u70b9\u5bdf\u77e5").point_fix * 0.01F;
            }
            if (getCs(user).haveUP("\u602a\u529b")) {
                pen -= 0.25F;
            }
            if (!getCs(user).isEnemy && gd.checkPartyUniqueSkill(pd.cs, "\u9f8d\u9b5a\u30c9\u30ea\u30eb") != -1) {
                pen -= 0.22F;
            }
            edef = (int) (edef * pen);
            dmg -= edef / 2;
            //防御中の軽減
            if (getCs(ptarget).onDefense) {
                if ((sd == null || !"\u30e1\u30c3\u30bf\u5207\u308a".equals(sd.name))
                        && (sd == null || !"\u6cd5\u529b\u30bb\u30a4\u30d0\u30fc".equals(sd.name))) {
                    if (getCs(ptarget).haveUP("\u7dca\u6025\u907f\u96e3") && ra.nextInt(10) < 3) {
                        dmg = 0;
                    } else if (getCs(ptarget).checkSkill("\u3075\u305f\u30b7\u30fc\u30eb\u30c9")) {
                        dmg = (int) (dmg * 0.3F);
                    } else if (getCs(ptarget).checkSkill("\u8d85\u7d76\u30b7\u30fc\u30eb\u30c9")) {
                        dmg = (int) (dmg * 0.2F);
                    } else if (getCs(ptarget).count_saikyotate == 0 && getCs(ptarget).haveUP("\u6700\u5f37\u306e\u76fe")) {
                        dmg = 0;
                        getCs(ptarget).count_saikyotate = 4;
                        plusHP(ptarget, 30);
                    } else {
                        dmg /= 2;
                    }
                }
                // Runs for normal or single-target hits on a defending target. The chance is
                // computed with the target as source and the attacker as victim, and the shock is
                // reserved on the attacker.
                if ((sd == null || sd != null && !sd.aimAll) && getCs(ptarget).checkSkill("\u30d0\u30c3\u30b7\u30e5")) {
                    int per = StatusCalculator.calc_DebuffPercent(gd.getSkill("\u30d0\u30c3\u30b7\u30e5"),
                            getCs(ptarget), getCs(user), this, isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                    if (ra.nextInt(100) < per) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.SHOCK);
                    }
                }
            }
            if (getCs(ptarget).haveUP("\u65b0\u9bae\u9b5a\u4ecb") && getCs(ptarget).turncount <= 4) {
                dmg /= 2;
            }
            if (getCs(ptarget).checkSkill("\u5b8c\u719f") && getCs(ptarget).turncount >= 20) {
                dmg = (int) (dmg * (1.0F - gd.getSkill("\u5b8c\u719f").point_fix * 0.01F));
            }
            // The part above the threshold is halved. Example: threshold 200 and dmg 300 give 250.
            if (getCs(ptarget).checkSkill("\u873b\u86c9\u5207\u308a")
                    && dmg >= gd.getSkill("\u873b\u86c9\u5207\u308a").point_fix) {
                dmg = gd.getSkill("\u873b\u86c9\u5207\u308a").point_fix
                        + (dmg - gd.getSkill("\u873b\u86c9\u5207\u308a").point_fix) / 2;
            }
            // Caps a hit at point_fix percent of the target's HPMAX, at most 8 times, counted in
            // count_headguard.
            if (getCs(ptarget).checkSkill("\u982d\u90e8\u30ac\u30fc\u30c9") && getCs(ptarget).count_headguard < 8 && dmg
                    >= getCs(ptarget).getHPMAX() * gd.getSkill("\u982d\u90e8\u30ac\u30fc\u30c9").point_fix * 0.01F) {
                dmg = (int) (getCs(ptarget).getHPMAX() * gd.getSkill("\u982d\u90e8\u30ac\u30fc\u30c9").point_fix * 0.01F);
                getCs(ptarget).count_headguard++;
            }
            // Rounds down to a multiple of 10 when above 10. Example: 47 gives 40.
            if (getCs(ptarget).checkSkill("\u7dda\u9589\u3058") && dmg > 10) {
                int cut = dmg % 10;
                dmg -= cut;
            }
            if (getCs(ptarget).haveUP("\u8d85\u53d6\u308a\u6271\u3044\u6ce8\u610f")) {
                dmg *= 3;
            }
            if (dmg <= 0) {
                dmg = 1;
            }
            //上限処理
            if (dmg > 200 && dmg >= getCs(user).getATK() * 3
                    && !getCs(user).checkSkill("\u30ea\u30df\u30c3\u30c8\u30d6\u30ec\u30a4\u30af")
                    && !getCs(user).isEnemy) {
                float fatk = 3.0F;
                int td = (int) (getCs(user).getATK() * 3 + (dmg - getCs(user).getATK() * 3) / fatk);
                dmg = td;
            }
            // Against the target skill, the excess over 400 loses 10% per full 75. Example: 700
            // gives pba 4, so 400 + 300 * 0.6 = 580. From pba 10 up, the floor holds the hit at
            // 400.
            if (getCs(ptarget).checkSkill("\u30dc\u30b9\u30a2\u30fc\u30de\u30fc") && dmg >= 400
                    && !getCs(user).checkSkill("\u30ea\u30df\u30c3\u30c8\u30d6\u30ec\u30a4\u30af")) {
                int tdmg = dmg;
                int pba = (tdmg - 400) / 75;
                int cdmg = (int) (400.0F + (tdmg - 400) * (1.0F - pba * 0.1F));
                if (cdmg <= 400) {
                    cdmg = 400;
                }
                dmg = cdmg;
            }
            if (getCs(ptarget).checkSkill("\u30c7\u30a3\u30d5\u30a7\u30f3\u30b7\u30d6\u30b7\u30b9\u30c6\u30e0")
                    && sd != null && sd.aimAll) {
                dmg /= 2;
            }
            // Hard cap of 898 unless the attacker holds the skill. The overrides after it can
            // still exceed it.
            if (dmg >= 898 && !getCs(user).checkSkill("\u30ea\u30df\u30c3\u30c8\u30d6\u30ec\u30a4\u30af")) {
                dmg = 898;
            }
            if (dmg <= 0) {
                dmg = 1;
            }
            //即死・無効化系
            if (!isBossOrExtra() && getCs(user).haveUP("\u30d8\u30c3\u30c9\u30b7\u30e7\u30c3\u30c8")
                    && ra.nextInt(100) < 6) {
                dmg = getCs(ptarget).getHPMAX();
            }
            if (getCs(ptarget).haveUP("\u5371\u6a5f\u4e00\u9aea") && ra.nextInt(100) < 15) {
                dmg = getCs(ptarget).getHPMAX();
            }
            if (getCs(ptarget).haveUP("\u5272\u308c\u3084\u3059\u3044")) {
                dmg = getCs(ptarget).getHPMAX();
                if (getCs(ptarget).onDefense) {
                    getCs(ptarget).onExDef = true;
                }
            }
            if (getCs(ptarget).haveUP("\u5510\u7af9\u5272\u308a")
                    && "\u535a\u9e97\u306e\u5deb\u5973".equals(getCs(user).name)) {
                dmg = getCs(ptarget).getHPMAX();
                setCantRaise(getCs(ptarget));
                if (getCs(ptarget).onDefense) {
                    getCs(ptarget).onExDef = true;
                }
            }
            if (sd != null && "\u7121\u6cd5\u8005\u306e\u9283".equals(sd.name) && iscrt
                    && getCs(ptarget).getHPMAX() <= 300) {
                dmg = getCs(ptarget).getHPMAX();
            }
            if (sd != null && "\u9244\u69cc\u62f3".equals(sd.name) && iscrt) {
                getCs(user).plusSP(gd.getSkill("\u9244\u69cc\u62f3").useSP);
                updateStatus(user);
            }
            if (getCs(user).checkSkill("\u30c9\u6839\u6027") && !getCs(user).flag_dokonjo
                    && dmg >= gd.getSkill("\u30c9\u6839\u6027").point_fix) {
                dmg = gd.getSkill("\u30c9\u6839\u6027").point_fix;
            }
            if (sd != null && "\u672a\u5b8c\u6210\u30df\u30b5\u30a4\u30eb".equals(sd.name) && ra.nextInt(100) < 75) {
                dmg = 0;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.YAKUMO)) {
                dmg = 0;
            }
            if (getCs(ptarget).haveUP("\u30ca\u30a4\u30b9\u30ec\u30b7\u30fc\u30d6")
                    && ra.nextInt(100) < getCs(ptarget).getStar() / 10 + getCs(ptarget).stack_nicereceive) {
                dmg = 0;
                getCs(ptarget).stack_nicereceive++;
                if (getCs(ptarget).stack_nicereceive >= 10) {
                    getCs(ptarget).stack_nicereceive = 10;
                }
            }
            // While stack_taru is above 0, every hit is absorbed without setting dodge. Only hits
            // of 100 or more before absorption use up a stack.
            if (getCs(ptarget).stack_taru > 0) {
                int pred = dmg;
                dmg = 0;
                if (pred >= 100) {
                    getCs(ptarget).stack_taru--;
                    if (getCs(ptarget).stack_taru <= 0) {
                        getCs(ptarget).stack_taru = 0;
                    }
                }
            }
            // The named skill passes through the three one-shot guards below and skips the defend
            // reduction.
            boolean isHblade = false;
            if (sd != null && "\u6cd5\u529b\u30bb\u30a4\u30d0\u30fc".equals(sd.name)) {
                isHblade = true;
            }
            if (getCs(ptarget).flag_kenryoku && !isHblade) {
                dmg = 0;
                getCs(ptarget).flag_kenryoku = false;
            }
            // The guard refunds useSP + 2 SP only against normal or single-target hits. The flag
            // is spent either way.
            if (getCs(ptarget).flag_karisuma && !isHblade) {
                dmg = 0;
                if (sd == null) {
                    int n = gd.getSkill("\u30ab\u30ea\u30b9\u30de\u30ac\u30fc\u30c9").useSP + 2;
                    getCs(ptarget).plusSP(n);
                    updateStatus(ptarget);
                } else if (!sd.aimAll) {
                    int n = gd.getSkill("\u30ab\u30ea\u30b9\u30de\u30ac\u30fc\u30c9").useSP + 2;
                    getCs(ptarget).plusSP(n);
                    updateStatus(ptarget);
                }
                getCs(ptarget).flag_karisuma = false;
            }
            if (getCs(ptarget).flag_menkai && !isHblade) {
                dmg = 0;
                getCs(ptarget).flag_menkai = false;
            }
            if (getCs(ptarget).haveUP("\u306c\u3081\u308a\u30dc\u30c7\u30a3") && ra.nextInt(10) < 1) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).haveUP("\u8d85\u306c\u3081\u308a\u30dc\u30c7\u30a3") && ra.nextInt(18) < 1) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).haveUP("\u5e78\u904b\u306e\u8db3") && ra.nextInt(100) < 5) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).haveUP("\u30da\u30e9\u30c3\u30da\u30e9") && ra.nextInt(10) < 4) {
                dmg = 0;
                dodge = true;
            }
            //反撃用にダメージを蓄える
            if (getCs(ptarget).flag_rutengeki) {
                getCs(ptarget).input_rutengeki = dmg;
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).checkSkill("\u60c5\u5831\u64cd\u4f5c")) {
                getCs(ptarget).input_jouhou = dmg;
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).count_hangyakuTsurugi > 0) {
                getCs(ptarget).input_jouhou = dmg;
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).haveUP("\u30ea\u30bf\u30fc\u30f3\u30a8\u30fc\u30b9") && !getCs(ptarget).flag_returnAce) {
                if (dmg >= 100) {
                    // Stores triple the damage, only for hits of 100 or more. For example, a
                    // 150-damage hit stores 450 for the counter.
                    getCs(ptarget).input_jouhou = dmg * 3;
                    dmg = 0;
                    dodge = true;
                }
                // flag_returnAce is set after the first check whether or not the hit reached 100.
                // Only one hit per flag reset gets the chance.
                getCs(ptarget).flag_returnAce = true;
            }
            if (getCs(ptarget).checkSkill("\u738b\u306e\u6a29\u9650") && dmg >= 50) {
                getCs(ptarget).input_jouhou = dmg;
                dmg = 0;
                dodge = true;
            }
            if (iscrt && getCs(ptarget).checkSkill("\u30d5\u30e9\u30a4\u8fd4\u3057")) {
                getCs(ptarget).input_jouhou = dmg;
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).checkSkill("\u30d5\u30a9\u30eb\u30e0\u30c1\u30a7\u30f3\u30b8")) {
                if (getCs(ptarget).nowForm == 0) {
                    int heal = dmg;
                    plusHP(ptarget, heal);
                    dmg = 0;
                    dodge = true;
                }
                if (getCs(ptarget).nowForm == 1) {
                    getCs(ptarget).input_jouhou = dmg;
                    LOGd("input:" + getCs(ptarget).input_jouhou);
                    dmg = 0;
                    dodge = true;
                }
            }
            // Records the damage without zeroing it. The counter branch at the top of the method
            // later scales input_youmu by the skill's point_fix percent.
            if (getCs(ptarget).checkSkill("\u5996\u5922\u30d6\u30ec\u30fc\u30c9")) {
                getCs(ptarget).input_youmu = dmg;
            }
            // Attacker-side counter overrides come after the target's storage steps but before the
            // later negation steps. A negation below can still zero them.
            if ("\u738b\u306e\u6a29\u9650".equals(getCs(user).counterSkill)) {
                dmg = 999;
            }
            if ("\u30de\u30b8\u30ab\u30eb\u30d0\u30ea\u30a2".equals(getCs(user).counterSkill)) {
                // Deals half of the attacker's stored value and clears the store, so the value is
                // spent once.
                dmg = getCs(user).input_jouhou / 2;
                getCs(user).input_jouhou = 0;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.HUNTING)) {
                dmg = 999;
                getCs(ptarget).buffs[ENUM_BUFFS.HUNTING.ordinal()] = 0;
            }
            if (getCs(ptarget).haveUP("\u5f71") && getCs(ptarget).flag_kage) {
                dmg = 0;
                dodge = true;
                getCs(ptarget).flag_kage = false;
            }
            if (getCs(ptarget).haveUP("\u30d0\u30eb\u30fc\u30f3\u30d5\u30a1\u30a4\u30c8")
                    && getCs(ptarget).count_ballonFight == 0) {
                dmg = 0;
                dodge = true;
                getCs(ptarget).count_ballonFight = 5;
                LOGd("bf:count_ballonFight:" + getCs(ptarget).count_ballonFight);
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.STEALTH)) {
                if (getCs(user).checkSkill("\u662f\u6b63\u306e\u62f3")) {
                    getCs(ptarget).buffs[ENUM_BUFFS.STEALTH.ordinal()] = 0;
                    updateForceBuffs(ptarget);
                } else {
                    dmg = 0;
                    dodge = true;
                }
            }
            if (getCs(ptarget).isHanteiShositsu()) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MOF)) {
                dmg = 0;
                dodge = true;
            }
            // 0 is divisible by 7, so a hit already zeroed here also becomes a dodge.
            if (getCs(ptarget).haveUP("\u30b8\u30aa\u30e1\u30c8\u30ea\u30ba\u30e0") && dmg % 7 == 0) {
                dmg = 0;
                dodge = true;
            }
            // At most 5 negations, counted in stack_minimini, each on a 75% roll.
            if (getCs(ptarget).haveUP("\u3053\u3064\u3076") && ra.nextInt(100) < 75 && getCs(ptarget).stack_minimini < 5) {
                dmg = 0;
                dodge = true;
                getCs(ptarget).stack_minimini++;
            }
            // Leaves the target at 1 HP when it has more than 1. A target already at 1 HP can
            // still fall.
            if (getCs(user).checkSkill("\u9996\u76ae\u6b8b\u3057")) {
                int pthp = getCs(ptarget).hp;
                if (pthp > 1 && dmg >= pthp) {
                    dmg = pthp - 1;
                }
            }
            if (ra.nextInt(100) < 30 && getCs(ptarget).haveUP("D\u30c1\u30e3\u30f3\u30cd\u30eb")
                    && getCs(ptarget).onDefense && getCs(user).isNow_Debuffs() > 0) {
                dmg = 0;
                dodge = true;
                getCs(ptarget).plusSP(8);
            }
            if (getCs(ptarget).checkSkill("\u8aad\u5fc3") && getCs(ptarget).flag_dokusin) {
                dmg = 0;
                dodge = true;
            }
            LOGd("buffsnum" + getCs(user).isNow_Debuffs());
            // Negates the hit when the attacker has no debuffs, or only ZETSUBOU.
            if (getCs(ptarget).checkSkill("\u5fc3\u306e\u95c7") && (getCs(user).isNow_Debuffs() == 0
                    || getCs(user).isNow_Debuffs() == 1 && getCs(user).isBuffDebuff(ENUM_BUFFS.ZETSUBOU))) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).haveUP("\u4f1d\u8aac\u306e\u3068\u308a")
                    && ra.nextInt(100) < (100 - getCs(ptarget).getHPpercent()) / 5) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).checkSkill("\u5927\u30ea\u30fc\u30b0\u6226\u6cd5") && count_league_hekomi == 0) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).checkSkill("\u30d1\u30e9\u30d0\u30ea\u30a2")
                    && ra.nextInt(100) < gd.getSkill("\u30d1\u30e9\u30d0\u30ea\u30a2").point_fix
                    && getCs(ptarget).onDefense) {
                dmg = 0;
                dodge = true;
            }
            if ("\u4e8c\u30c3\u5ca9\u30de\u30df\u30be\u30a6".equals(getCs(ptarget).name) && getCs(ptarget).nowForm == 3) {
                dmg = 0;
                dodge = true;
                getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
            }
            // Sets a fixed 514 for these two skill names unless an effect set dodge. It overrides
            // every zeroing that did not set dodge, and every cap above.
            if (!dodge && sd != null && ("\u4e0d\u610f\u6253\u3061".equals(sd.name)
                    || "\u604b\u7126\u304c\u308c\u308b\u6bba\u622e".equals(sd.name))) {
                dmg = 514;
            }
            // Attacker-side ENUM_BUFFS.BUG forces 1 damage on a 15% roll after all other
            // overrides. This can turn a stored-counter dodge into a 1-damage hit. The value
            // already stored for the counter stays in place.
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.BUG) && ra.nextInt(100) < 15) {
                dmg = 1;
            }
            // HP is taken from the target only here, once. Every extra hit below makes its own
            // minusHP call with its own damage text. dmg at this point is whatever the last
            // override above left. Order decides the result: the later a step sits in the chain,
            // the more it wins. For example, a counter-storage step may zero the hit, then the
            // ENUM_BUFFS.BUG roll may set it back to 1.
            getCs(ptarget).minusHP(dmg, false);
            updateStatus(ptarget);
            updateStatus(user);
            // The attacker's own stealth ends with any attack that gets past both miss paths.
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.STEALTH)) {
                getCs(user).buffs[ENUM_BUFFS.STEALTH.ordinal()] = 0;
            }
            // Both conditions are needed. A hit zeroed without setting dodge (the stack_taru
            // absorb, the flag_kenryoku, flag_karisuma and flag_menkai guards, YAKUMO, the 75%
            // missile zero) still runs the on-hit branch as a 0-damage hit. A dodge whose dmg was
            // later reset to a non-zero value also runs as a hit.
            if (dodge && dmg == 0) {
                //回避時：反撃の予約
                setDodgeText(ptarget);
                if (getCs(user).haveUP("\u6cb3\u306e\u30a8\u30f3\u30b8\u30cb\u30a2")) {
                    getCs(user).stack_kawaengine++;
                }
                // The dodge path schedules at most one counter, in this priority order. resCounter
                // stores the attacker index. The counterSkill string later selects the base damage
                // formula when this method runs again with sd null.
                if (!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE) && !getCs(ptarget).isBuffDebuff(ENUM_BUFFS.TIMESTOP)
                        && (sd == null || !"\u73fe\u4e16\u65ac".equals(sd.name))) {
                    if (getCs(ptarget).flag_rutengeki && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u6d41\u8ee2\u6483";
                        getCs(ptarget).flag_rutengeki = false;
                    } else if (getCs(ptarget).checkSkill("\u60c5\u5831\u64cd\u4f5c") && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u60c5\u5831\u64cd\u4f5c";
                    } else if (getCs(ptarget).count_hangyakuTsurugi > 0 && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u53cd\u9006\u306e\u5263";
                        getCs(ptarget).count_hangyakuTsurugi = 0;
                    } else if (getCs(ptarget).haveUP("\u30ea\u30bf\u30fc\u30f3\u30a8\u30fc\u30b9")
                            && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30ea\u30bf\u30fc\u30f3\u30a8\u30fc\u30b9";
                    } else if (iscrt && getCs(ptarget).checkSkill("\u30d5\u30e9\u30a4\u8fd4\u3057")
                            && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30d5\u30e9\u30a4\u8fd4\u3057";
                    } else if (getCs(ptarget).checkSkill("\u30d5\u30a9\u30eb\u30e0\u30c1\u30a7\u30f3\u30b8")
                            && !getCs(ptarget).isDead() && getCs(ptarget).nowForm == 1
                            && getCs(ptarget).input_jouhou > 0) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u60aa\u5922\u306e\u8155";
                    } else if (getCs(ptarget).checkSkill("\u738b\u306e\u6a29\u9650") && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u738b\u306e\u6a29\u9650";
                    }
                }
            } else {
                //命中時の演出
                if (!iscrt) {
                    // ptarget below 4 must index msc; 4 and up must index ec after subtracting 4.
                    if (ptarget < 4) {
                        msc[ptarget].vib();
                    } else {
                        ec[ptarget - 4].vib();
                    }
                    setDamageText(ptarget, dmg, cRed);
                } else {
                    if (ptarget < 4) {
                        msc[ptarget].highvib();
                    } else {
                        ec[ptarget - 4].highvib();
                    }
                    setCriticalText(ptarget);
                    setDamageText(ptarget, dmg, cRed);
                }
                //スキルのデバフ付与
                if (sd != null) {
                    // A skill with giveDEBUFF rolls for it once. Others are matched by name, and
                    // the name at the cut-throat case applies its two debuffs without a roll.
                    if (sd.giveDEBUFF != null) {
                        int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                        if (ra.nextInt(100) < per) {
                            getCs(ptarget).setReserveBuffs(sd.giveDEBUFF);
                        }
                        if (getCs(user).checkSkill("\u5927\u91cf\u30ef\u30b5\u30d3")
                                && ra.nextInt(100) < gd.getSkill("\u5927\u91cf\u30ef\u30b5\u30d3").point_fix) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                        }
                    } else {
                        if ("\u30d8\u30c3\u30c9\u30d0\u30c3\u30c8".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                            }
                        } else if ("\u76db\u708e\u722a\u523b\u9996".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
                            }
                        } else if ("\u8853\u5c01\u3058\u306e\u672d".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                            }
                        } else if ("\u5b88\u77e2\u306e\u79d8\u8853".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                            }
                        } else if ("\u7d76\u671b\u306e\u624b".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                            }
                        } else if ("\u30b9\u30d1\u30a4\u30c0\u30fc\u30b9\u30c8\u30ea\u30f3\u30b0".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
                            }
                        } else if ("\u30ed\u30c3\u30c9\u30b9\u30de\u30c3\u30b7\u30e5".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.NOROI);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                            }
                        } else if ("\u30ab\u30c3\u30c8\u30b9\u30ed\u30fc\u30c8\u30af\u30ed\u30a6".equals(sd.name)) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
                        } else if ("\u8f1d\u91dd\u5263".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                            }
                        } else if ("\u565b\u307f\u5343\u5207\u308a".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
                            }
                        } else if ("\u4e03\u661f\u65ad".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                            }
                        } else if ("\u5510\u7e70\u6e26\u5dfb".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                            }
                        } else if ("\u7d76\u671b\u306e\u6ce2\u52d5".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                            }
                        }
                        if (getCs(user).checkSkill("\u5927\u91cf\u30ef\u30b5\u30d3")
                                && ra.nextInt(100) < gd.getSkill("\u5927\u91cf\u30ef\u30b5\u30d3").point_fix) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                        }
                    }
                } else {
                    // Limited to 2 procs per attacker, counted in count_lock, each on a 4% roll.
                    if (getCs(user).haveUP("LOCK") && getCs(user).count_lock < 2 && ra.nextInt(100) < 4) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
                        getCs(user).count_lock++;
                    }
                    if (getCs(user).checkSkill("\u30ea\u30ed\u30fc\u30c9")) {
                        getCs(user).plusSP(gd.getSkill("\u30ea\u30ed\u30fc\u30c9").point_fix);
                        updateStatus(user);
                    }
                    if (getCs(user).checkSkill("\u30cf\u30f3\u30b0\u30ea\u30fc\u30bf\u30a4\u30ac\u30fc")) {
                        plusHP(user, (int) (getCs(user).getHPMAX() * 0.05));
                        getCs(user).plusSP(1);
                        updateStatus(user);
                    }
                    if (getCs(user).haveUP("\u30d0\u30b1\u30c4\u30ea\u30ec\u30fc") && getCs(user).isNow_Debuffs() != 0
                            && ra.nextInt(10) < 4) {
                        // Copies every debuff the attacker currently has onto the target; the
                        // attacker keeps them.
                        for (int i = 0; i < ENUM_BUFFS.values().length; i++) {
                            if (!ENUM_BUFFS.values()[i].isBuff() && getCs(user).isBuffDebuff(ENUM_BUFFS.values()[i])) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.values()[i]);
                            }
                        }
                    }
                    if (getCs(user).haveUP("\u5927\u3042\u304f\u3073") && ra.nextInt(100) < 20) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.JUKUSUI);
                    }
                    if (getCs(user).checkSkill("\u9db4\u76ee\u6253\u3061\u9798")) {
                        if (ra.nextInt(100) < 15) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
                        }
                        getCs(user).onDefense = true;
                        getCs(user).onExDef = true;
                    }
                }
                //被弾側の反撃の予約
                if (!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE) && !getCs(ptarget).isBuffDebuff(ENUM_BUFFS.TIMESTOP)
                        && getCs(user).counterSkill.isEmpty() && (sd == null || !"\u73fe\u4e16\u65ac".equals(sd.name))) {
                    if (!getCs(ptarget).isDead() && getCs(ptarget).checkSkill("\u53cd\u6483")
                            && ra.nextInt(100) < gd.getSkill("\u53cd\u6483").point_fix) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u53cd\u6483";
                    } else if (!getCs(ptarget).isDead() && getCs(ptarget).checkSkill("\u5272\u308c\u7269\u6ce8\u610f")
                            && ra.nextInt(100) < gd.getSkill("\u5272\u308c\u7269\u6ce8\u610f").point_fix) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u5272\u308c\u7269\u6ce8\u610f";
                    } else if (!getCs(ptarget).isDead()
                            && getCs(ptarget).haveUP("\u30b5\u30de\u30fc\u30b9\u30bf\u30a4\u30eb")
                            && ra.nextInt(100) < 75) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30b5\u30de\u30fc\u30b9\u30bf\u30a4\u30eb";
                    } else if (!getCs(ptarget).isDead() && getCs(ptarget).checkSkill("\u5929\u5207\u767d\u96f2")
                            && ra.nextInt(100) < gd.getSkill("\u5929\u5207\u767d\u96f2").point_fix) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u5929\u5207\u767d\u96f2";
                    } else if (!getCs(ptarget).isDead() && "\u30d9\u30a4\u30c8\u30c8\u30e9\u30c3\u30d7"
                            .equals(gd.getTBD(getCs(ptarget).name).upname)) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30d9\u30a4\u30c8\u30c8\u30e9\u30c3\u30d7";
                    } else if (getCs(ptarget).checkSkill("\u5996\u5922\u30d6\u30ec\u30fc\u30c9")
                            && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u5996\u5922\u30d6\u30ec\u30fc\u30c9";
                    } else if (getCs(ptarget).haveUP("\u8d85\u53d6\u308a\u6271\u3044\u6ce8\u610f")
                            && !getCs(ptarget).isDead() && !getCs(ptarget).onDefense) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u8d85\u53d6\u308a\u6271\u3044\u6ce8\u610f";
                    } else if (getCs(ptarget).haveUP("\u30df\u30df\u30c3\u30af\u30c8\u30e9\u30c3\u30d7")
                            && !getCs(ptarget).isDead() && ra.nextInt(100) < 40) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30df\u30df\u30c3\u30af\u30c8\u30e9\u30c3\u30d7";
                    } else if (getCs(ptarget).haveUP("\u30cd\u30ba\u30df\u30c8\u30e9\u30c3\u30d7")
                            && !getCs(ptarget).isDead() && getCs(ptarget).count_nezumitrap == 0) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30cd\u30ba\u30df\u30c8\u30e9\u30c3\u30d7";
                        getCs(ptarget).count_nezumitrap = 2;
                    }
                }
                if (getCs(ptarget).checkSkill("\u30a4\u30af\u30b7\u30aa\u30c8\u30ad\u30b7\u30f3") && ra.nextInt(100)
                        < gd.getSkill("\u30a4\u30af\u30b7\u30aa\u30c8\u30ad\u30b7\u30f3").point_BUFFDEBUFF) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
                }
                if (getCs(ptarget).haveUP("\u8010\u3048\u96e3\u3044\u7634\u6c17") && ra.nextInt(100) < 20) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.GENKI);
                }
                if (getCs(ptarget).checkSkill("\u30ca\u30c3\u30c8\u30a6\u30ad\u30ca\u30fc\u30bc")
                        && ra.nextInt(100) < 60) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.GENKI);
                }
                if (getCs(ptarget).haveUP("\u67ff\u6ce5\u68d2\u5bfe\u7b56") && ra.nextInt(100) < 35) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                }
                if (getCs(ptarget).haveUP("\u5384\u7e8f\u3044") && ra.nextInt(100) < 40) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.YAKU);
                }
                if (getCs(ptarget).haveUP("\u305f\u3060\u306a\u3089\u306c\u51b7\u6c17") && ra.nextInt(100) < 8) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.FREEZE);
                }
                if (getCs(ptarget).haveUP("\u546a\u308f\u308c\u305f\u4eba\u5f62") && ra.nextInt(100) < 18) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.NOROI);
                }
                if (getCs(ptarget).checkSkill("\u6307\u5207\u6ce8\u610f")
                        && ra.nextInt(100) < gd.getSkill("\u6307\u5207\u6ce8\u610f").point_BUFFDEBUFF) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                }
                if (getCs(ptarget).checkSkill("\u3042\u3063\u305f\u304b\u5e03\u56e3")
                        && ra.nextInt(100) < gd.getSkill("\u3042\u3063\u305f\u304b\u5e03\u56e3").point_BUFFDEBUFF) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                }
                if (getCs(ptarget).checkSkill("\u7802\u5d50")) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    getCs(user).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
                }
                // This reflect and the two below are skipped against attackers holding the
                // counter-damping skill.
                if (getCs(ptarget).checkSkill("\u707c\u71b1\u306e\u5316\u8eab")
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    int sdmg = gd.getSkill("\u707c\u71b1\u306e\u5316\u8eab").point_fix;
                    getCs(user).minusHP(sdmg, true);
                    updateStatus(user);
                    setDamageText(user, sdmg, cWhite);
                }
                if (getCs(ptarget).haveUP("\u9759\u304b\u306a\u5149")
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    // Example: star 60 at 50% HP gives 20 * 50 * 0.01 = 10.
                    int sdmg = (int) (getCs(ptarget).getStar() / 3 * getCs(ptarget).getHPpercent() * 0.01F);
                    getCs(user).minusHP(sdmg, false);
                    updateStatus(user);
                    setDamageText(user, sdmg, cWhite);
                }
                if (getCs(ptarget).haveUP("\u7206\u88c2\u30c9\u30ea\u30d6\u30eb")
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    int sdmg = getCs(ptarget).getStar() / 5;
                    if (sdmg > 0) {
                        getCs(user).minusHP(sdmg, false);
                        updateStatus(user);
                        setDamageText(user, sdmg, cWhite);
                    }
                    getCs(user).setReserveBuffs(ENUM_BUFFS.DONKA);
                }
                //スキルごとの追加効果
                if (sd != null) {
                    if ("\u30d0\u30b9\u30bf\u30fc\u30cf\u30f3\u30c9".equals(sd.name) && iscrt) {
                        int n = gd.getSkill("\u30d0\u30b9\u30bf\u30fc\u30cf\u30f3\u30c9").useSP + 2;
                        getCs(user).plusSP(n);
                        updateStatus(user);
                    } else if ("\u9854\u5265\u304e".equals(sd.name) && iscrt) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    } else if ("\u30b7\u30b6\u30fc\u30cf\u30f3\u30c9".equals(sd.name) && iscrt) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                    } else if ("\u30a4\u30fc\u30b0\u30eb\u30b7\u30e5\u30fc\u30c6\u30a3\u30f3\u30b0".equals(sd.name)
                            && iscrt) {
                        if (pd.onBoss) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                        } else {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
                        }
                    } else if ("\u7279\u653b\u30c9\u30fc\u30eb".equals(sd.name) && getCs(ptarget).isDead()) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
                    } else if ("\u30c0\u30f3\u30af".equals(sd.name) && getCs(ptarget).isDead()) {
                        getCs(user).stack_dunk++;
                    } else if ("\u3053\u3059\u308a\u843d\u3068\u3057".equals(sd.name) && ra.nextInt(100) < 75) {
                        getCs(ptarget).clear_BUFFS();
                    } else if ("\u565b\u307f\u5343\u5207\u308a".equals(sd.name) && ra.nextInt(100) < 25) {
                        getCs(ptarget).clear_BUFFS();
                    } else if ("\u30af\u30ea\u30a2\u30b9\u30de\u30c3\u30b7\u30e5".equals(sd.name)
                            && ra.nextInt(100) < 60) {
                        getCs(ptarget).clear_BUFFS();
                    } else if ("\u6383\u304d\u6383\u9664".equals(sd.name) && ra.nextInt(100) < 100) {
                        getCs(ptarget).clear_BUFFS();
                    } else if ("\u9b42\u522e\u304e".equals(sd.name)) {
                        // Drains 30% of the dealt damage as SP, capped at 30.
                        int nsp = (int) (dmg * 0.3);
                        if (nsp >= 30) {
                            nsp = 30;
                        }
                        getCs(ptarget).minusSP_battle(nsp);
                        updateStatus(ptarget);
                    } else if ("\u30f4\u30a1\u30f3\u30d7\u30ea\u30c3\u30af\u30af\u30ed\u30a6".equals(sd.name)) {
                        // Heals 35% of the dealt damage, capped at 50.
                        int nhp = (int) (dmg * 0.35);
                        if (nhp >= 50) {
                            nhp = 50;
                        }
                        plusHP(user, nhp);
                        updateStatus(user);
                    } else if ("\u304f\u3057\u3083\u307f".equals(sd.name) && ra.nextInt(10) == 0) {
                        for (int i = 0; i < ENUM_BUFFS.values().length; i++) {
                            if (!ENUM_BUFFS.values()[i].isBuff() && getCs(user).isBuffDebuff(ENUM_BUFFS.values()[i])) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.values()[i]);
                            }
                        }
                    } else if ("\u30d8\u30d6\u30f3".equals(sd.name) && getCs(ptarget).isDead()) {
                        setCantRaise(getCs(ptarget));
                    } else if ("\u8f2a\u5efb\u5916\u3057".equals(sd.name) && getCs(ptarget).isDead()) {
                        setCantRaise(getCs(ptarget));
                    } else if ("\u30c9\u30af\u30bf\u30fc\u30ba\u30cf\u30a4".equals(sd.name) && ra.nextInt(10) < 3) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
                    } else if ("\u30d2\u30fc\u30ed\u30fc\u30b9\u30e9\u30c3\u30b7\u30e5".equals(sd.name)) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
                    } else if ("\u8d85\u7d76\u304d\u308a\u3082\u307f\u5927\u65cb\u98a8".equals(sd.name)) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.SHARP);
                    } else if ("\u622f\u308c\u306f\u7d42\u308f\u308a\u3058\u3083".equals(sd.name)) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
                    } else if ("\u706b\u7344\u6ec5\u62f3".equals(sd.name)) {
                        getCs(user).minusHP(10, false);
                        updateStatus(user);
                        setDamageText(user, 10, cWhite);
                    } else if ("\u3076\u3093\u3069\u308b".equals(sd.name) && getCs(ptarget).HaveSkills() > 1
                            && !getCs(ptarget).checkSkill("\u30b9\u30ad\u30eb\u30d7\u30ed\u30c6\u30af\u30bf\u30fc")) {
                        getCs(ptarget).resExtraEffect = "\u3076\u3093\u3069\u308b";
                    } else if ("\u54c0\u3057\u307f\u306e\u6d88\u3057\u30b4\u30e0".equals(sd.name)
                            && getCs(ptarget).HaveSkills() > 1
                            && !getCs(ptarget).checkSkill("\u30b9\u30ad\u30eb\u30d7\u30ed\u30c6\u30af\u30bf\u30fc")) {
                        getCs(ptarget).resExtraEffect = "\u54c0\u3057\u307f\u306e\u6d88\u3057\u30b4\u30e0";
                    } else if ("\u5999\u306a\u771f\u4f3c\u306f\u3055\u305b\u306a\u3044\u3088".equals(sd.name)
                            && getCs(ptarget).HaveSkills() > 0
                            && !getCs(ptarget).checkSkill("\u30b9\u30ad\u30eb\u30d7\u30ed\u30c6\u30af\u30bf\u30fc")) {
                        getCs(ptarget).resExtraEffect = "\u5999\u306a\u771f\u4f3c\u306f\u3055\u305b\u306a\u3044\u3088";
                    } else if ("\u30b9\u30ad\u30eb\u5909\u5316\uff01".equals(sd.name) && getCs(ptarget).HaveSkills() > 0
                            && !getCs(ptarget).checkSkill("\u30b9\u30ad\u30eb\u30d7\u30ed\u30c6\u30af\u30bf\u30fc")) {
                        getCs(ptarget).resExtraEffect = "\u30b9\u30ad\u30eb\u5909\u5316\uff01";
                    } else if ("\u79cb\u7109\u811a".equals(sd.name) && iscrt
                            && getElement(getCs(user)) == ENUM_ELEMENT.KAMI) {
                        int wdmg = (int) (dmg * 0.3F);
                        getCs(ptarget).minusHP(wdmg, false);
                        updateStatus(ptarget);
                        setDamageText(ptarget, wdmg, cWhite);
                    } else if ("\u30dd\u30c6\u30c8\u30d6\u30ec\u30fc\u30c9".equals(sd.name)) {
                        int lsp = 2;
                        getCs(user).plusSP(lsp);
                        setDamageText(user, lsp, cSkyblue);
                        updateStatus(user);
                    } else if ("\u30b9\u30c8\u30ed\u30d9\u30ea\u30fc\u30c0\u30f3\u30b4".equals(sd.name)) {
                        int lsp = 2;
                        getCs(user).plusSP(lsp);
                        setDamageText(user, lsp, cSkyblue);
                        updateStatus(user);
                    } else if ("\u30ed\u30b1\u30c3\u30c8\u30d1\u30f3\u30c1".equals(sd.name)
                            && !getCs(ptarget).flag_rocket) {
                        //対象の行動順を最後尾へ送る
                        getCs(ptarget).flag_rocket = true;
                        String s = "pret:";
                        int i;
                        for (i = 0; i < turn.length; i++) {
                            s = s + turn[i] + " ";
                        }
                        LOGd(s);
                        int c = 0;
                        for (i = 0; i < turn.length; i++) {
                            if (turn[i] == ptarget) {
                                c = i;
                                turn[i] = -1;
                                break;
                            }
                        }
                        for (i = c; i < turn.length - 1; i++) {
                            int tmp = turn[i + 1];
                            turn[i + 1] = turn[i];
                            turn[i] = tmp;
                        }
                        turn[turn.length - 1] = ptarget;
                        setTurnface();
                        s = "endt:";
                        for (i = 0; i < turn.length; i++) {
                            s = s + turn[i] + " ";
                        }
                        LOGd(s);
                    } else if ("\u30aa\u30f3\u30d0\u30b7\u30e9".equals(sd.name)) {
                        getCs(user).stack_onbashia++;
                    } else if ("3P\u30b7\u30e5\u30fc\u30c8".equals(sd.name)) {
                        // +3 per use, capped at 300.
                        getCs(user).stack_3pshoot += 3;
                        if (getCs(user).stack_3pshoot > 300) {
                            getCs(user).stack_3pshoot = 300;
                        }
                    } else if ("\u97f3\u901f\u30b9\u30de\u30c3\u30b7\u30e5".equals(sd.name)) {
                        getCs(user).stack_onsokusmash += 3;
                    } else if ("\u8133\u5929\u5f37\u8972".equals(sd.name) && getCs(user).turncount == 1) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                    } else if ("\u3061\u3087\u3063\u3068\u904a\u3093\u3067\u3084\u308b\u308f".equals(sd.name)) {
                        getCs(ptarget).sp = 0;
                        updateStatus(ptarget);
                    } else if ("\u30d5\u30a7\u30a2\u30ea\u30fc\u30b9\u30d4\u30f3".equals(sd.name)) {
                        getCs(user).count_fairyspin++;
                    } else if ("\u30ab\u30d9\u30a4\u30ea\u30f3\u30cb\u30e3".equals(sd.name) && iscrt) {
                        getCs(user).onDefense = true;
                        getCs(user).onExDef = true;
                    }
                } else {
                    //通常攻撃の追加効果
                    if (getCs(user).checkSkill("\u304a\u7953\u3044\u68d2")) {
                        getCs(ptarget).clear_BUFFS();
                        if (ra.nextInt(10) < 4) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                        }
                    }
                    // Spends one stack_unique for an extra hit equal to ATK, capped at 300.
                    if (getCs(user).haveUP("\u76bf\u6295") && getCs(user).stack_unique > 0) {
                        getCs(user).stack_unique--;
                        if (getCs(user).stack_unique <= 0) {
                            getCs(user).stack_unique = 0;
                        }
                        updateStatus(user);
                        int pdmg = getCs(user).getATK();
                        if (pdmg >= 300) {
                            pdmg = 300;
                        }
                        getCs(ptarget).minusHP(pdmg, false);
                        setDamageText(ptarget, pdmg, cWhite);
                        updateStatus(ptarget);
                    }
                    if (getCs(user).haveUP("\u5947\u5999\u306a\u5203")) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                        int pdmg = getCs(user).getStar() / 6;
                        getCs(ptarget).minusHP(pdmg, false);
                        setDamageText(ptarget, pdmg, cWhite);
                        updateStatus(ptarget);
                    }
                    if (getCs(user).haveUP("\u30d5\u30e9\u30a4\u30f3\u30b0\u30d8\u30c3\u30c9")
                            && getCs(user).getHPpercent() >= 10) {
                        // Costs 10% of HPMAX and deals double that to the target. HPMAX 400 gives
                        // 40 paid and 80 dealt.
                        int pdm = (int) (getCs(user).getHPMAX() * 0.1);
                        getCs(user).minusHP(pdm, true);
                        updateStatus(user);
                        int admg = pdm * 2;
                        getCs(ptarget).minusHP(admg, false);
                        setDamageText(ptarget, admg, cWhite);
                        updateStatus(ptarget);
                    }
                    if (getCs(user).checkSkill("\u30a6\u30eb\u30d5\u30af\u30ed\u30a6") && ra.nextInt(100) < 50) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    }
                }
                if (getCs(ptarget).checkSkill("\u9905\u3064\u304d") && getCs(ptarget).onDefense) {
                    getCs(ptarget).stack_mochituki++;
                }
                if (isCombo(ENUM_COMBOPARTS.BLOWOFF, ptarget) && ra.nextInt(100) < 40) {
                    getCs(ptarget).clear_BUFFS();
                }
                if (getCs(user).checkSkill("\u662f\u6b63\u306e\u62f3")) {
                    getCs(ptarget).clear_BUFFS();
                }
                if (getCs(user).haveUP("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b1")) {
                    pd.plusMoney(getCs(user).getStar());
                }
                if (getCs(user).haveUP("\u5207\u308a\u5012\u3057") && sd == null && getCs(ptarget).isDead()) {
                    // 20% of SPMAX, at least 3.
                    int ksp = (int) (getCs(user).getSPMAX() * 0.2F);
                    if (ksp < 3) {
                        ksp = 3;
                    }
                    getCs(user).plusSP(ksp);
                    updateStatus(user);
                    setDamageText(user, ksp, cSkyblue);
                }
                if (getCs(user).checkSkill("\u6355\u98df") && getCs(ptarget).isDead()) {
                    int hl = (int) (getCs(user).getHPMAX() * (gd.getSkill("\u6355\u98df").point_fix * 0.01));
                    plusHP(user, hl);
                    updateStatus(user);
                }
                if (getCs(ptarget).zetsuboCantRaise && getCs(ptarget).isDead()) {
                    setCantRaise(getCs(ptarget));
                }
                if (getCs(user).haveUP("\u89e3\u5256\u3060\u3044\u3059\u304d") && getCs(ptarget).isDead()) {
                    int hl = (int) (getCs(user).getHPMAX() * 0.1F);
                    plusHP(user, hl);
                    updateStatus(user);
                    getCs(user).stack_kaibou++;
                }
                if (getCs(user).haveUP("\u4ecb\u932f") && getCs(ptarget).isDead()) {
                    int hl = (int) (getCs(user).getHPMAX() * 0.5F);
                    plusHP(user, hl);
                    int shl = (int) (getCs(user).getSPMAX() * 0.5F);
                    getCs(user).plusSP(shl);
                    getCs(user).clear_DEBUFFS();
                    updateStatus(user);
                    setCantRaise(getCs(ptarget));
                }
                if (getCs(user).haveUP("\u5ba2\u634c\u304d") && getCs(ptarget).isDead()) {
                    getCs(user).stack_kyakusabaki++;
                }
                if (getCs(user).checkSkill("\u4efb\u52d9\u5b8c\u4e86") && getCs(ptarget).isDead()) {
                    int hl = (int) (getCs(user).getHPMAX() * 0.1F) + getCs(user).getStar() / 3;
                    plusHP(user, hl);
                    int ksp = (int) (getCs(user).getSPMAX() * 0.3F);
                    getCs(user).plusSP(ksp);
                    updateStatus(user);
                    setDamageText(user, ksp, cSkyblue);
                }
                if (getCs(user).haveUP("\u5316\u3051\u732b") && ra.nextInt(100) < 8) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                }
                if (getCs(user).haveUP("\u76ee\u304f\u3089\u307e\u3057") && ra.nextInt(100) < 20) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
                }
                if (getCs(user).checkSkill("\u96f7\u795e\u306e\u30d0\u30c1") && ra.nextInt(100) < 20) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                }
                if (getCs(user).checkSkill("\u9152\u6ef4\u308b\u67c4") && ra.nextInt(100) < 30) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
                }
                if (getCs(ptarget).checkSkill("\u5e2f\u96fb") && ra.nextInt(100) < 15) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.MAHI);
                    getCs(user).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                }
                if (getCs(user).checkSkill("\u5207\u958b") && iscrt) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                }
                if (getCs(user).checkSkill("\u7570\u5f62\u306e\u6050\u6016") && iscrt) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                }
                if (sd == null && getCs(user).haveUP("\u61d0\u67d4")) {
                    if (ra.nextBoolean()) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                    } else {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    }
                } else if (sd != null && !sd.aimAll && getCs(user).haveUP("\u61d0\u67d4")) {
                    if (ra.nextBoolean()) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                    } else {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    }
                }
                if (getCs(user).checkSkill("\u30b9\u30bf\u30fc\u30b7\u30fc\u30ab\u30fc") && getCs(ptarget).isDead()
                        && sd != null) {
                    getCs(user).flag_starseeker = true;
                }
                if (getCs(user).checkSkill("\u660e\u65e5\u306e\u305f\u3081\u306b") && getCs(ptarget).isDead()
                        && pd.whereTower.isMain() && pd.progress - 1 <= ENUM_TOWER.whatNumber(pd.whereTower)) {
                    getCs(user).stack_ashitanotameni++;
                }
                if (getCs(user).haveUP("\u3054\u98ef\u306e\u652f\u5ea6") && iscrt) {
                    getCs(user).flag_gohan = true;
                }
                if (getCs(user).checkSkill("\u4e00\u70b9\u7a81")) {
                    getCs(ptarget).onDefense = false;
                    getCs(ptarget).onExDef = false;
                }
                if ("\u5996\u5922\u30d6\u30ec\u30fc\u30c9".equals(getCs(user).counterSkill) && ra.nextInt(10) < 5) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                }
                if ("\u30df\u30df\u30c3\u30af\u30c8\u30e9\u30c3\u30d7".equals(getCs(user).counterSkill)
                        && ra.nextInt(10) < 8) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                }
                if (getCs(user).haveUP("\u304a\u524d\u305f\u3061\u306f\u30c0\u30e1\u3060\uff01")) {
                    getCs(ptarget).minusSP_battle(2);
                }
                if (getCs(ptarget).checkSkill("\u3079\u3068\u3079\u3068\u7740\u3050\u308b\u307f")) {
                    getCs(user)
                            .minusSP_battle(gd.getSkill("\u3079\u3068\u3079\u3068\u7740\u3050\u308b\u307f").point_fix);
                }
                if (getCs(user).checkSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b2")
                        && !getCs(user).isEnemy) {
                    // Money is point_fix percent of the damage plus star/2, capped at the skill
                    // cap. Only party-side attackers earn it.
                    int mo = (int) (gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b2").point_fix
                            * dmg * 0.01F) + getCs(user).getStar() / 2;
                    if (mo > gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b2").cap) {
                        mo = gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b2").cap;
                    }
                    pd.plusMoney(mo);
                }
                if (getCs(ptarget).checkSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b3")
                        && !getCs(ptarget).isEnemy) {
                    int mo = (int) (gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b3").point_fix
                            * dmg * 0.01F) + getCs(ptarget).getStar() / 2;
                    if (mo > gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b3").cap) {
                        mo = gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b3").cap;
                    }
                    pd.plusMoney(mo);
                }
                if (getCs(ptarget).haveUP("\u30d5\u30a1\u30f3\u30c7\u30a3\u30f3\u30b0") && !getCs(ptarget).isEnemy
                        && getCs(ptarget).turncount < 10) {
                    if (sd == null) {
                        int mo = getCs(ptarget).getStar() * 4;
                        pd.plusMoney(mo);
                    } else if (!sd.aimAll) {
                        int mo = getCs(ptarget).getStar() * 4;
                        pd.plusMoney(mo);
                    }
                }
                // Only party-side targets keep the largest single hit received.
                if (ptarget < 4 && getCs(ptarget).checkSkill("\u30aa\u30fc\u30af\u30b7\u30e7\u30f3")
                        && getCs(ptarget).stack_auction < dmg) {
                    getCs(ptarget).stack_auction = dmg;
                }
                if (getCs(ptarget).checkSkill("\u9b54\u529b\u5438\u53ce")) {
                    SkillBaseData tsbd = gd.getSkill("\u9b54\u529b\u5438\u53ce");
                    int mk = (int) (tsbd.point_fix * dmg * 0.01);
                    if (mk > tsbd.cap) {
                        mk = tsbd.cap;
                    }
                    getCs(ptarget).plusSP(mk);
                    updateStatus(ptarget);
                }
                if (getCs(ptarget).checkSkill("\u30ad\u30e5\u30fc\u30c6\u30a3\u30d5\u30a7\u30a4\u30b9")) {
                    getCs(ptarget).plusSP(2);
                    updateStatus(ptarget);
                }
                if (!getCs(ptarget).isEnemy
                        && gd.checkPartyUniqueSkill(pd.cs, "\u59cb\u539f\u306e\u30ea\u30ba\u30e0") != -1) {
                    getCs(ptarget).plusSP(2);
                    updateStatus(ptarget);
                } else if (getCs(ptarget).isEnemy
                        && gd.checkPartyUniqueSkill(gd.tenemy, "\u59cb\u539f\u306e\u30ea\u30ba\u30e0") != -1) {
                    getCs(ptarget).plusSP(2);
                    updateStatus(ptarget);
                }
                if (getCs(user).checkSkill("\u30af\u30ea\u30e0\u30be\u30f3\u30c9\u30ec\u30a4\u30f3")) {
                    int hl = (int) (dmg
                            * (gd.getSkill("\u30af\u30ea\u30e0\u30be\u30f3\u30c9\u30ec\u30a4\u30f3").point_fix * 0.01));
                    if (hl >= 30) {
                        hl = 30;
                    }
                    plusHP(user, hl);
                    updateStatus(user);
                }
                if (getCs(user).isBuffDebuff(ENUM_BUFFS.BABBLE) && !getCs(ptarget).onDefense) {
                    int hl = (int) (dmg * 0.4F);
                    plusHP(user, hl);
                    updateStatus(user);
                }
                if (getCs(user).checkSkill("\u30d5\u30a7\u30cb\u30c3\u30af\u30b9")) {
                    int hl = (int) (dmg * (gd.getSkill("\u30d5\u30a7\u30cb\u30c3\u30af\u30b9").point_fix * 0.01));
                    if (sd != null && sd.aimAll) {
                        hl /= 2;
                    }
                    getCs(user).stack_phoenix += hl;
                }
                if (getCs(user).haveUP("\u731b\u9032")) {
                    getCs(user).stack_moushin++;
                }
                if (getCs(ptarget).haveUP("\u7e04\u5f35\u308a\u610f\u8b58")) {
                    getCs(ptarget).stack_nawabari++;
                }
                if (getCs(ptarget).haveUP("\u8996\u8074\u7387\u3053\u305d\u6211\u304c\u5168\u3066")) {
                    getCs(ptarget).stack_rating++;
                }
                // Counted on every normal or single-target hit, with no skill check.
                if (sd == null || sd != null && !sd.aimAll) {
                    getCs(ptarget).stack_sibunuki++;
                    updateStatus(ptarget);
                }
                if (getCs(user).haveUP("\u8352\u304f\u308c\u8005") && getCs(ptarget).stack_arakure < 30) {
                    getCs(ptarget).stack_arakure++;
                }
                if (getCs(user).haveUP("\u83ef\u62f3\u6f14\u6b66")) {
                    getCs(user).flag_kaken = true;
                    getCs(user).stack_kaken++;
                }
                if (sd == null && getCs(user).haveUP("\u304a\u8abf\u5b50\u30b9\u30c8\u30e9\u30a4\u30ab\u30fc")) {
                    getCs(user).stack_ochosistriker++;
                }
                if (getCs(ptarget).haveUP("\u72c2\u6c17\u306e\u79d1\u5b66\u8005")) {
                    // 8% of the damage, clamped to between 1 and 5.
                    int n = (int) (dmg * 0.08F);
                    if (n <= 1) {
                        n = 1;
                    } else if (n >= 5) {
                        n = 5;
                    }
                    getCs(ptarget).input_kagakusya += n;
                }
                if (getCs(ptarget).flag_senmetsu && getCs(ptarget).input_senmetsu > 0) {
                    getCs(ptarget).input_senmetsu--;
                }
                if (getCs(ptarget).checkSkill("\u516c\u52d9\u57f7\u884c\u59a8\u5bb3")) {
                    if (sd == null) {
                        if (getCs(user).stack_komusikko < 40) {
                            getCs(user).stack_komusikko++;
                        }
                    } else if (!sd.aimAll && getCs(user).stack_komusikko < 40) {
                        getCs(user).stack_komusikko++;
                    }
                }
                if (getCs(ptarget).checkSkill("\u3082\u3061\u3082\u3061\u30dc\u30c7\u30a3")) {
                    if (sd == null) {
                        getCs(ptarget).plusSP(1);
                    } else if (!sd.aimAll) {
                        getCs(ptarget).plusSP(1);
                    }
                }
                if (getCs(ptarget).checkSkill("\u9bab\u6e21\u308a") && iscrt) {
                    getCs(ptarget).stack_samewatari++;
                }
                if (getCs(ptarget).checkSkill("\u67d4\u8edf\u4f53\u64cd") && iscrt) {
                    getCs(ptarget).plusSP(gd.getSkill("\u67d4\u8edf\u4f53\u64cd").point_fix);
                    updateStatus(ptarget);
                }
                if (getCs(ptarget).checkSkill("\u6d1e\u5bdf\u773c") && iscrt) {
                    getCs(ptarget).stack_dosatu++;
                    getCs(ptarget).flag_dosatu = true;
                    updateStatus(ptarget);
                }
                if (getCs(user).checkSkill("\u8840\u7814\u304e\u306e\u5203") && iscrt && getCs(user).count_chitogi < 6) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.SHARP);
                    getCs(user).count_chitogi++;
                }
                // Outside boss or extra fights, killing a holder of this skill halves the
                // attacker's HP and wounds it.
                if (!isBossOrExtra() && getCs(ptarget).checkSkill("\u9053\u9023\u308c") && getCs(ptarget).isDead()) {
                    getCs(user).hp /= 2;
                    getCs(user).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    updateStatus(user);
                }
                if (getCs(ptarget).haveUP("\u62fe\u3044\u5f85\u3061") && getCs(ptarget).flag_hiroimati && dmg >= 1) {
                    getCs(ptarget).flag_hiroimati = false;
                }
                if (getCs(ptarget).haveUP("\u6c38\u9060\u306e\u547d")) {
                    getCs(ptarget).stack_eien += dmg;
                }
                if (getCs(ptarget).checkSkill("\u30a4\u30a8\u30ed\u30fc\u30ab\u30fc\u30c9")
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    // The first hit reserves RESISTDOWN_S. A hit while it is active spends it to
                    // deal star/2 to the attacker.
                    if (!getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    } else {
                        getCs(user).buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()] = 0;
                        int kt = getCs(ptarget).getStar() / 2;
                        getCs(user).minusHP(kt, false);
                        setDamageText(user, kt, cWhite);
                        updateStatus(user);
                        updateForceBuffs(user);
                    }
                }
                if (getCs(user).haveUP("\u4e03\u8272\u6483")) {
                    getCs(user).count_nanairo++;
                }
                if (getCs(user).checkSkill("\u30a2\u30c9\u30ec\u30ca\u30ea\u30f3")) {
                    int hep = (int) (getCs(user).getHPMAX() * 0.01F
                            * gd.getSkill("\u30a2\u30c9\u30ec\u30ca\u30ea\u30f3").point_fix);
                    plusHP(user, hep);
                    updateStatus(user);
                }
                if (getCs(user).haveUP("\u30d2\u30fc\u30eb\u30d0\u30a4\u30c7\u30b6\u30a4\u30a2")) {
                    int hep = getCs(user).getStar() / 10;
                    plusHP(user, hep);
                    updateStatus(user);
                }
                if (getCs(user).haveUP("\u6368\u3066\u5098\u306e\u30b5\u30ac")
                        && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KYOUKOU)) {
                    plusHP(user, 30);
                    updateStatus(user);
                }
                if (getCs(user).checkSkill("\u6d77\u8cca\u738b\u306e\u53f7\u4ee4") && ra.nextInt(100) < 25) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                }
                if (getCs(user).checkSkill("\u30b5\u30a4\u30ec\u30f3\u30c8\u30de\u30cd\u30fc\u30b8\u30e3")
                        && ra.nextInt(100) < 15) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
                }
                if (getCs(user).checkSkill("\u30bf\u30a4\u30e0\u30aa\u30fc\u30c0\u30fc") && ra.nextInt(100) < 20
                        && getCs(user).getHPpercent() <= 15) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
                }
                if (getCs(user).haveUP("\u6368\u3066\u5098\u306e\u30b5\u30ac") && ra.nextInt(100) < 15) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                }
                if (getCs(user).haveUP("\u30dd\u30a4\u30ba\u30f3\u30bf\u30c3\u30c1") && ra.nextInt(100) < 15) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.POISON);
                }
                if (getCs(user).haveUP("\u54b2\u82b1\u5730\u5504") && getCs(user).stack_unique >= 3) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                    getCs(user).stack_unique = 0;
                    updateStatus(user);
                }
                if (getCs(user).haveUP("\u3053\u3053\u308d\u306e\u30eb\u30fc\u30ec\u30c3\u30c8")) {
                    int kk = ra.nextInt(10);
                    if (kk == 0) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                    } else if (kk == 1) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
                    } else if (kk == 2) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
                    } else if (kk == 3) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                    } else if (kk == 4) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
                    } else if (kk == 5) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    } else if (kk == 6) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                    } else if (kk == 7) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    } else if (kk == 8) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.NOROI);
                    } else if (kk == 9) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
                    }
                }
                if (getCs(user).checkSkill("\u30d1\u30a4\u30ed\u30ad\u30cd\u30b7\u30b9") && ra.nextInt(100) < 18) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                }
                if (getCs(user).isBuffDebuff(ENUM_BUFFS.INSANITY) && ra.nextInt(100) < 30) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
                }
                if ("\u4e8c\u30c3\u5ca9\u30de\u30df\u30be\u30a6".equals(getCs(user).name) && getCs(user).nowForm == 1
                        && ra.nextInt(10) < 4) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YAKU);
                }
                if ("\u4e8c\u30c3\u5ca9\u30de\u30df\u30be\u30a6".equals(getCs(user).name) && getCs(user).nowForm == 2) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
                }
                if (getCs(ptarget).haveUP("\u4e00\u89e6\u5373\u767a")) {
                    if (getCs(ptarget).turncount <= 10) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
                    } else if (ra.nextInt(100) < 100 - (getCs(ptarget).turncount - 10) * 10) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
                    }
                }
                if (getCs(ptarget).haveUP("\u6cd5\u5ef7\u4fae\u8fb1\u7f6a")) {
                    // Starts at 36% and drops 4 points per success, down to a floor of 12% after 6
                    // successes.
                    int hper = 36 - getCs(ptarget).count_guilty * 4;
                    if (hper < 12) {
                        hper = 12;
                    }
                    if (ra.nextInt(100) < hper) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.GUILTY);
                        getCs(ptarget).count_guilty++;
                    }
                }
                if (getCs(user).haveUP("\u96f7\u592a\u9f13") && ra.nextInt(100) < 30) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                }
                if (getCs(user).haveUP("\u30d0\u30b0\u30a4\u30f3\u30c0\u30af\u30b7\u30e7\u30f3") && ra.nextInt(100) < 20) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.BUG);
                }
                if (getCs(user).checkSkill("\u30d8\u30ea\u30a6\u30e0\u30ac\u30b9")
                        && getCs(user).isBuffDebuff(ENUM_BUFFS.CHINMOKU) && sd != null) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENWAKU);
                }
                if (getCs(ptarget).checkSkill("\u9ad8\u6e29\u30c8\u30e9\u30c3\u30d7")
                        && !getCs(user).checkSkill("\u30b9\u30ea\u30c3\u30d7\u30ac\u30fc\u30c9")) {
                    int kt = gd.getSkill("\u9ad8\u6e29\u30c8\u30e9\u30c3\u30d7").point_fix;
                    getCs(user).minusHP(kt, false);
                    setDamageText(user, kt, cWhite);
                    if (ra.nextInt(100) < 30) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.INKA);
                    }
                    updateStatus(user);
                }
                if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KAERU)
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    int kt = getCs(ptarget).getStar() / 5;
                    getCs(user).minusHP(kt, false);
                    setDamageText(user, kt, cWhite);
                    updateStatus(user);
                }
                if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ERECIBARRIER)
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    int kt = 30;
                    getCs(user).minusHP(kt, false);
                    setDamageText(user, kt, cWhite);
                    getCs(user).setReserveBuffs(ENUM_BUFFS.MAHI);
                    updateStatus(user);
                }
                // With forbid 2, every attacker but the named one takes 35% of its dealt damage
                // back.
                if (gd.forbid == 2 && !"\u6cb3\u57ce\u307f\u3068\u308a".equals(getCs(user).name)) {
                    int tdmg = (int) (dmg * 0.35F);
                    getCs(user).minusHP(tdmg, false);
                    updateStatus(user);
                    setDamageText(user, tdmg, cWhite);
                }
                if (!getCs(ptarget).isDead() && getCs(ptarget).checkSkill("\u6804\u990a\u30c9\u30ea\u30f3\u30af")
                        && !getCs(ptarget).flag_drink
                        && dmg >= gd.getSkill("\u6804\u990a\u30c9\u30ea\u30f3\u30af").point_fix) {
                    getCs(ptarget).flag_drink = true;
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
                    int hep = (int) (getCs(ptarget).getHPMAX() * 0.3F);
                    plusHP(ptarget, hep);
                    updateStatus(ptarget);
                }
                if (getCs(user).haveUP("\u98a8\u795d\u306e\u5a01\u4fe1")) {
                    int pdmg = (int) (dmg * 0.1F);
                    if (pdmg >= 40) {
                        pdmg = 40;
                    }
                    getCs(ptarget).minusHP(pdmg, false);
                    setDamageText(ptarget, pdmg, cWhite);
                    updateStatus(ptarget);
                }
                if (getCs(user).haveUP("\u30a6\u30a7\u30eb\u30ab\u30e0\u30d8\u30eb")) {
                    int pdmg = getCs(user).turncount;
                    if (pdmg > 100) {
                        pdmg = 100;
                    }
                    getCs(ptarget).minusHP(pdmg, false);
                    setDamageText(ptarget, pdmg, cWhite);
                    updateStatus(ptarget);
                }
                if (getCs(user).haveUP("\u5927\u56de\u8ee2\u89d2")) {
                    int wdmg = getCs(user).getStar() / 10;
                    getCs(ptarget).minusHP(wdmg, false);
                    updateStatus(ptarget);
                    setDamageText(ptarget, wdmg, cWhite);
                    if (ra.nextInt(100) < 70) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    }
                }
                if (getCs(user).checkSkill("\u4eba\u5f62\u30aa\u30d7\u30b7\u30e7\u30f3")) {
                    int pdmg = (int) (dmg * 0.12F);
                    getCs(ptarget).minusHP(pdmg, false);
                    setDamageText(ptarget, pdmg, cWhite);
                    updateStatus(ptarget);
                }
                if (getCs(user).haveUP("\u4f53\u5f53\u305f\u308a\u53d6\u6750")) {
                    int tdmg = getCs(ptarget).isNow_Debuffs() * 40;
                    if (tdmg > 0) {
                        getCs(ptarget).minusHP(tdmg, false);
                        updateStatus(ptarget);
                        setDamageText(ptarget, tdmg, cWhite);
                    }
                }
                if (getCs(ptarget).haveUP("\u30d1\u30fc\u30d5\u30a7\u30af\u30c8\u30dc\u30c7\u30a3") && dmg >= 200) {
                    getCs(ptarget).count_perfectbody++;
                }
                if (getCs(user).checkSkill("\u5341\u738b\u88c1\u5224") && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.GUILTY)
                        && gd.checkPartySkillMembers(pd.cs, "\u5341\u738b\u88c1\u5224") == 1) {
                    getCs(ptarget).buffs[ENUM_BUFFS.GUILTY.ordinal()] = 0;
                    int tdmg = (int) (getCs(ptarget).getHPMAX() * 0.01F);
                    if (tdmg > 0) {
                        getCs(ptarget).minusHP(tdmg, false);
                        updateStatus(ptarget);
                        setDamageText(ptarget, tdmg, cWhite);
                    }
                }
                if (getCs(user).haveUP("\u89d2\u7a81\u304d")) {
                    int wdmg = getCs(user).getSPD() / 10;
                    getCs(ptarget).minusHP(wdmg, false);
                    updateStatus(ptarget);
                    setDamageText(ptarget, wdmg, cWhite);
                }
                if (getCs(ptarget).haveUP("\u795f\u308a") && gd.checkPartySkillMembers(pd.cs, "\u795f\u308a") <= 1) {
                    int lsp = (int) (getCs(user).getSPMAX() * 0.1F);
                    if (lsp > 15) {
                        lsp = 15;
                    }
                    getCs(user).minusSP_battle(lsp);
                    updateStatus(user);
                }
                if (getCs(ptarget).checkSkill("\u8272\u3081\u304f\u79cb") && dmg >= getCs(ptarget).getHPMAX() * 0.4F) {
                    getCs(ptarget).stack_iromekuaki++;
                }
                if (getCs(ptarget).checkSkill("\u6fc0\u6602\u306e\u62f3") && dmg >= 1600) {
                    getCs(ptarget).flag_gekkokobusi = true;
                }
                if (getCs(ptarget).haveUP("\u30c1\u30ad\u30bd\u30c8\u30ed\u30d4\u30fc")) {
                    getCs(ptarget).stack_tikiso++;
                }
                if (getCs(ptarget).haveUP("\u30b9\u30e9\u30a4\u30df\u30fc\u30b3\u30a2")) {
                    getCs(ptarget).stack_slymycore += dmg * 0.15F;
                }
                if (getCs(ptarget).haveUP("\u30dc\u30df\u30c3\u30c8")) {
                    getCs(ptarget).stack_bomit += dmg * 0.15F;
                }
                if (getCs(ptarget).checkSkill("\u89b3\u5ff5\u969c\u58c1")) {
                    getCs(ptarget).stack_kannensyoheki += gd.getSkill("\u89b3\u5ff5\u969c\u58c1").point_fix * dmg * 0.01F;
                }
                if (getCs(ptarget).haveUP("\u30e9\u30a6\u30c9\u30cd\u30b9\u30a8\u30b3\u30fc")) {
                    getCs(ptarget).input_loudnessEcho = dmg;
                }
                if (getCs(user).checkSkill("\u30a2\u30b7\u30c3\u30c9\u30b2\u30eb")) {
                    getCs(ptarget).stack_acidgel++;
                }
                if (getCs(user).checkSkill("\u7c98\u6027\u306e\u62f3")) {
                    getCs(ptarget).stack_nensei++;
                }
                if (getCs(user).checkSkill("\u4e11\u306e\u523b\u53c2\u308a")) {
                    if (sd == null) {
                        getCs(user).stack_usinokoku += 2;
                    } else if (!sd.aimAll) {
                        getCs(user).stack_usinokoku += 2;
                    }
                    // Goes back to 0 once past 40 rather than capping: +2 per hit, so the 21st
                    // counted hit resets it.
                    if (getCs(user).stack_usinokoku > 40) {
                        getCs(user).stack_usinokoku = 0;
                    }
                }
                if (getCs(user).checkSkill("\u30ed\u30fc\u30ea\u30f3\u30b0")) {
                    if (sd == null) {
                        getCs(user).stack_rolling++;
                    } else if (!sd.aimAll) {
                        getCs(user).stack_rolling++;
                    }
                    int cap = gd.getSkill("\u30ed\u30fc\u30ea\u30f3\u30b0").cap;
                    if (getCs(user).stack_rolling > cap) {
                        getCs(user).stack_rolling = cap;
                    }
                }
                if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MITSU)) {
                    getCs(ptarget).buffs[ENUM_BUFFS.MITSU.ordinal()] = 0;
                    getCs(ptarget).plusSP(3);
                    updateStatus(ptarget);
                }
                //攻撃側の強化を弱体へ反転
                if (getCs(ptarget).checkSkill("\u904b\u547d\u306e\u30c8\u30ea\u30ac\u30fc")) {
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_S)) {
                        getCs(user).buffs[ENUM_BUFFS.ATTACKUP_S.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                    }
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_M)) {
                        getCs(user).buffs[ENUM_BUFFS.ATTACKUP_M.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
                    }
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_L)) {
                        getCs(user).buffs[ENUM_BUFFS.ATTACKUP_L.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_L);
                    }
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_S)) {
                        getCs(user).buffs[ENUM_BUFFS.RESISTUP_S.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    }
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_M)) {
                        getCs(user).buffs[ENUM_BUFFS.RESISTUP_M.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                    }
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_L)) {
                        getCs(user).buffs[ENUM_BUFFS.RESISTUP_L.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
                    }
                    updateStatus(user);
                }
                if (sd != null && getCs(user).getSPD() >= 35 && "\u77ac\u795e\u6247\u6483".equals(sd.name)) {
                    getCs(user).stack_Shunjin++;
                }
                if (sd != null && iscrt && "\u30a2\u30f3\u30ab\u30fc\u30b9\u30ed\u30fc".equals(sd.name)) {
                    getCs(user).stack_anchorThrow++;
                }
                //コンボの開始
                if (sd != null && sd.cp != ENUM_COMBOPARTS.VOID
                        && !getCs(ptarget).haveUP("\u5b89\u5168\u30b7\u30a7\u30eb\u30bf\u30fc")) {
                    startCombo = true;
                    ecp = sd.cp;
                    cpnum = ptarget;
                    setCombosp(ptarget, sd.cp);
                }
                //受けたスキルを空きスロットに覚える
                if (getCs(ptarget).checkSkill("\u5fc3\u7406\u518d\u73fe") && sd != null
                        && gd.getSkill(sd.name).ratio >= 0.7F) {
                    for (int i = 0; i < getCs(ptarget).skill.length && !sd.name.equals(getCs(ptarget).skill[i]); i++) {
                        if (getCs(ptarget).skill[i].isEmpty()) {
                            getCs(ptarget).skill[i] = sd.name;
                            break;
                        }
                    }
                }
            }
        }
        // The attacker's counter state is cleared on every path, so a scheduled counter is used
        // only once.
        getCs(user).resCounter = -1;
        getCs(user).counterPlus = 0;
        getCs(user).counterSkill = "";
        //チュートリアル中は倒れないようにする
        if (pd.towet_tuto) {
            if (pd.cs[0].hp <= 0) {
                pd.cs[0].hp = 1;
                pd.cs[0].resDead = false;
                updateStatus(0);
            }
            if (pd.isTutos(ENUM_TUTO.OVERRIDE) && !pd.isTutos(ENUM_TUTO.TOWEREND) && enemy[0].hp <= 0) {
                enemy[0].hp = 1;
                enemy[0].resDead = false;
            }
        }
        // Always runs last, after misses, dodges and hits alike.
        prepNextTurn();
    }
}
