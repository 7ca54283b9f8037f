/*
 * Plays a yellow healing-note burst centred on p on the scene's HUD. Two additively blended heal
 * rings grow from 0.5 to 3 times size and fade over 0.5 s, and the second stays hidden until a 0.4
 * s delay ends. Meanwhile a note sprite rises 60 px and fades over 0.8 s. The constructor keeps
 * only the texture regions, so each set call builds fresh sprites from them.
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

public class Effect_OnpuYellow extends Effect_base {

	private TextureRegion onpuRegion;
	private TextureRegion healRegion;
	
	public Effect_OnpuYellow(KeyListenScene psc){
		this.sc  = psc;
		onpuRegion = (TextureRegion) sc.getsp("effect", "effect_onpu").getTextureRegion();
		healRegion = (TextureRegion) sc.getsp("effect", "effect_heal").getTextureRegion();
	}
	
	@Override
	public void set( IEntityModifier.IEntityModifierListener iml ,POS p){

		Sprite sp = null;
		float time = 0.5f;
		
		sp = sc.getsp(healRegion);
		sp.setColor(1,1,0);
		// GL_SRC_ALPHA, GL_ONE adds the sprite's colour onto whatever is behind it, so overlapping
		// rings brighten instead of covering each other.
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		// Subtracting half the size centres the sprite on p; a 128 px wide sprite at p.x = 400
		// lands at x = 336.
		sp.setPosition(p.x - sp.getWidth()/2, p.y - sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		sp.registerEntityModifier(new ParallelEntityModifier((
				new ScaleModifier( time , 0.5f , 3f) ) ,
				(new AlphaModifier( time , 1 , 0, getDelete() ) 
				)));


		sp = sc.getsp(healRegion);
		sp.setColor(1,1,0);
		sp.setVisible(false);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(p.x - sp.getWidth()/2, p.y - sp.getHeight()/2);
		sc.myhud.attachChild(sp);
		// The delay's listener runs when the delay ends, which puts the second ring on screen at
		// 0.4 s, just before the first ring's 0.5 s fade ends.
		sp.registerEntityModifier(new SequenceEntityModifier( (
				new DelayModifier(0.4f, getVisible()) ) , 
				new ParallelEntityModifier( (
						new ScaleModifier( time , 0.5f , 3f) ) , 
						new AlphaModifier( time , 1 , 0, getDelete() ) 
						)));

		sp = sc.getsp(onpuRegion);
		sp.setColor(1,1,0);
		sp.setPosition(p.x - sp.getWidth()/2, p.y - sp.getHeight()/2);
		sc.myhud.attachChild(sp);
		// The caller's listener is attached to this note fade, so it fires at 0.8 s, while the
		// delayed ring keeps running until 0.4 + 0.5 = 0.9 s.
		sp.registerEntityModifier(new ParallelEntityModifier( (
				new MoveByModifier( 0.8f , 0 , -60) ) , 
				new AlphaModifier( 0.8f , 1 , 0, iml ) 
				));

		sc.gd.pse("sound");

		
	}	
}
