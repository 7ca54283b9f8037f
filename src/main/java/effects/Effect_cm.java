/*
 * Shows one sprite at twice its size at the centre of the 800×480 HUD, keeps it hidden for the
 * first 0.6 s, and calls the caller's listener 2.6 s after set() runs.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_cm extends Effect_base {

	private TextureRegion tr;

	public Effect_cm(KeyListenScene s) {
		sc = s;
		tr = (TextureRegion) sc.getsp("effect", "effect_cm").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener l, POS p) {

		Sprite sp = sc.getsp(tr);
		sp.setScale(2);
		sp.setPosition(400 - sp.getWidth() / 2, 240 - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);

		// It stays hidden until the 0.6 s delay ends and its getVisible() callback runs.
		sp.setVisible(false);

		sp.registerEntityModifier(new ParallelEntityModifier(
				new SequenceEntityModifier(new DelayModifier(0.6f, getVisible()),
						new DelayModifier(2, l))));
	}
}
