package isy.hina.tower.mld;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener {
	private Sprite window;
	private Text text_window;
	public EnemyClass[] ec;
	private MiniStatusClass[] msc;
	public CharaStatus[] enemy;
	private int[] turn;
	private Color cWhite, cSkyblue, cPurple, cRed, cGreen;
	private Sprite[] sp_turnface;
	private Text[] text_turnface;


	public void setTurnface(){
		int ts = 0;
		for (int i = 0; i < turn.length; i++) {
			if(turn[i] !=-1){
				// The turn array lists slot numbers in acting order, and -1 entries are skipped.
				// Only drawn icons advance ts, so icons pack leftward: the third shown icon goes
				// to x = 2*40+50 = 130.
				sp_turnface[turn[i]].registerEntityModifier(
						new MoveXModifier(0.2f, sp_turnface[turn[i]].getX(), ts*40+50));
				// Slots 0-3 are the party and 4-7 are enemies. Enemy labels restart at 1, so slot
				// 5 shows "2" in red.
				if(turn[i]<4){
					text_turnface[turn[i]].setColor(0,1,1);
					text_turnface[turn[i]].setText((turn[i]+1)+"");
				}else {
					text_turnface[turn[i]].setColor(1,0,0);
					text_turnface[turn[i]].setText((turn[i]-4+1)+"");
				}
				ts++;
			}
		}
		// Visibility covers all eight slots whether or not they appear in turn, so dead or absent
		// combatants are hidden.
		for (int i = 0; i < 8; i++) {
			if(getCs(i).isExist() && !getCs(i).isDead()){
				sp_turnface[i].setVisible(true);
			}else{
				sp_turnface[i].setVisible(false);
			}
		}
	}


	/**
	 * Slot n below 4 reads pd.cs[n]; otherwise it reads enemy[n-4]. The same split applies in
	 * every slot method here.
	 */
	public CharaStatus getCs(int n){
		return n<4? pd.cs[n] : enemy[n-4];
	}
	public RectangularShape getRect(int n){
		return n<4? msc[n].rect : ec[n-4].sp;
	}
	public void updateStatus(int n){
		if(n<4){
			msc[n].statusBarUpdate(pd);
		}else{
			ec[n-4].statusDrawUpdate(enemy[n-4]);
		}
	}
	public void animRaiseDead(int n){
		if(n<4){
			msc[n].raisedeadAnim();
		}else{
			LOGd("enemyraise");
			ec[n-4].raisedeadAnim();
		}
	}
	public void updateForceBuffs(int n){
		if(n<4){
			msc[n].forceUpdate();
		}else{
			ec[n-4].forceUpdate();
		}
	}
	public void setDamageText(int i, int point, Color c){
		Text te = getTEXT_L(gd.font_bigS, 10);
		te.setColor(c);
		te.setText(point+"");
		int plpos=0, pypos=0;
		// Colors are matched by reference, so only these exact fields shift the text. Any other
		// Color instance keeps offset 0.
		if(c==cRed || c==cPurple || c==cWhite){
			plpos = 0;
		}else if(c==cGreen){
			plpos = -40;
		}else if(c==cSkyblue){
			plpos = 40;
		}
		if(c==cWhite){
			pypos = -30;
		}
		if(i<4){
			te.setPosition(getXcenter(msc[i].rect)-te.getWidth()/2 +plpos,
					msc[i].rect.getY()+pypos);
		}else {
			te.setPosition(getXcenter(ec[i-4].sp)-te.getWidth()/2+plpos,
					getYcenter(ec[i-4].sp)-te.getHeight()/2+pypos);
		}
		// The popup rises 50 px over 0.7 s and is then queued in HudDelsp rather than detached
		// here.
		myhud.attachChild(te);
		te.registerEntityModifier(
				new MoveByModifier(0.7f, 0, -50, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						HudDelsp.add(pItem);
					}
				})
				);
	}
	public void setMissText(int i){
		Text te = getTEXT_L(gd.font_s, 10);
		te.setText("MISS");
		if(i<4){
			te.setPosition(getXcenter(msc[i].rect)-te.getWidth()/2,
					msc[i].rect.getY());
		}else{
			te.setPosition(getXcenter(ec[i-4].sp)-te.getWidth()/2,
					getYcenter(ec[i-4].sp)-te.getHeight()/2);
		}
		myhud.attachChild(te);
		te.registerEntityModifier(
				new MoveByModifier(0.7f, 0, -50, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						HudDelsp.add(pItem);
					}
				})
				);
	}
	public void setDodgeText(int i){
		Text te = getTEXT_L(gd.font_s, 10);
		te.setText("DODGE!");
		if(i<4){
			te.setPosition(getXcenter(msc[i].rect)-te.getWidth()/2,
					msc[i].rect.getY());
		}else{
			te.setPosition(getXcenter(ec[i-4].sp)-te.getWidth()/2,
					getYcenter(ec[i-4].sp)-te.getHeight()/2 + 50);
		}
		myhud.attachChild(te);
		te.registerEntityModifier(
				new MoveByModifier(0.7f, 0, -50, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						HudDelsp.add(pItem);
					}
				})
				);
	}
	public void setCriticalText(int i){
		Text te = getTEXT_L(gd.font_s, 10);
		te.setColor(cRed);
		te.setText("CRITICAL!!");
		te.setRotation(-10);
		// The text starts stretched flat (scale 3 by 0). It pops to 1 by 1 in 0.1 s, holds for 0.2
		// s, then collapses back before being queued for removal.
		te.setScaleX(3);
		te.setScaleY(0);
		if(i<4){
			te.setPosition(getXcenter(msc[i].rect)-te.getWidth()/2,
					msc[i].rect.getY()+50);
		}else{
			te.setPosition(getXcenter(ec[i-4].sp)-te.getWidth()/2,
					getYcenter(ec[i-4].sp)-te.getHeight()/2 + 50);
		}
		myhud.attachChild(te);
		te.registerEntityModifier(
				new SequenceEntityModifier(
						new ScaleModifier(0.1f, 3,1,0,1),
						new DelayModifier(0.2f),
						new ScaleModifier(0.1f, 1,3,1,0, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								HudDelsp.add(pItem);

							}
						})
						)
				);
	}
	public void setTexts(String s){
		window.setVisible(true);
		text_window.setText(s);
		// Position is set after setText because centering uses the new text size.
		text_window.setPosition(
				window.getWidth()/2 - text_window.getWidth()/2,
				window.getHeight()/2 - text_window.getHeight()/2
				);

	}

}
