/*
 * Works like the rain effect but tinted red: the animated sprite changes frame every 30 ms, is
 * scaled five times about (400,240) and fades out over 1.6 s with the caller's listener on the
 * fade. "rain" goes to sc.gd.pse.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Effect_rainRed extends Effect_base {
private TiledTextureRegion tiledr;

public Effect_rainRed(KeyListenScene _sc){
sc=_sc;
tiledr=(TiledTextureRegion)sc.getanisp("effect", "effect_rain",1,2).getTiledTextureRegion();

}
@Override
public void set(IEntityModifierListener list,POS mp){
AnimatedSprite s=sc.getanisp(tiledr);
s.setColor(1, 0, 0);
s.animate(30l);
s.setScale(5.0f);
s.setCenterPosition(400, 240);
sc.myhud.attachChild(s);
s.registerEntityModifier(
		new ParallelEntityModifier(
				new AlphaModifier(1.6f,1.0f,0.0f,list)
				)
		);
sc.gd.pse("rain");
}

}
