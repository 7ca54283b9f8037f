/*
 * Bursts four dark grey smoke puffs from the dropout point, sending them 400 and 200 px to each
 * side along x while each grows from scale 3 to 5 and fades over 1.4 s, then calls sc.gd.pse with
 * "wind". All four start together and run the same length, and only the last, i == 3, carries the
 * caller's listener, so it fires as the whole burst ends.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_smokeBlack extends Effect_base {

	private TextureRegion tr;

	public Effect_smokeBlack(KeyListenScene sc){
		this.sc=sc;
		tr=(TextureRegion) sc.getsp("effect", "effect_smoke").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener listener,POS dropout) {

		float time=1.4f;

		Sprite sp;
		// The loop index alone picks the drift: i of 0 gives -400, 1 gives -200, 2 gives 200 and 3
		// gives 400.
		for(int i=0;i<4;i++){
			sp = sc.getsp(tr);
			sp.setColor(0.3f, 0.3f, 0.3f);
			sp.setScale(3.0f);
			sp.setRotation(sc.ra.nextInt(360));
			// Places the unscaled sprite's centre on dropout.
			sp.setPosition(dropout.x-sp.getWidth()/2,dropout.y-sp.getHeight()/2);
			sc.myhud.attachChild(sp);
			// The first three puffs end on getDelete()'s listener.
			if(i==0){
				sp.registerEntityModifier(
							new ParallelEntityModifier(
									new MoveByModifier(time, -400, 0),
									new ScaleModifier(time, 3.0f, 5.0f),
									new AlphaModifier(time, 1.0f, 0.0f,getDelete())
							)
						);
			}else if(i==1){
				sp.registerEntityModifier(
						new ParallelEntityModifier(
								new MoveByModifier(time, -200, 0),
								new ScaleModifier(time, 3.0f, 5.0f),
								new AlphaModifier(time, 1.0f, 0.0f,getDelete())
						)
					);
			}else if(i==2){
				sp.registerEntityModifier(
						new ParallelEntityModifier(
								new MoveByModifier(time, 200, 0),
								new ScaleModifier(time, 3.0f, 5.0f),
								new AlphaModifier(time, 1.0f, 0.0f,getDelete())
						)
					);
			}else{
				sp.registerEntityModifier(
						new ParallelEntityModifier(
								new MoveByModifier(time, 400, 0),
								new ScaleModifier(time, 3.0f, 5.0f),
								new AlphaModifier(time, 1.0f, 0.0f,listener)
						)
					);
			}

		}

		sc.gd.pse("wind");
	}

}
