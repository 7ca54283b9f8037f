/*
 * Draws a wide red blaze from position p using two fire sprites, the second mirrored and shown 0.1
 * s later, which fade out over 0.4 s. Each stretches from 0.8 to 8 in width and from 0.8 to 3 in
 * height. The first rises 80 px and the second 120 px. The caller's listener fires when the second
 * fade ends at 0.5 s.
 */
package effects;

import android.opengl.GLES20;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_fireAll extends Effect_base {

	private TextureRegion tr;

	public Effect_fireAll(KeyListenScene s) {
		sc = s;
		tr = (TextureRegion) sc.getsp("effect", "effect_fire").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener l, POS p) {

		Sprite sp = sc.getsp(tr);
		sp.setColor(1, 0, 0);
		sp.setScale(0.8f);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2 + 60);
		sc.myhud.attachChild(sp);
		// This ScaleModifier takes separate X and Y ranges, X going from 0.8 to 8 and Y from 0.8
		// to 3, so the flame spreads far more sideways than upward.
		sp.registerEntityModifier(new ParallelEntityModifier(new MoveByModifier(
				0.4f, 0, -80), new ScaleModifier(0.4f, 0.8f, 8, 0.8f, 3),
				new AlphaModifier(0.4f, 1, 0, getDelete())));

		sp = sc.getsp(tr);
		sp.setColor(1, 0, 0);
		sp.setScale(0.8f);
		sp.setVisible(false);
		sp.setFlippedHorizontal(true);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2 + 60);
		sc.myhud.attachChild(sp);
		// Starting 0.1 s after the first copy and rising 120 px instead of 80 makes the two layers
		// drift apart.
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(
				0.1f, getVisible()), new ParallelEntityModifier(new MoveByModifier(
				0.4f, 0, -120), new ScaleModifier(0.4f, 0.8f, 8, 0.8f, 3),
				new AlphaModifier(0.4f, 1, 0, l))));

		sc.gd.pse("burn");
	}
}
