/*
 * Shows one bullet flash centred on a point. The sprite uses additive blending, grows from 1.0 to
 * 2.0 scale and fades out over 0.2 seconds. movef is called when the fade ends, and the bullet
 * sound plays as the flash is set up.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_bullet extends Effect_base {
	private TextureRegion tr;

	public Effect_bullet(KeyListenScene psc){
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect","effect_bullet").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener movef, POS p){
		Sprite sp = sc.getsp(tr);
		// GL_SRC_ALPHA with GL_ONE adds the sprite's colour onto what is behind it, giving a
		// glowing flash.
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(p.x-sp.getWidth()/2, p.y - sp.getHeight()/2);
		sc.myhud.attachChild(sp);
		// Growth and fade both last 0.2 seconds, so movef marks the end of the whole flash.
		sp.registerEntityModifier(new ParallelEntityModifier(
				new ScaleModifier(0.2f, 1.0f, 2.0f),
				new AlphaModifier(0.2f, 1, 0, movef)));
		sc.gd.pse("bullet");

	}

}
