/*
 * Sends two reddish copies of the "effect_buff" region upward from p at double scale. The second
 * copy is mirrored and starts 0.3 s after the first. Each copy moves 100 units up the y axis while
 * fading over 0.7 s.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_BuffRed extends Effect_base {
	private TextureRegion textureRegion;

	public Effect_BuffRed(KeyListenScene psc) {
		sc = psc;
		textureRegion = (TextureRegion) sc.getsp("effect", "effect_buff")
				.getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener iml, POS p) {
		Sprite sp;
		sp = sc.getsp(textureRegion);
		sp.setColor(1, 0.3f, 0.3f);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		// Scale is set after positioning, so the half-size offset uses the unscaled width and
		// height.
		sp.setScale(2);
		sc.myhud.attachChild(sp);
		// The first copy uses the listener from getDelete(), so the caller is not told when it
		// ends at 0.7 s.
		sp.registerEntityModifier(new ParallelEntityModifier(new MoveByModifier(
				0.7f, 0, -100), new AlphaModifier(0.7f, 1, 0, getDelete())));
		sp = sc.getsp(textureRegion);
		sp.setColor(1, 0.3f, 0.3f);
		sp.setFlippedHorizontal(true);
		// Kept hidden until its delay ends and the listener from getVisible() runs.
		sp.setVisible(false);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sp.setScale(2);
		sc.myhud.attachChild(sp);
		// Runs for 0.3 + 0.7 = 1.0 s, and iml fires at its end, after the first copy has finished.
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(
				0.3f, getVisible()), new ParallelEntityModifier(
				new MoveByModifier(0.7f, 0, -100), new AlphaModifier(0.7f, 1,
						0, iml))));
		sc.gd.pse("buff");
	}
}
