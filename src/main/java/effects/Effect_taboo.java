/*
 * Shows a red burst at a point: a heal sprite shrinks away, then a red circle appears, expands and
 * fades. The "trap" sound plays at once and "burn" plays when the circle appears. The circle's
 * delay equals the first sprite's 0.6 s shrink, so it appears exactly as the first one vanishes.
 * The caller's listener rides on the circle's final fade, so it fires at 1.4 s.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

//禁忌のエフェクト
public class Effect_taboo extends Effect_base {
	private TextureRegion tr;
	private TextureRegion en;

	//コンストラクタ
	public Effect_taboo(KeyListenScene psc) {
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect", "effect_heal").getTextureRegion();
		en = (TextureRegion) sc.getsp("effect", "effect_circle").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener iml, POS p) {
		Sprite sp = sc.getsp(tr);
		sp.setColor(1, 0, 0);
		sp.setScale(2);
		sp.setPosition(p.x - sp.getWidth()/2f, p.y - sp.getHeight()/2f);
		sc.myhud.attachChild(sp);
		// Scale goes from 2 to 0 over 0.6 s, then the getDelete listener runs.
		sp.registerEntityModifier(new ScaleModifier(0.6f, 2, 0, getDelete()));

		sp = sc.getsp(en);
		sp.setColor(1, 0, 0);
		sp.setVisible(false);
		sp.setScale(0);
		sp.setPosition(p.x - sp.getWidth()/2f, p.y - sp.getHeight()/2f);
		sc.myhud.attachChild(sp);
		// Stays hidden at scale 0 for 0.6 s, grows from 0 to 6 in 0.2 s, holds for 0.4 s, then
		// fades out in 0.2 s.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.6f, getVisible()),
				new ScaleModifier(0.2f, 0, 6),
				new DelayModifier(0.4f),
				new AlphaModifier(0.2f, 1, 0, iml)
				));

		sc.gd.pse("trap");
	}

	@Override
	public IEntityModifier.IEntityModifierListener getVisible() {
		// Returns a new listener on each call. It shows whichever entity its modifier ran on and
		// plays "burn", so the sound lines up with the circle appearing.
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(true);
				sc.gd.pse("burn");
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		};
	}
}
