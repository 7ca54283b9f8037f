/*
 * Builds and drives one 200×100 status panel for party slot mynum: the character's face, HP and SP
 * numbers with skewed bars, a decoy gauge, a cycling buff/debuff icon, a delete mark and three
 * item-stack pips. The constructor builds the child entities under rect and fills them once
 * through statusBarUpdate, and set then attaches the panel to the scene HUD. After that,
 * statusBarUpdate refreshes the numbers, bars and pips from PlayerData. buffUpdate is counted in
 * calls, so it must be called once per tick for its 60- and 30-call timers to work. deadAnim and
 * raisedeadAnim fade the delete mark in and out, and vib and highvib shake the panel before
 * snapping it back home.
 */
package isy.hina.tower.mld;

import android.util.Log;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class MiniStatusClass {

	/**
	 * Root container that every other entity is attached to; alpha 0 hides only its own white
	 * fill, since each child keeps its own alpha.
	 */
	public Rectangle rect;
	public int mynum;
	public Text text_hp;
	public Rectangle bar_hp_under,bar_hp;
	public Text text_sp;
	public Rectangle bar_sp_under,bar_sp;
	private Sprite sp_face;
	private Rectangle rect_decoy;//おとり表記
	public AnimatedSprite sp_buffs;
	/**
	 * Calls since the buff icon last advanced; at 30 it resets and the next active buff is shown.
	 */
	public int bcount;
	/**
	 * Index of the buff tile now shown; -1 means none has been picked yet.
	 */
	private int bnum;
	/**
	 * Three pips that show stack_unique for the first matching item; slots are always filled, even
	 * when no item matches.
	 */
	private Sprite[] sp_uniquestack=new Sprite[3];
	private Sprite sp_delete;
	
	public TiledTextureRegion ttr_buffs;
	/**
	 * Calls since the last buff recheck; starting at 60 makes the first buffUpdate recheck at
	 * once.
	 */
	private int buffcheckcount;
	private boolean isBuffDebuff;

	public MiniStatusClass(KeyListenScene sc,int n) {
		mynum=n;
		rect=new Rectangle(0, 0, 200, 100, sc.ma.getVertexBufferObjectManager());
		rect.setColor(1, 1, 1);
		// Slots sit side by side along the bottom, e.g. slot 1 at x 200, y 480−100 = 380.
		rect.setPosition(mynum*200, 480-rect.getHeight());
		rect.setAlpha(0);
		rect_decoy=new Rectangle(0, 0, 100, 10, sc.ma.getVertexBufferObjectManager());
		rect_decoy.setColor(0, 1, 0);
		// The decoy gauge floats 30 px above the panel; its width is rescaled from 100 in
		// statusBarUpdate.
		rect_decoy.setPosition(0, -30);
		rect_decoy.setVisible(false);
		rect.attachChild(rect_decoy);
		sp_face=sc.getsp("teshitamini", "teshitamini_"+sc.gd.getTeshitaNumber(sc.pd.cs[mynum].name));
		rect.attachChild(sp_face);
		text_hp=(Text) sc.getTEXT_L(sc.gd.font_s, 10);
		text_hp.setPosition(100, 2);
		text_hp.setText("50");
		text_hp.setColor(1f,0.5f,0f);
		text_hp.setSkew(3);
		rect.attachChild(text_hp);
		bar_hp_under=new Rectangle(0, 0, 84, 16, sc.ma.getVertexBufferObjectManager());
		bar_hp_under.setPosition(108, 30);
		bar_hp_under.setColor(0, 0, 0);
		rect.attachChild(bar_hp_under);
		bar_hp=new Rectangle(0, 0, 80, 12, sc.ma.getVertexBufferObjectManager());
		// The fill is inset 2 px inside the 84×16 black backing, so 80 px is a full bar.
		bar_hp.setPosition(bar_hp_under.getX()+2, bar_hp_under.getY()+2);
		bar_hp.setColor(text_hp.getColor());
		rect.attachChild(bar_hp);
		bar_hp_under.setSkew(3);
		bar_hp.setSkew(3);
		text_sp=(Text) sc.getTEXT_L(sc.gd.font_s, 10);
		text_sp.setPosition(120, 46);
		text_sp.setText("24");
		text_sp.setColor(0.4f,0.9f,1f);
		text_sp.setSkew(-3);
		rect.attachChild(text_sp);
		bar_sp_under=new Rectangle(0, 0, 84, 16, sc.ma.getVertexBufferObjectManager());
		bar_sp_under.setPosition(108, 79);
		bar_sp_under.setColor(0, 0, 0);
		rect.attachChild(bar_sp_under);
		bar_sp=new Rectangle(0, 0, 80, 12, sc.ma.getVertexBufferObjectManager());
		bar_sp.setPosition(bar_sp_under.getX()+2, bar_sp_under.getY()+2);
		bar_sp.setColor(text_sp.getColor());
		rect.attachChild(bar_sp);
		bar_sp_under.setSkew(-3);
		bar_sp.setSkew(-3);
		bcount=0;
		// The buff strip is an 8×8 tiled region, and a tile index equals a buff index in buffs[].
		ttr_buffs=(TiledTextureRegion) sc.getanisp("common", "buffs", 8, 8).getTiledTextureRegion();
		sp_buffs=sc.getanisp(ttr_buffs);
		sp_buffs.setPosition(0, 0);
		sp_buffs.setVisible(false);
		rect.attachChild(sp_buffs);
		bnum=-1;
		sp_delete=sc.getsp("battle","sp_delete");
		// Centres the delete mark in the 200×100 panel.
		sp_delete.setPosition(100-sp_delete.getWidth()/2, 50-sp_delete.getHeight()/2);
		sp_delete.setVisible(false);
		rect.attachChild(sp_delete);
		// The first held item in this order picks the pip texture; with none, hidden dollstack
		// pips are made so the array never holds null.
		for(int i=0;i<sp_uniquestack.length;i++){
			if(sc.pd.cs[mynum].haveUP("マリオネット")){
				sp_uniquestack[i]=sc.getsp("battle","dollstack");
				sp_uniquestack[i].setVisible(true);
			}else
				if(sc.pd.cs[mynum].haveUP("輸血パック")){
					sp_uniquestack[i]=sc.getsp("battle","bloodstack");
					sp_uniquestack[i].setVisible(true);
				}else
					if(sc.pd.cs[mynum].haveUP("紅葉の筆")){
						sp_uniquestack[i]=sc.getsp("battle","momijistack");
						sp_uniquestack[i].setVisible(true);
					}else
						if(sc.pd.cs[mynum].haveUP("妖精の力添え")){
							sp_uniquestack[i]=sc.getsp("battle","yoseistack");
							sp_uniquestack[i].setVisible(true);
						}else
							if(sc.pd.cs[mynum].haveUP("皿投")){
								sp_uniquestack[i]=sc.getsp("battle","sarastack");
								sp_uniquestack[i].setVisible(true);
							}else
								if(sc.pd.cs[mynum].haveUP("咲花地唄")){
									sp_uniquestack[i]=sc.getsp("battle","flower_stack");
									sp_uniquestack[i].setVisible(true);
								}
								else{
									sp_uniquestack[i]=sc.getsp("battle","dollstack");
									sp_uniquestack[i].setVisible(false);
								}
			// Pips sit 15 px apart starting at x 40 (40, 55, 70), 10 px above the panel.
			sp_uniquestack[i].setPosition(i*(14+1)+40, -10);
			rect.attachChild(sp_uniquestack[i]);
		}

		buffcheckcount=60;
		isBuffDebuff=false;
		
		// Fills the texts, bars, pips and decoy gauge with current data right after building.
		statusBarUpdate(sc.pd);
	}

	/**
	 * Puts the panel on the HUD but keeps an empty slot (blank name) hidden.
	 */
	public void set(KeyListenScene sc) {
		sc.myhud.attachChild(rect );
		if(sc.pd.cs[mynum].name.isEmpty())
			rect.setVisible(false);
		
	}

	
	public void setInvisible(){
		rect.setVisible(false);
	}
	/**
	 * Restores the home position and z-order, e.g. after a shake; the panel is shown again only if
	 * the slot is occupied.
	 */
	public void setDefaultPosition(KeyListenScene sc){
		rect.setPosition(mynum*200, 480-rect.getHeight());
		rect.setZIndex(0);
		if(!sc.pd.cs[mynum].name.isEmpty())
			rect.setVisible(true);
	}
	
	/**
	 * Duration is capped at 0.6 s; shorter requests lose 0.1 s, e.g. 0.4 becomes 0.3, and 0.8
	 * becomes 0.6.
	 */
	public void deadAnim(float interval,KeyListenScene sc){
		if(interval>0.6f)
			interval=0.6f;
		else
			interval-=0.1f;
		//cantraise の色
		if(sc.pd.cs[mynum].cantRaise)
			sp_delete.setColor(1, 0, 0);
		else
			sp_delete.setColor(1, 1, 1);
		// Starting from alpha 0 makes the bounce fade run from invisible even if a previous fade
		// left it opaque.
		sp_delete.setAlpha(0);
		sp_delete.registerEntityModifier(
				new AlphaModifier(interval, 0, 1,EaseBounceOut.getInstance())
				);
		sp_delete.setVisible(true);
	}
	/**
	 * Fades the delete mark out over 0.4 s and hides it only once the fade ends.
	 */
	public void raisedeadAnim(){
		sp_delete.setAlpha(1);
		sp_delete.registerEntityModifier(
				new AlphaModifier(0.4f, 1, 0,
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {

							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								sp_delete.setVisible(false);

							}
						}
						,
						
						EaseBounceOut.getInstance())
				);
	}
	
	/**
	 * Bar width is percent × 0.01 × 80, e.g. a percent of 50 gives a 40 px bar.
	 */
	public void statusBarUpdate(PlayerData pd) {
		//HP用
		text_hp.setText(""+pd.cs[mynum].hp);
		bar_hp.setWidth(pd.cs[mynum].getHPpercent()*0.01f*80);
		//SP用
		text_sp.setText(""+pd.cs[mynum].sp);
		bar_sp.setWidth(pd.cs[mynum].getSPpercent()*0.01f*80);
		// Only the first held item in the same order as the constructor drives the pips; a pip is
		// shown when its index is below stack_unique, e.g. 2 shows the first two.
		if(pd.cs[mynum].haveUP("マリオネット")){
			for(int i=0;i<sp_uniquestack.length;i++){
				if(pd.cs[mynum].stack_unique>i)
					sp_uniquestack[i].setVisible(true);
				else
					sp_uniquestack[i].setVisible(false);
			}
		}else
			if(pd.cs[mynum].haveUP("輸血パック")){
				for(int i=0;i<sp_uniquestack.length;i++){
					if(pd.cs[mynum].stack_unique>i)
						sp_uniquestack[i].setVisible(true);
					else
						sp_uniquestack[i].setVisible(false);
				}
			}
			else
				if(pd.cs[mynum].haveUP("紅葉の筆")){
					for(int i=0;i<sp_uniquestack.length;i++){
						if(pd.cs[mynum].stack_unique>i)
							sp_uniquestack[i].setVisible(true);
						else
							sp_uniquestack[i].setVisible(false);
					}
				}else
					if(pd.cs[mynum].haveUP("妖精の力添え")){
						for(int i=0;i<sp_uniquestack.length;i++){
							if(pd.cs[mynum].stack_unique>i)
								sp_uniquestack[i].setVisible(true);
							else
								sp_uniquestack[i].setVisible(false);
						}
					}else
						if(pd.cs[mynum].haveUP("皿投")){
							for(int i=0;i<sp_uniquestack.length;i++){
								if(pd.cs[mynum].stack_unique>i)
									sp_uniquestack[i].setVisible(true);
								else
									sp_uniquestack[i].setVisible(false);
							}
						}else
							if(pd.cs[mynum].haveUP("咲花地唄")){
								for(int i=0;i<sp_uniquestack.length;i++){
									if(pd.cs[mynum].stack_unique>i)
										sp_uniquestack[i].setVisible(true);
									else
										sp_uniquestack[i].setVisible(false);
								}
							}
		//おとり
		if(pd.cs[mynum].decoy>0){
			//おとり有効なら
			rect_decoy.setVisible(true);
			// Gauge width scales with the remaining decoy, e.g. decoy 3 of decoyMax 4 gives 75 px.
			rect_decoy.setWidth(100*((float)pd.cs[mynum].decoy/(float)pd.cs[mynum].decoyMax));
		}else{
			rect_decoy.setVisible(false);
		}
		
		//大原則：戦闘シーンじゃない場合は何もつけない
		if(pd.lastscene!=ENUM_LASTSCENE.BATTLE){
			for(int i=0;i<sp_uniquestack.length;i++){
				sp_uniquestack[i].setVisible(false);
			}
			rect_decoy.setVisible(false);

		}
		
	}

	/**
	 * Every 60th call rereads whether any buff or debuff is active: turning on jumps to the first
	 * active buff, and turning off hides the icon. While active, every 30th call advances to the
	 * next active buff.
	 */
	public void buffUpdate(PlayerData pd) {
		
		buffcheckcount++;
		if(buffcheckcount>=60){
			if(isBuffDebuff){
				isBuffDebuff=pd.cs[mynum].isBuffDebuff();
				if(!isBuffDebuff)
					sp_buffs.setVisible(false);
			}else{
				isBuffDebuff=pd.cs[mynum].isBuffDebuff();
				if(isBuffDebuff){
					//チェンジ
					for(int i=0;i<ENUM_BUFFS.values().length;i++)
						if(pd.cs[mynum].buffs[i]>0){
							bnum=i;
							break;
						}
					// The first active index found becomes the shown tile, so the cycle below
					// starts from it.
					sp_buffs.setCurrentTileIndex(bnum);
					sp_buffs.setVisible(true);
					

					Log.d("ae", "UNKO");
				}

			}
			
			buffcheckcount=0;
		}
		if(isBuffDebuff){
			bcount++;
			if(bcount>=30){
				bcount=0;
				//bnumの項目が無いので０～の順番に探して
				if(bnum==ENUM_BUFFS.values().length-1)
					bnum=-1;
				// Scans forward from the shown buff; if the end is reached with no hit, the inner
				// loop rescans from 0. For example, with buffs 1 and 3 active and bnum 3, it wraps
				// to 1. If no buff is active, bnum stays unchanged.
				for(int i=bnum+1;i<ENUM_BUFFS.values().length;i++){
					if(pd.cs[mynum].buffs[i]>0){
						bnum=i;
						sp_buffs.setCurrentTileIndex(bnum);
						break;
					}
					if(i==ENUM_BUFFS.values().length-1){
						//１周したけど駄目すぎるのでもう一度探す
						for(int k=0;k<ENUM_BUFFS.values().length;k++){
							if(pd.cs[mynum].buffs[k]>0){
								bnum=k;
								sp_buffs.setCurrentTileIndex(bnum);
								break;
							}
						}
					}
				}

			}
		}
		
	}
	/**
	 * The next buffUpdate raises the counter to 61, so it rechecks on that call instead of waiting
	 * up to 60 calls.
	 */
	public void forceUpdate() {
		buffcheckcount=60;
		
	}
	/**
	 * Fourteen 0.02 s moves make a 0.28 s shake with falling amplitude (10, 8, 6, 4, 2 px); the
	 * final listener snaps the panel back to its slot position.
	 */
	public void vib() {
		// Dropping running modifiers stops overlapping shakes from stacking their offsets.
		rect.clearEntityModifiers();
		rect.registerEntityModifier(new SequenceEntityModifier(
				new MoveByModifier(0.02f, -10, 0),
				new MoveByModifier(0.02f, 20, 0),
				new MoveByModifier(0.02f, -10, 0),
				// 2回目
				new MoveByModifier(0.02f, -8, 0),
				new MoveByModifier(0.02f, 16, 0),
				new MoveByModifier(0.02f, -8, 0),
				// 3回目
				new MoveByModifier(0.02f, -6, 0),
				new MoveByModifier(0.02f, 12, 0),
				new MoveByModifier(0.02f, -6, 0),
				// 4回目
				new MoveByModifier(0.02f, -4, 0),
				new MoveByModifier(0.02f, 8, 0),
				new MoveByModifier(0.02f, -4, 0),
				// 5回目
				new MoveByModifier(0.02f, -2, 0),
				new MoveByModifier(0.02f, 2, 0,
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {

							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								rect.setPosition(mynum * 200, 480
										- rect.getHeight());
							}
						}))

				);

	}

	/**
	 * Same shake as vib with double amplitude; the net drift of the moves is cancelled by the snap
	 * back to the slot position.
	 */
	public void highvib() {
		rect.clearEntityModifiers();
		rect.registerEntityModifier(new SequenceEntityModifier(
				new MoveByModifier(0.02f, -20, 0),
				new MoveByModifier(0.02f, 40, 0),
				new MoveByModifier(0.02f, -20, 0),
				// 2回目
				new MoveByModifier(0.02f, -16, 0),
				new MoveByModifier(0.02f, 32, 0),
				new MoveByModifier(0.02f, -16, 0),
				// 3回目
				new MoveByModifier(0.02f, -12, 0),
				new MoveByModifier(0.02f, 24, 0),
				new MoveByModifier(0.02f, -12, 0),
				// 4回目
				new MoveByModifier(0.02f, -8, 0),
				new MoveByModifier(0.02f, 16, 0),
				new MoveByModifier(0.02f, -8, 0),
				// 5回目
				new MoveByModifier(0.02f, -4, 0),
				new MoveByModifier(0.02f, 8, 0,
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {

							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								rect.setPosition(mynum * 200, 480
										- rect.getHeight());
							}
						}))

				);
	}
}
