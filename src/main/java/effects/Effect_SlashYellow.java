/*
 * Plays a single slash at a point: one sprite, turned by sc.ra.nextInt(360), is attached to
 * sc.myhud. Over 0.2 s its X scale grows from 0 to 3 while its Y scale falls from 3 to 0, and then
 * the caller's listener runs.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_SlashYellow extends Effect_base
{
	private TextureRegion mainRegion;
	public Effect_SlashYellow(KeyListenScene sc)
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

		sp.registerEntityModifier(new ScaleModifier(0.2f,0f,3f,3f,0.0f,listener));

		sc.gd.pse("slash");
	}
}
