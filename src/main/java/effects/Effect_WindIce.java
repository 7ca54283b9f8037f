/*
 * Shows a cyan wind burst centred on a point. set stacks six additively blended copies of the wind
 * texture on p, each turned to a random angle and grown from 0.2 to 3.0 scale while it fades out
 * over 0.2 seconds. They start at 0, 0, 0.1, 0.2, 0.3 and 0.4 seconds. Only the last fade is given
 * the caller's listener, so movef fires once the burst has finished.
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

public class Effect_WindIce extends Effect_base {
	private TextureRegion tr;

	public Effect_WindIce(KeyListenScene psc){
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect", "effect_wind").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener movef, POS p){
		Sprite sp = sc.getsp(tr);
		sp.setColor(0,1,1);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setScale(0.2f);
		sp.setRotation(sc.ra.nextInt(360));
		// Subtracting half the width and height from p centres the sprite on p.
		sp.setPosition(p.x-sp.getWidth()/2, p.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);
		// This first sprite is visible at once, so the burst shows on the same frame as the call.
		sp.registerEntityModifier(new ParallelEntityModifier(
				new ScaleModifier(0.2f, 0.2f, 3.0f),
				new AlphaModifier(0.2f, 1, 0, getDelete())));
		// x sets the number of loop sprites and also the delay of the final sprite. With x = 4 the
		// loop starts sprites at 0 to 0.3 seconds and the final one at 0.4.
		int x = 4;
		for(int i = 0; i < x; i++){
			sp = sc.getsp(tr);
			sp.setColor(0,1,1);
			sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			sp.setScale(0.2f);
			// The sprite stays hidden until its DelayModifier ends and the getVisible() listener
			// runs.
			sp.setVisible(false);
			sp.setRotation(sc.ra.nextInt(360));
			sp.setPosition(p.x-sp.getWidth()/2, p.y-sp.getHeight()/2);
			sc.myhud.attachChild(sp);
			sp.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(0.1f*i, getVisible()),
					new ParallelEntityModifier(
							new ScaleModifier(0.2f, 0.2f, 3.0f),
							new AlphaModifier(0.2f, 1, 0, getDelete()))
				));
		}

		sp = sc.getsp(tr);
		sp.setColor(0,1,1);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(p.x-sp.getWidth()/2, p.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);
		// movef is attached only to this fade, which ends at 0.4 + 0.2 = 0.6 seconds, the latest
		// end in the burst.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.1f*x, getVisible()),
				new ParallelEntityModifier(
						new ScaleModifier(0.2f, 0.2f, 3.0f),
						new AlphaModifier(0.2f, 1, 0, movef))
			));
		// Both sounds are played once, as soon as the burst is set up.
		sc.gd.pse("burn");
		sc.gd.pse("ice");

	}
}
