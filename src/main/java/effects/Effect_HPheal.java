/*
 * Plays a green healing pulse at a point. Two additively blended "effect_heal" sprites scale from
 * 0.5 to 1.4 while fading over 0.6 s, with the second starting 0.2 s after the first. Four
 * "effect_kira" sparkles rise 60 units and fade over the same 0.6 s. Only the second pulse carries
 * the caller's listener and it ends at 0.8 s, after every other part, while the rest get
 * getDelete()'s listener.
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_HPheal extends Effect_base {
	private TextureRegion textureRegion;
	private TextureRegion kiraRegion;
	public Effect_HPheal(KeyListenScene psc){
		sc = psc;
		textureRegion = (TextureRegion) sc.getsp("effect", "effect_heal").getTextureRegion();
		kiraRegion = (TextureRegion) sc.getsp("effect", "effect_kira").getTextureRegion();
	}
	
	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS pos){
		float t = 0.6f;
		Sprite sp,ks;
		sp = sc.getsp(textureRegion); //描画エンティティ
		sp.setColor(0f, 1f, 0f);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		//サイズ変換と、透明度変換
		sp.registerEntityModifier(
				new ParallelEntityModifier(
						new ScaleModifier(t, 0.5f, 1.4f), new AlphaModifier(t, 1, 0, getDelete())));
			
		sp = sc.getsp(textureRegion); //描画エンティティ
		sp.setColor(0f, 1f, 0f);
		// The sprite is hidden when attached, and nothing in this method shows it again, so making
		// it visible after the 0.2 s delay is left to getVisible()'s listener.
		sp.setVisible(false);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
		sc.myhud.attachChild(sp);
		//サイズ変換と、透明度変換
		sp.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.2f, getVisible()),
						new ParallelEntityModifier(
								new ScaleModifier(t, 0.5f, 1.4f),
								new AlphaModifier(t, 1, 0, listener))));
	
		// The term i*50-100 spreads the sparkles at offsets -100, -50, 0 and 50 from pos.x, each
		// centred by half its width. The term sc.ra.nextInt(200) - 100 offsets each one from
		// pos.y.
		for(int i = 0;i < 4;i++){
			ks = sc.getsp(kiraRegion);
			ks.setScale(0.7f);
			ks.setColor(0f,1f,0f);
			ks.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			ks.setPosition((pos.x+(i*50-100)) - ks.getWidth() / 2, pos.y + sc.ra.nextInt(200)-100);
			// The move of -60 in y and the fade run in parallel over t, so each sparkle has fully
			// faded when it stops moving.
			ks.registerEntityModifier(new ParallelEntityModifier(new MoveByModifier(t, 0, -60), new AlphaModifier(t, 1, 0, getDelete())));
			sc.myhud.attachChild(ks);
		}
		sc.gd.pse("hpheal");
	}
}
