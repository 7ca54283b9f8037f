/*
 * Plays a burst of magenta rings at a point using seven additively blended sprites cut from the
 * "effect_heal" image. Each ring grows from nothing to 6× wide and 3× tall while it fades over t
 * seconds. One ring starts at once, five more start after 0, 0.1, … 0.4 s, and the last starts
 * after 0.5 s. Only that last fade carries the caller's listener, and every other sprite gets
 * getDelete()'s listener.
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

public class Effect_Denpa extends Effect_base {
	private TextureRegion textureRegion;
	//コンストラクタ
	public Effect_Denpa(KeyListenScene psc){
		sc = psc;
		textureRegion = (TextureRegion) sc.getsp("effect", "effect_heal").getTextureRegion();
	}
	
	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS pos){
		// This duration is shared by every ring, so the caller's listener fires at 0.5 + 0.4 = 0.9
		// s, after the looped rings have ended by 0.4 + 0.4 = 0.8 s at the latest.
		float t = 0.4f;
		Sprite sp;
		sp = sc.getsp(textureRegion); //描画エンティティ
		sp.setColor(1f, 0f, 1f);
		// Blending with source alpha and one adds each ring's colour to what is behind it, so
		// overlapping rings brighten instead of covering each other.
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		//サイズ変換と、透明度変換
		sp.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(t, 0, 6, 0, 3), new AlphaModifier(t, 1, 0, getDelete())));
			
		for(int i = 0;i < 5; i++){
			sp = sc.getsp(textureRegion); //描画エンティティ
			sp.setColor(1f, 0f, 1f);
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
		sp.setColor(1f, 0f, 1f);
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
		sc.gd.pse("dassyutu");
	}
}
