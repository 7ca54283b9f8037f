/*
 * Shows a single yellow hit mark centred on a point. It grows from 0.6 to 1.3 scale and fades out
 * over 0.2 seconds, and movef is called when the fade ends. A beat sound plays at once.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_attack extends Effect_base {
	private TextureRegion tr;

	public Effect_attack(KeyListenScene psc){
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect", "effect_hit").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener movef, POS p){
		Sprite sp = sc.getsp(tr);
		// The RGB factors 1, 1, 0 give the yellow tint. The normal blend is kept, unlike the
		// additive wind and bullet effects.
		sp.setColor(1,1,0);
		sp.setPosition(p.x - sp.getWidth()/2, p.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);
		// Both modifiers run for 0.2 seconds, so movef on the fade also marks the end of the
		// growth.
		sp.registerEntityModifier(new ParallelEntityModifier(
				new ScaleModifier(0.2f, 0.6f, 1.3f),
				new AlphaModifier(0.2f, 1, 0, movef)));
			sc.gd.pse("beat");
	}
}
