package isy.hina.tower.mld;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Battle flow. The turn array is an action queue of actor indices: 0 to 3 are party slots, 4 and
 * up are enemy slots offset by 4, and -1 marks an empty slot.
 */
public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {

    private Color cWhite;
    private boolean isdefeat;
    public int memEnemy;
    private PHASE phase;
    private Sprite sp_combo;
    private TiledTextureRegion ttr_vd;
    public CharaStatus[] enemy;
    private int[] turn;

    private enum PHASE {
        NONE,
        PREPARE,
        WAITING,
        READY,
        MOVE,
        MYTURN, ENEMYTURN,
        ATTACK_SELECT, ATTACKING,
        DEFFENSE,
        ITEM, ITEM_DETAIL, ITEM_WHO,
        SKILL, SKILL_DETAIL, SKILL_WHO, SKILLING,
        OVERRIDE_SELECT,
        ESCAPE_SELECT, ESCAPING, ESCAPE_FAIL,
        BUFFING,
        ENEMY_ATTACKING, ENEMY_DEFFENSE,
        WIN,LOSE,
        RESULT,LOST,ENEMYGOT,GOTSTATUS,GETKAKUTEI,CHANGEPARTY,CHECKPARTY,SUTEKAKUNIN,
        TUTORIAL
    }

    /**
     * Ends one action. It checks for a wipe on either side first. Otherwise it either grants the
     * current actor an extra action, or rotates that actor back into the queue. Then it starts the
     * next turn.
     */
    public void turnStep() {
        int heron = 0;
        for (int i = 0; i < pd.cs.length; i++) {
            if (pd.cs[i].isExist()) {
                if (pd.cs[i].isDead() == true) {
                    heron++;
                }
            }
        }
        int enemyn = 0;
        for (int i = 0; i < enemy.length; i++) {
            if (enemy[i].isExist()) {
                if (enemy[i].isDead() == true) {
                    enemyn++;
                }
            }
        }
        // Only members that exist count. The win check runs before the loss check, so if both
        // sides are wiped at once, the battle is a win.
        if (enemyn == memEnemy) {
            phase = PHASE.WIN;
            setTexts("敵を全滅させた！");
            sp_combo.setVisible(false);
            Sprite sp = getsp((TextureRegion) ttr_vd.getTextureRegion(0));
            sp.setPosition(400 - sp.getWidth() / 2, 200 - sp.getHeight() / 2);
            sp.setZIndex(40);
            // Visibility toggles every 0.4s for as long as the sprite lives, so the banner blinks.
            sp.registerEntityModifier(
                    new LoopEntityModifier(new SequenceEntityModifier(
                            new DelayModifier(0.4f, new IEntityModifier.IEntityModifierListener() {
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                }

                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    pItem.setVisible(!pItem.isVisible());
                                }
                            })
                            ))
            );

            attachChild(sp);
            // The 2s delay lets the banner show before the result window replaces it.
            this.registerEntityModifier(new DelayModifier(2f, new IEntityModifier.IEntityModifierListener() {
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // On the tutorial path the result window is not opened here, and the banner is
                    // queued in delsp.
                    if(pd.towet_tuto && !pd.isTutos(ENUM_TUTO.WINNING)){
                        callTuto(ENUM_TUTO.WINNING);
                        delsp.add(sp);
                    }else {
                        setWindowForResult();
                        setResult();
                    }
                }
            }));
        } else if (heron == pd.getPartyNum()) {
            sp_combo.setVisible(false);
            phase = PHASE.LOSE;
            setTexts("全滅した…");
            isdefeat = true;
            Sprite sp = getsp((TextureRegion) ttr_vd.getTextureRegion(1));
            sp.setPosition(400 - sp.getWidth() / 2, 200 - sp.getHeight() / 2);
            sp.setZIndex(40);
            attachChild(sp);
            this.registerEntityModifier(new DelayModifier(2f, new IEntityModifier.IEntityModifierListener() {
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    setWindowForResult();
                    checkLost();
                }
            }));
        } else {
            // These increments arm a pending extra action by moving a counter from 0 to 1. The
            // chain below consumes it by moving 1 to 2.
            if (turn[0] != -1 && getCs(turn[0]).checkSkill("ダブルターン")) {
                getCs(turn[0]).stack_DoubleTurn++;
            }
            if (turn[0] != -1 && getCs(turn[0]).haveUP("戦の準備") && getCs(turn[0]).turncount <= 4) {
                getCs(turn[0]).stack_ikusa++;
            }
            if (turn[0] != -1 && getCs(turn[0]).haveUP("妖精の力添え") && getCs(turn[0]).stack_unique >= 3) {
                getCs(turn[0]).stack_YoseiNoChikarazoe++;
            }
            if (turn[0] != -1 && getCs(turn[0]).flag_tendo && getCs(turn[0]).haveUP("天道")) {
                getCs(turn[0]).stack_tendo++;
            }
            if (turn[0] != -1 && getCs(turn[0]).haveUP("インファイター")) {
                getCs(turn[0]).stack_infighter++;
            }
            // While flag_bravesoul is set, that step clears the flag instead of arming.
            if (turn[0] != -1 && getCs(turn[0]).count_bravesoul > 0) {
                if (getCs(turn[0]).flag_bravesoul) {
                    getCs(turn[0]).flag_bravesoul = false;
                } else {
                    getCs(turn[0]).stack_bravesoul++;
                }
            }

            // At most one extra action is granted per call, in this chain's order. The queue is
            // not advanced, so turn[0] acts again. Any other counter left at 1 is still armed for
            // a later call.
            if (turn[0] != -1 && getCs(turn[0]).checkSkill("須臾映") && getCs(turn[0]).stack_shuyu == 1) {
                getCs(turn[0]).stack_shuyu++;
                LOGd("shuyu");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).checkSkill("瞬神扇撃") && getCs(turn[0]).stack_Shunjin == 1) {
                getCs(turn[0]).stack_Shunjin++;
                LOGd("shunjin");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).checkSkill("アンカースロー") && getCs(turn[0]).stack_anchorThrow == 1) {
                getCs(turn[0]).stack_anchorThrow++;
                LOGd("anchorThrow");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).checkSkill("ダブルターン") && getCs(turn[0]).stack_DoubleTurn == 1) {
                getCs(turn[0]).stack_DoubleTurn++;
                LOGd("DoubleTurn");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).haveUP("戦の準備") && getCs(turn[0]).stack_ikusa == 1) {
                getCs(turn[0]).stack_ikusa++;
                LOGd("IXA");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).checkSkill("良い子のプレゼント") && getCs(turn[0]).stack_yoikonoPresent == 1) {
                getCs(turn[0]).stack_yoikonoPresent++;
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).haveUP("妖精の力添え") && getCs(turn[0]).stack_YoseiNoChikarazoe == 1) {
                getCs(turn[0]).stack_YoseiNoChikarazoe++;
                getCs(turn[0]).stack_unique = 0;
                LOGd("yosei");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).haveUP("天道") && getCs(turn[0]).stack_tendo == 1) {
                getCs(turn[0]).stack_tendo++;
                LOGd("Tendo");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).haveUP("インファイター") && getCs(turn[0]).stack_infighter == 1) {
                getCs(turn[0]).stack_infighter++;
                LOGd("infighter");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).count_bravesoul > 0 && getCs(turn[0]).stack_bravesoul == 1) {
                getCs(turn[0]).stack_bravesoul++;
                LOGd("bravesoul");
                daExtra(turn[0]);
            } else {
                // With no extra action granted, spent counters (2 or more) drop back to 0. Brave
                // soul also uses up one of its count_bravesoul charges.
                if (turn[0] != -1 && getCs(turn[0]).stack_shuyu >= 2) {
                    getCs(turn[0]).stack_shuyu = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_Shunjin >= 2) {
                    getCs(turn[0]).stack_Shunjin = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_DoubleTurn >= 2) {
                    getCs(turn[0]).stack_DoubleTurn = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_ikusa >= 2) {
                    getCs(turn[0]).stack_ikusa = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_anchorThrow >= 2) {
                    getCs(turn[0]).stack_anchorThrow = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_YoseiNoChikarazoe >= 2) {
                    getCs(turn[0]).stack_YoseiNoChikarazoe = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_yoikonoPresent >= 2) {
                    getCs(turn[0]).stack_yoikonoPresent = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_tendo >= 2) {
                    getCs(turn[0]).stack_tendo = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_infighter >= 2) {
                    getCs(turn[0]).stack_infighter = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_bravesoul >= 2) {
                    getCs(turn[0]).stack_bravesoul = 0;
                    getCs(turn[0]).count_bravesoul--;
                }

                //行動リストを動かす
                if (turn[0] == -1) {
                    // An empty head is dropped and not reinserted.
                    while (turn[0] == -1) {
                        for (int i = 0; i < turn.length - 1; i++) {
                            turn[i] = turn[i + 1];
                        }
                        turn[turn.length - 1] = -1;
                    }
                } else {
                    // Pops the actor, shifts the queue left, and reinserts the actor by speed.
                    int person = turn[0];
                    for (int i = 0; i < turn.length - 1; i++) {
                        turn[i] = turn[i + 1];
                    }
                    turn[turn.length - 1] = -1;

                    int spd;
                    if (person < 4) {
                        spd = pd.cs[person].getSPD();
                    } else {
                        spd = enemy[person - 4].getSPD();
                    }

                    //行動リストにいれる
                    int bc = spd / 20;
                    // Each 20 SPD moves the slot one place earlier. For example, SPD 45 gives bc
                    // 2, so po is length minus 3.
                    int po = turn.length - 1 - bc;
                    int i;
                    // If the slot is taken, later entries shift right and the last one falls off.
                    // The faster actor takes po. On a tie or when slower, the newcomer goes one
                    // slot later.
                    if (turn[po] == -1) {
                        turn[po] = person;
                    } else if (getCs(person).getSPD() > getCs(turn[po]).getSPD()) {
                        for (i = turn.length - 1; i >= po; i--) {
                            turn[i] = turn[i - 1];
                        }
                        turn[po] = person;
                    } else {
                        po++;
                        for (i = turn.length - 1; i >= po; i--) {
                            turn[i] = turn[i - 1];
                        }
                        turn[po] = person;
                    }

                    // Compacts leading empty slots so that turn[0] names the next actor.
                    while (turn[0] == -1) {
                        for (i = 0; i < turn.length - 1; i++) {
                            turn[i] = turn[i + 1];
                        }
                        turn[turn.length - 1] = -1;
                    }
                }
            }

            setTurnface();
            startTurn();
        }
    }

    /**
     * Runs whenever an extra action is granted. Every member counted with トラベリング, on either side,
     * adds 35 damage to the actor gaining the action.
     */
    private void daExtra(int tnum) {
        int tt = 0;
        tt += gd.checkPartySkillMembers(pd.cs, "トラベリング");
        // For example, if the counts are 1 ally and 1 enemy, that gives (1 + 1) * 35 = 70 damage.
        // With no such members, no damage is dealt.
        int pdmg = (tt + gd.checkPartySkillMembers(gd.tenemy, "トラベリング")) * 35;
        if (pdmg > 0) {
            getCs(tnum).minusHP(pdmg, true);
            updateStatus(tnum);
            setDamageText(tnum, pdmg, cWhite);
        }
    }
}
