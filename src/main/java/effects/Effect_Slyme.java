/*
 * Plays a green two-part hit at a point: a hit sprite and an effect_torimochi sprite are attached
 * to sc.myhud, each offset by half its size from apos. sc.gd.pse is called with "beat" and then
 * with "trap".
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_Slyme extends Effect_base
{
	private TextureRegion hitRegion,subRegion;
	public Effect_Slyme(KeyListenScene sc)
	{
		this.sc = sc;
		hitRegion= (TextureRegion)sc.getsp("effect", "effect_hit").getTextureRegion();
		subRegion = (TextureRegion)sc.getsp("effect", "effect_torimochi").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener, POS apos)
	{
		Sprite sp = sc.getsp(hitRegion);
		sp.setColor(0,1.0f,0);
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		// Scaling from 0.6 to 1.3 and fading from 1 to 0 run together for 0.2 s, and the base
		// getDelete() listener sits on the fade.
		ParallelEntityModifier pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.6f,1.3f),new AlphaModifier(0.2f, 1, 0, getDelete()));
		sp.registerEntityModifier(pem);
		sc.gd.pse("beat");


		sp = sc.getsp(subRegion);
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sp.setColor(0,1.0f,0);
		sc.myhud.attachChild(sp);

		// This part runs 0.3 s, longer than the hit's 0.2 s, so the caller's listener fires after
		// both parts finish.
		pem = new ParallelEntityModifier(new ScaleModifier(0.3f,1f,3f),new AlphaModifier(0.3f, 1, 0,listener));
		sp.registerEntityModifier(pem);
		sc.gd.pse("trap");
	}
			
}
