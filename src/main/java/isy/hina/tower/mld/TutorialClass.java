/*
 * Shows a tutorial dialogue box on the scene's HUD, one speaker line at a time, with the speaker's
 * face beside it. readCSV loads one script from assets into lines, set opens the window with a
 * short scale animation, and updateDraw shows the line at episode and the matching face. Repeated
 * updateCount calls raise count once the window is open, and step accepts a tap only after count
 * reaches interval, when the bobbing cursor appears. Passing the last line makes step call det,
 * which closes the window, and return true.
 */
package isy.hina.tower.mld;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

@SuppressLint("UseSparseArrays")
public class TutorialClass{
	/**
	 * Supplies the sprites, fonts, sound calls (gd.pse), the HUD, scene.HudDelsp and the player
	 * data (pd.whereTower) used throughout.
	 */
	private KeyListenScene scene;
	
	public ENUM_TUTO tutos;
	/**
	 * Keys run 0..n-1 in file order, so size() is the line count and episode can be used directly
	 * as a key.
	 */
	private HashMap<Integer,TutorialLine> lines;
	
	private Sprite window;
	
	private Sprite face_nitori;
	/**
	 * face_noise, face_t000 and face_ithnns are created only when the tower is T000, and
	 * updateDraw touches them only under the same check, so the two conditions must stay matched.
	 */
	private Sprite face_noise;
	private Sprite face_t000; private Sprite face_ithnns;
	private Sprite face_hina;
	private Sprite face_suika;
	/**
	 * face_kage and face_megane are created only for tower TV, matching the TV branch of
	 * updateDraw.
	 */
	private Sprite face_kage;
	private Sprite face_megane;
	private Text text;
	private Sprite cur;
	
	/**
	 * episode is the key of the shown line; count is the number of updateCount calls since opening
	 * or the last advance, capped at interval.
	 */
	private int episode,count;
	private final int interval=10;
	/**
	 * True only from the end of the opening animation until det starts; updateCount does nothing
	 * while it is false.
	 */
	private boolean active;
	
	public TutorialClass(KeyListenScene pScene){
		scene=pScene;
		
		window=scene.getsp("common","window");
		// x = 400 - width/2 centres the window on x 400; y stays at 40.
		window.setPosition(400-window.getWidth()/2, 40);
		
		face_nitori=scene.getsp("tuto","face_nitori");
		// Right-side faces sit just past the window's right edge (x = window width); face_hina and
		// face_megane use x = -own width so their right edge meets the window's left edge.
		face_nitori.setPosition(window.getWidth(), 0);
		face_nitori.setVisible(false);
		window.attachChild(face_nitori);
		
		if(scene.pd.whereTower==ENUM_TOWER.T000){
			face_noise=scene.getsp("tuto","face_noise");
			face_noise.setPosition(window.getWidth(), 0);
			face_noise.setVisible(false);
			window.attachChild(face_noise);
			
			face_t000=scene.getsp("tuto","face_t000"); face_ithnns=scene.getsp("tuto","face_ithnns");
			face_t000.setPosition(window.getWidth(), 0); face_ithnns.setPosition(window.getWidth(), 0);
			face_t000.setVisible(false); face_ithnns.setVisible(false);
			window.attachChild(face_t000); window.attachChild(face_ithnns);
		}
		
		face_hina=scene.getsp("tuto","face_hina");
		face_hina.setPosition(-face_hina.getWidth(), 0);
		face_hina.setVisible(false);
		window.attachChild(face_hina);
		
		face_suika=scene.getsp("tuto","face_suika");
		face_suika.setPosition(window.getWidth(), 0);
		face_suika.setVisible(false);
		window.attachChild(face_suika);
		
		if(scene.pd.whereTower==ENUM_TOWER.TV){
			face_kage=scene.getsp("tuto","face_kage");
			face_kage.setPosition(window.getWidth(), 0);
			face_kage.setVisible(false);
			window.attachChild(face_kage);
			
			face_megane=scene.getsp("tuto","face_megane");
			face_megane.setPosition(-face_megane.getWidth(), 0);
			face_megane.setVisible(false);
			window.attachChild(face_megane);
		}
		
		text=scene.getTEXT_L(scene.gd.font_22, 200);
		window.attachChild(text);
		
		cur=scene.getsp("common","stepcur");
		// Bottom-right corner of the window, 2 px in from its right edge.
		cur.setPosition(window.getWidth()-cur.getWidth()-2, window.getHeight()-cur.getHeight()+10);
		// Loops a 0.5 s move whose bottom edge goes from 2 px inside the window's bottom to 8 px
		// below it, making the cursor bob 10 px.
		cur.registerEntityModifier(new LoopEntityModifier(
				new MoveYModifier(0.5f,window.getHeight()-cur.getHeight()-2, window.getHeight()-cur.getHeight()-2+10)
		));
		// Stays hidden until updateCount has counted interval calls.
		cur.setVisible(false);
		window.attachChild(cur);
		
		episode=0;
		count=0;
		active=false;
	}
	
	public void set(){
		scene.gd.pse("talk");
		scene.myhud.attachChild(window);
		
		//横に広がった状態から縦に開くアニメーション
		window.setScale(2,0);
		// The window starts twice as wide with zero height and reaches 1x1 in 0.1 s; active turns
		// on only when this finishes, so count stays 0 and step ignores taps during the opening.
		window.registerEntityModifier(new ScaleModifier(0.1f,2,1,0,1,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						active=true;
					}
				})
		);
	}
	
	public void updateCount(){
		if(active){
			// Example: from count 0, ten active calls bring count to 10, which lets step accept a
			// tap; the eleventh call shows the cursor.
			if(count<interval){
				count++;
			}else{
				cur.setVisible(true);
			}
		}
	}
	
	public boolean step(){
		boolean last=false;
		
		// A tap before count reaches interval changes nothing and returns false.
		if(count>=interval){
			episode++;
			scene.gd.pse("talk");
			// With 3 lines, taps move episode 0 to 1 to 2; the third tap makes it 3, which is at
			// least size 3, so the window closes and true is returned.
			if(episode>=lines.size()){
				det();
				last=true;
			}else{
				// Resetting count makes the next line wait interval calls too, and the cursor is
				// hidden until then.
				count=0;
				updateDraw();
				cur.setVisible(false);
			}
		}
		return last;
	}
	
	/**
	 * Needs lines to hold the key episode, so readCSV must have loaded at least one line first.
	 */
	public void updateDraw(){
		//喋ってるキャラを見えるように画像を変える
		if(scene.pd.whereTower==ENUM_TOWER.TV){
			if("にとり".equals(lines.get(episode).face)){
				face_nitori.setVisible(true);
				face_hina.setVisible(false); face_kage.setVisible(false); face_megane.setVisible(false);
			}else if("雛ちゃん".equals(lines.get(episode).face)){
				face_nitori.setVisible(false);
				face_hina.setVisible(true); face_kage.setVisible(false); face_megane.setVisible(false);
			}else if("雛ちゃんの影".equals(lines.get(episode).face)){
				face_kage.setVisible(true); face_megane.setVisible(false); face_nitori.setVisible(false); face_hina.setVisible(false);
			}else{
				face_kage.setVisible(false); face_megane.setVisible(true); face_nitori.setVisible(false); face_hina.setVisible(false);
			}
		}else if(scene.pd.whereTower==ENUM_TOWER.T000){
			if("にとり".equals(lines.get(episode).face)){
				face_nitori.setVisible(true);
				face_hina.setVisible(false); face_noise.setVisible(false); face_t000.setVisible(false); face_ithnns.setVisible(false);
			}else if("雛ちゃん".equals(lines.get(episode).face)){
				face_nitori.setVisible(false);
				face_hina.setVisible(true); face_noise.setVisible(false); face_t000.setVisible(false); face_ithnns.setVisible(false);
			}else if("ノイズ".equals(lines.get(episode).face)){
				face_nitori.setVisible(false); face_hina.setVisible(false);	face_noise.setVisible(true); face_t000.setVisible(false); face_ithnns.setVisible(false);
			}else if("T000".equals(lines.get(episode).face)){
				face_nitori.setVisible(false); face_hina.setVisible(false); face_noise.setVisible(false); face_t000.setVisible(true); face_ithnns.setVisible(false);
			}else{
				face_nitori.setVisible(false); face_hina.setVisible(false); face_noise.setVisible(false); face_t000.setVisible(false); face_ithnns.setVisible(true);
			}
		}else{
			if("にとり".equals(lines.get(episode).face)){
				face_nitori.setVisible(true);
				face_hina.setVisible(false); face_suika.setVisible(false);
			}else if("雛ちゃん".equals(lines.get(episode).face)){
				face_nitori.setVisible(false);
				face_hina.setVisible(true); face_suika.setVisible(false);
			}else if("萃香".equals(lines.get(episode).face)){
				face_nitori.setVisible(false); face_hina.setVisible(false);	face_suika.setVisible(true);
			}
		}
		
		//台詞をウィンドウの中央に表示
		text.setText(lines.get(episode).ptext);
		// Centres the text in the window: a 600-wide window and 200-wide text give x = 300 - 100 =
		// 200.
		text.setPosition(window.getWidth()/2-text.getWidth()/2, window.getHeight()/2-text.getHeight()/2);
	}
	
	/**
	 * Reverses the opening, scaling to 2 wide and 0 high in 0.1 s, then queues the window in
	 * scene.HudDelsp; active drops at once, so counting stops during the close.
	 */
	public void det(){
		window.registerEntityModifier(new ScaleModifier(0.1f,1,2,1,0,
				new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
			scene.HudDelsp.add(pItem);
		}
	})); active=false;
	}
	
	private final String fileName="tuto";
	static class TutorialLine{
		public String face,ptext;
		public TutorialLine(){
			face="";ptext="";
		}public TutorialLine(String f,String s){
			face=f;ptext=s;
		}
	}public void readCSV(ENUM_TUTO tutorial){
		tutos=tutorial;
		// A fresh map makes sure no line of an earlier tutorial remains.
		lines=null; lines=new HashMap<Integer,TutorialLine>();
		int gc = 0;
		
		AssetManager as = scene.ma.getResources().getAssets();
		try {
			InputStream stream_in = as.open("data/tutorial/"+fileName+"_"+tutos.getName()+".csv");

			BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
			String line;
			
			while ((line = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line, ",");
				String name = st.nextToken();
				String ttex=st.nextToken().replaceAll("@n", "\n");
				lines.put(gc,new TutorialLine(name,ttex));
				gc++;
			} br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The next updateDraw starts from the first line.
		episode=0;
	}
	
}
