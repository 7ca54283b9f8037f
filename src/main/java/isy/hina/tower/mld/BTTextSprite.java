/*
 * A button sprite that carries its own Text child, with press, release and disable logic. A
 * check*Touch call on press records the button in sc.lastbt, and checkRelease succeeds only for
 * that same button, so the two must be called in that order. Text placement depends on pattern (0,
 * 1 or 2) and offset. For pattern 1 the text can be shrunk to fit inside a 24-unit margin.
 * setBindColor_dark and setBindColor_reset toggle canTouch, which gates both touch and release.
 */
package isy.hina.tower.mld;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BTTextSprite extends Sprite {
	private KeyListenScene sc;
	private int pattern;	//0=左	1=中央　2=右
	private int offset;
	public Text text;
	/**
	 * When true, setScaling may shrink the text; when false it never does.
	 */
	private boolean scaling;
	/**
	 * Becomes false after setBindColor_dark and then blocks checkTouch and checkRelease.
	 */
	private boolean canTouch;

	//コンストラクタ
	public BTTextSprite(float pX, float pY, ITextureRegion pTextureRegion, KeyListenScene psc, int ppattern, Font font, int poffset, boolean pscaling){
		super(pX, pY, pTextureRegion, psc.getBaseActivity().getVertexBufferObjectManager());
		sc = psc;
		pattern = ppattern;
		offset = poffset;
		// A Text is created only for pattern 0, 1 or 2. Pattern 2 uses the same getTEXT_L as
		// pattern 0 and differs only in setTposition.
		if(pattern==0){
			text = sc.getTEXT_L(font, 20);
		}else if(pattern==1){
			text = sc.getTEXT_C(font, 20);
		}else if(pattern==2){
			text = sc.getTEXT_L(font, 20);
		}
		this.attachChild(text);
		scaling = pscaling;
		canTouch = true;
	}
	//コンストラクタ2
	public BTTextSprite(float pX, float pY, ITextureRegion pTextureRegion, KeyListenScene psc, int ppattern, Font font, int poffset, boolean pscaling, int textLength){
		// Same as the first constructor, except that textLength is passed where the first one
		// passes 20.
		super(pX, pY, pTextureRegion, psc.getBaseActivity().getVertexBufferObjectManager());
		sc = psc;
		pattern = ppattern;
		offset = poffset;
		if(pattern==0){
			text = sc.getTEXT_L(font, textLength);
		}else if(pattern==1){
			text = sc.getTEXT_C(font, textLength);
		}else if(pattern==2){
			text = sc.getTEXT_L(font, textLength);
		}
		this.attachChild(text);
		scaling = pscaling;
		canTouch = true;
	}

	//テキストセット
	public void setText(String s){
		text.setText(s);
		// Repositions after every change because the layout depends on the new text size.
		setTposition();
	}

	//テキスト返す
	public String getText(){
		return (String) text.getText();
	}

	//テキストのポジションセット
	public void setTposition(){
		if(pattern==0){
			// Example: a button 60 high with text 20 high puts the text at y = 20 and x = offset +
			// 10.
			text.setPosition(offset + 10, getHeight()/2f - text.getHeight()/2f);
		}else if(pattern==1){
			text.setPosition(getWidth()/2f - text.getWidth()/2f, getHeight()/2f - text.getHeight()/2f + offset);
			// Resets the scale first, so setScaling measures the fit from full size.
			text.setScale(1);
			setScaling();
		}else if(pattern==2){
			// Puts the text's left edge 10 + offset in from the right border.
			text.setPosition(getWidth()-10- offset, getHeight()/2f - text.getHeight()/2f);
		}
	}

	//テキストが長かった場合に縮小を適用する
	public void setScaling(){
		if(scaling){
			int hami = 24;
			if(text.getWidth() > getWidth() - hami){
				// Example: a button 200 wide with text 220 wide gives scaleX = 176 / 220 = 0.8.
				text.setScaleX((getWidth() - hami) / text.getWidth());
			}
			if(text.getHeight() > getHeight() -hami){
				text.setScaleY((getHeight() - hami) / text.getHeight());
			}
		}
	}
	//強制的にX方向へ縮小をかける
	public void forceScalingX(int hw){
		if(pattern==0){
			// Scales from the text's left edge, so the shrunk text stays at offset + 10.
			text.setScaleCenterX(0);
			if(text.getWidth() > getWidth() - hw){
				text.setScaleX((getWidth() - hw) / text.getWidth());
			}
			text.setX(offset + 10);
		}else if(pattern==1){
			if(text.getWidth() > getWidth() - hw){
				text.setScaleX((getWidth() - hw) / text.getWidth());
			}
		}
	}
	//強制的にY方向へ縮小をかける
	public void forceScalingY(int hw){
		if(pattern==1){
			if(text.getHeight() > getHeight() -hw){
				// Uses a uniform scale, so the width shrinks by the same factor as the height.
				text.setScale((getHeight() - hw) / text.getHeight());
			}
		}
	}
	//スケールとXを元の位置に戻す
	public void forcereset(){
		text.setScale(1);
		if(pattern==0){
			text.setX(offset + 10);
		}
	}


	//タッチされたときに反応
	public void touch(){
		this.clearEntityModifiers();
		// Press feedback: the button snaps to 0.8 and grows back to 1 over 0.2 s. Clearing first
		// stops an earlier bounce from overlapping.
		this.registerEntityModifier(new ScaleModifier(0.2f, 0.8f, 1));
	}
	//タッチを離したときにリセット
	public void scReset(){
		this.clearEntityModifiers();
		this.reset();
		// Runs after reset() so the text fit is applied again.
		setScaling();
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
		// Requires alpha of exactly 1, so a button that is mid-fade cannot be pressed.
		if(Col.hitcheck(sc, this) && this.isVisible() && this.getAlpha()==1f
				&& this.hasParent() && canTouch){
			touch();
			sc.lastbt = this;
			return true;
		}
		return false;
	}
	//触ったかどうかチェック(親と一緒)
	public boolean checkTouch(IEntity parent){
		if(Col.hitcheck_parent(sc, this, parent) && this.isVisible() && this.getAlpha()==1f
				&& this.hasParent() && canTouch){
			touch();
			sc.lastbt = this;
			return true;
		}
		return false;
	}
	//色変更
	public void setBindColor(float r, float g, float b){
		super.setColor(r, g, b);
		text.setColor(r, g, b);
	}
	public void setBindColor_dark(){
		super.setColor(.3f, .3f, .3f);
		text.setColor(.3f, .3f, .3f);
		canTouch = false;
	}
	public void setBindColor_reset(){
		super.setColor(1f, 1f, 1f);
		text.setColor(1f, 1f, 1f);
		canTouch = true;
	}

	//離したかどうかチェック
	public boolean checkRelease(){
		if(Col.hitcheck(sc, this) && sc.lastbt == this && canTouch){
			return true;
		}
		return false;
	}
	//離したかどうかチェック(親と一緒)
	public boolean checkRelease(IEntity parent){
		if(Col.hitcheck_parent(sc, this, parent) && sc.lastbt == this && canTouch){
			return true;
		}
		return false;
	}
}
