/*
 * Flashes a pink overlay across the 800 by 480 area and fires fifteen randomly tinted, additively
 * blended petals from the dropout point toward random screen edges, then calls sc.gd.pse with
 * "wind". The caller's listener rides on the overlay's final fade, so it fires after 0.2 + 0.6 +
 * 0.1 = 0.9 s, while longer petal flights may still be running.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_sakuraRandom extends Effect_base{

	private TextureRegion sakura;

	public Effect_sakuraRandom(KeyListenScene sc){
		this.sc=sc;
		sakura=(TextureRegion) sc.getsp("effect", "effect_sakura").getTextureRegion();
	}


	@Override
	public void set(final IEntityModifier.IEntityModifierListener listener,POS dropout) {
		//画面をピンク色にする
		Rectangle jogai=new Rectangle(0, 0, 1280/1.6f, 480.0f,sc.ma.getVertexBufferObjectManager());
		jogai.setColor(1.0f, 0.5f, 1.0f);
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


		//花びらを飛ばす

		Sprite sp;
		for(int i=0;i<15;i++){
			sp=sc.getsp(sakura);
			//カラー
			int c=sc.ra.nextInt(6);
			if(c==0){
				sp.setColor(1.0f, 0.0f, 0.0f);
			}else if(c==1){
				sp.setColor(0.0f, 1.0f, 0.0f);
			}else if(c==2){
				sp.setColor(0.0f, 0.0f, 1.0f);
			}else if(c==3){
				sp.setColor(1.0f, 1.0f, 0.0f);
			}else if(c==4){
				sp.setColor(0.0f, 1.0f, 1.0f);
			}else{
				sp.setColor(1.0f, 0.0f, 1.0f);
			}

			// GL_ONE as the destination factor adds each petal's colour onto what lies beneath, so
			// overlapping petals brighten rather than cover each other.
			sp.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE);
			sp.setScale(1.5f);
			sp.setRotation(sc.ra.nextInt(360));
			sp.setPosition(dropout.x-sp.getWidth()/2,dropout.y-sp.getHeight()/2);

			// Flight time in seconds: nextInt(12) of 0 gives 0.4 and of 11 gives 1.5; one value
			// drives both fade and move, so a petal vanishes as it arrives.
			float wid=(sc.ra.nextInt(12)+4) * 0.1f;

			//落下する座標
			int x,y;
			// Sides 0 and 1 target the left or right edge at a random y, and 2 and 3 the top or
			// bottom edge at a random x.
			int side=sc.ra.nextInt(4);
			if(side==0){
				x=0;
				y=sc.ra.nextInt(480);
			}else if(side==1){
				x=800;
				y=sc.ra.nextInt(480);
			}else if(side==2){
				x=sc.ra.nextInt(800);
				y=0;
			}else{
				x=sc.ra.nextInt(800);
				y=480;
			}

			sp.registerEntityModifier(
						new ParallelEntityModifier(
							new AlphaModifier(wid, 1.0f, 0.0f),
							new MoveModifier(wid, sp.getX(), x, sp.getY(), y, getDelete())
						)
			);

			sc.myhud.attachChild(sp);
		}

		sc.gd.pse("wind");

	}

}
