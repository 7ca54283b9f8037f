/*
 * Plays three red slash bursts at one point, each a slash sprite, a smoke sprite and an 800 by 480
 * flash on sc.myhud. Stage one starts at once. Stages two and three are attached hidden and wait
 * behind DelayModifiers of 0.4 s and 0.8 s before being shown. Only the third slash carries the
 * caller's listener, so it fires at 0.8 + 0.3 = 1.1 s, after every stage has begun, while all
 * other entities end through getDelete().
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_SlashBigRedThree extends Effect_base{
	private TextureRegion tr;
	private TextureRegion sm;

	public Effect_SlashBigRedThree( KeyListenScene psc ){
		sc = psc;
		tr = (TextureRegion)sc.getsp( "effect","effect_slash").getTextureRegion();
		sm = (TextureRegion)sc.getsp( "effect" , "effect_smoke").getTextureRegion();
	}

	public void set( IEntityModifierListener iml , POS p ){
		Sprite sp;
		// ltime is the stage-one animation length, then is reused as the start delay for stages
		// two and three.
		float ltime = 0.3f;

		sp = sc.getsp( tr );
		sp.setColor( 1.0f, 0.0f, 0.0f );
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setScale( 0.0f, 6.0f );
		// Stages use 45, -45 and 0 degrees so the three cuts cross.
		sp.setRotation( 45 );
		sc.myhud.attachChild(sp);
		// Unlike the single-slash effects, this first slash ends through getDelete() instead of
		// iml.
		sp.registerEntityModifier( new ScaleModifier( ltime , 0.0f,6.0f,6.0f,0.0f,getDelete() ));

		sp = sc.getsp( sm );
		sp.setColor( 0.5f, 0.0f, 0.0f );
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setScale( 1.0f  );
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier( new ParallelEntityModifier(
					new ScaleModifier( ltime ,1.0f,6.0f),
					new AlphaModifier( ltime , 1.0f , 0.0f,getDelete()))
				);

		Rectangle rect = new Rectangle( 0,0, 800 , 480 , sc.ma.getVertexBufferObjectManager() );
		rect.setColor( 1.0f, 0.0f, 0.0f);
		rect.setPosition( 0,0);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier(new AlphaModifier( 0.2f,1.0f,0.0f,this.getDelete()));

		sc.gd.pse( "burn" );
		// For the later stages these calls run from getVisibleAndSound when each delay ends.
		sc.gd.pse( "slash" ); 

		//2
		ltime = 0.4f;
		sp = sc.getsp( tr );
		sp.setColor( 1.0f, 0.0f, 0.0f );
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setScale( 0.0f, 6.0f );
		sp.setRotation( -45);
		// Hidden before attaching so it is not drawn during the delay; the delay's listener shows
		// it.
		sp.setVisible(false);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier( ltime,getVisibleAndSound()),
						new ScaleModifier( 0.3f , 0.0f,6.0f,6.0f,0.0f,getDelete())));

		sp = sc.getsp( sm );
		sp.setColor( 0.5f, 0.0f, 0.0f );
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setScale( 1.0f  );
		sp.setVisible(false);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier( 
				new SequenceEntityModifier(
						new DelayModifier( ltime , getVisible()),
						new ParallelEntityModifier(
							new ScaleModifier( 0.3f ,1.0f,6.0f),
							new AlphaModifier( 0.3f , 1.0f , 0.0f,getDelete()))));

		rect = new Rectangle( 0,0, 800 , 480 , sc.ma.getVertexBufferObjectManager() );
		rect.setColor( 1.0f, 0.0f, 0.0f);
		rect.setPosition( 0,0);
		rect.setVisible(false);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier( 
				new SequenceEntityModifier(
						new DelayModifier( ltime, getVisible() ),
						new AlphaModifier( 0.2f,1.0f,0.0f,this.getDelete())));

		//3
		ltime = 0.8f;
		sp = sc.getsp( tr );
		sp.setColor( 1.0f, 0.0f, 0.0f );
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setScale( 0.0f, 6.0f );
		sp.setRotation( 0 );
		sp.setVisible(false);
		sc.myhud.attachChild(sp);
		// Starts at 0.8 s, after stage two's 0.3 s slash has already ended at 0.7 s.
		sp.registerEntityModifier( new SequenceEntityModifier(
					new DelayModifier( ltime , getVisibleAndSound() ),
					new ScaleModifier( 0.3f ,0.0f,6.0f,6.0f,0.0f,iml )));

		sp = sc.getsp( sm );
		sp.setColor( 0.5f, 0.0f, 0.0f );
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setScale( 1.0f  );
		sp.setVisible(false);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier( ltime , getVisible() ),
						new ParallelEntityModifier(
							new ScaleModifier( 0.3f ,1.0f,6.0f),
							new AlphaModifier( 0.3f , 1.0f , 0.0f,getDelete()))
							));

		rect = new Rectangle( 0,0, 800 , 480 , sc.ma.getVertexBufferObjectManager() );
		rect.setColor( 1.0f, 0.0f, 0.0f);
		rect.setPosition( 0,0);
		rect.setVisible(false);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier( ltime , getVisible() ),
						new AlphaModifier( 0.2f,1.0f,0.0f,this.getDelete())));
	}

	/**
	 * Returns a fresh listener each call: when its modifier finishes it makes the entity visible
	 * and calls sc.gd.pse with "burn" then "slash", repeating stage one's direct calls;
	 * onModifierStarted does nothing.
	 */
	public IEntityModifierListener getVisibleAndSound(){
		IEntityModifierListener iml = new IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				//Do Nothing
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(true);
				sc.gd.pse( "burn" );
				sc.gd.pse( "slash" ); 
			}
		};
		return iml;
	}
}
