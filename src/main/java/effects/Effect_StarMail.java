/*
 * Plays a colourful star burst at a point: six star sprites, each given one of six tints picked by
 * sc.ra.nextInt(6), are additively blended and appear at 0.1 s steps. Each star spins a full turn,
 * grows from 0.5 to 5 and fades out over 0.6 s. Four sparkle sprites at scale 0.7 rise 60 units
 * and fade over the same 0.6 s. The overridden getVisible() reveals each star and calls
 * sc.gd.pse("hpheal"). The caller's listener rides on the last star and fires at 0.5 + 0.6 = 1.1
 * s, after every sprite has finished.
 */
package effects;

import android.opengl.GLES20;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_StarMail extends Effect_base
{
	private TextureRegion starRegion,kiraRegion;

	public Effect_StarMail(KeyListenScene sc)
	{
		this.sc = sc;
		starRegion = (TextureRegion)sc.getsp("effect", "effect_star").getTextureRegion();
        kiraRegion = (TextureRegion)sc.getsp("effect", "effect_kira").getTextureRegion();
	}

	@Override
	public void set(final IEntityModifier.IEntityModifierListener listener, POS apos)
	{
		Sprite sp;
		float time = 0.6f;
		for(int i=0;i<6;i++)
		{
			sp = sc.getsp(starRegion);

			// Values 0 to 4 pick red, green, blue, yellow or cyan; any other value falls through
			// to magenta.
			int rand=sc.ra.nextInt(6);

			if(rand==0)
			{
				sp.setColor(1,0,0);
			}
			else if(rand==1)
			{
				sp.setColor(0,1,0);
			}
			else if(rand==2)
			{
				sp.setColor(0,0,1);
			}
			else if(rand==3)
			{
				sp.setColor(1,1,0);
			}
			else if(rand==4)
			{
				sp.setColor(0,1,1);
			}
			else
			{
				sp.setColor(1,0,1);
			}


			// GL_SRC_ALPHA, GL_ONE adds the alpha-weighted colour onto what is already drawn, so
			// overlapping stars brighten rather than cover each other.
			sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
			 sc.myhud.attachChild(sp);

			sp.setVisible(false);

			// Only the star with the longest delay (i = 5, 0.5 s) gets the caller's listener; the
			// others use getDelete().
			if(i!=5)
			{
				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f*i,getVisible())
				,new ParallelEntityModifier(new RotationModifier(time, 0, 360),new ScaleModifier(time,0.5f,5f),new AlphaModifier(time, 1, 0,getDelete()))));
			}
			else
			{
				sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f*i,getVisible())
						,new ParallelEntityModifier(new RotationModifier(time, 0, 360),new ScaleModifier(time,0.5f,5f),new AlphaModifier(time, 1, 0,listener))));
			}
		}
		// sparkles drifting upward
		for(int i=0;i<4;i++)
		{
			Sprite ks;
			ks = sc.getsp(kiraRegion);
			ks.setScale(0.7f);

			int rand=sc.ra.nextInt(6);
			if(rand==0)
			{
				ks.setColor(1,0,0);
			}
			else if(rand==1)
			{
				ks.setColor(0,1,0);
			}
			else if(rand==2)
			{
				ks.setColor(0,0,1);
			}
			else if(rand==3)
			{
				ks.setColor(1,1,0);
			}
			else if(rand==4)
			{
				ks.setColor(0,1,1);
			}
			else
			{
				ks.setColor(1,0,1);
			}
			ks.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
			// X offsets of i*50-100 give -100, -50, 0 and 50 from apos.x, and Y gets
			// sc.ra.nextInt(200) - 100 added.
			ks.setPosition(apos.x+(i*50-100)-ks.getWidth()/2, apos.y+sc.ra.nextInt(200)-100);

			ks.registerEntityModifier(new ParallelEntityModifier(new MoveByModifier(time, 0,-60),new AlphaModifier(time, 1, 0,getDelete())));
			sc.myhud.attachChild(ks);
		}

		sc.gd.pse("wind");
		sc.gd.pse("enemydelete");
	}

	@Override
	public IEntityModifier.IEntityModifierListener getVisible()
	{
		IEntityModifier.IEntityModifierListener ret = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				arg1.setVisible(true);
				sc.gd.pse("hpheal");
			}
			
		};
		return ret;
	}
}
