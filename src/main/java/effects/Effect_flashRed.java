/*
 * Flashes the whole 800×480 HUD solid red: the rectangle fades to opaque in 0.2 s and out in 0.1
 * s, so the caller's listener fires 0.3 s after set(). It also calls sc.gd.pse with the key "ice".
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;

public class Effect_flashRed extends Effect_base {

	public Effect_flashRed(KeyListenScene s) {
		sc = s;

	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener l, POS p) {

		Rectangle rect = new Rectangle(0, 0, 800, 480, sc.ma
				.getVertexBufferObjectManager());
		rect.setColor(1, 0, 0);
		rect.setAlpha(0);
		rect.setPosition(0, 0);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.2f, 0, 1), new AlphaModifier(0.1f, 1, 0, l)));

		sc.gd.pse("ice");
	}
}
