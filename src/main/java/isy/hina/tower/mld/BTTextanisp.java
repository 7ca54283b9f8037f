/*
 * An animated-sprite version of the text button. It has a Text child placed by pattern (0, 1 or 2)
 * and offset, press feedback, and the sc.lastbt press/release pairing. It has no disable flag and
 * no text shrinking. checkTouch records the button on press, and checkRelease succeeds only for
 * that recorded button while it is under the pointer.
 */
package isy.hina.tower.mld;

import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class BTTextanisp extends AnimatedSprite {
	private KeyListenScene sc;
	private int pattern;	//0=左	1=中央　2=右
	private int offset;
	public Text text;

	//コンストラクタ
	public BTTextanisp(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, KeyListenScene psc, int ppattern, Font font, int poffset){
		super(pX, pY, pTiledTextureRegion, psc.getBaseActivity().getVertexBufferObjectManager());
		sc = psc;
		pattern = ppattern;
		offset = poffset;
		// A Text is made only for pattern 0, 1 or 2. Pattern 2 differs from pattern 0 only in
		// setTposition.
		if(pattern==0){
			text = sc.getTEXT_L(font, 20);
		}else if(pattern==1){
			text = sc.getTEXT_C(font, 20);
		}else if(pattern==2){
			text = sc.getTEXT_L(font, 20);
		}
		this.attachChild(text);
	}

	//テキストセット
	public void setText(String s){
		text.setText(s);
		setTposition();
	}

	//テキスト返す
	public String getText(){
		return (String) text.getText();
	}

	//テキストのポジションセット
	public void setTposition(){
		if(pattern==0){
			text.setPosition(offset + 10, getHeight()/2f - text.getHeight()/2f);
		}else if(pattern==1){
			// Centres the text both ways, with offset moving it vertically.
			text.setPosition(getWidth()/2f - text.getWidth()/2f, getHeight()/2f - text.getHeight()/2f + offset);
		}else if(pattern==2){
			text.setPosition(getWidth()-10- offset, getHeight()/2f - text.getHeight()/2f);
		}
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
		// Unlike checkTouch, ignores alpha and parent and does not set sc.lastbt.
		if(Col.hitcheck(sc, this) && this.isVisible()){
			touch();
			return true;
		}
		return false;
	}
	//触ったかどうかチェック
	public boolean checkTouch(){
		// Also requires alpha of exactly 1 and an attached parent before recording the press.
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
		if(Col.hitcheck(sc, this) && sc.lastbt == this){
			return true;
		}
		return false;
	}
}
