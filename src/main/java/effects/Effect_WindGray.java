/*
 * Plays a grey wind burst at a point: six additively blended sprites tinted 0.5 grey, each turned
 * by sc.ra.nextInt(360), grow from scale 0.2 to 4 while fading over 0.2 s. One sprite plays at
 * once, and four loop sprites wait 0, 0.1, 0.2 and 0.3 s. The last sprite waits 0.4 s and then
 * runs the caller's listener at 0.6 s. sc.gd.pse is called with "burn" and with "ice".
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

public class Effect_WindGray extends Effect_base
{
	private TextureRegion windRegion;
	public Effect_WindGray(KeyListenScene sc)
	{
		this.sc = sc;
		windRegion = (TextureRegion)sc.getsp("effect", "effect_wind").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener, POS apos)
	{
		Sprite sp = sc.getsp(windRegion);
		sp.setColor(0.5f,0.5f,0.5f);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
		sp.setScale(0.2f);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		ParallelEntityModifier pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,4f),new AlphaModifier(0.2f, 1, 0,getDelete()));
		sp.registerEntityModifier(pem);

		// With i = 0 the delay is zero, so that sprite starts together with the first one but at a
		// different rotation.
		for(int i=0;i<4;i++)
		{
			sp = sc.getsp(windRegion);
			sp.setColor(0.5f,0.5f,0.5f);
			sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			sp.setScale(0.2f);
			sp.setVisible(false);
			sp.setRotation(sc.ra.nextInt(360));
			sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
			sc.myhud.attachChild(sp);

			pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,4f),new AlphaModifier(0.2f, 1, 0,getDelete()));
			sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f*i,getVisible()),pem));
		}

		sp = sc.getsp(windRegion);
		sp.setColor(0.5f,0.5f,0.5f);
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sp.setScale(0.2f);
		sp.setVisible(false);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);

		pem = new ParallelEntityModifier(new ScaleModifier(0.2f,0.2f,4f),new AlphaModifier(0.2f, 1, 0,listener));
		// 0.1f*4 continues the loop's 0.1 s step, so this sprite ends last at 0.4 + 0.2 = 0.6 s,
		// and only it carries the caller's listener.
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f*4,getVisible()),pem));
		sc.gd.pse("burn");
		sc.gd.pse("ice");
	}
			
}
