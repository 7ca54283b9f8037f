/*
 * Plays a larger green wind burst at a point: five additively blended sprites, each turned by
 * sc.ra.nextInt(360), are attached to sc.myhud. Each sprite grows from scale 0.2 to 3 while fading
 * from 1 to 0 over 0.2 s. Start times step by 0.1 s from 0 to 0.4 s. Every delayed sprite starts
 * hidden and waits in a DelayModifier carrying the inherited getVisible() listener. Only the fifth
 * sprite passes on the caller's listener, which runs at 0.4 + 0.2 = 0.6 s, once the others have
 * ended at 0.2, 0.3, 0.4 and 0.5 s.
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

public class Effect_WindBig extends Effect_base
{
	private TextureRegion windRegion;
	public Effect_WindBig(KeyListenScene sc)
	{
		this.sc = sc;
		windRegion = (TextureRegion)sc.getsp("effect", "effect_wind").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener, POS apos)
	{
		Sprite sp = sc.getsp(windRegion);
		sp.setColor(0,1.0f,0);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
		// This is set to the ScaleModifier's starting value of 0.2, so the first frame shows no
		// jump in size.
		sp.setScale(0.2f);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		// The first sprite has no delay and is left visible, so it plays as soon as set() runs.
		ParallelEntityModifier pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,3f),new AlphaModifier(0.2f, 1, 0,getDelete()));
		sp.registerEntityModifier(pem);

		sp = sc.getsp(windRegion);
		sp.setColor(0,1.0f,0);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,3f),new AlphaModifier(0.2f, 1, 0,getDelete()));
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f,getVisible()),pem));

		sp = sc.getsp(windRegion);
		sp.setColor(0,1.0f,0);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,3f),new AlphaModifier(0.2f, 1, 0,getDelete()));
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.2f,getVisible()),pem));

		sp = sc.getsp(windRegion);
		sp.setColor(0,1.0f,0);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,3f),new AlphaModifier(0.2f, 1, 0,getDelete()));
		// The fourth sprite ends at 0.3 + 0.2 = 0.5 s, before the last one.
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f,getVisible()),pem));

		sp = sc.getsp(windRegion);
		sp.setColor(0,1.0f,0);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		// Changing any delay here or above can make another sprite outlast this one, and then the
		// caller's listener would run while sprites are still playing.
		pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,3f),new AlphaModifier(0.2f, 1, 0,listener));
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.4f,getVisible()),pem));
		sc.gd.pse("wind");
	}
			
}
