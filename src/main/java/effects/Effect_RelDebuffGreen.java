/*
 * Plays a green release-debuff effect. Two green buff sprites at double scale rise 100 px from p
 * while fading over 0.7 s. The second sprite is mirrored horizontally and hidden for its first 0.3
 * s, and only it carries the caller's listener.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_RelDebuffGreen extends Effect_base {

	private TextureRegion buffRegion;
	
	public Effect_RelDebuffGreen(KeyListenScene psc){
		this.sc  = psc;
		buffRegion = (TextureRegion) sc.getsp("effect", "effect_buff").getTextureRegion();
	}
	
	@Override
	public void set( IEntityModifier.IEntityModifierListener iml ,POS p){

		Sprite sp = null;
		sp = sc.getsp(buffRegion);
		sp.setColor(0,1,0);
		sp.setPosition(p.x - sp.getWidth()/2, p.y - sp.getHeight()/2);
		sp.setScale(2);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(new ParallelEntityModifier((
				new MoveByModifier( 0.7f , 0 , -100) ) ,
				(new AlphaModifier( 0.7f , 1 , 0, getDelete() ) ) ));

		sp = sc.getsp(buffRegion);
		sp.setColor(0,1,0);
		sp.setFlippedHorizontal(true);
		sp.setVisible(false);
		sp.setPosition(p.x - sp.getWidth()/2, p.y - sp.getHeight()/2);
		sp.setScale(2);
		sc.myhud.attachChild(sp);
		// Shown at 0.3 s and finished at 0.3 + 0.7 = 1.0 s, this sprite ends after the first one,
		// which is done at 0.7 s.
		sp.registerEntityModifier(new SequenceEntityModifier(
				// 表示遅延
				( new DelayModifier(0.3f, getVisible()) ) 
				,
				new ParallelEntityModifier((
						new MoveByModifier( 0.7f , 0 , -100) ) ,
						(new AlphaModifier( 0.7f , 1 , 0, iml ) ) ) ));

		sc.gd.pse("reldebuff");

		
	}	
}
