/*
 * Plays a red claw strike at p: three slash sprites stacked 80 px apart, a dark red smoke puff and
 * a brief red flash of an 800×480 rectangle, then calls gd.pse twice. The slash and smoke regions
 * are cached in the constructor, and each call builds fresh entities from them. The caller's
 * listener is on the middle slash. It fires at 0.3 s, together with the side slashes and the smoke
 * and after the 0.2 s flash.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_Nail extends Effect_base
{
	private TextureRegion region,smokeRegion;
	public Effect_Nail(KeyListenScene s)
	{
		sc = s;
		region = (TextureRegion)sc.getsp("effect","effect_slash").getTextureRegion();
		smokeRegion = (TextureRegion)sc.getsp("effect","effect_smoke").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS p)
	{
        Sprite s;
        
        s = sc.getsp(region);
        s.setColor(1, 0, 0);
        s.setPosition(p.x-s.getWidth()/2, p.y-s.getHeight()/2);
        // Starts with zero width and sixfold height, matching the first frame of the modifier
        // below.
        s.setScale(0, 6);
        s.setRotation(30);
        sc.myhud.attachChild(s);
        // X scale grows from 0 to 6 while Y shrinks from 6 to 0 over 0.3 s, so the 30°-rotated
        // slash widens into a streak and collapses; at 0.15 s both axes are 3.
        s.registerEntityModifier(new ScaleModifier(0.3f, 0, 6, 6, 0, listener));
        
        s = sc.getsp(region);
        s.setColor(1, 0, 0);
        // The same slash shifted 80 px up; the next one is shifted 80 px down.
        s.setPosition(p.x-s.getWidth()/2, p.y-s.getHeight()/2-80);
        s.setScale(0, 6);
        s.setRotation(30);
        sc.myhud.attachChild(s);
        s.registerEntityModifier(new ScaleModifier(0.3f, 0, 6, 6, 0, getDelete()));

        s = sc.getsp(region);
        s.setColor(1, 0, 0);
        s.setPosition(p.x-s.getWidth()/2, p.y-s.getHeight()/2+80);
        s.setScale(0, 6);
        s.setRotation(30);
        sc.myhud.attachChild(s);
        s.registerEntityModifier(new ScaleModifier(0.3f, 0, 6, 6, 0, getDelete()));
        
        s = sc.getsp(smokeRegion);
        s.setColor(0.5f, 0, 0);
        s.setPosition(p.x-s.getWidth()/2, p.y-s.getHeight()/2);
        s.setScale(1);
        sc.myhud.attachChild(s);
        s.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.3f, 1,6),
        	new AlphaModifier(0.3f, 1,0,getDelete())));
        
        Rectangle r = new Rectangle(0, 0, 800, 480,sc.ma.getVertexBufferObjectManager());
        r.setColor(1, 0, 0);
        r.setPosition(0, 0);
        sc.myhud.attachChild(r);
        // The rectangle starts at full opacity, so the flash is instant and fades out in 0.2 s.
        r.registerEntityModifier(new AlphaModifier(0.2f, 1, 0,getDelete()));
        	
        
		sc.gd.pse("burn");
		sc.gd.pse("slash");
	}
}
