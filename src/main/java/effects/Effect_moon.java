/*
 * Plays a screen-wide sequence around a centred texture; the passed-in point is not used. The
 * screen darkens to black, the texture unfolds in the middle, and a red wash fades in over it and
 * then out again. The three entities run separate timelines that share the same start, so the
 * offsets below set their order. The caller's listener sits on the red wash, which ends last, at
 * 2.2 s. The overridden getVisible() gives a listener that shows its entity and plays a sound.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_moon extends Effect_base {
	private TextureRegion tr;

	public Effect_moon(KeyListenScene k) {
		sc = k;

		tr = (TextureRegion) sc.getsp("effect", "effect_redmoon").
				getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS p) {
		Rectangle rect = new Rectangle(0,0,800,480,
				sc.ma.getVertexBufferObjectManager());
		rect.setColor(0,0,0);
		rect.setAlpha(0);
		rect.setPosition(0, 0);
		sc.myhud.attachChild(rect);
		
		// Fades to opaque black over 0.8 s, holds for 0.7 s, then the getDelete() listener runs at
		// 1.5 s.
		rect.registerEntityModifier(
				new SequenceEntityModifier(
						new AlphaModifier(0.8f, 0,1),
						new DelayModifier(0.7f,getDelete())
						));

		
		Sprite sp = sc.getsp(tr);
		// x scale 4 and y scale 0 make the texture a flat line until it unfolds.
		sp.setScale(4,0);
		// Centred on 400,240, the middle of the 800 by 480 rectangles, not on the point.
		sp.setPosition(400-sp.getWidth()/2,240-sp.getHeight()/2);
		sc.myhud.attachChild(sp);
		// Waits until the black fade ends at 0.8 s. Over 0.2 s x shrinks 4 to 1 while y opens 0 to
		// 1, so the texture is at normal size by 1.0 s. The getDelete() listener runs at 1.5 s,
		// with the black layer's.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.8f),
				new ScaleModifier(0.2f, 4, 1,0,1),
				new DelayModifier(0.5f,getDelete())
				));
		
		Rectangle rect2 = new Rectangle(0,0,800,480,
				sc.ma.getVertexBufferObjectManager());
		rect2.setColor(1,0,0);
		rect2.setAlpha(0);
		rect2.setPosition(0, 0);
		sc.myhud.attachChild(rect2);
		// Starts at 1.0 s and is fully red at 1.5 s, covering the moment the black layer and the
		// texture are removed. It then fades out over 0.7 s, and the caller's listener fires at
		// 2.2 s.
		rect2.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(1f),
						new AlphaModifier(0.5f, 0,1),
						new AlphaModifier(0.7f, 1,0,listener)
						));
		
		sc.gd.pse("trap");
	}

	@Override
	public IEntityModifier.IEntityModifierListener getVisible() {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Reveals the entity and plays the "burn" sound when its modifier finishes.
				pItem.setVisible(true);
				sc.gd.pse("burn");
			}
		};
	}
}
