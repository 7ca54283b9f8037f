/*
 * Plays a blue note effect at p. Two additive blue rings expand from 0.5 to 3 and fade over 0.5 s,
 * the second starting 0.4 s later. A blue note sprite rises 60 px and fades over 0.8 s, and gd.pse
 * is called once. Both regions are cached in the constructor. The caller's listener is on the
 * note, so it fires at 0.8 s while the second ring still runs until 0.9 s.
 */
package effects;

import android.opengl.GLES20;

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

/** 青色の音符*/
public class Effect_OnpuBlue extends Effect_base
{
	private TextureRegion region, healRegion;
	public Effect_OnpuBlue(KeyListenScene s)
	{
		sc = s;
		region = (TextureRegion)sc.getsp("effect","effect_onpu").getTextureRegion();
		healRegion = (TextureRegion)sc.getsp("effect","effect_heal").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS p)
	{
		float time=0.5f;
        Sprite temps;
        
        temps = sc.getsp(healRegion);
        temps.setColor(0, 0, 1);
        // GL_SRC_ALPHA with GL_ONE adds the ring's colour to the scene below, making the ring
        // glow.
        temps.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        temps.setPosition(p.x - temps.getWidth()/2, p.y - temps.getHeight()/2);
        sc.myhud.attachChild(temps);
        temps.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(time,0.5f,3),
        		new AlphaModifier(time,1,0,getDelete())));
        
        temps = sc.getsp(healRegion);
        temps.setColor(0, 0, 1);
        // Kept hidden during its 0.4 s delay, whose listener comes from getVisible().
        temps.setVisible(false);
        temps.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        temps.setPosition(p.x - temps.getWidth()/2, p.y - temps.getHeight()/2);
        sc.myhud.attachChild(temps);
        temps.registerEntityModifier(new SequenceEntityModifier(
        	new DelayModifier(0.4f,getVisible()),
        	new ParallelEntityModifier(new ScaleModifier(time,0.5f,3),
        	new AlphaModifier(time,1,0,getDelete())
        	)));
        
        temps = sc.getsp(region);
        temps.setColor(0, 0, 1);
        temps.setPosition(p.x-temps.getWidth()/2,p.y-temps.getHeight()/2);
        sc.myhud.attachChild(temps);
        // The note drifts 60 px up and fades over 0.8 s, the longest of the three parts, so it
        // carries the caller's listener.
        temps.registerEntityModifier(new ParallelEntityModifier(
        		new MoveByModifier(0.8f, 0, -60),
        		new AlphaModifier(0.8f,1,0,listener)
        		));
		
		sc.gd.pse("sound");
	}

}
