/*
 * Plays a three-colour claw strike at p: red, green and blue slash sprites stacked 80 px apart, a
 * white smoke puff and a white flash of an 800×480 rectangle, then calls gd.pse twice. Every
 * sprite comes from the two regions cached in the constructor. The caller's listener is on the red
 * middle slash. The slashes and smoke all last 0.3 s and the flash 0.2 s, so the listener fires as
 * the strike ends.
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

public class Effect_Nail_RGB extends Effect_base
{
	private TextureRegion region,smokeRegion;
	public Effect_Nail_RGB(KeyListenScene s)
	{
		sc = s;
		region = (TextureRegion)sc.getsp("effect","effect_slash").getTextureRegion();
		smokeRegion = (TextureRegion)sc.getsp("effect","effect_smoke").getTextureRegion();
	}
	
	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS p)
	{
		Sprite temp;
        temp = sc.getsp(region);
        temp.setColor(1, 0, 0);
        temp.setPosition(p.x-temp.getWidth()/2, p.y-temp.getHeight()/2);
        // Zero width and sixfold height match the first frame of the ScaleModifier below.
        temp.setScale(0, 6);
        temp.setRotation(30);
        sc.myhud.attachChild(temp);
        // At 0.15 s both axes are at scale 3; by 0.3 s x is 6 and y is 0, leaving the slash
        // collapsed to nothing.
        temp.registerEntityModifier(new ScaleModifier(0.3f, 0, 6, 6, 0,listener));
        
        temp = sc.getsp(region);
        temp.setColor(0, 1, 0);
        // A green copy 80 px above the red one; the blue copy goes 80 px below.
        temp.setPosition(p.x-temp.getWidth()/2, p.y-temp.getHeight()/2-80);
        temp.setScale(0, 6);
        temp.setRotation(30);
        sc.myhud.attachChild(temp);
        temp.registerEntityModifier(new ScaleModifier(0.3f, 0, 6, 6, 0,getDelete()));

        temp = sc.getsp(region);
        temp.setColor(0, 0, 1);
        temp.setPosition(p.x-temp.getWidth()/2, p.y-temp.getHeight()/2+80);
        temp.setScale(0, 6);
        temp.setRotation(30);
        sc.myhud.attachChild(temp);
        temp.registerEntityModifier(new ScaleModifier(0.3f, 0, 6, 6, 0,getDelete()));
        
        temp = sc.getsp(smokeRegion);
        temp.setColor(1, 1, 1);
        temp.setPosition(p.x-temp.getWidth()/2, p.y-temp.getHeight()/2);
        temp.setScale(1);
        sc.myhud.attachChild(temp);
        // The smoke grows sixfold and fades out, both over 0.3 s.
        temp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.3f, 1,6),new AlphaModifier(0.3f, 1,0,getDelete())));
        
        Rectangle r = new Rectangle(0, 0, 800, 480,sc.ma.getVertexBufferObjectManager());
        r.setColor(1, 1, 1);
        r.setPosition(0, 0);
        sc.myhud.attachChild(r);
        // The rectangle starts fully opaque, so the white flash is instant and fades out in 0.2 s.
        r.registerEntityModifier(new AlphaModifier(0.2f, 1, 0,getDelete()));
        
		sc.gd.pse("burn");
		sc.gd.pse("slash");
	}
}
