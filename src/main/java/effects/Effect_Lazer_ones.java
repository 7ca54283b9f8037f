/*
 * Plays a small green burst at a point using seven additively blended "effect_heal" sprites. Each
 * one scales from 0 to 2× on both axes while fading over 0.3 s. One starts at once, five start
 * after 0, 0.1, … 0.4 s, and the last starts after 0.5 s. Only that last fade carries the caller's
 * listener, and the others get getDelete()'s listener. The sizes and timing match
 * Effect_LazerMizuiro, with the green tint used by Effect_Lazer.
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

public class Effect_Lazer_ones extends Effect_base {
	private TextureRegion textureRegion;
	//コンストラクタ
	public Effect_Lazer_ones(KeyListenScene psc){
		sc = psc;
		textureRegion = (TextureRegion) sc.getsp("effect", "effect_heal").getTextureRegion();
	}
	
	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS pos){
		// With t = 0.3 the caller's listener fires at 0.5 + 0.3 = 0.8 s, while the looped sprites
		// end by 0.4 + 0.3 = 0.7 s.
		float t = 0.3f;
		Sprite sp;
		sp = sc.getsp(textureRegion); //描画エンティティ
		sp.setColor(0f, 1f, 0f);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		//サイズ変換と、透明度変換
		sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(t, 0, 2, 0, 2), new AlphaModifier(t, 1, 0, getDelete())));
			
		for(int i = 0;i < 5; i++){
			sp = sc.getsp(textureRegion); //描画エンティティ
			sp.setColor(0f, 1f, 0f);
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
							new ParallelEntityModifier(new ScaleModifier(t, 0, 2, 0, 2),
									new AlphaModifier(t, 1, 0, getDelete()))));
		}
		
		sp = sc.getsp(textureRegion); //描画エンティティ
		sp.setColor(0f, 1f, 0f);
		sp.setVisible(false);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		//サイズ変換と、透明度変換
		sp.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.5f, getVisible()),
						new ParallelEntityModifier(new ScaleModifier(t, 0, 2, 0, 2),
								new AlphaModifier(t, 1, 0, listener))));
		
		sc.gd.pse("lazer");
	}
}
