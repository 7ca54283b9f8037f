/*
 * Tints the 800 by 480 area blue for under a second and sends eight pale note sprites streaming
 * from just off the left edge across to x = 800, then calls sc.gd.pse with "soundflood". The
 * caller's listener fires when the overlay's fade-out ends at 0.9 s, which can come before notes
 * whose run lasts up to 1.1 s.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_soundflood extends Effect_base {

	private TextureRegion onpu;

	public Effect_soundflood(KeyListenScene sc){
		this.sc=sc;
		onpu=(TextureRegion) sc.getsp("effect", "effect_onpu").getTextureRegion();
	}

	@Override
	public void set(final IEntityModifier.IEntityModifierListener listener,POS dropout) {
		//画面を青くする
		Rectangle jogai=new Rectangle(0, 0, 1280/1.6f, 480.0f,sc.ma.getVertexBufferObjectManager());
		jogai.setColor(0.0f, 0.0f, 1.0f);
		jogai.setAlpha(0.0f);
		jogai.setPosition(0, 0);

		sc.myhud.attachChild(jogai);
		jogai.registerEntityModifier(
				new SequenceEntityModifier(
						new AlphaModifier(0.2f, 0.0f, 0.6f),
						new DelayModifier(0.6f),
						new AlphaModifier(0.1f, 0.6f, 0.0f,listener)
				)
		);


		Sprite sp;
		for(int i=0;i<8;i++){
			//最低6最大10までを作る
			sp=sc.getsp(onpu);
			// Red and green each land between 0.6 and 1.0 while blue stays full, so the tints
			// range from light blue to white.
			sp.setColor((sc.ra.nextInt(5)+6) * 0.1f,(sc.ra.nextInt(5)+6) * 0.1f,1.0f);
			sp.setPosition(-sp.getWidth(), sc.ra.nextInt(360));

			// Run time from 0.8 s, for nextInt(4) of 0, up to 1.1 s, for 3.
			float wid=(sc.ra.nextInt(4)+8) * 0.1f;

			sp.registerEntityModifier(
						new MoveXModifier(wid, -sp.getWidth(), 1280/1.6f,getDelete())
			);

			sc.myhud.attachChild(sp);

		}

		sc.gd.pse("soundflood");

	}

}
