/*
 * Draws a yellow burst of expanding rings at p. Eight sprites come from one cached region, and
 * each scales from 0 to 2.5 while fading out over 0.3 s. One ring starts at once, six start at 0
 * to 0.25 s, and the last starts at 0.3 s. Only the last ring carries the caller's listener, so it
 * fires at 0.6 s, after every other ring has finished.
 */
package effects;

import android.opengl.GLES20;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

/** マスタースパーク*/
public class Effect_MasterSpark extends Effect_base
{
	private TextureRegion region;
	public Effect_MasterSpark(KeyListenScene s)
	{
		sc = s;
		region = (TextureRegion)sc.getsp("effect","effect_heal").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS p)
	{
		Sprite temps;
		float time=0.3f;
		
		
		temps = sc.getsp(region);
		temps.setColor(1, 1, 0);
		// GL_SRC_ALPHA with GL_ONE adds the ring's colour to what lies beneath, so overlapping
		// rings brighten each other.
		temps.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		temps.setPosition(p.x - temps.getWidth()/2, p.y - temps.getHeight()/2);
		sc.myhud.attachChild(temps);
		temps.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(time,0,2.5f),
				new AlphaModifier(time,1,0,getDelete())));
		for(int i=0 ;i<6;i++)
		{
			temps = sc.getsp(region);
			temps.setColor(1, 1, 0);
			// Kept hidden while its delay runs; the delay's listener comes from getVisible().
			temps.setVisible(false);
			temps.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			temps.setPosition(p.x - temps.getWidth()/2, p.y - temps.getHeight()/2);
			sc.myhud.attachChild(temps);
			// A delay of i*0.05 gives 0, 0.05, 0.10, 0.15, 0.20 and 0.25 s for i = 0 to 5, so the
			// i = 0 ring starts together with the first one.
			temps.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(i*0.05f,getVisible()),
					new ParallelEntityModifier(new ScaleModifier(time,0,2.5f),
				new AlphaModifier(time,1,0,getDelete())
				)));
		}
		
		temps = sc.getsp(region);
		temps.setColor(1, 1, 0);
		temps.setVisible(false);
		temps.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		temps.setPosition(p.x - temps.getWidth()/2, p.y - temps.getHeight()/2);
		sc.myhud.attachChild(temps);

		// The 0.3 s delay plus the 0.3 s animation ends at 0.6 s, the latest of all the rings,
		// which is why the caller's listener goes here.
		temps.registerEntityModifier(new SequenceEntityModifier(
		new DelayModifier(0.3f,getVisible()),
		new ParallelEntityModifier(new ScaleModifier(time,0,2.5f),
		new AlphaModifier(time,1,0,listener))
		));
		
		sc.gd.pse("wind");
		sc.gd.pse("burn");
		sc.gd.pse("bullet");
		
	}

}
