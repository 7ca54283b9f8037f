/*
 * Plays the rain animation and, at the same centre, fades in a stretched rainbow sprite, passing
 * "rain" and "hpheal" to sc.gd.pse. Both fades last 1.6 s; the caller's listener rides on the
 * rain's fade-out, while the rainbow's fade-in carries getDelete()'s listener.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Effect_rainbow extends Effect_base {
private TiledTextureRegion tiledr;
private TextureRegion rainbowr;

public Effect_rainbow(KeyListenScene _sc){
sc=_sc;
tiledr=(TiledTextureRegion)sc.getanisp("effect", "effect_rain",1,2).getTiledTextureRegion();
rainbowr=(TextureRegion)sc.getsp("effect", "eff_rainbow").getTextureRegion();
}
@Override
public void set(IEntityModifierListener list,POS mp){
AnimatedSprite s=sc.getanisp(tiledr);
s.animate(30l);
s.setScale(5.0f);
s.setCenterPosition(400, 240);
sc.myhud.attachChild(s);
s.registerEntityModifier(
		new ParallelEntityModifier(
				new AlphaModifier(1.6f,1.0f,0.0f,list)
				)
		);
Sprite re=sc.getsp(rainbowr);
re.setScale(115.0f, 480);
// GL_SRC_ALPHA with GL_ONE adds the sprite's colour onto what lies beneath, brightening it instead
// of covering it, so the rainbow glows over the rain as it fades in.
re.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
re.setAlpha(0.0f);
re.setCenterPosition(400, 240);
sc.myhud.attachChild(re);
re.registerEntityModifier(
		new AlphaModifier(1.6f,0.0f,1.0f,getDelete())
		);
sc.gd.pse("rain");
sc.gd.pse("hpheal");
}

}
