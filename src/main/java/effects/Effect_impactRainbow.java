/*
 * Larger variant of the hit burst: ten grey rings in quick succession, each growing more than the
 * last, then a white screen flash and two sounds. The constructor reads the hit texture once, and
 * each set() call builds new sprites and an 800 by 480 rectangle on the scene's HUD. The caller's
 * listener sits only on the 1.2 s flash fade-in, so it fires after every ring has finished.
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

public class Effect_impactRainbow extends Effect_base {
	private TextureRegion tr;

	public Effect_impactRainbow(KeyListenScene k) {
		sc = k;

		tr = (TextureRegion) sc.getsp("effect", "effect_hit").
				getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS position) {
		int a;
		
		// Ring a waits 0.06a s and grows from 0.6 to 1+1.4a. The last ring (a=9) starts at 0.54 s,
		// reaches scale 13.6 and ends at 0.74 s.
		for (a = 0; a < 10; a++) {
			Sprite sp = sc.getsp(tr);
			// Every ring gets the same flat grey tint (0.3,0.3,0.3), not a per-ring colour.
			sp.setColor(0.3f, 0.3f, 0.3f);
			sp.setPosition(position.x - sp.getWidth() / 2, position.y
					- sp.getHeight() / 2);
			sc.myhud.attachChild(sp);
			sp.setVisible(false);
			sp.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(a * 0.06f, getVisible()),
					new ParallelEntityModifier(new ScaleModifier(0.2f, 0.6f,1 + 1.4f * a),
							new AlphaModifier(0.2f, 1, 0, getDelete()))));
		}
		
		Rectangle rect = new Rectangle(0,0,800,480,
				sc.ma.getVertexBufferObjectManager());
		rect.setColor(1,1,1);
		rect.setAlpha(0);
		rect.setPosition(0, 0);
		// The longer 1.2 s fade-in keeps the flash, and with it the caller's listener, running
		// well past the rings.
		rect.registerEntityModifier(new AlphaModifier(1.2f, 0f, 1, listener));
		sc.myhud.attachChild(rect);
		
		sc.gd.pse("burn");
		sc.gd.pse("wind");
	}
}
