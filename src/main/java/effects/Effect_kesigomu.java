/*
 * Shows one tilted sprite that zigzags across a point, as if rubbing it out, then plays a sound.
 * Only the last movement step carries the caller's listener.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_kesigomu extends Effect_base {
	private TextureRegion tr;

	public Effect_kesigomu(KeyListenScene k) {
		sc = k;

		tr = (TextureRegion) sc.getsp("effect", "effect_kesigomu")
				.getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS position) {
		Sprite ben = sc.getsp(tr);
		// The sprite is drawn tilted by -30 degrees and centred 50 above the point.
		ben.setRotation(-30f);
		ben.setPosition(position.x-ben.getWidth()/2,position.y-ben.getHeight()/2-50);
		sc.myhud.attachChild(ben);
		// Three 0.4 s moves with a 0.1 s pause after each of the first two, 1.4 s in all. Each
		// move goes 20 down, while x goes +100, -100, +100, so the net shift is +100 right and 60
		// down. The caller's listener is on the final move only.
		ben.registerEntityModifier(
				new SequenceEntityModifier(new MoveByModifier(0.4f,100,20),
						new DelayModifier(0.1f),
						new MoveByModifier(0.4f,-100,20),
						new DelayModifier(0.1f),
						new MoveByModifier(0.4f,100,20,listener)));
		
		sc.gd.pse("debuff");
	}
}
