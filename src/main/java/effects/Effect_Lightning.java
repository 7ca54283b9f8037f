/*
 * Flashes the screen with lightning that does not depend on pos. Six looping animated bolts from
 * the "eff_lightning" tiles stand in a row and fade over 0.6 s. At the same time a white 800×480
 * rectangle drops from opaque to clear over 0.7 s. Only the rectangle carries the caller's
 * listener, so it fires after the bolts have ended.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Effect_Lightning extends Effect_base {
	private TiledTextureRegion tiledRegion;
	public Effect_Lightning(KeyListenScene psc){
		sc = psc;
		tiledRegion = (TiledTextureRegion)
				psc.getanisp("effect", "eff_lightning", 2, 1).getTiledTextureRegion();
	}
	
	@Override
	public void set(IEntityModifier.IEntityModifierListener listener, POS pos) {
		//背景点滅 && 稲光
		for(int i=0; i<6;i++){
			
			AnimatedSprite as = sc.getanisp(tiledRegion);
			// The frame time is sc.ra.nextInt(30) + 60 milliseconds and loops, so bolts given
			// different values flicker out of step with each other.
			as.animate(sc.ra.nextInt(30) + 60, true);
			// The expression i*120 + 50 places the bolts at x = 50, 170, 290, 410, 530 and 650.
			as.setX((i * 120) + 50);
			as.setY(240 - (as.getHeight()/2)); //縦中央に
			as.setScaleY(2.4f);
			
			if(sc.ra.nextBoolean()) as.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			
			as.registerEntityModifier(new AlphaModifier(.6f, 1, 0, getDelete()));
			
			sc.myhud.attachChild(as);
		}
		Rectangle rect = new Rectangle(0, 0,
				800, 480, sc.ma.getVertexBufferObjectManager());
		rect.setColor(1, 1, 1);
		// The modifier starts at alpha 1, so this 0 is replaced as soon as the rectangle is first
		// updated, and the flash begins at full white.
		rect.setAlpha(0);
		rect.setPosition(0, 0);

		sc.myhud.attachChild(rect);

		rect.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.7f, 1, 0, listener)
		));
		
		sc.gd.pse("burn");
		sc.gd.pse("wind");

	}

}
