/*
 * Plays a red burst centred on p from eight additive-blended copies of the "effect_heal" region.
 * Each copy grows from scale 0 to 4 while fading out over 0.3 s, and the copies start at staggered
 * delays. Over them, an 800x480 rectangle fades in. The region is looked up once in the
 * constructor, and every sprite made in set is drawn from it.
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
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_AtomicBuster extends Effect_base{
	private TextureRegion textureRegion;
	public Effect_AtomicBuster(KeyListenScene psc){
		sc=psc;
		textureRegion = (TextureRegion) sc.getsp("effect","effect_heal").getTextureRegion();
	}
	@Override
	public void set(IEntityModifier.IEntityModifierListener iml,POS p){
		Sprite sp;
		float time = 0.3f;
		sp = sc.getsp(textureRegion);
		sp.setColor(1, 0, 0);
		// GL_SRC_ALPHA with GL_ONE adds the sprite's colour onto whatever lies behind it, so
		// overlapping rings brighten instead of hiding each other.
		sp.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		// Offsets by half the sprite size, e.g. a 64x64 sprite at p=(400,240) is placed at
		// (368,208).
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(time, 0,4), new AlphaModifier(time, 1,0,getDelete())));
		
		for(int i=0 ; i<6 ;i++){
			sp = sc.getsp(textureRegion);
			sp.setColor(1, 0, 0);
			sp.setVisible(false);
			sp.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
			sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
			sc.myhud.attachChild(sp);
			// Delays run 0, 0.05 … 0.25 s; at i=0 the delay is zero, so that ring starts together
			// with the first one.
			sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.05f*i,getVisible()),
					new ParallelEntityModifier(new ScaleModifier(time, 0,4), new AlphaModifier(time, 1,0,getDelete()))));
		}
		sp = sc.getsp(textureRegion);
		sp.setColor(1, 0, 0);
		sp.setVisible(false);
		sp.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		sp.setPosition(p.x - sp.getWidth() / 2, p.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		// This ring waits 0.3 s and so finishes at 0.6 s.
		sp.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f,getVisible()),
				new ParallelEntityModifier(new ScaleModifier(time, 0,4), new AlphaModifier(time, 1,0,getDelete()))));
		Rectangle white = new Rectangle(0f, 0f, 800f,480f, sc.ma.getVertexBufferObjectManager());
		white.setColor(1,0,0);
		white.setAlpha(0f);
		white.setPosition(0, 0);
		// Only this 0.7 s fade carries iml, so the caller's listener fires after every ring (last
		// one done at 0.6 s) has finished.
		white.registerEntityModifier(new AlphaModifier(0.7f, 0,1,iml));
		sc.myhud.attachChild(white);

		// Three keys are passed to sc.gd.pse one after another in the same call.
		sc.gd.pse("wind");
		sc.gd.pse("burn");
		sc.gd.pse("bullet");
	}
}
