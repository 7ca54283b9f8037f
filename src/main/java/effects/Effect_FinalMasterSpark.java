/*
 * Builds a yellow flash at a point and then turns the screen white. Eight additively blended
 * copies of the "effect_heal" image each grow from 0 to 4× while fading over 0.3 s. One starts at
 * once, six start after 0, 0.05, … 0.25 s, and one starts after 0.3 s. Meanwhile a white 800×480
 * rectangle fades in over 0.7 s. Every sprite gets getDelete()'s listener, and the caller's
 * listener goes only on the rectangle, so it fires when the overlay is fully opaque, after the
 * last sprite ends at 0.6 s.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

//ファイナルマスタースパークの処理をするクラスだよ
public class Effect_FinalMasterSpark extends Effect_base {
	private TextureRegion textureRegion;
	public Effect_FinalMasterSpark(KeyListenScene psc) {
		sc = psc;
		textureRegion = (TextureRegion) sc.getsp("effect", "effect_heal")
				.getTextureRegion();
	}
	
	@Override
	public void set(IEntityModifier.IEntityModifierListener listener, POS pos) {
		float t = 0.3f;
		Sprite sp;
		sp = sc.getsp(textureRegion); //描画エンティティ
		sp.setColor(1f, 1f, 0f);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		//サイズ変換と、透明度変換
		sp.registerEntityModifier(
				new ParallelEntityModifier(
						new ScaleModifier(t, 0, 4),
						new AlphaModifier(t, 1, 0, getDelete())));
			
		// With i from 0 to 5 the delays run from 0 to 0.25 s, so these fades end between 0.3 and
		// 0.55 s.
		for(int i = 0;i < 6; i++){
			sp = sc.getsp(textureRegion); //描画エンティティ
			sp.setColor(1f, 1f, 0f);
			sp.setVisible(false);
			sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
			sc.myhud.attachChild(sp);
			//サイズ変換と、透明度変換
			sp.registerEntityModifier(
					new SequenceEntityModifier(
							new DelayModifier(i*0.05f, getVisible()),
							new ParallelEntityModifier(
									new ScaleModifier(t, 0, 4),
									new AlphaModifier(t, 1, 0, getDelete()))));
		}
		
		sp = sc.getsp(textureRegion); //描画エンティティ
		sp.setColor(1f, 1f, 0f);
		// The sprite is hidden when attached, and nothing in this method shows it again, so making
		// it visible is left to getVisible()'s listener on the delay.
		sp.setVisible(false);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		//サイズ変換と、透明度変換
		sp.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.3f, getVisible()),
						new ParallelEntityModifier(
								new ScaleModifier(t, 0, 4),
								new AlphaModifier(t, 1, 0, getDelete()))));
		
		//画面覆い
		Rectangle white = new Rectangle(0, 0,
				800, 480,
				sc.ma.getVertexBufferObjectManager());
		white.setColor(1, 1, 1);
		// Alpha 0 matches the modifier's starting value, so the overlay is never opaque before its
		// fade-in begins.
		white.setAlpha(0);
		white.setPosition(0, 0);
		white.registerEntityModifier(new AlphaModifier(0.7f, 0, 1, listener));
		
		// The overlay is attached after all the sprites, so with an equal z-index it is drawn on
		// top of them.
		sc.myhud.attachChild(white);
		
		// All four sound names are passed to sc.gd.pse one after another within the same call.
		sc.gd.pse("wind");
		sc.gd.pse("burn");
		sc.gd.pse("bullet");
		sc.gd.pse("lazer");
	}
}
