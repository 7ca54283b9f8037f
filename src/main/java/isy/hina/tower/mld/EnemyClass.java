/*
 * Draws one enemy in battle: its animated sprite plus child overlays for HP and SP text, a cycling
 * buff/debuff icon and, for one named enemy, up to three barrel icons. All overlays are attached
 * to sp, so they move, shake and fade with it. regdp records the rest position that every shake
 * and attack animation snaps back to when it finishes. statusDrawUpdate and buffUpdate read a
 * CharaStatus passed in on each call. buffUpdate keeps its own frame counters and is meant to be
 * called repeatedly.
 */
package isy.hina.tower.mld;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/**
* 敵表示用クラス
 */
public class EnemyClass{
	
	/**
	 * Parent of every overlay, so overlay positions are relative to this sprite.
	 */
	public AnimatedSprite sp;
	/**
	 * Filled only for the barrel-carrying enemy; for all others the entries stay null and are
	 * never touched.
	 */
	private Sprite[] sp_taru = new Sprite[3];
	private POS defpos;
	public TiledTextureRegion ttr_buffs;
	public AnimatedSprite sp_buffs;
	
	private Text text_hp;
	private Text text_sp;

	/**
	 * Calls since the buff icon last advanced; the icon advances at 30.
	 */
	public int bcount;
	
	/**
	 * bnum is the buff index shown as the icon tile, with -1 meaning none. buffcheckcount starts
	 * at 60 so that the first buffUpdate polls the status at once.
	 */
	private int bnum,buffcheckcount;
	private boolean isBuffDebuff;
	
	//テクスチャロード
	public EnemyClass(KeyListenScene scene,CharaStatus ecs){
		// The two names here load a 2x2 tiled sheet, giving the four frames that formChange can
		// switch between; every other enemy loads a single frame.
		if("眠りの萃香".equals(ecs.name)){
			sp = scene.getanisp("teshita","teshita_"+scene.gd.getTeshitaNumber(ecs.name),2,2);
		}else if("二ッ岩マミゾウ".equals(ecs.name)){
			sp = scene.getanisp("teshita","teshita_"+scene.gd.getTeshitaNumber(ecs.name),2,2);
		}else{
			sp = scene.getanisp("teshita","teshita_"+scene.gd.getTeshitaNumber(ecs.name),1,1);
		}
		
		if("キャプテン萃香".equals(ecs.name)){
			// The barrels sit at y 200 under the sprite, centred at offsets -100, 0 and +100 from
			// the sprite's horizontal centre, and start hidden.
			for(int i=0;i<sp_taru.length;i++){
				sp_taru[i] = scene.getsp("battle","sp_taru");
				sp.attachChild(sp_taru[i]);
				sp_taru[i].setVisible(false);
				sp_taru[i].setY(200);
			}
				sp_taru[0].setX(sp.getWidth()/2 - 100 - sp_taru[0].getWidth()/2);
				sp_taru[1].setX(sp.getWidth()/2 - 0 - sp_taru[1].getWidth()/2);
				sp_taru[2].setX(sp.getWidth()/2 + 100 - sp_taru[2].getWidth()/2);
		}
		
		bcount=0;
		// The buff sheet is an 8x8 tile grid whose tile index equals the buff index in ecs.buffs.
		ttr_buffs = (TiledTextureRegion) scene.getanisp("common","buffs",8,8).getTiledTextureRegion();
		sp_buffs = scene.getanisp(ttr_buffs);
		sp_buffs.setPosition(100,100);
		sp_buffs.setVisible(false);
		sp.attachChild(sp_buffs);
		
		text_hp = scene.getTEXT_L(scene.gd.font_bigS,20);
		text_hp.setScale(0.7f);
		text_hp.setColor(1,1,0);
		// Centred horizontally on the parent. The height offset uses sp.getY() as it is during
		// construction, before regdp or any repositioning.
		text_hp.setPosition(sp.getWidth()/2 - text_hp.getWidth()/2,sp.getY()+220);
		sp.attachChild(text_hp);
		text_hp.setVisible(false);
		text_sp = scene.getTEXT_L(scene.gd.font_bigS,20);
		text_sp.setScale(0.7f);
		text_sp.setColor(0,1,1);
		text_sp.setPosition(sp.getWidth()/2 - text_sp.getWidth()/2,sp.getY()+250);
		sp.attachChild(text_sp);
		text_sp.setVisible(false);
		
		bnum = -1;
		buffcheckcount = 60;
		isBuffDebuff = false;
		
	}
	
	
	/**
	 * Must be called once sp is placed and before any animation or setDefaultPosition, since those
	 * all read defpos.
	 */
	public void regdp(){
		defpos = new POS(sp.getX(), sp.getY());
		
	}
	public void setDefaultPosition(){
		sp.setPosition(defpos.x,defpos.y);
	}
	/**
	 * ステータス更新
	 * @param cs 各ボスor雑魚のクラス
	 */
	public void statusDrawUpdate(CharaStatus cs){
		// With this skill the HP reads ???/??? and the SP text is left as it was.
		if(cs.checkSkill("エンカプサレーション")){
			text_hp.setText("???/???");
			text_hp.setPosition(sp.getWidth()/2 - text_hp.getWidth()/2,sp.getY()+220);
		}else{
			text_hp.setText(cs.hp+"/"+cs.getHPMAX());
			text_hp.setPosition(sp.getWidth()/2 - text_hp.getWidth()/2,sp.getY()+220);
			text_sp.setText(cs.sp+"/"+cs.getSPMAX());
			text_sp.setPosition(sp.getWidth()/2 - text_sp.getWidth()/2,sp.getY()+180);
		}
		
		// Runs after the normal layout and, for wide sprites, overwrites both texts and positions.
		HPSPzursi(cs);
		
		if("キャプテン萃香".equals(cs.name)){
			for(int i=0;i<sp_taru.length;i++){
				// The number of visible barrels equals stack_taru; for example, 2 shows the left
				// and middle barrels.
				if(i<cs.stack_taru)sp_taru[i].setVisible(true);
				else sp_taru[i].setVisible(false);
			}
		}
	}
	
	
	/**
	 * HPSP表示をonにする
	 */
	public void setHpVisible(){
		text_hp.setVisible(true);
	}
	public void setSpVisible(){
		text_sp.setVisible(true);
	}

	
	
	/**
	 * バフ・デバフアイコンの表示更新
	 * @param ecs
	 */
	public void buffUpdate(CharaStatus ecs){
		// The status is polled only every 60 calls. Between polls the icon keeps showing whatever
		// was last found, even if the buffs have changed.
		buffcheckcount++;
		if(buffcheckcount>=60){
			if(isBuffDebuff){
				isBuffDebuff = ecs.isBuffDebuff();
				if(isBuffDebuff==false){
					sp_buffs.setVisible(false);
				}
			}else{
				isBuffDebuff = ecs.isBuffDebuff();
				if(isBuffDebuff==true){
					// Shows the lowest active buff index first.
					for(int i=0;i<ENUM_BUFFS.values().length;i++){
						if(ecs.buffs[i]>0){
							bnum = i;
							break;
						}
					}
					sp_buffs.setCurrentTileIndex(bnum);
					sp_buffs.setVisible(true);
				}
			}
			buffcheckcount=0;
		}
		// Every 30 calls the icon moves to the next active index after bnum, wrapping to the
		// start. For example, with buffs 1 and 5 active and 5 shown, the scan from 6 finds
		// nothing, reaches the last index and restarts from 0, landing on 1.
		if(isBuffDebuff){
			bcount++;
			if(bcount>=30){
				bcount=0;
				if(bnum==ENUM_BUFFS.values().length-1)bnum=-1;
				for(int i=bnum+1;i<ENUM_BUFFS.values().length;i++){
					if(ecs.buffs[i]>0){
						bnum = i;
						sp_buffs.setCurrentTileIndex(bnum);
						break;
					}
					if(i==ENUM_BUFFS.values().length-1){
						for(int k=0;k<ENUM_BUFFS.values().length;k++){
							if(ecs.buffs[k]>0){
								bnum = k;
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
	 * The next buffUpdate raises the counter to 61, which is at least 60, so it re-polls the
	 * status at once instead of waiting up to 60 calls.
	 */
	public void forceUpdate(){
		buffcheckcount = 60;
	}
	
	/**
	 * Cancels any running shake first so offsets do not stack. It then moves up 10 and down 20
	 * over 0.2 s, and the final snap to defpos removes the net +10.
	 */
	public void animAttack(){
		sp.clearEntityModifiers();
		sp.registerEntityModifier(new SequenceEntityModifier(
				new MoveByModifier(0.10f,0,-10),
				new MoveByModifier(0.10f,0,+20,new IEntityModifierListener(){
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){}
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
						setDefaultPosition();
					}
				})
				));
	}
	/**
	 * Fourteen 0.02 s steps (0.28 s) shake with amplitudes 10, 8, 6, 4 and 2. Each group cancels
	 * out, and setDefaultPosition still corrects any drift at the end.
	 */
	public void vib(){
		sp.clearEntityModifiers();
		sp.registerEntityModifier(new SequenceEntityModifier(
				new MoveByModifier(0.02f,-10,0),
				new MoveByModifier(0.02f,+20,0),
				new MoveByModifier(0.02f,-10,0),
				new MoveByModifier(0.02f,-8,0),
				new MoveByModifier(0.02f,+16,0),
				new MoveByModifier(0.02f,-8,0),
				new MoveByModifier(0.02f,-6,0),
				new MoveByModifier(0.02f,+12,0),
				new MoveByModifier(0.02f,-6,0),
				new MoveByModifier(0.02f,-4,0),
				new MoveByModifier(0.02f,+8,0),
				new MoveByModifier(0.02f,-4,0),
				new MoveByModifier(0.02f,-2,0),
				new MoveByModifier(0.02f,+2,0,new IEntityModifierListener(){
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){}
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
						setDefaultPosition();
					}
				})
				));
	}
	
	/**
	 * Same timing as vib with doubled amplitudes. The last pair nets +4 px, which the final
	 * setDefaultPosition removes.
	 */
	public void highvib(){
		sp.clearEntityModifiers();
		sp.registerEntityModifier(new SequenceEntityModifier(
				new MoveByModifier(0.02f,-20,0),
				new MoveByModifier(0.02f,+40,0),
				new MoveByModifier(0.02f,-20,0),
				new MoveByModifier(0.02f,-16,0),
				new MoveByModifier(0.02f,+32,0),
				new MoveByModifier(0.02f,-16,0),
				new MoveByModifier(0.02f,-12,0),
				new MoveByModifier(0.02f,+24,0),
				new MoveByModifier(0.02f,-12,0),
				new MoveByModifier(0.02f,-8,0),
				new MoveByModifier(0.02f,+16,0),
				new MoveByModifier(0.02f,-8,0),
				new MoveByModifier(0.02f,-4,0),
				new MoveByModifier(0.02f,+8,0,new IEntityModifierListener(){
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){}
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
						setDefaultPosition();
					}
				})
				));
	}
	
	
	public void deadAnim(float interval){
		// The fade is capped at 0.6 s and otherwise ends 0.1 s before the interval; for example,
		// an interval of 0.5 gives a 0.4 s fade.
		float time = (interval>0.6f)?0.6f:interval-0.1f;
		sp.registerEntityModifier(new AlphaModifier(time,1,0,new IEntityModifierListener(){
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){}
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
				pItem.setVisible(false);
			}
		}));
	}
	
	/**
	 * Undoes deadAnim by restoring visibility and alpha. The sprite starts 3x wide and flat, then
	 * springs to normal scale in 0.4 s.
	 */
	public void raisedeadAnim(){
		sp.setVisible(true);
		sp.setAlpha(1);
		sp.setScale(3,0);
		sp.registerEntityModifier(new ScaleModifier(0.4f,3,1,0,1));
	}
	
	/**
	 * フォームチェンジアニメ 
	 */
	public void formChange(final int n){
		// The tile switches in the fade-out listener, while the sprite is fully transparent, so
		// the frame change is hidden. The fade back in then takes another 0.3 s.
		sp.clearEntityModifiers();
		sp.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.3f,1,0,new IEntityModifierListener(){
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){}
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
						sp.setCurrentTileIndex(n);
					}	
				}),
				new AlphaModifier(0.3f,0,1)
				));
		
	}
	
	//幅の大きいスプライトではHPSP表示を下にずらす
	public void HPSPzursi(CharaStatus cs){
		// Sprites 500 px wide or more push HP to y+340 and SP to y+300, instead of y+220 and
		// y+180.
		if(sp.getWidth()>=500){
			if(cs.checkSkill("エンカプサレーション")){
				text_hp.setText("???/???");
				text_hp.setPosition(sp.getWidth()/2 - text_hp.getWidth()/2,sp.getY()+340);
			}else{
				text_hp.setText(cs.hp+"/"+cs.getHPMAX());
				text_hp.setPosition(sp.getWidth()/2 - text_hp.getWidth()/2,sp.getY()+340);
				text_sp.setText(cs.sp+"/"+cs.getSPMAX());
				text_sp.setPosition(sp.getWidth()/2 - text_sp.getWidth()/2,sp.getY()+300);
			}
		}
	}

	
}
