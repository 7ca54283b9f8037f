/*
 * Tints the screen pink while twenty sprites sweep to the right and fade, and passes "wind" to
 * sc.gd.pse. The 800x480 overlay fades to 0.6 alpha in 0.2 s, holds for 0.6 s and clears in 0.1 s,
 * so the caller's listener fires at 0.9 s, and slower sprites may still be moving then.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_sakura extends Effect_base {
private TextureRegion sakura;

public Effect_sakura(KeyListenScene _sc){
sc=_sc;
sakura=(TextureRegion)sc.getsp("effect", "effect_sakura").getTextureRegion();
}
@Override
public void set(IEntityModifierListener list,POS mp){
Rectangle re=new Rectangle(0, 0, 800, 480, sc.ma.getVertexBufferObjectManager());
re.setColor(1,0.8f,0.8f);
re.setAlpha(0.0f);
re.setPosition(0, 0);
sc.myhud.attachChild(re);
re.registerEntityModifier(
		new SequenceEntityModifier(
				new AlphaModifier(0.2f,0.0f,0.6f),
				new DelayModifier(0.6f),
				new AlphaModifier(0.1f,0.6f,0.0f,list)
				)			
		);
for(int i=0;i<20;i++){
	   Sprite s=sc.getsp(sakura);
	   s.setRotation(sc.ra.nextInt(360));
	   s.setPosition(-s.getWidth()-sc.ra.nextInt(200), sc.ra.nextInt(410)-50);
	   // Each sprite lasts (nextInt(12)+5)*0.1 s, from 0.5 to 1.6 s for results 0..11, and starts
	   // off the left edge; MoveXModifier reads s.getX() when it is built, so setPosition must
	   // come first.
	   float time=(sc.ra.nextInt(12)+5)*0.1f;
	   s.registerEntityModifier(
	   		new ParallelEntityModifier(
	   		new AlphaModifier(time,1.0f,0.0f),
	   		new MoveXModifier(time,s.getX(),800.0f,getDelete())
	   		)
	   		);
	   sc.myhud.attachChild(s);
}
sc.gd.pse("wind");
}
}
