/*
 * Plays a rainbow burst at p. Six additively blended split sprites appear one after another, 0.1 s
 * apart. Each spins a full turn, grows from 0.5 to 5 times size and fades over 0.6 s. Four
 * sparkles rise and fade beside p at the same time. The overridden getVisible plays a sound at
 * each split sprite's reveal, so the burst gives six sounds in step with the sprites.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_Rinne extends Effect_base {

	private TextureRegion splitRegion;
	private TextureRegion kiraRegion;
	
	public Effect_Rinne(KeyListenScene psc){
		this.sc  = psc;
		splitRegion = (TextureRegion) sc.getsp("effect", "effect_spilit").getTextureRegion();
		kiraRegion = (TextureRegion) sc.getsp("effect", "effect_kira").getTextureRegion();
	}

	@Override
	public void set( IEntityModifier.IEntityModifierListener iml ,POS p){

		Sprite sp = null;
		float time = 0.6f;

		for(int i = 0 ; i < 6 ; i ++ ){

			sp = sc.getsp(splitRegion);
			// A random draw of 0 to 5 picks red, green, blue, yellow or cyan, and any other value
			// falls to magenta, so the colours repeat at random.
			int ra = sc.ra.nextInt(6);
			if( ra == 0 ){
				sp.setColor(1,0,0);
			}else if( ra == 1 ){
				sp.setColor(0,1,0);
			}else if( ra == 2 ){
				sp.setColor(0,0,1);
			}else if( ra == 3 ){
				sp.setColor(1,1,0);
			}else if( ra == 4 ){
				sp.setColor(0,1,1);
			}else{
				sp.setColor(1,0,1);
			}

			sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			sp.setPosition(p.x - sp.getWidth()/2, p.y - sp.getHeight()/2);
			sc.myhud.attachChild(sp);

			sp.setVisible(false);

			// The sixth sprite (i = 5) starts last, at 0.5 s, and finishes at 0.5 + 0.6 = 1.1 s,
			// after all the others. That is why it carries the caller's listener and the rest use
			// the getDelete listener.
			if( i != 5 ){
				sp.registerEntityModifier(new SequenceEntityModifier(
						// 表示遅延
						( new DelayModifier(0.1f * i, getVisible()) ) 
						,
						new ParallelEntityModifier(( 
								new RotationModifier(time, 0, 360) ) ,
								(new ScaleModifier( time , 0.5f , 5f) ),
								(new AlphaModifier( time , 1 , 0, getDelete() ) ) ) ));

			}else{

				sp.registerEntityModifier(new SequenceEntityModifier(
						// 表示遅延
						( new DelayModifier(0.1f * i, getVisible()) ) 
						,
						new ParallelEntityModifier(( 
								new RotationModifier(time, 0, 360) ) ,
								(new ScaleModifier( time , 0.5f , 5f) ),
								(new AlphaModifier( time , 1 , 0, iml ) ) ) ));

			}
		} 

		for(int i = 0 ; i < 4; i ++ ){

			Sprite ks = null;
			ks = sc.getsp(kiraRegion);
			ks.setScale(0.7f);
			int ra = sc.ra.nextInt(6);
			if( ra == 0 ){
				ks.setColor(1,0,0);
			}else if( ra == 1 ){
				ks.setColor(0,1,0);
			}else if( ra == 2 ){
				ks.setColor(0,0,1);
			}else if( ra == 3 ){
				ks.setColor(1,1,0);
			}else if( ra == 4 ){
				ks.setColor(0,1,1);
			}else{
				ks.setColor(1,0,1);
			}
			ks.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			// X offsets of 50*i - 100 place the four sparkles at -100, -50, 0 and 50 px from p. Y
			// gets a random offset of nextInt(200) - 100, and only X subtracts half the width.
			ks.setPosition(p.x + (50*i-100) - ks.getWidth()/2, 
					p.y + sc.ra.nextInt(200) -100 );
			ks.registerEntityModifier(new ParallelEntityModifier((
					new MoveByModifier( time , 0 , -60) ) ,
					(new AlphaModifier( time , 1 , 0, getDelete() ) ) ));

			sc.myhud.attachChild( ks );
		}

		sc.gd.pse("wind");
	}

	/* この表示には、音をつける */
	@Override
	public IEntityModifier.IEntityModifierListener getVisible()
	{
		// Overrides the base listener for every getVisible call in this class. When a delay ends
		// it shows the sprite and plays the hpheal sound, so even the first sprite's zero-length
		// delay triggers a sound.
		return new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
	
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(true);
				sc.gd.pse("hpheal");
			}
		};
	}
}
