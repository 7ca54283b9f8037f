/*
 * Repeats the spinning burst three times at 0.6 s steps, then floods the 800 by 480 area white and
 * fades it away. Every sprite and the white rectangle start hidden until their DelayModifier ends
 * and a listener reveals them; getVisibleAndSound also calls sc.gd.pse with "sOverride", once per
 * round and once more as the white begins. The caller's listener fires at 1.8 + 0.4 + 1.0 + 1.5 =
 * 4.7 s.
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
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_successOverride_final extends Effect_base {


	private TextureRegion tr,trs;

	public Effect_successOverride_final(KeyListenScene sc){
		this.sc=sc;
		tr=(TextureRegion) sc.getsp("effect", "effect_sorspv").getTextureRegion();
		trs=(TextureRegion) sc.getsp("effect", "effect_soveff").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS dropout) {

		// Spacing between rounds in seconds; it equals each round's 0.6 s animation, so round i
		// runs from 0.6i to 0.6i + 0.6 without overlap.
		float wid=0.6f;

		Sprite sp;
		for(int i=0;i<3;i++){
			sp = sc.getsp(trs);
			sp.setPosition(dropout.x-sp.getWidth()/2,dropout.y-sp.getHeight()/2);
			sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			sp.setScale(2.0f);
			sp.setVisible(false);
			sc.myhud.attachChild(sp);
			sp.registerEntityModifier(
						new SequenceEntityModifier(
							new DelayModifier(wid*i,getVisibleAndSound()),
							new ParallelEntityModifier(
								new RotationModifier(0.6f, 0, 280),
								new ScaleModifier(0.6f, 2.0f, 0.0f,getDelete())
							)
						)
			);

			Sprite spr = sc.getsp(tr);
			spr.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			spr.setPosition(dropout.x-spr.getWidth()/2,dropout.y-spr.getHeight()/2);
			sc.myhud.attachChild(spr);
			spr.setScale(2.0f);
			spr.setVisible(false);
			spr.registerEntityModifier(
					new SequenceEntityModifier(
						new DelayModifier(wid*i,getVisible()),
						new ParallelEntityModifier(
							new RotationModifier(0.6f, 0, -260),
							new AlphaModifier(0.6f, 1.0f, 0.0f),
							new ScaleModifier(0.6f, 2.0f, 9.0f,getDelete())
						)
					)
			);
		}

		Rectangle rect_white=new Rectangle(0, 0, 1280/1.6f, 480.0f, sc.ma.getVertexBufferObjectManager());
		rect_white.setAlpha(0.0f);
		rect_white.setColor(1.0f, 1.0f, 1.0f);
		rect_white.setVisible(false);
		sc.myhud.attachChild(rect_white);

		// Starts at wid*3 = 1.8 s, the moment the third round's sprites finish.
		rect_white.registerEntityModifier(
				new SequenceEntityModifier(
					new DelayModifier(wid*3,getVisibleAndSound()),
					new AlphaModifier(0.4f, 0.0f, 1.0f),
					new DelayModifier(1.0f),
					new AlphaModifier(1.5f, 1.0f, 0.0f,listener)
				)

		);

	}

	 /**
	  * Builds a new listener on each call; onModifierFinished makes the item visible and calls
	  * sc.gd.pse with "sOverride", while onModifierStarted does nothing.
	  */
	 public IEntityModifier.IEntityModifierListener getVisibleAndSound(){
		 return new IEntityModifier.IEntityModifierListener() {
			 public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
			 }
			 public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
				 item.setVisible(true);
		 		 sc.gd.pse("sOverride");
			 }
		 };
	 }

}
