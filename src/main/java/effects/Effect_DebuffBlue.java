/*
 * Shows one blue-tinted, vertically flipped copy of the "effect_buff" image centred on the given
 * point at twice its size. Over one second it moves 100 units along y while fading from opaque to
 * clear, and the caller's listener is passed to that fade.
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

public class Effect_DebuffBlue extends Effect_base {
	private TextureRegion textureRegion;
	public Effect_DebuffBlue(KeyListenScene psc) {
		sc = psc;
		// The region is looked up once here and reused by every call to set.
		textureRegion = (TextureRegion) sc.getsp("effect", "effect_buff")
				.getTextureRegion();
	}
	
	@Override
	public void set(IEntityModifier.IEntityModifierListener listener, POS pos) {
		Sprite sp = sc.getsp(textureRegion);
		sp.setColor(0f, 0f, 1f);
		sp.setFlippedVertical(true);
		sp.setPosition(pos.x - sp.getWidth() / 2,pos.y - sp.getHeight()/2);
		sp.setScale(2);
		sc.myhud.attachChild(sp);
		// The move and the fade both last 1 s and run in parallel, so the caller's listener fires
		// when the sprite has fully faded at the end of its move.
		sp.registerEntityModifier(new ParallelEntityModifier(new MoveByModifier(1f,0,100), new AlphaModifier(1,1,0,listener)));
		sc.gd.pse("debuff");
	}
}
