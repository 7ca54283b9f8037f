/*
 * Sends three red noise marks out from p. Each grows and fades out over 0.5 s while drifting: one
 * straight up 100 px, one up and left by (−100, −50), and one up and right by (100, −50). It then
 * calls gd.pse once. The caller's listener is on the third mark, and all three share the same
 * duration, so it fires as the effect ends.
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

/** 騒音*/
public class Effect_Noise extends Effect_base
{
	private TextureRegion region;
	public Effect_Noise(KeyListenScene s)
	{
		sc = s;
		region = (TextureRegion)sc.getsp("effect","effect_noise").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS p)
	{
        Sprite s;
        float time = 0.5f;
        s = sc.getsp(region);
        s.setColor(1, 0, 0);
        // The ScaleModifier below begins at 0.3, so this 0.4 lasts only until its first update.
        s.setScale(0.4f);
        // Centered using the unscaled size; scaling happens about the sprite's center, so the mark
        // stays centered on p as it grows.
        s.setPosition(p.x-s.getWidth()/2, p.y-s.getHeight()/2);
        sc.myhud.attachChild(s);
        s.registerEntityModifier(new ParallelEntityModifier(
        		new ScaleModifier(time, 0.3f,0.7f),
				new MoveByModifier(time,0, -100),
        		new AlphaModifier(time,1,0,getDelete())
				));
        
        s = sc.getsp(region);
        s.setColor(1, 0, 0);
        s.setScale(0.4f);
        s.setPosition(p.x-s.getWidth()/2, p.y-s.getHeight()/2);
        sc.myhud.attachChild(s);
        s.registerEntityModifier(new ParallelEntityModifier(
        		new ScaleModifier(time, 0.3f,0.7f),
        		new MoveByModifier(time,-100, -50),
        		new AlphaModifier(time,1,0,getDelete())
				));
        
        s = sc.getsp(region);
        s.setColor(1, 0, 0);
        s.setScale(0.4f);
        s.setPosition(p.x-s.getWidth()/2, p.y-s.getHeight()/2);
        sc.myhud.attachChild(s);
        s.registerEntityModifier(new ParallelEntityModifier(
        		new ScaleModifier(time, 0.3f,0.7f),
				new MoveByModifier(time,100, -50),
        		new AlphaModifier(time,1,0,listener)
				));
        
		sc.gd.pse("noise");
	}

}
