/*
 * Fires eleven bullet flashes scattered around a point, 0.06 seconds apart. Each flash is hidden
 * until its delay ends. The overridden getVisible then shows it and plays the bullet sound, so
 * each flash has its own shot sound. Each flash grows from 1.0 to 2.0 scale while fading over 0.2
 * seconds. Only the last flash carries movef.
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

public class Effect_bullets extends Effect_base {
	private TextureRegion tr;

	public Effect_bullets(KeyListenScene psc){
		sc = psc;
		tr = (TextureRegion) sc.getsp("effect","effect_bullet").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener movef, POS p){
		// This is the gap between flashes. Loop flash i waits i × 0.06 seconds, from 0 up to 0.54.
		float time = 0.06f;
		/*
		 * 複数のバレットを呼び出して、まとめて食らった感じをだす
		 */
		for(int i = 0; i < 10; i++){
			Sprite sp = sc.getsp(tr);
			sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			// The offsets place each flash within x from −250 to +249 and y from −100 to +99 of p.
			sp.setPosition(p.x-sp.getWidth()/2+(sc.ra.nextInt(500)-250), p.y - sp.getHeight()/2+(sc.ra.nextInt(200)-100));
			sc.myhud.attachChild(sp);
			sp.setVisible(false);
			sp.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(i * time, getVisible()),
					new ParallelEntityModifier(
					new ScaleModifier(0.2f, 1.0f, 2.0f),
					new AlphaModifier(0.2f, 1, 0, getDelete()))));
		}
		/*
		 * 最後の一発
		 */
		Sprite sp = sc.getsp(tr);
		sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		sp.setPosition(p.x-sp.getWidth()/2+(sc.ra.nextInt(500)-250), p.y - sp.getHeight()/2+(sc.ra.nextInt(200)-100));
		sc.myhud.attachChild(sp);
		sp.setVisible(false);
		// 10 × time = 0.6 seconds puts this flash after all ten loop flashes, so movef fires at
		// 0.8 seconds.
		sp.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(10 * time, getVisible()),
				new ParallelEntityModifier(
				new ScaleModifier(0.2f, 1.0f, 2.0f),
				new AlphaModifier(0.2f, 1, 0, movef))));

	}

	/*
	 * 表示して効果音を鳴らす
	 */
	@Override
	public IEntityModifier.IEntityModifierListener getVisible(){
		// A new listener is built on each call, and set gives one to each DelayModifier. This is
		// why no sound is played in set itself.
		return new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier,
					final IEntity pItem) {}
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
				pItem.setVisible(true);
				sc.gd.pse("bullet");
			}
		};
	}

}
