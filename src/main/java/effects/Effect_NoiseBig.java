/*
 * Sends a larger red noise burst. Three marks start at x = 400 and the target's y, then grow from
 * 1 to 2 and fade out over 0.5 s. One moves up 100 px, one moves (−200, −50) and one moves (200,
 * −50). It calls gd.pse once, and the caller's listener rides on the third mark, which ends with
 * the others at 0.5 s.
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

/** でかい騒音*/
public class Effect_NoiseBig extends Effect_base
{
	private TextureRegion region;
	public Effect_NoiseBig(KeyListenScene s)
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
        s.setScale(1);
        // X ignores p.x and fixes the burst's center at 400, half of the 800-wide area the flash
        // rectangles use elsewhere.
        s.setPosition(400-s.getWidth()/2, p.y-s.getHeight()/2);
        sc.myhud.attachChild(s);
        s.registerEntityModifier(new ParallelEntityModifier(
        		new ScaleModifier(time, 1f,2f),
				new MoveByModifier(time,0, -100),
        		new AlphaModifier(time,1,0,getDelete())
				));
        
        s = sc.getsp(region);
        s.setColor(1, 0, 0);
        s.setScale(1);
        s.setPosition(400-s.getWidth()/2, p.y-s.getHeight()/2);
        sc.myhud.attachChild(s);
        s.registerEntityModifier(new ParallelEntityModifier(
        		new ScaleModifier(time, 1f,2f),
        		new MoveByModifier(time,-200, -50),
        		new AlphaModifier(time,1,0,getDelete())
				));
        
        s = sc.getsp(region);
        s.setColor(1, 0, 0);
        s.setScale(1);
        s.setPosition(400-s.getWidth()/2, p.y-s.getHeight()/2);
        sc.myhud.attachChild(s);
        s.registerEntityModifier(new ParallelEntityModifier(
        		new ScaleModifier(time, 1f,2f),
				new MoveByModifier(time,200, -50),
        		new AlphaModifier(time,1,0,listener)
				));
        
		sc.gd.pse("noise");
	}

}
