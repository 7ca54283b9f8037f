/*
 * Splashes a brownish texture at a point: it spreads out, slips down and fades away, and a sound
 * plays. The caller's listener is on the fade, so it fires when the splash is gone.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_nabetsuyu extends Effect_base {
	private TextureRegion tr;

	public Effect_nabetsuyu(KeyListenScene k) {
		sc = k;

		tr = (TextureRegion) sc.getsp("effect", "effect_spatta").
				getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS p) {
		Sprite sp = sc.getsp(tr);
		// Starts at double size, tinted (0.5,0.3,0.3), and centred on the point.
		sp.setScale(2);
		sp.setColor(0.5f,0.3f,0.3f);
		sp.setPosition(p.x - sp.getWidth() / 2,
				p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		
		// The three changes run together for 0.5 s each: x scale goes 2 to 8 and y scale 2 to 6,
		// so the splash widens more than it grows tall. It drifts 20 down and fades from 1 to 0.
		// The alpha step carries the caller's listener.
		sp.registerEntityModifier(new ParallelEntityModifier(
				new ScaleModifier(0.5f,2,8,2,6),
				new MoveByModifier(0.5f,0,20),
				new AlphaModifier(0.5f, 1, 0, listener)
		));
		
		sc.gd.pse("trap");
		
	}
}
