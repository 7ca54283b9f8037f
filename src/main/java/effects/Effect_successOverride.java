/*
 * Plays a burst at the dropout point with two additively blended sprites spinning opposite ways
 * over 0.6 s: one shrinks from scale 2 to nothing, while the other fades as it swells from 2 to 9,
 * and sc.gd.pse gets "sOverride". The caller's listener is tied to the shrinking sprite and
 * getDelete() to the swelling one; both finish together.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_successOverride extends Effect_base {

	private TextureRegion tr,trs;

	public Effect_successOverride(KeyListenScene sc){
		this.sc=sc;
		tr=(TextureRegion) sc.getsp("effect", "effect_sorspv").getTextureRegion();
		trs=(TextureRegion) sc.getsp("effect", "effect_soveff").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS dropout) {

		Sprite sp = sc.getsp(trs);
		sp.setPosition(dropout.x-sp.getWidth()/2,dropout.y-sp.getHeight()/2);
		// GL_ONE as the destination factor adds the sprite's colour onto the scene, brightening
		// it.
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setScale(2.0f);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(
					new ParallelEntityModifier(
						new RotationModifier(0.6f, 0, 280),
						new ScaleModifier(0.6f, 2.0f, 0.0f,listener)
					)
		);

		Sprite spr = sc.getsp(tr);
		spr.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		spr.setPosition(dropout.x-spr.getWidth()/2,dropout.y-spr.getHeight()/2);
		sc.myhud.attachChild(spr);
		spr.setScale(2.0f);
		spr.registerEntityModifier(
				new ParallelEntityModifier(
					new RotationModifier(0.6f, 0, -260),
					new AlphaModifier(0.6f, 1.0f, 0.0f),
					new ScaleModifier(0.6f, 2.0f, 9.0f,getDelete())
				)
		);

		sc.gd.pse("sOverride");
	}

}
