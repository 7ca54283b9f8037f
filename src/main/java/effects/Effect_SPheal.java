/*
 * Plays a cyan SP-heal effect at p. Two additively blended heal rings grow from 0.5 to 1.4 times
 * size and fade over 0.6 s, and the second is hidden for its first 0.2 s. Four cyan sparkles
 * spread beside p rise 60 px while fading. The spheal sound plays as soon as set is called.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_SPheal extends Effect_base {

	private TextureRegion healRegion;
	private TextureRegion kiraRegion;
	
	public Effect_SPheal(KeyListenScene psc){
		this.sc  = psc;
		healRegion = (TextureRegion) sc.getsp("effect", "effect_heal").getTextureRegion();
		kiraRegion = (TextureRegion) sc.getsp("effect", "effect_kira").getTextureRegion();
	}

	@Override
	public void set( IEntityModifier.IEntityModifierListener iml ,POS p){

		Sprite sp = null;
		float time = 0.6f;

		sp = sc.getsp(healRegion);
		sp.setColor(0,1,1);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(p.x - sp.getWidth()/2, p.y - sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		sp.registerEntityModifier(new ParallelEntityModifier((
				new ScaleModifier( time , 0.5f , 1.4f) ) ,
				(new AlphaModifier( time , 1 , 0, getDelete() ) ) ));



		sp = sc.getsp(healRegion);
		sp.setColor(0,1,1);
		sp.setVisible(false);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(p.x - sp.getWidth()/2, p.y - sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		// This delayed ring ends at 0.2 + 0.6 = 0.8 s, the latest of all the sprites here, so the
		// caller's listener goes on its fade.
		sp.registerEntityModifier(new SequenceEntityModifier(
				// 表示遅延
				( new DelayModifier(0.2f, getVisible()) ) 
				,
				new ParallelEntityModifier(( 
						new ScaleModifier( time , 0.5f , 1.4f) ) ,
						(new AlphaModifier( time , 1 , 0, iml ) ) ) ));

		for(int i = 0 ; i < 4; i ++ ){

			Sprite ks = null;
			ks = sc.getsp(kiraRegion);
			ks.setScale(0.7f);
			ks.setColor(0,1,1);
			ks.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			// The sparkles sit at X offsets -100, -50, 0 and 50 px from p, with a random Y offset
			// between -100 and 99 px (nextInt(200) - 100).
			ks.setPosition(p.x + (50*i-100) - ks.getWidth()/2, 
					p.y + sc.ra.nextInt(200) -100 );
			ks.registerEntityModifier(new ParallelEntityModifier((
					new MoveByModifier( time , 0 , -60) ) ,
					(new AlphaModifier( time , 1 , 0, getDelete() ) ) ));

			sc.myhud.attachChild( ks );
		}


		sc.gd.pse("spheal");
	}
}
