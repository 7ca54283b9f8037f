/*
 * Plays a white pulse of seven additive-blended "effect_heal" rings centred on p. Each ring grows
 * from scale 0 to 2 while fading over 0.4 s. The first ring starts at once, five more start 0 to
 * 0.4 s later, and a last one starts at 0.5 s. The caller's listener is attached to that last ring
 * only.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_CircleWhite extends Effect_base{
	private TextureRegion textureRegion;
	public Effect_CircleWhite(KeyListenScene psc){
		sc=psc;
		textureRegion = (TextureRegion) sc.getsp("effect","effect_heal").getTextureRegion();
	}
	@Override
	public void set(IEntityModifier.IEntityModifierListener iml,POS p){
		Sprite sp;
		float time = 0.4f;
		sp = sc.getsp(textureRegion);
		sp.setColor(1, 1, 1);
		// GL_SRC_ALPHA with GL_ONE adds each ring onto the scene, so overlaps glow brighter.
		sp.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(time, 0,2), new AlphaModifier(time, 1,0,getDelete())));
		
		for(int i=0 ; i<5 ;i++){
			sp = sc.getsp(textureRegion);
			sp.setColor(1, 1, 1);
			// Hidden until its DelayModifier finishes and the listener from getVisible() runs.
			sp.setVisible(false);
			sp.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
			sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
			sc.myhud.attachChild(sp);
			// Delays are 0, 0.1, 0.2, 0.3 and 0.4 s; the ring at i=0 starts together with the
			// first one.
			sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f*i,getVisible()),
					new ParallelEntityModifier(new ScaleModifier(time, 0,2), new AlphaModifier(time, 1,0,getDelete()))));
		}
		sp = sc.getsp(textureRegion);
		sp.setColor(1, 1, 1);
		sp.setVisible(false);
		sp.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		// The last ring starts at 0.5 s and ends at 0.9 s. It is the latest to finish, which is
		// why iml goes on its fade.
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f,getVisible()),
				new ParallelEntityModifier(new ScaleModifier(time, 0,2), new AlphaModifier(time, 1,0,iml))));

		sc.gd.pse("encount");
	}
}
