/*
 * Shows one sprite at twice its size centred on the dropout point, moves it 20 px toward larger y
 * while fading it out over one second, and calls sc.gd.pse with "trap"; the caller's listener
 * fires when the fade ends.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_spatta extends Effect_base {

	private TextureRegion tr;

	public Effect_spatta(KeyListenScene sc){
		this.sc=sc;
		tr=(TextureRegion) sc.getsp("effect", "effect_spatta").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS dropout) {

		Sprite sp = sc.getsp(tr);
		sp.setScale(2.0f);
		// Centres the unscaled sprite on dropout.
		sp.setPosition(dropout.x-sp.getWidth()/2,dropout.y-sp.getHeight()/2);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(
					new ParallelEntityModifier(
						new MoveByModifier(1.0f, 0, 20),
						new AlphaModifier(1.0f, 1.0f, 0.0f,listener)
					)
		);

		sc.gd.pse("trap");

	}

}
