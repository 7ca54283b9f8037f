/*
 * Plays a large burst of ten slash sprites at one point, each at an angle from sc.ra.nextInt(360).
 * One appears immediately. Eight start hidden and are shown 0.05 s apart, at delays from 0 to 0.35
 * s, and a final one waits 0.5 s. The caller's listener is attached only to that final sprite,
 * firing at 0.5 + 0.2 = 0.7 s; the rest end through getDelete(), the last of them at 0.55 s.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_SlashMettaBig extends Effect_base{

	private TextureRegion tr;

	public Effect_SlashMettaBig( KeyListenScene psc ){
		sc = psc;
		tr = (TextureRegion)sc.getsp( "effect","effect_slash").getTextureRegion();
	}

	public void set( IEntityModifierListener iml , POS p ){
		Sprite sp;

		sp = sc.getsp( tr );
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setRotation( sc.ra.nextInt(360) );
		sp.setScale( 0.0f, 2.0f );
		sc.myhud.attachChild(sp);
		// Scale runs 0 to 8 on X and 8 to 0 on Y, so the cuts here are wider than in
		// Effect_SlashMetta.
		sp.registerEntityModifier( new ScaleModifier( 0.2f , 0.0f,8.0f,8.0f,0.0f, getDelete() ));

		sc.gd.pse( "slash" ); 
		for( int i = 0; i < 8;i++ ){
			sp = sc.getsp( tr );
			sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
			sp.setRotation( sc.ra.nextInt(360) );
			// Stays hidden through its delay until the delay listener shows it.
			sp.setVisible(false);
			sp.setScale( 0.0f, 2.0f );
			sc.myhud.attachChild(sp);
			sp.registerEntityModifier( 
					new SequenceEntityModifier(
						new DelayModifier( 0.05f * i,getVisible()),
						new ScaleModifier( 0.2f , 0.0f,8.0f,8.0f,0.0f,getDelete())));
		}
		sp = sc.getsp( tr );
		sp.setPosition( p.x - sp.getWidth()/2.0f, p.y - sp.getHeight()/2.0f);
		sp.setRotation( sc.ra.nextInt(360) );
		sp.setVisible(false);
		sp.setScale( 0.0f, 2.0f );
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier( 
				new SequenceEntityModifier(
					new DelayModifier( 0.5f,getVisible() ),
					new ScaleModifier( 0.2f , 0.0f,8.0f,8.0f,0.0f,iml)));
	}

	/**
	 * Overrides the inherited getVisible so each delayed sprite calls sc.gd.pse("slash") when
	 * revealed, giving nine calls on top of the one in set.
	 */
	public IEntityModifierListener getVisible(){
		IEntityModifierListener iml = new IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				//Do Nothing
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				sc.gd.pse( "slash" ); 
				pItem.setVisible(true);
			}
		};
		return iml;
	}
}
