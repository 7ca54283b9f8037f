/*
 * Draws a red flame burst at position p from two copies of one fire texture, the second mirrored
 * and started 0.1 s later. Each copy rises 80 px while growing from scale 0.8 to 1.6 and fading
 * out over 0.4 s. The caller's listener sits on the second copy's fade, so it fires at 0.5 s,
 * after both copies have finished.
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

public class Effect_fire extends Effect_base {

	private TextureRegion tr;

	public Effect_fire(KeyListenScene s) {
		sc = s;
		tr = (TextureRegion) sc.getsp("effect", "effect_fire").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener l, POS p) {
		Sprite sp = sc.getsp(tr);
		sp.setColor(1, 0, 0);
		sp.setScale(0.8f);
		// Source-alpha with GL_ONE adds the sprite's colour onto whatever lies behind it, so
		// overlapping flames brighten rather than cover each other.
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		// The sprite is centred on p but 60 px lower, so the 80 px rise ends 20 px above p.
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2 + 60);
		sc.myhud.attachChild(sp);

		sp.registerEntityModifier(new ParallelEntityModifier(new MoveByModifier(
				0.4f, 0, -80), new ScaleModifier(0.4f, 0.8f, 1.6f),
				new AlphaModifier(0.4f, 1, 0, getDelete())));

		sp = sc.getsp(tr);
		sp.setColor(1, 0, 0);
		sp.setScale(0.8f);
		sp.setVisible(false);
		sp.setFlippedHorizontal(true);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2 + 60);
		sc.myhud.attachChild(sp);

		// The 0.1 s delay offsets this mirrored copy, and its fade carries l, so the effect ends
		// only after this later copy is gone.
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(
				0.1f, getVisible()), new ParallelEntityModifier(new MoveByModifier(
				0.4f, 0, -80), new ScaleModifier(0.4f, 0.8f, 1.6f),
				new AlphaModifier(0.4f, 1, 0, l))));

		sc.gd.pse("burn");
	}
}
