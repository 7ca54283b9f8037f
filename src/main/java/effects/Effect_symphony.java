/*
 * Plays a one-second red flash with a note sprite in the middle of the HUD and the "symphony"
 * sound. A full 800x480 red rectangle opens vertically, holds, then closes. Its closing
 * ScaleModifier carries the caller's listener, so the caller is notified only after the
 * rectangle's 1.0 s sequence ends.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

//交響曲のエフェクト
public class Effect_symphony extends Effect_base{

	private TextureRegion onpu;
	//コンストラクタ
	public Effect_symphony(KeyListenScene psc){
		sc = psc;
		onpu = (TextureRegion) sc.getsp("effect", "effect_onpu").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener iml, POS p) {

		//画面を赤くする
		Rectangle rect = new Rectangle(0, 0, 800, 480, sc.ma.getVertexBufferObjectManager());
		rect.setColor(1, 0, 0);
		rect.setPosition(0, 0);
		rect.setScaleY(0);
		sc.myhud.attachChild(rect);

		// Only the vertical scale changes: 0 to 1 in 0.2 s, held for 0.7 s, then 1 to 0 in 0.1 s,
		// for 1.0 s in all.
		rect.registerEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.2f, 1, 1, 0, 1),
				new DelayModifier(0.7f),
				new ScaleModifier(0.1f, 1, 1, 1, 0, iml)
				));

		//音符を出す
		Sprite sp = sc.getsp(onpu);
		sp.setColor(0, 0, 0);
		sp.setVisible(false);
		sp.setScale(3);
		// Centres the note on (400, 240), the middle of the 800x480 rectangle.
		sp.setPosition(400 - sp.getWidth()/2f, 240 - sp.getHeight()/2f);
		// Hidden for 0.2 s, shrinks from 3 to 2, holds, then stretches x to 10 while flattening y
		// to 0. That is 0.8 s in all, so it ends before the rectangle's listener fires.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.2f, getVisible()),
				new ScaleModifier(0.2f, 3, 2),
				new DelayModifier(0.2f),
				new ScaleModifier(0.2f, 2, 10, 2, 0, getDelete())
				));

		sc.myhud.attachChild(sp);

		sc.gd.pse("symphony");

	}

}
