/*
 * Works like the plain bullet burst but tints every flash cyan. Eleven additively blended flashes
 * are scattered within ±250 by ±100 pixels of the point and start 0.06 seconds apart. Each flash
 * is hidden until its delay ends, when the overridden getVisible shows it and plays the bullet
 * sound. Each then grows from 1.0 to 2.0 scale and fades over 0.2 seconds. Only the final flash
 * carries movef.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_bulletsBlue extends Effect_base {
	private TextureRegion tr;

	public Effect_bulletsBlue(KeyListenScene psc){
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect","effect_bullet").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener movef, POS p){
		float time = 0.06f;
		for(int i = 0; i < 10; i++){
			Sprite sp = sc.getsp(tr);
			// The RGB factors 0, 1, 1 remove red, giving the cyan tint. The tint is set on each
			// sprite, including the final one.
			sp.setColor(0,1,1);
			sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			// nextInt(500) − 250 ranges from −250 to 249, and nextInt(200) − 100 from −100 to 99.
			// Each flash therefore lands at a different spot around p.
			sp.setPosition(p.x-sp.getWidth()/2+(sc.ra.nextInt(500)-250), p.y - sp.getHeight()/2+(sc.ra.nextInt(200)-100));
			sc.myhud.attachChild(sp);
			sp.setVisible(false);
			sp.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(i * time, getVisible()),
					new ParallelEntityModifier(
					new ScaleModifier(0.2f, 1.0f, 2.0f),
					new AlphaModifier(0.2f, 1, 0, getDelete()))));
		}
		Sprite sp = sc.getsp(tr);
		sp.setColor(0,1,1);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(p.x-sp.getWidth()/2+(sc.ra.nextInt(500)-250), p.y - sp.getHeight()/2+(sc.ra.nextInt(200)-100));
		sc.myhud.attachChild(sp);
		sp.setVisible(false);
		// The final flash starts at 10 × 0.06 = 0.6 seconds and ends at 0.8, when movef is called.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(10 * time, getVisible()),
				new ParallelEntityModifier(
				new ScaleModifier(0.2f, 1.0f, 2.0f),
				new AlphaModifier(0.2f, 1, 0, movef))));

	}

	/**
	 * Called once per flash from set. When a flash's delay finishes, the flash becomes visible and
	 * plays one bullet sound, giving eleven sounds in all.
	 */
	@Override
	public IEntityModifier.IEntityModifierListener getVisible(){
		return new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier,
					final IEntity pItem) {}
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
				pItem.setVisible(true);
				sc.gd.pse("bullet");
			}
		};
	}

}
