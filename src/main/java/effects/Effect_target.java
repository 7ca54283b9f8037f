/*
 * Blinks a red aim marker centred on a point three times and plays "override". The caller's
 * listener goes on the last blink, so it fires after 0.3 s.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

//ターゲットのエフェクト
public class Effect_target extends Effect_base {
	private TextureRegion trs;

	//コンストラクタ
	public Effect_target(KeyListenScene psc) {
		sc = psc;
		trs = (TextureRegion) sc.getsp("effect", "effect_aim").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener iml, POS p) {
		Sprite spr = sc.getsp(trs);
		spr.setColor(1, 0, 0);
		spr.setPosition(p.x - spr.getWidth()/2f, p.y - spr.getHeight()/2f);
		sc.myhud.attachChild(spr);

		// Each 0.1 s fade starts again from alpha 1, so the marker flashes three times instead of
		// fading once.
		spr.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.1f, 1, 0),
				new AlphaModifier(0.1f, 1, 0),
				new AlphaModifier(0.1f, 1, 0, iml)
				));

		sc.gd.pse("override");
	}

}
