/*
 * Brightens the whole 800×480 HUD with a slow white glow: the rectangle climbs to 70% opacity over
 * 0.4 s and drops back over 0.2 s, and the caller's listener fires 0.6 s after set(). It also
 * calls sc.gd.pse with the key "hpheal".
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;

public class Effect_flashLittile extends Effect_base {

	public Effect_flashLittile(KeyListenScene s) {
		sc = s;
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener l, POS p) {

		Rectangle rect = new Rectangle(0, 0, 800, 480, sc.ma
				.getVertexBufferObjectManager());
		rect.setColor(1, 1, 1);
		rect.setAlpha(0);
		rect.setPosition(0, 0);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.4f, 0, 0.7f), new AlphaModifier(0.2f,
						0.7f, 0, l)));

		sc.gd.pse("hpheal");
	}
}
