/*
 * Sets up a scene with an 800x480 bounded camera and a fresh HUD, registers itself as the touch
 * listener and adds a 0.6-second timer whose callback does nothing. The back key stops music and
 * finishes the game, and touches only record their position and clear lastbt on release.
 * readCSVTeshita parses a comma-separated asset into the single teshitaBaseData object.
 */
package isy.hina.tower.mld;

import android.content.res.AssetManager;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class TestScene extends KeyListenScene implements IOnSceneTouchListener{
	private final String fn = "menu";
	private Text text;
	private PHASE phase;
	private TeshitaBaseData teshitaBaseData;
	private SkillBaseData skillBaseData;
	
	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				
			}
		});
	
	private enum PHASE{
		WAIT,
		MAIN,
		MOVE,
	}	

	public TestScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

	@Override
	public void init() {
		mycam = ma.camera;
		mycam.setBounds(0,0,800,480);
		mycam.setBoundsEnabled(true);
		// The camera is shared through the activity, so clearing the HUD first drops whatever HUD
		// the previous scene left on it before the new one is set.
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);
		
		setOnSceneTouchListener(this);
		registerUpdateHandler(waitTimer);
		
		text = getTEXT_L(gd.font_24,500);
	}
	
	@Override
	public void end(){
		stopMusic();
	}

	@Override
	public void prepareSoundAndMusic() {
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
	    	switch(e.getKeyCode()) {
	    		case KeyEvent.KEYCODE_BACK:
	    			stopMusic();
        			getBaseActivity().GameFinish();
	    			break;
	    	}
	    }
	    return false;
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed){
	    super.onManagedUpdate(pSecondsElapsed);

	}
	
	@Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pte) {
        final float x = pte.getX();
        final float y = pte.getY();
        // Every touch action, not only presses, stores its coordinates in the inherited pos field.
        pos = new POS(x, y);
        switch(pte.getAction()){
        	case TouchEvent.ACTION_DOWN:
        		break;
        	case TouchEvent.ACTION_MOVE:
        		break;
        	case TouchEvent.ACTION_UP:
        	case TouchEvent.ACTION_CANCEL:
        		lastbt = null;
        		break;
        }
        return false;
    }
	
	/**
	 * 手下データをCSVから読み込む。
	 * @param ma メインアクティビティ
	 */
	private void readCSVTeshita(MultiSceneActivity ma){
		//文字コード有
		AssetManager assets = ma.getResources().getAssets();
		BufferedReader br;
		try {
			// The asset is decoded as UTF-8 so Japanese names and descriptions read correctly.
			InputStream stream_in = assets.open("data/teshitadata.csv");
			br = new BufferedReader(new InputStreamReader(stream_in, "UTF-8"));
			String line;
			int gc=0;
			boolean first=false;
			while((line = br.readLine()) != null){// br.readLine()で1行ずつ読み込める
				// StringTokenizer skips empty fields, so a blank column between two commas shifts
				// every later value left; a row needs 13 tokens, and a short row or a non-numeric
				// stat throws an unchecked exception that the IOException handler does not catch.
				StringTokenizer st = new StringTokenizer(line,",");
				// The first line is treated as a header and skipped.
				if(first == false){
					first=true;
				}else{
					// Every data row writes into the same object, so after the loop it holds only
					// the last row's values.
					teshitaBaseData.name = st.nextToken();
					teshitaBaseData.element = ENUM_ELEMENT.get(st.nextToken());
					LOGd(teshitaBaseData.name);
					teshitaBaseData.status[ENUM_BASESTATUS.HP.ordinal()] = Integer.parseInt(st.nextToken());
					teshitaBaseData.status[ENUM_BASESTATUS.SP.ordinal()] = Integer.parseInt(st.nextToken());
					teshitaBaseData.status[ENUM_BASESTATUS.ATK.ordinal()] = Integer.parseInt(st.nextToken());
					// MGC has no column in the file and is always set to 0.
					teshitaBaseData.status[ENUM_BASESTATUS.MGC.ordinal()] = 0;
					teshitaBaseData.status[ENUM_BASESTATUS.DEF.ordinal()] = Integer.parseInt(st.nextToken());
					teshitaBaseData.status[ENUM_BASESTATUS.RES.ordinal()] = Integer.parseInt(st.nextToken());
					teshitaBaseData.status[ENUM_BASESTATUS.SPD.ordinal()] = Integer.parseInt(st.nextToken());
					teshitaBaseData.upname = st.nextToken();
					teshitaBaseData.upinfo = st.nextToken();
					teshitaBaseData.info = st.nextToken();
					teshitaBaseData.haveskill[0] = st.nextToken();
					teshitaBaseData.haveskill[1] = st.nextToken();
				}
				gc++;
			}
			br.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
