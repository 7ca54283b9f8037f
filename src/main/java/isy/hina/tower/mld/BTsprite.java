/*
 * A plain-sprite button with the same press/release flow as the animated buttons. It adds
 * overloads taking a parent entity, which use Col.hitcheck_parent instead of Col.hitcheck. A
 * check*Touch call stores the button in sc.lastbt. The matching checkRelease succeeds only while
 * the pointer is over this button and it is still the recorded press.
 */
package isy.hina.tower.mld;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BTsprite extends Sprite {
	private KeyListenScene sc;

	//コンストラクタ
	public BTsprite(float pX, float pY, ITextureRegion pTextureRegion, KeyListenScene psc){
		super(pX, pY, pTextureRegion, psc.getBaseActivity().getVertexBufferObjectManager());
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
		// reset() undoes the scale left by touch().
		this.reset();
	}
	//１回だけ当たり判定
	public boolean checkOneTouch(){
		if(Col.hitcheck(sc, this) && this.isVisible()){
			touch();
			return true;
		}
		return false;
	}
	//触ったかどうかチェック
	public boolean checkTouch(){
		// Alpha must be exactly 1, so partly faded buttons ignore presses.
		if(Col.hitcheck(sc, this) && this.isVisible() && this.getAlpha()==1f
				&& this.hasParent()){
			touch();
			sc.lastbt = this;
			return true;
		}
		return false;
	}
	//触ったかどうかチェック(親と一緒)
	public boolean checkTouch(IEntity parent){
		if(Col.hitcheck_parent(sc, this, parent) && this.isVisible() && this.getAlpha()==1f
				&& this.hasParent()){
			touch();
			sc.lastbt = this;
			return true;
		}
		return false;
	}
	//離したかどうかチェック
	public boolean checkRelease(){
		if(Col.hitcheck(sc, this) && sc.lastbt == this){
			return true;
		}
		return false;
	}
	//離したかどうかチェック(親と一緒)
	public boolean checkRelease(IEntity parent){
		// Pairs with checkTouch(parent) through sc.lastbt.
		if(Col.hitcheck_parent(sc, this, parent) && sc.lastbt == this){
			return true;
		}
		return false;
	}
}
