/*
 * Scatters eight yellow sprites at random offsets around the given point, revealing one every 0.1
 * s; each doubles in size and fades in 0.2 s. The overridden getVisible() shows each sprite and
 * passes "beat" to sc.gd.pse as its delay ends, so every burst triggers it. Only the eighth
 * sprite, revealed at 0.7 s, carries the caller's listener, firing at 0.9 s, after the seventh
 * ends at 0.8 s.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Effect_randa extends Effect_base {
private TextureRegion textureRegion;

public Effect_randa(KeyListenScene _sc){
sc=_sc;
textureRegion=(TextureRegion)sc.getsp("effect", "effect_hit").getTextureRegion();

}
@Override
public void set(IEntityModifierListener list,POS mp){
float delta=0.1f;
for(int i=0;i<7;i++){
	Sprite s=sc.getsp(textureRegion);
	s.setColor(1,1,0);
	// Offsets are nextInt(500)-250 across and nextInt(300)-150 down, so for results in 0..n-1 the
	// centre lands within -250..249 and -150..149 of the point.
	s.setPosition(mp.x-s.getWidth()/2+(sc.ra.nextInt(500)-250),mp.y-s.getHeight()/2+(sc.ra.nextInt(300)-150));
	sc.myhud.attachChild(s);
	s.setVisible(false);
	s.registerEntityModifier(
			new SequenceEntityModifier(
					new DelayModifier(i*delta,getVisible()),
					new ParallelEntityModifier(
							new ScaleModifier(0.2f,1.0f,2.0f),
							new AlphaModifier(0.2f,1.0f,0.0f,getDelete())
							)
					)
			);
}


Sprite s=sc.getsp(textureRegion);
s.setColor(1,1,0);
s.setPosition(mp.x-s.getWidth()/2+(sc.ra.nextInt(500)-250),mp.y-s.getHeight()/2+(sc.ra.nextInt(300)-150));
sc.myhud.attachChild(s);
s.setVisible(false);
s.registerEntityModifier(
		new SequenceEntityModifier(
				new DelayModifier(7*delta,getVisible()),
				new ParallelEntityModifier(
						new ScaleModifier(0.2f,1.0f,2.0f),
						new AlphaModifier(0.2f,1.0f,0.0f,list)
						)
				)
		);


}

/**
 * @return listener that shows the item and plays the "beat" sound
 */
@Override
public IEntityModifierListener getVisible(){
return new IEntityModifierListener() {
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		pItem.setVisible(true);
		sc.gd.pse("beat");
	}
};
}
}
