/*
 * Shows a cyan ice burst at position p from two additive-blended copies of one edge texture, the
 * first mirrored and 20 px above p, the second 20 px below. Each copy doubles in scale while
 * fading out over 0.1 s. The second copy stays hidden for the first 0.1 s, so the two flash one
 * after the other and the caller's listener fires at 0.2 s.
 */
package effects;

import android.opengl.GLES20;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_ice extends Effect_base {

	private TextureRegion tr;

	public Effect_ice(KeyListenScene s) {
		sc = s;
		tr = (TextureRegion) sc.getsp("effect", "effect_edge").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener l, POS p) {

		Sprite sp = sc.getsp(tr);
		sp.setColor(0, 1, 1);
		sp.setFlippedHorizontal(true);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2 - 20);
		sc.myhud.attachChild(sp);

		sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(
				0.1f, 1, 2), new AlphaModifier(0.1f, 1, 0, getDelete())));

		sp = sc.getsp(tr);
		sp.setColor(0, 1, 1);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2 + 20);
		// This copy stays hidden until its 0.1 s delay ends, so it appears just as the upper copy
		// has faded.
		sp.setVisible(false);
		sc.myhud.attachChild(sp);

		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(
				0.1f, getVisible()), new ParallelEntityModifier(new ScaleModifier(
				0.1f, 1, 2), new AlphaModifier(0.1f, 1, 0, l))));

		sc.gd.pse("ice");
	}
}
