/*
 * Blacks out the whole 800×480 HUD: a black rectangle fades in over 0.2 s, holds fully opaque for
 * 0.2 s and fades out over 0.3 s. The caller's listener fires at the end, 0.7 s after set(), and
 * sc.gd.pse is called with the key "delete".
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;

public class Effect_flashBlack extends Effect_base {

	public Effect_flashBlack(KeyListenScene s) {
		sc = s;
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener l, POS p) {
		Rectangle rect = new Rectangle(0, 0, 800, 480, sc.ma
				.getVertexBufferObjectManager());
		rect.setColor(0, 0, 0);
		rect.setAlpha(0);
		rect.setPosition(0, 0);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.2f, 0, 1), new DelayModifier(0.2f),
				new AlphaModifier(0.3f, 1, 0, l)));

		sc.gd.pse("delete");
	}
}
