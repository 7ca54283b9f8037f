/*
 * Blue version of the hit burst: five expanding rings in shades of blue appear one after another
 * at the given point, a cyan flash fills the screen, and two sounds play. The constructor reads
 * the shared hit texture once, and each set() call builds new sprites and a rectangle on the
 * scene's HUD. The caller's listener sits only on the flash, so it fires at the end of the 1 s
 * fade-in, after the last ring ends at 0.6 s.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_impactBlue extends Effect_base {
	private TextureRegion tr;

	public Effect_impactBlue(KeyListenScene k) {
		sc = k;

		tr = (TextureRegion) sc.getsp("effect", "effect_hit").
				getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS position) {
		int a;
		
		// Ring a waits a*0.1 s, then grows from 0.6 to 1+0.8a while fading out over 0.2 s. Blue
		// falls by 0.2 per ring, from 1 for ring 0 down to 0.2 for ring 4, which reaches scale
		// 4.2.
		for (a = 0; a < 5; a++) {
			Sprite sp = sc.getsp(tr);
			sp.setColor(0, 0, 1 - 0.2f * a);
			sp.setPosition(position.x - sp.getWidth() / 2, position.y
					- sp.getHeight() / 2);
			sc.myhud.attachChild(sp);
			sp.setVisible(false);
			sp.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(a * 0.1f, getVisible()),
					new ParallelEntityModifier(new ScaleModifier(0.2f, 0.6f,1 + 0.8f * a),
							new AlphaModifier(0.2f, 1, 0, getDelete()))));
		}
		
		Rectangle rect = new Rectangle(0,0,800,480,
				sc.ma.getVertexBufferObjectManager());
		// Cyan (0,1,1) instead of white, so the flash matches the blue rings.
		rect.setColor(0,1,1);
		rect.setAlpha(0);
		rect.setPosition(0, 0);
		rect.registerEntityModifier(new AlphaModifier(1.0f, 0f, 1, listener));
		sc.myhud.attachChild(rect);
		
		sc.gd.pse("burn");
		sc.gd.pse("wind");
	}
}
