/*
 * Plays a green slash burst at a point: set() attaches ten sprites from one texture region to
 * sc.myhud, each turned by sc.ra.nextInt(360) and tinted green. Each sprite's X scale grows from 0
 * to 8 while its Y scale falls from 8 to 0, over 0.2 s. One sprite plays at once, eight follow at
 * 0.05 s steps, and the last waits 0.5 s. The overridden getVisible() reveals each delayed sprite.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_SlashMettaBigGreen extends Effect_base
{
	private TextureRegion mainRegion;
	public Effect_SlashMettaBigGreen(KeyListenScene sc)
	{
		this.sc = sc;
        this.mainRegion = (TextureRegion)sc.getsp("effect", "effect_slash").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener, POS apos)
	{
		Sprite sp = sc.getsp(mainRegion);

		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sp.setRotation(sc.ra.nextInt(360));
		sp.setScale(0, 2);
		sc.myhud.attachChild(sp);
		sp.setColor(0, 1.0f, 0);

		sp.registerEntityModifier(new ScaleModifier(0.2f,0f,8f,8f,0.0f,getDelete()));

		sc.gd.pse("slash");

		// staggered slashes, each shown after its delay
		for(int i=0;i<8;i++)
		{

			sp = sc.getsp(mainRegion);

			sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
			sp.setRotation(sc.ra.nextInt(360));

			sp.setVisible(false);
			sp.setScale(0, 2);
			sc.myhud.attachChild(sp);
			sp.setColor(0, 1.0f, 0);

			// Delays here run 0, 0.05 … 0.35 s, so the latest of these sprites ends at 0.35 + 0.2
			// = 0.55 s.
			sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.05f*i,getVisible()),new ScaleModifier(0.2f,0f,8f,8f,0.0f,getDelete())));
		}
		// last slash notifies the caller's listener
		sp = sc.getsp(mainRegion);

		sp.setPosition(apos.x-sp.getWidth()/2, apos.y-sp.getHeight()/2);
		sp.setRotation(sc.ra.nextInt(360));

		sp.setVisible(false);

		sp.setScale(0, 2);

		sc.myhud.attachChild(sp);
		sp.setColor(0, 1.0f, 0);

		// This sprite carries the caller's listener because it ends last, at 0.5 + 0.2 = 0.7 s.
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f,getVisible()),new ScaleModifier(0.2f,0f,8f,8f,0.0f,listener)));
	}
	
	@Override
	public IEntityModifier.IEntityModifierListener getVisible()
	{
		IEntityModifier.IEntityModifierListener ret = new IEntityModifier.IEntityModifierListener()
		{
			
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1)
			{
				
			}
			
			// Runs once per delayed sprite, so sc.gd.pse("slash") is called nine more times beyond
			// the call in set().
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1)
			{
				sc.gd.pse("slash");
				arg1.setVisible(true);
			}
		};
		return ret;
	}

}
