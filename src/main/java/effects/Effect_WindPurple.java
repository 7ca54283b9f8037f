/*
 * Shows a magenta wind burst centred on a point. set layers eight additively blended wind sprites
 * on p, each at a random angle, growing from 0.2 to 3.0 scale as it fades over 0.2 seconds. The
 * first sprite starts at once, six more follow at 0 to 0.5 seconds, and the final one starts at
 * 0.7. Only that final fade carries movef, so the caller is told when the burst is over.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_WindPurple extends Effect_base {
	private TextureRegion tr;

	public Effect_WindPurple(KeyListenScene psc) {
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect", "effect_wind")
				.getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener movef, POS p) {
		Sprite sp = sc.getsp(tr);
		// The RGB factors 1, 0, 1 give the magenta tint. The GL_SRC_ALPHA, GL_ONE blend adds
		// colour, so overlapping sprites brighten.
		sp.setColor(1, 0, 1);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setScale(0.2f);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(
				0.2f, 0.2f, 3.0f), new AlphaModifier(0.2f, 1, 0, getDelete())));
		// Loop sprite i waits 0.1 × i seconds. For example, i = 5 starts at 0.5 and has faded by
		// 0.7.
		for (int i = 0; i < 6; i++) {
			sp = sc.getsp(tr);
			sp.setColor(1, 0, 1);
			sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			sp.setScale(0.2f);
			// The sprite is hidden until the getVisible() listener runs at the end of its delay.
			sp.setVisible(false);
			sp.setRotation(sc.ra.nextInt(360));
			sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
			sc.myhud.attachChild(sp);
			sp.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(0.1f * i, getVisible()),
					new ParallelEntityModifier(
							new ScaleModifier(0.2f, 0.2f, 3.0f),
							new AlphaModifier(0.2f, 1, 0, getDelete()))));
		}

		sp = sc.getsp(tr);
		sp.setColor(1, 0, 1);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		// The fixed 0.7 second delay puts this sprite after every loop sprite, so movef fires at
		// 0.7 + 0.2 = 0.9 seconds.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.7f, getVisible()),
				new ParallelEntityModifier(
						new ScaleModifier(0.2f, 0.2f, 3.0f),
						new AlphaModifier(0.2f, 1, 0, movef))));
		// The wind sound is played once, when the burst is set up, not once per sprite.
		sc.gd.pse("wind");
	}

}
