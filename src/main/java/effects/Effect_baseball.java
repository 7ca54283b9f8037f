/*
 * Shows a baseball sprite 60 pixels above a point. Over 0.7 seconds it shrinks from full size to
 * nothing while turning one full circle. A wind sound plays at once, and movef runs when the spin
 * ends.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_baseball extends Effect_base {
	private TextureRegion tr;

	public Effect_baseball(KeyListenScene psc){
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect","sp_baseball").getTextureRegion();
	}
	@Override
	public void set(IEntityModifier.IEntityModifierListener movef, POS p){
		Sprite sp = sc.getsp(tr);
		// The −60 raises the ball above p. The other terms centre it on p horizontally.
		sp.setPosition(p.x-sp.getWidth()/2, p.y-sp.getHeight()/2 - 60);
		sc.myhud.attachChild(sp);
		// Both modifiers last 0.7 seconds, so the listener on the rotation also marks the end of
		// the shrink.
		sp.registerEntityModifier(new ParallelEntityModifier(
				new ScaleModifier(0.7f, 1.0f, 0.0f),
				new RotationModifier(0.7f, 0, 360, movef)
				));

		sc.gd.pse("wind");
	}
}
