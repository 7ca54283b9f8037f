/*
 * Plays a red burst at a point using seven additively blended "effect_heal" sprites. Each one
 * stretches from 0 to 6× wide and 3× tall while fading over 0.4 s. One starts at once, five start
 * after 0, 0.1, … 0.4 s, and the last starts after 0.5 s. Only that last fade carries the caller's
 * listener, and the others get getDelete()'s listener. Apart from the red tint it matches
 * Effect_Lazer, including the "lazer" sound.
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

//レーザーの赤版
public class Effect_LazerRed extends Effect_base {
	private TextureRegion textureRegion;
	//コンストラクタ
	public Effect_LazerRed(KeyListenScene psc){
		sc = psc;
		textureRegion = (TextureRegion) sc.getsp("effect", "effect_heal").getTextureRegion();
	}
	
	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS pos){
		// With t = 0.4 the caller is notified at 0.5 + 0.4 = 0.9 s, after the looped sprites have
		// finished by 0.4 + 0.4 = 0.8 s at the latest.
		float t = 0.4f;
		Sprite sp;
		sp = sc.getsp(textureRegion); //描画エンティティ
		sp.setColor(1f, 0f, 0f);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		//サイズ変換と、透明度変換
		sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(t, 0, 6, 0, 3), new AlphaModifier(t, 1, 0, getDelete())));
			
		for(int i = 0;i < 5; i++){
			sp = sc.getsp(textureRegion); //描画エンティティ
			sp.setColor(1f, 0f, 0f);
			// The sprite is hidden when attached, and nothing in this method shows it again, so
			// making it visible is left to getVisible()'s listener on the delay.
			sp.setVisible(false);
			sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
			sc.myhud.attachChild(sp);
			//サイズ変換と、透明度変換
			sp.registerEntityModifier(
					new SequenceEntityModifier(
							new DelayModifier(i*0.1f, getVisible()),
							new ParallelEntityModifier(new ScaleModifier(t, 0, 6, 0, 3),
									new AlphaModifier(t, 1, 0, getDelete()))));
		}
		
		sp = sc.getsp(textureRegion); //描画エンティティ
		sp.setColor(1f, 0f, 0f);
		sp.setVisible(false);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		//サイズ変換と、透明度変換
		sp.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.5f, getVisible()),
						new ParallelEntityModifier(new ScaleModifier(t, 0, 6, 0, 3),
								new AlphaModifier(t, 1, 0, listener))));
		
		sc.gd.pse("lazer");
	}
}
