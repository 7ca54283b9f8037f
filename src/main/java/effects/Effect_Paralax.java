/*
 * Plays a three-hit red-and-yellow claw attack centred on p. Each hit has three parts: a yellow
 * slash that widens while flattening, a dark red smoke puff that grows and fades, and a
 * full-screen red flash. The hits start at 0 s, 0.2 s and 0.4 s, at angles 45°, -45° and 0°. The
 * later two hits stay hidden until their delay ends, and the slash delays play the hit sounds
 * again. Only the last slash carries the caller's listener.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_Paralax extends Effect_base {

	private TextureRegion slashRegion;
	private TextureRegion smokeRegion;
	
	public Effect_Paralax(KeyListenScene psc){
		this.sc  = psc;
		slashRegion = (TextureRegion) sc.getsp("effect", "effect_slash").getTextureRegion();
		smokeRegion = (TextureRegion) sc.getsp("effect", "effect_smoke").getTextureRegion();
	}

	@Override
	public void set( IEntityModifier.IEntityModifierListener iml ,POS p){

		Sprite sp = null;
		Rectangle rect = null;
		float ltime = 0.2f;

		sp = sc.getsp(slashRegion);
		sp.setColor(1,1,0);
		sp.setPosition(p.x - sp.getWidth()/2,
				p.y - sp.getHeight()/2 );
		// Scale is set to the modifier's starting values so the slash has no width for the moment
		// before the modifier first updates.
		sp.setScale(0,6);
		sp.setRotation(45);
		sc.myhud.attachChild(sp);
		// ScaleModifier(0.3, 0, 6, 6, 0) runs X scale from 0 up to 6 and Y scale from 6 down to 0
		// over the same 0.3 s, so the slash opens sideways while collapsing vertically.
		sp.registerEntityModifier( (new ScaleModifier(
				0.3f , 0 , 6 ,6,0f, getDelete() )));

		sp = sc.getsp(smokeRegion);
		sp.setColor(0.5f,0,0);
		sp.setPosition(p.x - sp.getWidth()/2,
				p.y - sp.getHeight()/2 );
		sp.setScale(1);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(new ParallelEntityModifier((
				new ScaleModifier(0.3f , 1 , 6)) , 
				( 
						new AlphaModifier(0.3f , 1 , 0,getDelete() ))));

		// The rectangle covers 800×480 from the origin and fades from opaque red to clear in 0.2
		// s, giving a screen flash.
		rect = new Rectangle( 0 , 0 , 800 , 480 ,
				sc.ma.getVertexBufferObjectManager() );

		rect.setColor(1,0,0);
		rect.setPosition(0,0);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier(
				new AlphaModifier(0.2f , 1 , 0, getDelete() )
				);


		//SE
		sc.gd.pse("burn");
		// These two sounds belong to the first hit only; the delayed hits play the same pair
		// through getVisibleAndSound.
		sc.gd.pse("slash");
		///////////////////////////ひっかきここまで

		sp = sc.getsp(slashRegion);
		sp.setColor(1,1,0);
		sp.setPosition(p.x - sp.getWidth()/2,
				p.y - sp.getHeight()/2 );
		sp.setScale(0,6);
		sp.setRotation(-45);
		sp.setVisible(false);
		sc.myhud.attachChild(sp);
		// When the 0.2 s delay ends the slash becomes visible and the hit sounds play, so sound
		// and picture start together.
		sp.registerEntityModifier(new SequenceEntityModifier((
				new DelayModifier( ltime , getVisibleAndSound()) ) ,
				( 
						new ScaleModifier(0.3f , 0 , 6 ,6,0f, getDelete() ))));

		sp = sc.getsp(smokeRegion);
		sp.setColor(0.5f,0,0);
		sp.setPosition(p.x - sp.getWidth()/2,
				p.y - sp.getHeight()/2 );
		sp.setScale(1);
		sp.setVisible(false);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(new SequenceEntityModifier((
				new DelayModifier( ltime , getVisible()) ) ,
				(	new ParallelEntityModifier((
						new ScaleModifier(0.3f , 1 , 6)) , 
						( 
								new AlphaModifier(0.3f , 1 , 0,getDelete() )))  
						)));

		rect = new Rectangle( 0 , 0 , 800 , 480 ,
				sc.ma.getVertexBufferObjectManager() );

		rect.setColor(1,0,0);
		rect.setPosition(0,0);
		rect.setVisible(false);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier(
				new SequenceEntityModifier(( 
						new DelayModifier( ltime , getVisible())) ,
				new AlphaModifier(0.2f , 1 , 0, getDelete() ) ));

		///////////////////////////ひっかきここまで

		ltime = 0.4f;

		sp = sc.getsp(slashRegion);
		sp.setColor(1,1,0);
		sp.setPosition(p.x - sp.getWidth()/2,
				p.y - sp.getHeight()/2 );
		sp.setScale(0,6);
		sp.setRotation(0);
		sp.setVisible(false);
		sc.myhud.attachChild(sp);
		// The caller's listener rides on the third slash, which ends at 0.4 + 0.3 = 0.7 s, the
		// same moment as the third smoke. The third flash ends earlier, at 0.6 s.
		sp.registerEntityModifier(new SequenceEntityModifier((
				new DelayModifier( ltime , getVisibleAndSound()) ) ,
				( 
						new ScaleModifier(0.3f , 0 , 6 ,6,0f, iml ))));

		sp = sc.getsp(smokeRegion);
		sp.setColor(0.5f,0,0);
		sp.setPosition(p.x - sp.getWidth()/2,
				p.y - sp.getHeight()/2 );
		sp.setScale(1);
		sp.setVisible(false);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(new SequenceEntityModifier((
				new DelayModifier( ltime , getVisible()) ) ,
				(	new ParallelEntityModifier((
						new ScaleModifier(0.3f , 1 , 6)) , 
						( 
								new AlphaModifier(0.3f , 1 , 0,getDelete() )))  
						)));

		rect = new Rectangle( 0 , 0 , 800 , 480 ,
				sc.ma.getVertexBufferObjectManager() );

		rect.setColor(1,0,0);
		rect.setPosition(0,0);
		rect.setVisible(false);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier(
				new SequenceEntityModifier(( 
						new DelayModifier( ltime , getVisible())) ,
				new AlphaModifier(0.2f , 1 , 0, getDelete() ) ));

		///////////////////////////ひっかきここまで

		
	}

	/**
	 * Builds a new listener on each call. When its delay finishes it shows the entity and plays
	 * the burn and slash sounds. Only the second and third slash delays use it, while the smoke
	 * and flash delays use getVisible.
	 */
	public IEntityModifier.IEntityModifierListener getVisibleAndSound()
	{
		return new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
	
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(true);
				sc.gd.pse("burn");
				sc.gd.pse("slash");
			}
		};
	}	
}
