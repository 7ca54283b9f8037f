/*
 * Draws a lightning strike on the HUD: a looping two-frame bolt at the target's x, stretched
 * vertically, plus a white flash over an 800×480 rectangle, then calls gd.pse twice. The tiled
 * region is fetched once in the constructor and reused by every strike. The caller's listener is
 * on the flash, so it fires at 0.7 s, after the bolt's 0.6 s fade has ended.
 */
package effects;

import android.opengl.GLES20;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** 落雷*/
public class Effect_LightningOnes extends Effect_base
{
	private TiledTextureRegion tiledRegion;
	public Effect_LightningOnes(KeyListenScene s)
	{
		sc = s;
		tiledRegion = (TiledTextureRegion)s.getanisp("effect","eff_lightning", 2,1).getTiledTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS p)
	{
        AnimatedSprite temp = sc.getanisp(tiledRegion);
        // Frame duration is 60 plus 0 to 29, so each strike loops at a random 60–89 ms per frame.
        temp.animate(60+sc.ra.nextInt(30), true);
        temp.setX(p.x-temp.getWidth()/2);
        // Y ignores p.y and centers the bolt on 240, the middle of the 480-high flash rectangle.
        temp.setY(240-temp.getHeight()/2);
        temp.setScaleY(2.4f);
        // A random half of strikes use additive blending for a brighter bolt.
        if(sc.ra.nextBoolean())temp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        temp.registerEntityModifier(new AlphaModifier(0.6f, 1, 0, getDelete()));
        sc.myhud.attachChild(temp);
        
        Rectangle rect = new Rectangle(0, 0, 800, 480, sc.ma.getVertexBufferObjectManager());
        rect.setColor(1, 1, 1);
        rect.setAlpha(0);
        rect.setPosition(0, 0);
        sc.myhud.attachChild(rect);
        rect.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.7f,1,0,listener)));
        
		sc.gd.pse("burn");
		sc.gd.pse("wind");
		
	}

}
