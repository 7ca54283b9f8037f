/*
 * A textless animated-sprite button. checkTouch plays a 0.8 to 1 press bounce and stores the
 * button in sc.lastbt. checkRelease succeeds only when the pointer is still over the button and it
 * was the last press. scReset clears the bounce.
 */
package isy.hina.tower.mld;

import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class BTanisp extends AnimatedSprite {
	private KeyListenScene sc;

	//コンストラクタ
	public BTanisp(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, KeyListenScene psc){
		super(pX, pY, pTiledTextureRegion, psc.getBaseActivity().getVertexBufferObjectManager());
		sc = psc;
	}

	//タッチされたときに反応
	public void touch(){
		this.clearEntityModifiers();
		this.registerEntityModifier(new ScaleModifier(0.2f, 0.8f, 1));
	}
	//タッチを離したときにリセット
	public void scReset(){
		this.clearEntityModifiers();
		this.reset();
	}
	//１回だけ当たり判定
	public boolean checkOneTouch(){
		// A one-off hit test that needs only visibility and does not record sc.lastbt.
		if(Col.hitcheck(sc, this) && this.isVisible()){
			touch();
			return true;
		}
		return false;
	}
	//触ったかどうかチェック
	public boolean checkTouch(){
		if(Col.hitcheck(sc, this) && this.isVisible() && this.getAlpha()==1f
				&& this.hasParent()){
			touch();
			sc.lastbt = this;
			return true;
		}
		return false;
	}
	//離したかどうかチェック
	public boolean checkRelease(){
		// Fails if another button took the press after this one.
		if(Col.hitcheck(sc, this) && sc.lastbt == this){
			return true;
		}
		return false;
	}
}
