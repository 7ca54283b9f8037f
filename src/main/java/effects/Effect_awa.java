/*
 * Scatters fifteen bubble sprites around a point, one after another. Each sprite stays hidden
 * until its delay ends. The overridden getVisible then shows it and plays a sound, and the sprite
 * grows from 1.0 to 2.0 scale while fading over 0.2 seconds. Only the fifteenth sprite reports to
 * movef, so the caller is told after the whole sequence.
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_awa extends Effect_base {
	private TextureRegion tr;

	public Effect_awa(KeyListenScene psc){
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect", "effect_awa").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener movef, POS p){
		// time is the gap between sprite appearances and num is the number of loop sprites.
		// Together they give delays of 0, 0.07, … 0.91 seconds.
		float time = 0.07f;
		int num = 14;
		for(int i = 0; i < num; i++){
			Sprite sp = sc.getsp(tr);
			// Random offsets spread the sprites over x from −250 to +249 and y from −150 to +149
			// around p.
			sp.setPosition(p.x - sp.getWidth()/2+(sc.ra.nextInt(500)-250), p.y-sp.getHeight()/2+(sc.ra.nextInt(300)-150));
			sc.myhud.attachChild(sp);

			sp.setVisible(false);
			sp.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(i*time, getVisible()),
					new ParallelEntityModifier(
							new ScaleModifier(0.2f, 1.0f, 2.0f),
							new AlphaModifier(0.2f, 1, 0, getDelete()))
				));

		}
		/*
		 *だめおし
		 */
		Sprite sp = sc.getsp(tr);
		sp.setPosition(p.x - sp.getWidth()/2+(sc.ra.nextInt(500)-250), p.y-sp.getHeight()/2+(sc.ra.nextInt(300)-150));
		sc.myhud.attachChild(sp);
		sp.setVisible(false);
		// num × time = 14 × 0.07 = 0.98 seconds, just after the last loop sprite. movef therefore
		// fires at 1.18 seconds.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(num*time, getVisible()),
				new ParallelEntityModifier(
						new ScaleModifier(0.2f, 1.0f, 2.0f),
						new AlphaModifier(0.2f, 1, 0, movef))
			));
	}

	/**
	 * Each sprite is revealed when its delay ends. The cancel sound plays at each reveal, so
	 * fifteen sounds play over the effect.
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
				sc.gd.pse("cancel");
			}
		};
	}

}
