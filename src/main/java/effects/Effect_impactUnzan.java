/*
 * Hit burst with an extra falling sprite: a second texture drops onto the point while five
 * yellow-to-red rings expand there, then a white screen flash and two sounds. The constructor
 * reads both textures once, and each set() call attaches new sprites and a rectangle to the
 * scene's HUD. The falling sprite and the flash both run for 1 s, and only the flash carries the
 * caller's listener.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_impactUnzan extends Effect_base {
	private TextureRegion tr,unzan;

	public Effect_impactUnzan(KeyListenScene k) {
		sc = k;

		tr = (TextureRegion) sc.getsp("effect", "effect_hit").
				getTextureRegion();
		unzan = (TextureRegion) sc.getsp("effect", "eff_unzan").
				getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS position) {
		int a;
		
		Sprite uz = sc.getsp(unzan);
		// Centred horizontally on the point but placed 200 above it, so the downward move starts
		// from above the target.
		uz.setPosition(position.x - uz.getWidth() / 2, position.y - 200);
		// Additive blending (source alpha, one) adds this sprite's colour to what lies beneath,
		// brightening it.
		uz.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		// Moves 60 down over 1 s, ending with the getDelete() listener, in step with the 1 s
		// flash.
		uz.registerEntityModifier(new MoveByModifier(1, 0,60,getDelete()));
		sc.myhud.attachChild(uz);
		
		// Ring a waits a*0.1 s and grows from 0.6 to 1+0.8a while fading over 0.2 s. Ring 4 starts
		// at 0.4 s and reaches scale 4.2.
		for (a = 0; a < 5; a++) {
			Sprite sp = sc.getsp(tr);
			sp.setColor(1, 1 - 0.2f * a, 0);
			sp.setPosition(position.x - sp.getWidth() / 2, position.y
					- sp.getHeight() / 2);
			sc.myhud.attachChild(sp);
			sp.setVisible(false);
			sp.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(a * 0.1f, getVisible()),
					new ParallelEntityModifier(new ScaleModifier(0.2f, 0.6f,1 + 0.8f * a),
							new AlphaModifier(0.2f, 1, 0, getDelete()))));
		}
		
		// A white 800 by 480 rectangle fades in over 1 s. Its end triggers the caller's listener.
		Rectangle rect = new Rectangle(0,0,800,480,
				sc.ma.getVertexBufferObjectManager());
		rect.setColor(1,1,1);
		rect.setAlpha(0);
		rect.setPosition(0, 0);
		rect.registerEntityModifier(new AlphaModifier(1.0f, 0f, 1, listener));
		sc.myhud.attachChild(rect);
		
		sc.gd.pse("burn");
		sc.gd.pse("wind");
	}
}
