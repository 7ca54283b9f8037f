/*
 * Plays one blue slash at a random angle on sc.myhud and calls sc.gd.pse("slash"); the caller's
 * listener goes on the 0.2 s scale, so it fires when the slash ends.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_SlashBlue extends Effect_base {
	private TextureRegion tr;

	public Effect_SlashBlue( KeyListenScene psc ){
		sc = psc;
		tr = (TextureRegion)sc.getsp( "effect","effect_slash").getTextureRegion();
	}

	public void set( IEntityModifierListener iml , POS p ){
		Sprite sp;

		sp = sc.getsp( tr );
		sp.setColor( 0.0f, 0.0f, 1.0f );
		// Centres the unscaled sprite on p.
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setRotation( sc.ra.nextInt(360) );
		sp.setScale( 0.0f, 2.0f );
		sc.myhud.attachChild(sp);
		// X scale grows 0 to 3 while Y shrinks 3 to 0, so the cut widens as it thins.
		sp.registerEntityModifier( new ScaleModifier( 0.2f , 0.0f,3.0f,3.0f,0.0f,iml ));

		sc.gd.pse( "slash" ); 
	}

}
