/*
 * Draws the sticky-trap sprite at double scale, centred on a point, and plays "trap". Over 1 s the
 * sprite shifts 20 units along y while fading out.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

//鳥もちのエフェクト
public class Effect_torimochi extends Effect_base{
	private TextureRegion tr;

	//コンストラクタ
	public Effect_torimochi(KeyListenScene psc){
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect", "effect_torimochi").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener iml, POS p) {
		Sprite sp = sc.getsp(tr);
		sp.setScale(2);
		sp.setPosition(p.x - sp.getWidth()/2f, p.y - sp.getHeight()/2f);
		sc.myhud.attachChild(sp);
		// Both modifiers run for 1 s, so the caller's listener on the fade fires when the whole
		// effect ends.
		sp.registerEntityModifier(new ParallelEntityModifier(
				new MoveByModifier(1, 0, 20),
				new AlphaModifier(1.0f, 1, 0, iml)
				));

		sc.gd.pse("trap");
	}

}
