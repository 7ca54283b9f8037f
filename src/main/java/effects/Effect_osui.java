/*
 * Shows one sprite at three times its size, centred on the given point, that moves 20 units along
 * y while fading out over 1 s, and passes "trap" to sc.gd.pse. The caller's listener is on the
 * fade, so it fires once the sprite is fully transparent.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_osui extends Effect_base {
private TextureRegion textureRegion;

public Effect_osui(KeyListenScene _sc){
sc=_sc;
textureRegion=(TextureRegion)sc.getsp("effect", "effect_osui").getTextureRegion();

}
@Override
public void set(IEntityModifierListener list,POS mp){
Sprite s=sc.getsp(textureRegion);
s.setScale(3.0f);
s.setPosition(mp.x-s.getWidth()/2,mp.y-s.getHeight()/2);
sc.myhud.attachChild(s);
s.registerEntityModifier(
		new ParallelEntityModifier(
				new MoveByModifier(1.0f,0.0f,20.0f),
				new AlphaModifier(1.0f,1.0f,0.0f,list)
				)
		);
sc.gd.pse("trap");
}
}
