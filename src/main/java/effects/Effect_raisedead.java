/*
 * Shows one yellow-tinted sprite centred on the given point that grows from half to full size
 * while fading out over 0.3 s, and passes "raisedead" to sc.gd.pse. The caller's listener is on
 * the fade, so it fires as the sprite turns clear.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_raisedead extends Effect_base {
private TextureRegion textureRegion;

public Effect_raisedead(KeyListenScene _sc){
sc=_sc;
textureRegion=(TextureRegion)sc.getsp("effect", "effect_heal").getTextureRegion();

}
@Override
public void set(IEntityModifierListener list,POS mp){
Sprite s=sc.getsp(textureRegion);
s.setColor(1.0f, 1.0f, 0.0f);
s.setPosition(mp.x-s.getWidth()/2,mp.y-s.getHeight()/2);
sc.myhud.attachChild(s);
s.registerEntityModifier(
		new ParallelEntityModifier(
				new ScaleModifier(0.3f,0.5f,1.0f),
				new AlphaModifier(0.3f,1.0f,0.0f,list)
				)
		);
sc.gd.pse("raisedead");
}


}
