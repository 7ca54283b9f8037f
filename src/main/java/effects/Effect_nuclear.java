/*
 * Plays a large blast: fifteen red sprites burst at three fixed spots while a full 800x480 orange
 * rectangle fades in over them, and "burn" and "wind" go to sc.gd.pse. The caller's listener sits
 * on the rectangle's 1.4 s fade, which outlasts every burst, so it marks the end of the whole
 * effect.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_nuclear extends Effect_base {
private TextureRegion textureRegion;
public Effect_nuclear(KeyListenScene _sc){
sc=_sc;
textureRegion=(TextureRegion)sc.getsp("effect", "effect_hit").getTextureRegion();

}
@Override
public void set(IEntityModifierListener list,POS mp){
for(int i=0;i<3;i++){
for(int j=0;j<5;j++){
Sprite s=sc.getsp(textureRegion);
s.setColor(1,0,0);
	s.setPosition(mp.x-s.getWidth()/2,mp.y-s.getHeight()/2);
	if(i==0){
		s.setPosition(150-s.getWidth()/2,300-s.getHeight()/2);
	}else if(i==1){
		s.setPosition(400-s.getWidth()/2,100-s.getHeight()/2);
	}else if(i==2){
		s.setPosition(650-s.getWidth()/2,300-s.getHeight()/2);
	}
	sc.myhud.attachChild(s);
	s.setVisible(false);
	s.registerEntityModifier(
			new SequenceEntityModifier(
					new DelayModifier(j*0.1f,getVisible()),
					new ParallelEntityModifier(
							new ScaleModifier(0.4f,0.6f,1.0f+1.6f*j),
							new AlphaModifier(0.4f,1.0f,0.0f,getDelete())
							)
					)
			);
}

}
Rectangle re=new Rectangle(0, 0, 800, 480, sc.ma.getVertexBufferObjectManager());
re.setColor(1, 0.4f, 0);
re.setAlpha(0.0f);
re.setPosition(0, 0);
re.registerEntityModifier(
		new AlphaModifier(1.4f,0.0f,1.0f,list)
		);
sc.myhud.attachChild(re);
sc.gd.pse("burn");
sc.gd.pse("wind");
}
}
