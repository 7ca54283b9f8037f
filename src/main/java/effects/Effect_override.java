/*
 * Marks the given point with a green aim sprite that blinks three times, then spins and shrinks
 * the main sprite into place and squashes it away. The blinks take 0.3 s, ending with
 * getDelete()'s listener, and the main sprite stays transparent until 0.4 s, so the two never show
 * together. The main steps run 0.4+0.3+0.3+0.1 = 1.1 s, and the caller's listener sits on the last
 * one.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_override extends Effect_base {
private TextureRegion textureRegion,aimRegion;

public Effect_override(KeyListenScene _sc){
sc=_sc;
textureRegion=(TextureRegion)sc.getsp("effect", "effect_override").getTextureRegion();
aimRegion=(TextureRegion)sc.getsp("effect", "effect_aim").getTextureRegion();

}
@Override
public void set(IEntityModifierListener list,POS mp){
Sprite a=sc.getsp(aimRegion);
a.setColor(0, 1, 0);
a.setPosition(mp.x-a.getWidth()/2,mp.y-a.getHeight()/2);
sc.myhud.attachChild(a);
a.registerEntityModifier(
		new SequenceEntityModifier(
   				new AlphaModifier(0.1f,1.0f,0.0f),
   				new AlphaModifier(0.1f,1.0f,0.0f),
   				new AlphaModifier(0.1f,1.0f,0.0f,getDelete())
    			)
		);
Sprite s=sc.getsp(textureRegion);
s.setPosition(mp.x-s.getWidth()/2,mp.y-s.getHeight()/2);
sc.myhud.attachChild(s);
// Alpha 0 keeps it unseen until the first delay's listener sets alpha to 1.
s.setAlpha(0.0f);
// The last step widens X from 1 to 4 while Y drops from 1 to 0, so the sprite flattens into a line
// in 0.1 s.
s.registerEntityModifier(
		new SequenceEntityModifier(
				new DelayModifier(0.4f,new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setAlpha(1.0f);
					}
				}),
   				new ParallelEntityModifier(
   						new RotationModifier(0.3f,-120.0f, 0.0f),
   						new ScaleModifier(0.3f,3.0f,1.0f)
   						),
   				new DelayModifier(0.3f),
   				new ScaleModifier(0.1f,1.0f,4.0f,1.0f,0.0f,list)
   				)
		);

}
}
