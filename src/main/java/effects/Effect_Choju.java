/*
 * Plays six expanding, spinning rings of the "effect_choju" region at p, one every 0.2 s. At the
 * same time, ten "effect_choju2" sparks appear at random spots across the screen and drift upward.
 * The class overrides getVisible so that each ring also passes "hpheal" to sc.gd.pse at the moment
 * it becomes visible. Both regions and the Random are created once in the constructor and reused
 * by every call to set.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_Choju extends Effect_base {
	private TextureRegion textureRegion,sparkRegion;
	private Random random;
	public Effect_Choju(KeyListenScene psc) {
		sc = psc;
		textureRegion = (TextureRegion) sc.getsp("effect", "effect_choju")
				.getTextureRegion();
		sparkRegion =  (TextureRegion) sc.getsp("effect", "effect_choju2")
				.getTextureRegion();
		random = new Random();

	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener iml, POS p) {
		Sprite sp;
		float time = 0.6f;
		// Each ring waits i*0.2 s, then over 0.6 s rotates 0 to 180 degrees, scales from 0.5 to 5
		// and fades out.
		for (int i = 0; i<6; i++) {

			sp = sc.getsp(textureRegion);
			sp.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
			sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
			sc.myhud.attachChild(sp);
			sp.setVisible(false);
			// Only the last ring (i=5) carries iml; its delay is 5*0.2 = 1.0 s, so the caller is
			// notified at 1.6 s, after every ring has ended.
			if (i != 5) {
				sp.registerEntityModifier(new SequenceEntityModifier(
						new DelayModifier(i * 0.2f, getVisible()),
						new ParallelEntityModifier(new RotationModifier(time, 0,
								180), new ScaleModifier(time, 0.5f, 5),
								new AlphaModifier(time, 1, 0, getDelete()))));
			} else {

				sp.registerEntityModifier(new SequenceEntityModifier(
						new DelayModifier(i * 0.2f, getVisible()),
						new ParallelEntityModifier(new RotationModifier(time, 0,
								180), new ScaleModifier(time, 0.5f, 5),
								new AlphaModifier(time, 1, 0, iml))));

			}
		}
		float mtime = 1f;

		for (int i = 0; i < 10; i++) {
			Sprite ks = sc.getsp(sparkRegion);
			// nextInt(5) gives 0 to 4, so spark scale is 1.0, 1.1, 1.2, 1.3 or 1.4.
			ks.setScale(1f + random.nextInt(5) * 0.1f);
			ks.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
			// x is 0 to 799 less half the spark width; y is 100 to 399, so p does not affect where
			// sparks appear.
			ks.setPosition(random.nextInt(800) - ks.getWidth() / 2,
					random.nextInt(300) + 100);
			// Sparks start visible with no delay, and all of them use the listener from
			// getDelete(), so none of them reports to the caller.
			ks.registerEntityModifier(new ParallelEntityModifier(
					new MoveByModifier(mtime, 0, -60), new AlphaModifier(mtime,
							1, 0, getDelete())));
			sc.myhud.attachChild(ks);

		}

		sc.gd.pse("wind");
		sc.gd.pse("enemydelete");

	}

	/**
	 * Replaces the inherited listener for every getVisible() call in this class.
	 */
	@Override
	public IEntityModifier.IEntityModifierListener getVisible() {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
				pItem.setVisible(true);
				// Runs once for each ring, so "hpheal" is passed six times, 0.2 s apart.
				sc.gd.pse("hpheal");
			}
		};
	}

}
