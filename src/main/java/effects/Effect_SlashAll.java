/*
 * Plays one horizontal sweep slash across the screen at p's height, with the slash sound. The
 * sprite starts at x = 0, so p.x plays no part.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_SlashAll extends Effect_base {

	private TextureRegion slashRegion;
	
	public Effect_SlashAll(KeyListenScene psc){
		this.sc  = psc;
		slashRegion = (TextureRegion) sc.getsp("effect", "effect_slash").getTextureRegion();
	}

	@Override
	public void set( IEntityModifier.IEntityModifierListener iml ,POS p){

		Sprite sp = null;
		sp = sc.getsp( slashRegion );
		sp.setPosition(0, p.y - sp.getHeight()/2);
		sp.setScale(0,2);
		sc.myhud.attachChild(sp);
		// Over 0.2 s the sprite moves 400 px right while X scale grows from 0 to 5 and Y scale
		// shrinks from 5 to 0. The setScale(0, 2) above only covers the frame before the
		// modifier's first update, and the caller's listener fires when the scaling ends.
		sp.registerEntityModifier(
				//一緒に適用される
				new ParallelEntityModifier( (
						new MoveByModifier( 0.2f , 400 , 0 ) ) , 
						(new ScaleModifier(
								0.2f , 0 , 5 ,5,0f , iml ))));

		sc.gd.pse("slash");
	}	
}
