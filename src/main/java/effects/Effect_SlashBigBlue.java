/*
 * Plays a large dark-blue slash at p. A slash rotated 30° widens while flattening, a dark blue
 * smoke puff grows from 1 to 6 times size and fades, and a half-strength blue flash fades from the
 * whole screen. Burn and slash sounds play at once. The slash, smoke and flash run in parallel,
 * with no delays.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_SlashBigBlue extends Effect_base {

	private TextureRegion slashRegion;
	private TextureRegion smokeRegion;
	
	public Effect_SlashBigBlue(KeyListenScene psc){
		this.sc  = psc;
		slashRegion = (TextureRegion) sc.getsp("effect", "effect_slash").getTextureRegion();
		smokeRegion = (TextureRegion) sc.getsp("effect", "effect_smoke").getTextureRegion();
	}

	@Override
	public void set( IEntityModifier.IEntityModifierListener iml ,POS p){

		Sprite sp = null;
		Rectangle rect = null;

		sp = sc.getsp(slashRegion);
		sp.setColor(0,0,0.4f);
		sp.setPosition(p.x - sp.getWidth()/2,
				p.y - sp.getHeight()/2 );
		sp.setScale(0,6);
		sp.setRotation(30);
		sc.myhud.attachChild(sp);
		// The caller's listener fires when this 0.3 s scale ends, the same moment the smoke fade
		// ends. The 0.2 s flash is already gone by then.
		sp.registerEntityModifier(new ScaleModifier( 0.3f , 0 , 6 , 6 , 0.0f ,iml) );


		sp = sc.getsp(smokeRegion);
		sp.setColor(0,0,0.2f);
		sp.setPosition(p.x - sp.getWidth()/2,
				p.y - sp.getHeight()/2 );
		sp.setScale(1);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(new ParallelEntityModifier (
				(new ScaleModifier(0.3f , 1 , 6)) , 
				( new AlphaModifier(0.3f , 1 , 0,getDelete() ))));

		rect = new Rectangle( 0 , 0 , 800 , 480 ,
				sc.ma.getVertexBufferObjectManager() );

		rect.setColor(0,0,0.4f);
		rect.setPosition(0,0);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier(
				new AlphaModifier(0.2f , 0.5f , 0, getDelete() ));

		sc.gd.pse("burn");
		sc.gd.pse("slash");
	}
}
