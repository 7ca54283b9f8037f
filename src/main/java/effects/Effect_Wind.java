/*
 * Plays a green wind puff at a point: three additively blended sprites, each turned by
 * sc.ra.nextInt(360), are attached to sc.myhud. Each sprite grows from scale 0.2 to 2 while fading
 * from 1 to 0 over 0.2 s. They start at 0, 0.1 and 0.2 s, and the later two wait behind a
 * DelayModifier whose listener comes from the inherited getVisible(). The third sprite carries the
 * caller's listener, which runs at 0.2 + 0.2 = 0.4 s, after the other two have ended at 0.2 and
 * 0.3 s.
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

public class Effect_Wind extends Effect_base
{
	private TextureRegion windRegion;
	public Effect_Wind(KeyListenScene sc)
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
		// This matches the ScaleModifier's start value of 0.2, so the sprite does not change size
		// when the modifier begins.
		sp.setScale(0.2f);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		ParallelEntityModifier pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,2f),new AlphaModifier(0.2f, 1, 0,getDelete()));
		sp.registerEntityModifier(pem);

		sp = sc.getsp(windRegion);
		sp.setColor(0,1.0f,0);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sp.setScale(0.2f);
		// The sprite starts hidden while its 0.1 s delay runs.
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,2f),new AlphaModifier(0.2f, 1, 0,getDelete()));
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f,getVisible()),pem));

		sp = sc.getsp(windRegion);
		sp.setColor(0,1.0f,0);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,2f),new AlphaModifier(0.2f, 1, 0,listener));
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.2f,getVisible()),pem));
		sc.gd.pse("wind");
	}
			
}
