/*
 * Plays a one-shot pink slash burst centred on a point. Each set call attaches a tinted slash
 * sprite, a darker smoke sprite and an 800 by 480 colour flash to sc.myhud and animates all three
 * together. The caller's listener rides only on the slash's 0.3 s scale, so it fires when the
 * slash ends; the smoke and flash end through getDelete(). The constructor must run before set
 * because it assigns the inherited sc and both regions.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_SlashBigPink extends Effect_base{
	/**
	 * Taken once in the constructor and passed to sc.getsp on every set call.
	 */
	private TextureRegion tr;
	private TextureRegion sm;

	public Effect_SlashBigPink( KeyListenScene psc ){
		sc = psc;
		tr = (TextureRegion)sc.getsp( "effect","effect_slash").getTextureRegion();
		sm = (TextureRegion)sc.getsp( "effect" , "effect_smoke").getTextureRegion();
	}

	public void set( IEntityModifierListener iml , POS p ){
		Sprite sp;
		float ltime = 0.3f;

		sp = sc.getsp( tr );
		sp.setColor( 1.0f, 0.3f, 1.0f );
		// Subtracting half the width and height puts the unscaled sprite's centre on p.
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setScale( 0.0f, 6.0f );
		sp.setRotation( 30 );
		sc.myhud.attachChild(sp);
		// X scale grows 0 to 6 while Y shrinks 6 to 0 over 0.3 s, so the cut widens as it thins.
		sp.registerEntityModifier( new ScaleModifier( ltime , 0.0f,6.0f,6.0f,0.0f,iml ));

		sp = sc.getsp( sm );
		sp.setColor( 0.5f, 0.1f, 0.5f );
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setScale( 1.0f  );
		sc.myhud.attachChild(sp);
		// Smoke grows 1 to 6 while fading; the listener sits on the fade, which has the same 0.3 s
		// length.
		sp.registerEntityModifier( new ParallelEntityModifier(
					new ScaleModifier( ltime ,1.0f,6.0f),
					new AlphaModifier( ltime , 1.0f , 0.0f,getDelete()))
				);

		Rectangle rect = new Rectangle( 0,0, 800 , 480 , sc.ma.getVertexBufferObjectManager() );
		rect.setColor( 1.0f, 0.3f, 1.0f);
		rect.setPosition( 0,0);
		sc.myhud.attachChild(rect);
		// Flash fades from opaque to clear in 0.2 s, ending before the slash and smoke.
		rect.registerEntityModifier(new AlphaModifier( 0.2f,1.0f,0.0f,this.getDelete()));

		sc.gd.pse( "burn" );
		sc.gd.pse( "slash" ); 
	}
}
