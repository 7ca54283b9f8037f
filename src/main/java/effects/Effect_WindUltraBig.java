/*
 * Shows a large green wind burst centred on a point. set places five additively blended wind
 * sprites on p, at random angles, starting at 0, 0.1, 0.2, 0.3 and 0.4 seconds. Each grows from
 * 0.2 to 8.0 scale and fades over 0.2 seconds. The overridden getVisible makes each delayed sprite
 * visible and plays a slash sound when it appears, so one wind sound is followed by four slashes.
 * Only the last sprite's fade carries movef, which therefore fires at 0.6 seconds, after all five.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_WindUltraBig extends Effect_base {
	private TextureRegion tr;

	public Effect_WindUltraBig(KeyListenScene psc) {
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect", "effect_wind")
				.getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener movef, POS p) {
		Sprite sp = sc.getsp(tr);
		// The RGB factors 0, 1, 0 keep only the green channel of the texture.
		sp.setColor(0, 1, 0);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setScale(0.2f);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		// This first sprite needs no delay. It reaches scale 8.0 as it fades to alpha 0 over the
		// same 0.2 seconds.
		sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(
				0.2f, 0.2f, 8.0f), new AlphaModifier(0.2f, 1, 0, getDelete())));

		sp = sc.getsp(tr);
		sp.setColor(0, 1, 0);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setScale(0.2f);
		// Each delayed sprite stays hidden until the getVisible() listener below shows it.
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		// The delays step by 0.1 seconds, and each sprite lasts 0.2 seconds. Neighbouring sprites
		// therefore overlap by half their life.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.1f, getVisible()),
				new ParallelEntityModifier(
						new ScaleModifier(0.2f, 0.2f, 8.0f),
						new AlphaModifier(0.2f, 1, 0, getDelete()))));

		sp = sc.getsp(tr);
		sp.setColor(0, 1, 0);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.2f, getVisible()),
				new ParallelEntityModifier(
						new ScaleModifier(0.2f, 0.2f, 8.0f),
						new AlphaModifier(0.2f, 1, 0, getDelete()))));

		sp = sc.getsp(tr);
		sp.setColor(0, 1, 0);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.3f, getVisible()),
				new ParallelEntityModifier(
						new ScaleModifier(0.2f, 0.2f, 8.0f),
						new AlphaModifier(0.2f, 1, 0, getDelete()))));

		sp = sc.getsp(tr);
		sp.setColor(0, 1, 0);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		// This is the last sprite. It starts at 0.4 seconds and ends at 0.6, so movef is given
		// only here.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.4f, getVisible()),
				new ParallelEntityModifier(
						new ScaleModifier(0.2f, 0.2f, 8.0f),
						new AlphaModifier(0.2f, 1, 0, movef))));
		// The wind sound plays at set time. The four slashes come later, one from each delayed
		// sprite's getVisible listener.
		sc.gd.pse("wind");

	}

	/**
	 * The listener is built fresh on each call. This getVisible is passed to every DelayModifier
	 * in set, so when a delay ends it plays a slash sound and reveals the sprite that was waiting.
	 */
	@Override
	public IEntityModifier.IEntityModifierListener getVisible(){
		return new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier,
					final IEntity pItem) {}
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
				sc.gd.pse("slash");
				pItem.setVisible(true);
			}

		};
	}
}
