/*
 * Shows one blue "effect_hit" sprite centred on p that grows from scale 0.6 to 1.3 while fading
 * out over 0.2 s. It also passes "beat" to sc.gd.pse.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_BeatBlue extends Effect_base {
	private TextureRegion textureRegion;
	public Effect_BeatBlue(KeyListenScene psc){
		sc=psc;
		textureRegion = (TextureRegion) sc.getsp("effect","effect_hit").getTextureRegion();
	}
	@Override
	public void set(IEntityModifier.IEntityModifierListener iml,POS p){
		final Sprite sp  = sc.getsp(textureRegion);
		sp.setColor(0,0,1);
		// Half-size offset: a 64x64 sprite at p=(400,240) goes to (368,208).
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		// The caller's iml rides on the fade and so fires once the 0.2 s effect is over.
		sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.2f, 0.6f, 1.3f), new AlphaModifier(0.2f, 1,0,iml)));
		sc.gd.pse("beat");
	}

}
