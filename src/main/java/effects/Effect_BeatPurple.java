/*
 * Combines two purple-tinted sprites at p: a smoke sprite and a hit sprite. The smoke drifts 60
 * units up the y axis, triples in scale and fades out over 0.4 s. The hit sprite grows from 0.6 to
 * 1.3 and fades out in 0.2 s. Both regions are looked up once in the constructor.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_BeatPurple extends Effect_base{
	private TextureRegion textureRegion,smokeRegion;
	public Effect_BeatPurple(KeyListenScene psc) {
		sc = psc;
		textureRegion = (TextureRegion) sc.getsp("effect", "effect_hit")
				.getTextureRegion();
		smokeRegion = (TextureRegion) sc.getsp("effect", "effect_smoke")
				.getTextureRegion();

	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener iml,POS p){
		Sprite sp = sc.getsp(smokeRegion);
		sp.setColor(0.8f, 0, 0.8f);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		// The smoke is handed the listener from getDelete(), not iml, so its 0.4 s run is not
		// reported to the caller.
		sp.registerEntityModifier(new ParallelEntityModifier(  new MoveByModifier(0.4f,0, -60), new ScaleModifier(0.4f, 1, 3),new AlphaModifier(0.4f, 1, 0,getDelete())));
		sp = sc.getsp(textureRegion);
		sp.setColor(0.8f, 0, 0.8f);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		// iml is on this 0.2 s fade, so the caller is notified while the smoke still has 0.2 s
		// left to run.
		sp.registerEntityModifier(new ParallelEntityModifier(
				new ScaleModifier(0.2f, 0.6f, 1.3f), new AlphaModifier(0.2f, 1,
						0, iml)));
		sc.gd.pse("beat");
	}

}
