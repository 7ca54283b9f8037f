/*
 * Shows a green block of numbers, scaled three times and centred at (400,240), that is rebuilt
 * from getSt() every 0.04 s for 20 loops. It then waits 0.1 s and fires the caller's listener,
 * about 0.9 s in all.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

public class Effect_number extends Effect_base {

public Effect_number(KeyListenScene _sc){
sc=_sc;
}
@Override
public void set(IEntityModifierListener list,POS mp){
Text t=sc.getTEXT_C(sc.gd.font_24,500);

t.setText(getSt());
t.setScale(3.0f);
t.setColor(0,1,0);
t.setPosition(400-t.getWidth()/2,240-t.getHeight()/2);
sc.myhud.attachChild(t);
t.registerEntityModifier(
		new SequenceEntityModifier(
				new LoopEntityModifier(
						new DelayModifier(0.04f,new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						Text t=(Text)pItem;
						t.setText(getSt());
					}
				}),20
				),
			new DelayModifier(0.1f,list)

				));
sc.gd.pse("override");

}
/**
 * Builds eight lines of three terms; each term adds 100000 to nextInt(900000), so results in
 * 0..899999 give six digits per term, 18 per line and 152 characters with the newlines.
 */
private String getSt(){
String st="";
for(int i=0;i<8;i++){
	st=st+(sc.ra.nextInt(900000)+100000);
	st=st+(sc.ra.nextInt(900000)+100000);
	st=st+(sc.ra.nextInt(900000)+100000);
st=st+"\n";
}
return st;
}

}
