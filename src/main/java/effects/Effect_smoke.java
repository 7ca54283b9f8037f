/*
 * Releases two smoke puffs 60 px below the dropout point, each moving 100 px toward smaller y
 * while growing from scale 2 to 4 and fading over one second, then calls sc.gd.pse with "wind".
 * The second puff starts 0.2 s after the first, and only it carries the caller's listener, which
 * therefore fires at 1.2 s.
 */
package effects;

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

public class Effect_smoke extends Effect_base {

	private TextureRegion tr;

	public Effect_smoke(KeyListenScene sc){
		this.sc=sc;
		tr=(TextureRegion) sc.getsp("effect", "effect_smoke").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS dropout) {

		float time=1.0f;

		Sprite sp = sc.getsp(tr);
		sp.setScale(2.0f);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(dropout.x-sp.getWidth()/2,dropout.y-sp.getHeight()/2+60);
		sc.myhud.attachChild(sp);
		// The first puff's fade ends on getDelete()'s listener, not the caller's.
		sp.registerEntityModifier(
					new ParallelEntityModifier(
							new MoveByModifier(time, 0, -100),
							new ScaleModifier(time, 2.0f, 4.0f),
							new AlphaModifier(time, 1.0f, 0.0f,getDelete())
					)
				);

		sp = sc.getsp(tr);
		sp.setScale(2.0f);
		// Hidden so it does not sit motionless on screen during the 0.2 s delay that comes before
		// its animation.
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(dropout.x-sp.getWidth()/2,dropout.y-sp.getHeight()/2+60);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(
				new SequenceEntityModifier(
					new DelayModifier(0.2f,getVisible()),
					new ParallelEntityModifier(
							new MoveByModifier(time, 0, -100),
							new ScaleModifier(time, 2.0f, 4.0f),
							new AlphaModifier(time, 1.0f, 0.0f,listener)
					)
				)
				);

		sc.gd.pse("wind");
	}

}
