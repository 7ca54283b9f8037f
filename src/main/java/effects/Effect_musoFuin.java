/*
 * Scatters twenty-one light balls of random colour around a point. They flash into view one at a
 * time, each with a sound, then grow and fade. Each ball's delay step uses the overridden
 * getVisible(), whose listener shows the ball and plays "bullet". The shared random source in the
 * scene picks each ball's colour and offset. The twenty earlier balls end with getDelete(); the
 * single ball after the loop carries the caller's listener, so that listener fires when the final
 * ball has faded.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_musoFuin extends Effect_base {
	private TextureRegion tr;

	public Effect_musoFuin(KeyListenScene k) {
		sc = k;

		tr = (TextureRegion) sc.getsp("effect", "effect_lightball").
				getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS p) {
		int a;

		float time=0.05f;
		// Ball a appears after a*0.05 s, from 0 to 0.95 s, and then takes 0.2 s to grow from 1 to
		// 4 while fading out.
		for (a = 0; a < 20; a++) {
			Sprite sp = sc.getsp(tr);
			
			// nextInt(6) yields 0 to 5. Values 0 to 4 give red, green, blue, yellow and cyan, and
			// 5 falls to the else branch for magenta.
			int num=sc.ra.nextInt(6);
			if(num==0){
				sp.setColor(1,0,0);
			}else if(num==1){
				sp.setColor(0,1,0);
			}else if(num==2){
				sp.setColor(0,0,1);
			}else if(num==3){
				sp.setColor(1,1,0);
			}else if(num==4){
				sp.setColor(0,1,1);
			}else{
				sp.setColor(1,0,1);
			}
			
			// Additive blending, so overlapping balls add their colours together and brighten.
			sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			// Offsets are drawn from -250 to 249 in x and -150 to 149 in y around the point's
			// centre.
			sp.setPosition(p.x - sp.getWidth() / 2+(sc.ra.nextInt(500)-250),
					p.y - sp.getHeight() / 2+(sc.ra.nextInt(300)-150));
			sc.myhud.attachChild(sp);
			sp.setVisible(false);
			sp.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(a * time, getVisible()),
					new ParallelEntityModifier(new ScaleModifier(0.2f,1,4),
							new AlphaModifier(0.2f, 1, 0, getDelete()))));
		}
		
		// The last ball repeats the loop body outside it, so it can carry the caller's listener
		// instead of getDelete().
		Sprite sp = sc.getsp(tr);
		int num=sc.ra.nextInt(6);
		if(num==0){
			sp.setColor(1,0,0);
		}else if(num==1){
			sp.setColor(0,1,0);
		}else if(num==2){
			sp.setColor(0,0,1);
		}else if(num==3){
			sp.setColor(1,1,0);
		}else if(num==4){
			sp.setColor(0,1,1);
		}else{
			sp.setColor(1,0,1);
		}
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(p.x - sp.getWidth() / 2+(sc.ra.nextInt(500)-250),
				p.y - sp.getHeight() / 2+(sc.ra.nextInt(300)-150));
		sc.myhud.attachChild(sp);
		sp.setVisible(false);
		// Its delay is 21*0.05 = 1.05 s, after every loop ball has appeared. The caller's listener
		// fires when its fade ends, at 1.25 s.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(21 * time, getVisible()),
				new ParallelEntityModifier(new ScaleModifier(0.2f, 1,4),
						new AlphaModifier(0.2f, 1, 0, listener))));
	}

	@Override
	public IEntityModifier.IEntityModifierListener getVisible() {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Makes the ball visible and plays the "bullet" sound each time a ball's delay
				// ends.
				pItem.setVisible(true);
				sc.gd.pse("bullet");
			}
		};
	}
}
