/*
 * Inverts the colours of everything under an 800x480 rectangle on the HUD for 0.6 s and plays
 * "wind". The caller is then notified through the rectangle's DelayModifier.
 */
package effects;

import android.opengl.GLES20;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.region.TextureRegion;

//時間のエフェクト
public class Effect_time extends Effect_base {
	private TextureRegion tr;

	//コンストラクタ
	public Effect_time(KeyListenScene psc) {
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect", "effect_heal").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener iml, POS p) {
		Rectangle rect = new Rectangle(0, 0, 800, 480, sc.ma.getVertexBufferObjectManager());
		rect.setColor(1, 1, 1);
		rect.setPosition(0, 0);
		//画面の色を反転する
		rect.setBlendFunction(GLES20.GL_ONE_MINUS_DST_COLOR, GLES20.GL_ZERO);
		sc.myhud.attachChild(rect);
		rect.registerEntityModifier(new DelayModifier(0.6f, iml));

		sc.gd.pse("wind");
	}

}
