/*
 * Presents a screen that writes the player's progress to a backup file on external storage, or
 * restores it from that file, using a PHASE state machine that the touch handler advances. init
 * hides every element, and a 0.6 s timer then shows the main menu and sets phase to MAIN.
 * writeBackupData writes a plain header line, then passes each data line through setCodeLine,
 * which shifts every byte by 1 or 2 drawn from the shared Random bran. readBackupData reseeds bran
 * with the same value and undoes the shifts line by line, so both sides must handle the same lines
 * in the same order. Restore runs only after the code entered through input_code matches
 * restorePass, and the result is saved only when every section and checksum passes.
 */
package isy.hina.tower.mld;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.StringTokenizer;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.dialog.StringInputDialogBuilder;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

/**
 * Touches arrive through onSceneTouchEvent, which init registers on this scene; the hardware back
 * key is handled separately by dispatchKeyEvent.
 */
public class BackUpScene extends KeyListenScene implements IOnSceneTouchListener{
	private Text text,text_notice;
	private Sprite back;		
	private BTTextSprite bt_back;

	private BTTextSprite bt_create,bt_restore,bt_start;private BTTextSprite window;
	/**
	 * pass holds the code typed into the dialog, at most 10 characters; restorePass is the code it
	 * is compared with, and canpass must also be true for the restore to proceed.
	 */
	private String pass;	private boolean canpass;	private final String fn = "hoten";
	/**
	 * Shared by encoder and decoder: both reseed it with the same value before the first encoded
	 * line, so the per-byte offsets on each side line up.
	 */
	private Random bran;
	private Rectangle rect_black;
     /**
      * WAIT, MOVE and INPUTTING have no branch in onSceneTouchEvent, so touches are ignored while
      * a file operation, scene change or input dialog is in progress.
      */
     private enum PHASE {WAIT,MAIN,CREATE,BACKUPED,RESTORE,INPUT_RESTORE,COMPLETE_RESTORE,INPUTTING,MOVE,FAILED_RESTORE,KAKUNIN_RESTORE,MISSMATCH_RESTORE};
     private PHASE phase;	
     
     int hk = 0;	private String restorePass = "0";
     public TimerHandler waitTimer;
     
     /**
      * init runs inside the constructor, so the scene is fully built, including the network fetch
      * in getRestoreTextOnWeb, before the constructor returns.
      */
     public BackUpScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

	@Override
	public void init() {
		ma.Ad_stop();
		bran = new Random(1730_05L);
		// All positions below assume this 800x480 space; elements are centred horizontally with
		// 400 minus half their width.
		mycam = ma.camera;		mycam.setBounds(0, 0, 800, 480);	mycam.setBoundsEnabled(true);
		mycam.setHUD(null);		myhud = new HUD();		mycam.setHUD(myhud);
		

		{	back = getsp("common","backs");	back.setColor(0.5f, 0.5f, 0.5f);	
			// Every element starts hidden; the timer at the end of init reveals the main menu.
			back.setVisible(false);	attachChild(back);	}			
		{	bt_back = getbttextsp("common","bt_micro",1,gd.font_24,0,false);	bt_back.setPosition(10, 10);	bt_back.setText("もどる");	
			bt_back.setVisible(false);	attachChild(bt_back);	}
		{	text = getTEXT_C(gd.font_24,200);
			String notice = "データのバックアップデータの作成、"
						  + "\nまたはデータの復元を行います。"
						  + "\nあくまで簡易のバックアップであり、"
						  + "\n不具合が発生する可能性もあることを"
						  + "\nご了承ください。";
			text.setText(notice);	text.setPosition(400f-text.getWidth()/2f, 60);
			text.setVisible(false);	attachChild(text);}
		{	
			window = getbttextsp("common","window_mini2",1,gd.font_24,0,false);
			window.setText("ここに復元コードを入力");	window.setPosition(400f-window.getWidth()/2f, 200);
			window.setVisible(false);	attachChild(window);
			// pass starts empty, so pressing the restore button before entering anything fails the
			// comparison.
			pass = "";	restorePass = "";	canpass = false;
		}
		
		
		rect_black = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
		rect_black.setColor(0,0,0);		rect_black.setAlpha(.9f);
		
		text_notice = getTEXT_C(gd.font_24,200);
		
		
		{	bt_create = getbttextsp("common","bt_default",1,gd.font_24,0,false);
			bt_create.setPosition(200f-bt_create.getWidth()/2f, 300);
			bt_create.setText("バックアップ\nデータ作成");
			bt_create.setVisible(false);
			attachChild(bt_create);}	
		{	bt_restore = getbttextsp("common","bt_default",1,gd.font_24,0,false);
			bt_restore.setPosition(600f-bt_restore.getWidth()/2f, 300);
			bt_restore.setText("データの復元");
			bt_restore.setVisible(false);
			attachChild(bt_restore);}	
		{	bt_start = getbttextsp("common","bt_default",1,gd.font_24,0,false);
			bt_start.setPosition(400f-bt_start.getWidth()/2f, 300);
			bt_start.setText("バックアップ開始");
			bt_start.setVisible(false);
			attachChild(bt_start);}
		
		// Fetches restorePass synchronously while the scene is being built; connect and read
		// timeouts are 5 s each.
		getRestoreTextOnWeb();
		

		
		
		// After 0.6 s the callback sets phase to MAIN and shows the main menu; before then phase
		// is null, which matches no branch of the touch handler.
		this.setOnSceneTouchListener(this);		registerUpdateHandler(waitTimer	= new TimerHandler(
		0.6f, new ITimerCallback()
		{        public void onTimePassed(final TimerHandler pTimerHandler) {phase = PHASE.MAIN;
		back.setVisible(true);	            bt_back.setVisible(true);	            text.setVisible(true);
		bt_create.setVisible(true);	            bt_restore.setVisible(true);		}		}));	}

	@Override		public void end() {			}

	@Override		public void prepareSoundAndMusic() {			}

	/**	              バックキーが押されたとき！                              **/					@Override
	public boolean dispatchKeyEvent(final KeyEvent e) {			if( e.getAction() == KeyEvent.ACTION_DOWN ){				switch(e.getKeyCode()){ //どのキーが押されたか判定
			// The back key exits the game rather than returning to the home scene; returning false
			// leaves the event unconsumed.
			case KeyEvent.KEYCODE_BACK:				stopMusic();				getBaseActivity().GameFinish();		  	//アプリ終了に
				break;			}		}		return false; 		}

	@Override        protected void onManagedUpdate(float pSecondsElapsed) {        super.onManagedUpdate(pSecondsElapsed);    	}
	
	
	/**
	 * Two-step button handling: ACTION_DOWN calls checkTouch on the buttons valid for the current
	 * phase, and ACTION_UP or ACTION_CANCEL calls checkRelease on the same set to decide which one
	 * fires; at most one release branch runs per event.
	 */
	@Override	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		float x = pte.getX();	float y = pte.getY();
		// pos is set before any checkTouch or checkRelease call made for this event.
		pos = new POS(x,y);
		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			if(phase == PHASE.MAIN){
    			/*	メイン画面で反応する	*/
                bt_back.checkTouch();		bt_create.checkTouch();
    			bt_restore.checkTouch();    		}
			else if(phase == PHASE.CREATE){bt_back.checkTouch();bt_start.checkTouch();}
			else if(phase == PHASE.RESTORE){bt_back.checkTouch();bt_start.checkTouch();}
			else if(phase == PHASE.INPUT_RESTORE){bt_back.checkTouch();window.checkTouch();bt_start.checkTouch();}
			else if(phase == PHASE.BACKUPED){bt_back.checkTouch();}
			else if(phase == PHASE.KAKUNIN_RESTORE){bt_back.checkTouch();bt_start.checkTouch();}
			else if(phase == PHASE.FAILED_RESTORE){bt_back.checkTouch();}
			else if(phase == PHASE.COMPLETE_RESTORE || phase == PHASE.MISSMATCH_RESTORE){bt_back.checkTouch();}
		}
		else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
			if(phase == PHASE.MAIN){
				if(bt_back.checkRelease()){/* もどるボタン			 */
						// MOVE stops further touches while the fade runs, so the transition starts
						// only once.
						phase = PHASE.MOVE;
			 			final Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
			 			rect.setAlpha(0);  rect.setColor(0,0,0);
			 			// A full-screen black rectangle fades from alpha 0 to 1 over 0.3 s and
			 			// waits 0.1 s. Only then does it end this scene, reset all textures and
			 			// install a new HomeScene as the sole entry in the scene list.
			 			rect.registerEntityModifier(new SequenceEntityModifier( new AlphaModifier(0.3f, 0, 1) ,
			 					new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
			 				@Override			 public void onModifierFinished(final IModifier<IEntity> modifier,
			 						IEntity item) {end();	ma.getResourceUtil().resetAllTexture();
			 					KeyListenScene newscene = new HomeScene(ma);
			 					ma.getSceneArray().clear();ma.appendScene(newscene);
			 					ma.getEngine().setScene(newscene);}

							@Override public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {}	})));
			 			attachChild(rect);
						gd.pse("cancel");					}
				else if(bt_create.checkRelease()){phase = PHASE.CREATE;		/* 「バックアップデータ作成」ボタン	 */
				bt_create.setVisible(false);bt_restore.setVisible(false);
				String notice = "バックアップデータを出力します。"
							  + "\n以下のデータは保存されません。ご注意ください。"
							  + "\n・所持アイテム"
							  + "\n・マイセット"
							  + "\n・システム設定"
							  + "\n"
							  + "\nまた、Android4.4以降は端末側で"
							  + "\nSDカードへのアクセスを許可する必要があります。";
				text.setText(notice);
				text.setPosition(400f-text.getWidth()/2f, 60);
				bt_start.setText("開始");
				bt_start.setVisible(true);
				gd.pse("pi");		}
				else if(bt_restore.checkRelease()){phase = PHASE.RESTORE;		/* 「データの復元」ボタン	 */
					bt_create.setVisible(false);bt_restore.setVisible(false);
					String notice = "バックアップデータの復元を行います。"
								  + "\n現在のデータはすべて消去されます。ご注意ください。"
								  + "\nAndroid4.4以降は端末側で"
								  + "\nSDカードへのアクセスを許可する必要があります。";
					text.setText(notice);
					text.setPosition(400f-text.getWidth()/2f, 60);
					bt_start.setText("はい");
					bt_start.setVisible(true);
					gd.pse("pi");
			}
			}
			else if(phase == PHASE.CREATE){ //データ作成
				// Going back restores the short main notice and the two menu buttons and hides
				// bt_start.
				if(bt_back.checkRelease()){/* もどるボタン			 */phase = PHASE.MAIN;
				String notice = "データのバックアップデータの作成、"
						  + "\nまたはデータの復元を行います。";
				text.setText(notice);
				text.setPosition(400f-text.getWidth()/2f, 60);
				bt_start.setVisible(false);
				bt_create.setVisible(true);bt_restore.setVisible(true);
				gd.pse("cancel");
				}
				else if(bt_start.checkRelease()){phase = PHASE.WAIT; /*はい	 */
				bt_start.setVisible(false);		text.setVisible(false);
				writeBackupData();
				gd.pse("decide");
				}
			}
			else if(phase == PHASE.BACKUPED){
				// BACKUPED only offers a return to MAIN; bt_start is already hidden from the
				// CREATE step.
				if(bt_back.checkRelease()){/* もどるボタン			 */
					phase = PHASE.MAIN;		bt_create.setVisible(true);
				bt_restore.setVisible(true);
				String notice = "データのバックアップデータの作成、"
						  + "\nまたはデータの復元を行います。";
				text.setText(notice);
				text.setPosition(400f-text.getWidth()/2f, 60);
				gd.pse("cancel");				}
				
			}
			else if(phase == PHASE.RESTORE){ //データ復元
				if(bt_back.checkRelease()){/* もどるボタン			 */phase = PHASE.MAIN;
				bt_create.setVisible(true);bt_restore.setVisible(true);
				String notice = "データのバックアップデータの作成、"
						  + "\nまたはデータの復元を行います。";
				text.setText(notice);
				text.setPosition(400f-text.getWidth()/2f, 60);
				bt_start.setVisible(false);
				gd.pse("cancel");				}
				else if(bt_start.checkRelease()){phase = PHASE.INPUT_RESTORE; /*はい	 */
					String notice = "ゲーム更新終了に伴いバックアップ機能を"
								  + "\n完全開放します。"
								  + "\n\n復元コード「000」を入力してください";
					text.setText(notice);
					text.setPosition(400f-text.getWidth()/2f, 60);
					window.setText("ここに復元コードを入力");
					window.setVisible(true);
					bt_start.setText("復元開始");
					gd.pse("pi");
				}
			}
			else if(phase == PHASE.INPUT_RESTORE){
				if(bt_back.checkRelease()){/* もどるボタン			 */phase = PHASE.MAIN;
				bt_create.setVisible(true);bt_restore.setVisible(true);
				String notice = "データのバックアップデータの作成、"
						  + "\nまたはデータの復元を行います。";
				text.setText(notice);
				text.setPosition(400f-text.getWidth()/2f, 60);
				bt_start.setVisible(false);
				window.setVisible(false);
				gd.pse("cancel");				}
				else if(window.checkRelease()){phase = PHASE.INPUTTING; /* 入力ウィンドウ	 */
				input_code();
				gd.pse("pi");
				
				}
				else if(bt_start.checkRelease()){ /* 復元開始ボタン	 */
					// restorePass and canpass are set here just before the check, so the
					// comparison is always against 000, the code shown in the prompt.
					restorePass = "000";	canpass = true;
					
					// Example: typing 000 makes pass equal restorePass and leads to the
					// confirmation step; an empty pass or any other string goes to FAILED_RESTORE.
					if(pass.equals(restorePass) && canpass){ /* 復元開始	 */
						phase = PHASE.KAKUNIN_RESTORE;
						window.setVisible(false);
						String notice = "復元を開始します。"
									  + "\n復元にあたり一度データは初期化されます。"
									  + "\nバックアップデータが壊れているなどの場合復元ができません。"
									  + "\n\n復元を開始して本当によろしいですか？";
						text.setText(notice);
						text.setPosition(400f-text.getWidth()/2f, 60);
						bt_start.setText("はい");
						
						gd.pse("pi");
					}
					else{phase = PHASE.FAILED_RESTORE; /* 認証失敗	 */					
						// Clears and hides the input field and bt_start, leaving the back button
						// as the only control.
						window.setText("");
						window.setVisible(false);
						bt_start.setVisible(false);
						String notice = "認証に失敗しました。"
								  + "\n復元コードが間違っている可能性があります。"
								  + "\nインターネット環境が不安定な場合、一度"
								  + "\nデバッグルームに戻りもう一度復元を開始してください。";
						text.setText(notice);
						text.setPosition(400f-text.getWidth()/2f, 60);
						gd.pse("pi");
					}

				}
			}
			else if(phase == PHASE.KAKUNIN_RESTORE){
				// Going back from the confirmation returns to code entry. pass keeps its earlier
				// value even though the window text is reset to the placeholder.
				if(bt_back.checkRelease()){/* もどるボタン			 */phase = PHASE.INPUT_RESTORE;
				bt_start.setVisible(true);
				window.setText("ここに復元コードを入力");
				window.setVisible(true);
				String notice = "ゲーム更新終了に伴いバックアップ機能を"
							  + "\n完全開放します。"
							  + "\n\n復元コード「000」を入力してください";
				text.setText(notice);
				text.setPosition(400f-text.getWidth()/2f, 60);
				gd.pse("cancel");				}
				else if(bt_start.checkRelease()){
					// readBackupData runs synchronously and sets COMPLETE_RESTORE or
					// MISSMATCH_RESTORE itself, along with the result notice.
					phase = PHASE.WAIT; /* 復元開始ボタン	 */
					text.setVisible(false);		bt_start.setVisible(false);
					readBackupData();
					gd.pse("decide");
				} 
			}
			else if(phase == PHASE.FAILED_RESTORE){
				// Returns to code entry with a notice about obtaining the code instead of the
				// original prompt.
				if(bt_back.checkRelease()){/* もどるボタン			 */phase = PHASE.INPUT_RESTORE;
				bt_start.setVisible(true);
				window.setText("ここに復元コードを入力");
				window.setVisible(true);
				String notice = "製作者に問い合わせ、復元コードを取得し"
							  + "\n入力してください。"
							  + "\nGooglePlayのストアページ最下部のメールか"
							  + "\n開発ブログのコメント欄までどうぞ。";
				text.setText(notice);
				text.setPosition(400f-text.getWidth()/2f, 60);
				gd.pse("cancel");				}
			}
			else if(phase == PHASE.COMPLETE_RESTORE || phase==PHASE.MISSMATCH_RESTORE){
				// After any restore attempt the only way out is the same fade-out transition to a
				// fresh HomeScene used by the main back button.
				if(bt_back.checkRelease()){/* もどるボタン			  */
					phase = PHASE.MOVE;
			 			final Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
			 			rect.setAlpha(0);  rect.setColor(0,0,0);
			 			rect.registerEntityModifier(new SequenceEntityModifier( new AlphaModifier(0.3f, 0, 1) ,
			 					new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
			 				@Override			 public void onModifierFinished(final IModifier<IEntity> modifier,
			 						IEntity item) {end();	ma.getResourceUtil().resetAllTexture();
			 					KeyListenScene newscene = new HomeScene(ma);
			 					ma.getSceneArray().clear();ma.appendScene(newscene);
			 					ma.getEngine().setScene(newscene);}

							@Override public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {}	})));
			 			attachChild(rect);
						gd.pse("decide");					}
			}
			
			// lastbt is cleared after every release event, whichever branch ran.
			lastbt = null;
		}
		// Always returns false, leaving the touch unconsumed.
		return false;
	}
	
	/**
	 * Reads a text file with HTTP GET, skips its first line and keeps the last of the remaining
	 * lines as restorePass, setting canpass. Example: a two-line body sets restorePass to the
	 * second line; a one-line body leaves both fields unchanged. Any exception, including a
	 * timeout, sets canpass to false.
	 */
	public void getRestoreTextOnWeb(){
		URL url = null;
        String line_buffer = null;
        HttpURLConnection http = null;
        BufferedReader br = null;
        try {
            url = new URL(ServerSetting.url("https://downloads.example/restore_pass.txt"));
            http = (HttpURLConnection)url.openConnection();
            http.setRequestMethod("GET");
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);
            http.connect();
            InputStreamReader isr = new InputStreamReader(http.getInputStream(), "UTF-8");
            br = new BufferedReader(isr);

            boolean first = true;
            while ((line_buffer = br.readLine()) != null) {
            	if(first){first = false;	continue;}
            	restorePass = line_buffer;
            	canpass = true;
            }
            LOGd("restore pass get success");
        }catch(Exception e){e.printStackTrace(); LOGd("restore pass failed");
        canpass = false;}
        finally{
            // Resources are closed in finally wherever the fetch stopped, and close errors are
            // ignored.
            if(br != null){ try{ br.close(); }catch(IOException e){} }
            if(http != null) http.disconnect();
        }
	}

	
	/**
	 * The dialog has to be built and shown on the UI thread. pass and window are set from its
	 * callback on the update thread.
	 */
	public void input_code(){
		getBaseActivity().runOnUiThread(new Runnable(){ @Override	public void run() { 
            final StringInputDialogBuilder builder = new StringInputDialogBuilder(getBaseActivity(),
                    R.string.user_RESTORE_regist_title,
                    R.string.user_RESTORE_regist_detail,
                    R.string.user_RESTORE_regist_error,
                    R.drawable.ic_launcher,
                    new Callback<String>(){
                @Override
                public void onCallback(final String pValue) {
                	ma.getEngine().runOnUpdateThread(new Runnable(){ @Override public void run() {
                	// Newlines are then stripped and the result is cut to 10 characters; for
                	// example 12345678901 becomes 1234567890.
                	if(pValue.length() != 0){
                		pass = pValue;
                	}else{
                		pass = "";
                	}
                	pass = pass.replaceAll("\n", "");
                	if(pass.length() >= 10){
                		pass = pass.substring(0,10);
                	}
                	// Setting phase back to INPUT_RESTORE lets the window, back and start buttons
                	// respond again.
                	phase = PHASE.INPUT_RESTORE;
                	window.setText(pass);
                	}});
                }
            },new DialogInterface.OnCancelListener() {
            	@Override
            	public void onCancel(DialogInterface dialog) {
            		// Cancelling returns to INPUT_RESTORE without changing pass or the window
            		// text.
            		phase = PHASE.INPUT_RESTORE;
            	}
            });
            Dialog dialog = builder.create();
            dialog.show();            
        }        });		}

	/**
	 * clip collects the header and every encoded line, each followed by the platform line
	 * separator, mirroring the file contents.
	 */
	private String clip;
	/**
	 * Writes the backup in the exact order readBackupData expects: header, base data, unlock data,
	 * growth values, event flags, tutorial flags, collection flags, chips, party, reserve members
	 * and chip checksum. Every line except the header passes through setCodeLine, so the number
	 * and order of encoded lines fix the offsets used to decode them.
	 */
	private void writeBackupData(){
		clip = "";
		// Reseeding restarts the offset sequence, so every backup uses the same offsets the reader
		// will replay, whatever was written before.
		bran.setSeed(1730_05L);
    	String filePath =  Environment.getExternalStorageDirectory() + "/hinatower/data.hcu";
    	final File file = new File(filePath);
    	// Creates only the immediate parent folder; if opening the stream then fails, the catch
    	// block shows the failure notice.
    	file.getParentFile().mkdir();
    	String line = "";	int sum;	int cnum = 0;
    	FileOutputStream fos = null;
    	try{
    		fos = new FileOutputStream(file, false);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
    		BufferedWriter bw = new BufferedWriter(osw);
    		//データ書き込み
    		line = "BackupData";
    		// The header is written without encoding and consumes no offsets; readBackupData reads
    		// it as firstline before reseeding.
    		bw.write(line);
    		bw.newLine();	clip = line;	clip += System.getProperty("line.separator");
    		line = "";
    		{//基本データ
    			line = line + pd.progress + "@";
    			line = line + pd.money + "@";
    			// Checksum example: progress 10 and money 500 give 510 % 47 = 40, so the line is
    			// 10@500@40; the reader recomputes the same sum.
    			sum = (pd.progress + pd.money)%47;
    			line = line + sum;
    			setCodeLine(bw, line);	   
    		} 	line = "";
    		{//開放データ
    			line = line + pd.itemHaveMax + "@";
    			line = line + pd.chipHaveMax + "@";
    			line = line + pd.submax + "@";
    			line = line + pd.lv_cchip + "@";
    			line = line + pd.lv_cteshita + "@";
    			// Example: 20, 30, 5, 1 and 1 sum to 57, and 57 % 19 = 0, so the line ends in @0.
    			sum = (pd.itemHaveMax + pd.chipHaveMax + pd.submax 
    					+ pd.lv_cchip + pd.lv_cteshita)%19;
    			line = line + sum;
    			setCodeLine(bw, line);	}	line = "";
    		{//ヒナ成長値
    			// Values are joined by @ with no trailing separator; the reader expects exactly
    			// hinagrowpoint.length tokens.
    			for(int i=0;i<pd.hinagrowpoint.length;i++){
    				line = line + pd.hinagrowpoint[i];
    				if(i != pd.hinagrowpoint.length - 1) line = line + "@";
    			} setCodeLine(bw, line);	}	line = "";
    		{//イベント開放フラグ
    			line += pd.firstPlay + "@";
    			line = line + pd.towet_tuto + "@";
    			line = line + pd.bossFirst;
    			setCodeLine(bw, line);	}	line = "";
    		{//チュートリアル
    			// Marker lines are encoded too, so they consume offsets like data lines and let
    			// the reader switch sections.
    			line = "//READ_TUTORIAL//";	setCodeLine(bw, line);
    			for(int i=0;i<ENUM_TUTO.values().length;i++){
    				// One line per ENUM_TUTO value, written as name@flag; the reader looks each
    				// name up again and skips names it does not find.
    				line = ENUM_TUTO.values()[i].getName() + "@"
    						+ pd.tutos[ENUM_TUTO.values()[i].ordinal()];
    				setCodeLine(bw, line);
    			}
    		}	line = "";
    		{//図鑑データ
    			line = "//READ_ZUKAN//";	setCodeLine(bw, line);
    			line = "";
    			for(int i=0;i<pd.gotTeshita.length;i++){
    				line = line + pd.gotTeshita[i];
    				if(i != pd.gotTeshita.length - 1) line += "@";
    			}	setCodeLine(bw, line);
    		}	line = "";
    		{//チップデータ
    			line = "//READ_CHIPP//";	setCodeLine(bw, line);
    			for(int i=0;i<pd.chips.length;i++){
    				String chipname = pd.chips[i].name;
    				// Names containing + are written unchanged; others are replaced by the skill's
    				// engname, which the reader maps back through gd.sbd.
    				if(chipname.indexOf("+") == -1){
    					chipname = gd.getSkill(chipname).engname;
    				}
    				// Only chips with a count of 0 or more are written and added to cnum, the
    				// total checked at the end.
    				if(pd.chips[i].num >= 0){
        				line = chipname + "@" + pd.chips[i].num;
        				cnum += pd.chips[i].num;
        				setCodeLine(bw, line);
    				}
    			}
    		}	
    		{//パーティーデータ
    			line = "//READ_PARTY//";	setCodeLine(bw, line);
    			for(int i=0;i<pd.cs.length;i++){
    				// Party line layout: engname or void, battle count, then 36 slot tokens for
    				// the 6x6 slot grid, each void, a name containing +, or a skill engname.
    				if(pd.cs[i].name.isEmpty()){
    					line = "void";
    				}else{
        				line = gd.getTBD(pd.cs[i].name).engname;
    				}
    				line += "@" + pd.cs[i].battlecount;
    				
    				for(int k=0;k<6;k++){
    					for(int m=0;m<6;m++){
    						String slname = pd.cs[i].slot[k][m];
    						if(slname.isEmpty()){
    							line += "@void";
    						}else{
    							if(slname.indexOf("+") != -1){
    								line += "@" + slname;
    							}else{
    								line +="@" + gd.getSkill(slname).engname;
    							}
    						}
    					}
    				}
    				setCodeLine(bw, line);
    			}
    		}	
    		{//予備メンバーdata
    			line = "//READ_SUB//";	setCodeLine(bw, line);
    			// Only the first submax reserve members are written; the reader fails if it finds
    			// more lines than subMember holds.
    			for(int i=0;i<pd.submax;i++){
    				if(pd.subMember[i].name.isEmpty()){
    					line = "void";
    				}else{
        				line = gd.getTBD(pd.subMember[i].name).engname;
    				}    				
    				line += "@" + pd.subMember[i].battlecount;				
    				for(int k=0;k<6;k++){
    					for(int m=0;m<6;m++){
    						String slname = pd.subMember[i].slot[k][m];
    						if(slname.isEmpty()){
    							line += "@void";
    						}else{
    							if(slname.indexOf("+") != -1){
    								line += "@" + slname;
    							}else{
    								line +="@" + gd.getSkill(slname).engname;
    							}
    						}
    					}
    				}
    				setCodeLine(bw, line);
    			}
    		}
    		line = "//CHIPP_KAKUNIN//";	setCodeLine(bw, line);
    		// Chip checksum example: counts totalling 30 give 30 % 23 = 7.
    		line = "" + cnum%23;	setCodeLine(bw, line);
    		
    		bw.flush();
    		bw.close();
    		LOGd("create");	LOGd(line);
    		line = "バックアップデータを作成しました。"
    				+ "\nSDカードに「HinaTower」フォルダが作成されました。"
    				+ "\n機種によっては作成がうまくいっていない"
    				+ "\nこともあるので内部ストレージやSDカード内に"
    				+ "\nフォルダおよびデータが作成されているか"
    				+ "\nご確認ください。";
    		text.setText(line);
    		text.setPosition(400f-text.getWidth()/2f, 60);
    		text.setVisible(true);
    	}catch(Exception e){LOGd("f***");	e.printStackTrace();
    		line = "バックアップデータの作成に失敗しました。"
    				+ "\nAndroidのバージョンが4.4以降の場合"
    				+ "\nSDカードへのアクセスを端末側で許可してください。";
    		text.setText(line);
    		text.setPosition(400f-text.getWidth()/2f, 60);
    		text.setVisible(true);
    	}
    	finally{
    		if(fos != null){ try{ fos.close(); }catch(IOException e){} }
    	}
		// Set on both success and failure, so the back button becomes the only active control.
		phase = PHASE.BACKUPED;
	}
	
	
	
	/**
	 * Encodes a line by adding 1 or 2, drawn from bran, to each byte of its default-charset bytes,
	 * then writes the result as UTF-8 text with a newline and appends it to clip. Each call
	 * consumes one draw per byte, so the reader must decode the same lines in the same order.
	 * Example: bytes 49 and 64 with draws 1 and 2 become 50 and 66.
	 */
	private void setCodeLine(BufferedWriter writer,String codeLine){
		byte[]  bytes = codeLine.getBytes();
		for(int i=0;i<bytes.length;i++){
			bytes[i] += (bran.nextInt(2) + 1);
		}
		try{
			String line_encode = new String(bytes, "UTF-8");
			writer.write(line_encode);
			writer.newLine();
			clip += line_encode;
			clip += System.getProperty("line.separator");
		}catch(Exception e){LOGd("write error");		e.printStackTrace();}
	}
	
	/**
	 * The reader's current section; it only moves forward, on data lines for the first four
	 * sections and on marker lines after that.
	 */
	private DPHASE dphase;
	private enum DPHASE{BASEDATA,KAIZAN,GROWTH,EVENTFLAG,TUTORIAL,ZUKAN,CHIP,PARTY,SUB,KAKUNIN};
	/**
	 * Must match the path literal in writeBackupData, which builds the same location separately.
	 */
	private final String datapath = "/hinatower/data.hcu";
	
	
	
	/**
	 * Clears pd, then decodes the backup line by line, switching section through dphase and
	 * staging values until each section's checks pass. A checksum mismatch, more entries than a
	 * target array holds, an unknown party name, a parse error or a missing file sets fail. On
	 * failure pd is reset again and this method saves nothing; otherwise every restored part is
	 * saved through SPUtil.
	 */
	private void readBackupData(){
		pd.reset(gd);
		boolean fail = false;
		String firstline = "";
		dphase = DPHASE.BASEDATA;
    	String filePath =  Environment.getExternalStorageDirectory() + datapath;
    	File file = new File(filePath);
    	file.getParentFile().mkdir();
        
    	FileInputStream fis = null;
    	try{
            fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(
            		fis, "UTF-8"));
            
            //本文読み込み
            String line = br.readLine();	firstline = line;	LOGd("read start:" + firstline);
            int count = 0;
            String line_decode;
            int[] pgrowth = new int[pd.hinagrowpoint.length];
            	//値保持用。完了まで保持し、完了後に取得
            int pitemmax,pchipmax,psubmax,plv_chip,plv_teshita,decode_kaizan;
            int pprogress,pmoney,decode_pm,cnum;
            boolean pfirstplay,ptower_tuto,pbossfirst;
            // Reseeded to the writer's value, so the first decoded line receives the same offsets
            // the first encoded line got.
            bran.setSeed(1730_05L);
            while((line = br.readLine()) != null) {
            	byte[]  nbt = line.getBytes();
        		// Every line is decoded before any continue, markers included, so the offset
        		// sequence stays in step with setCodeLine.
        		for(int i=0;i<nbt.length;i++){
        			nbt[i] -= (bran.nextInt(2) + 1);
        		}
        		line_decode = new String(nbt,"UTF-8");
            	StringTokenizer st = new StringTokenizer(line_decode,"@");
            	if(dphase == DPHASE.BASEDATA){ //基本データ			
        			pprogress = Integer.parseInt(st.nextToken());
        			pmoney = Integer.parseInt(st.nextToken());
        			decode_pm = Integer.parseInt(st.nextToken());
        			// Staged values are copied into pd only when the checksum matches; for example
        			// 10@500@40 passes because 510 % 47 = 40.
        			if((pprogress+pmoney)%47 == decode_pm){
        				pd.progress = pprogress;
        				pd.money = pmoney;				
	    				dphase = DPHASE.KAIZAN;
        			}else{
        				fail = true;
        				break;
        			}
            	}
            	else if(dphase == DPHASE.KAIZAN){ //開放データ
        			pitemmax = Integer.parseInt(st.nextToken());
        			pchipmax = Integer.parseInt(st.nextToken());
        			psubmax = Integer.parseInt(st.nextToken());
        			plv_chip = Integer.parseInt(st.nextToken());
        			plv_teshita = Integer.parseInt(st.nextToken());
        			decode_kaizan = Integer.parseInt(st.nextToken());
        			// submax must also lie between 0 and subMember.length, since it later bounds
        			// indexing into subMember.
        			if((pitemmax+pchipmax+psubmax+plv_chip+plv_teshita)%19 == decode_kaizan
        					&& psubmax >= 0 && psubmax <= pd.subMember.length){
        				pd.itemHaveMax = pitemmax;		pd.chipHaveMax = pchipmax;
        				pd.submax = psubmax;			pd.lv_cchip = plv_chip;
        				pd.lv_cteshita =plv_teshita;	
        				dphase = DPHASE.GROWTH;
        			}else{	LOGd("kaizan dk");
        				fail = true;		break;
        			}
            	}
            	else if(dphase == DPHASE.GROWTH){ //成長値
        			// All growth values are parsed into pgrowth first, so a short line throws
        			// before pd.hinagrowpoint changes.
        			for(int i=0;i<pd.hinagrowpoint.length;i++){
        				pgrowth[i] = Integer.parseInt(st.nextToken());
        			}	
        			for(int i=0;i<pd.hinagrowpoint.length;i++){
        				pd.hinagrowpoint[i] = pgrowth[i];
        			}	dphase = DPHASE.EVENTFLAG;
            	}
            	else if(dphase == DPHASE.EVENTFLAG){ //イベント開放フラグ
                    // Boolean.parseBoolean reads any token other than true, ignoring case, as
                    // false; a missing token still throws NoSuchElementException.
                    pfirstplay = Boolean.parseBoolean(st.nextToken());
        			ptower_tuto = Boolean.parseBoolean(st.nextToken());
        			pbossfirst = Boolean.parseBoolean(st.nextToken());	
            			pd.firstPlay = pfirstplay;
            			pd.towet_tuto = ptower_tuto;
            			pd.bossFirst = pbossfirst;
            			dphase = DPHASE.TUTORIAL;
            	}
            	else if(dphase == DPHASE.TUTORIAL){ //チュートリアルフラグ
            		// The marker line itself is skipped; the tutorial section ends at the
            		// collection marker.
            		if(line_decode.indexOf("READ_TUTORIAL") != -1) continue;
            		if(line_decode.indexOf("READ_ZUKAN") != -1){
            			dphase = DPHASE.ZUKAN;	continue;
            		}
            		String tname = st.nextToken();
            		// Unknown tutorial names are ignored rather than failing the restore.
            		if(ENUM_TUTO.get(tname) != null){
            			pd.tutos[ENUM_TUTO.get(tname).ordinal()] = Boolean.parseBoolean(st.nextToken());
            		}
            	}
            	else if(dphase == DPHASE.ZUKAN){ //図鑑データ
            		if(line_decode.indexOf("READ_CHIPP") != -1){
            			count = 0;	dphase = DPHASE.CHIP;	continue;
            		}
            		while(st.hasMoreTokens()){
            			// Collection flags may span lines; count carries across lines, and more
            			// flags than gotTeshita holds fails the restore.
            			if(count >= pd.gotTeshita.length){
            				fail = true;	break;
            			}
            			pd.gotTeshita[count] = Boolean.parseBoolean(st.nextToken());
            			count++;
            		}
            		if(fail) break;
            	}
            	else if(dphase == DPHASE.CHIP){ //チップデータ
            		if(line_decode.indexOf("READ_PARTY") != -1){
            			count = 0;	dphase = DPHASE.PARTY;	continue;
            		}
            		String scname = st.nextToken();
            		// Names containing + match pd.chips directly, while others are first
            		// translated from engname through gd.sbd. If no chip name matches, nothing is
            		// assigned.
            		if(scname.indexOf("+") != -1){
            			for(int i=0;i<pd.chips.length;i++){
                			if(scname.equals(pd.chips[i].name)){
                				pd.chips[i].num = Integer.parseInt(st.nextToken());
                				break;
                			}
                		}
            		}else{
            			String truename = "";
            			for(int i=0;i<gd.sbd.length;i++){
            				if(scname.equals(gd.sbd[i].engname)){
            					truename = gd.sbd[i].name;		break;
            				}
            			}
                		for(int i=0;i<pd.chips.length;i++){
                			if(truename.equals(pd.chips[i].name)){
                				pd.chips[i].num = Integer.parseInt(st.nextToken());
                				break;
                			}
                		}
            		}
            		
            	}
            	else if(dphase == DPHASE.PARTY){ //パーティーデータ
            		if(line_decode.indexOf("READ_SUB") != -1){
            			count = 0;	dphase = DPHASE.SUB;	continue;
            		}
            		// One line per party member; more lines than pd.cs holds fails. A void line
            		// leaves that member as reset but still advances count.
            		if(count >= pd.cs.length){
            			fail = true;	break;
            		}
            		String pname = st.nextToken();
            		if(!"void".equals(pname)){
            			for(int i=0;i<gd.tbd.length;i++){
                			if(pname.equals(gd.tbd[i].engname)){
                				pd.cs[count].name = gd.tbd[i].name;
                				break;
                			}
                		}            		
                		// A name with no matching gd.tbd engname leaves the member name empty,
                		// which fails the restore.
                		if(pd.cs[count].name.isEmpty()){
                			print("party error");
                			fail = true;	break;
                		}            		
                		pd.cs[count].battlecount = Integer.parseInt(st.nextToken());
                		for(int i=0;i<6;i++){
                			for(int k=0;k<6;k++){
                				// Missing trailing tokens leave the remaining slots as reset
                				// instead of failing. void slots are skipped, and an unmatched
                				// skill engname stores an empty name.
                				if(st.hasMoreTokens()){
                					String pslot = st.nextToken();
                    				if("void".equals(pslot)) continue;
                    				else{
                    					if(pslot.indexOf("+") != -1){
                    						pd.cs[count].slot[i][k] = pslot;
                    					}else{
                        					String truename = "";
                                			for(int m=0;m<gd.sbd.length;m++){
                                				if(pslot.equals(gd.sbd[m].engname)){
                                					truename = gd.sbd[m].name;		break;
                                				}
                                			}
                                			pd.cs[count].slot[i][k] = truename;
                    					}
                    				}
                				}
                			}
                		}   pd.cs[count].setDefaultStatus();
            		}
                // count advances for void and filled lines alike, keeping member positions aligned
                // with the file.
                count++;
            	}
            	else if(dphase == DPHASE.SUB){ //予備メンバーdata
            		if(line_decode.indexOf("CHIPP_KAKUNIN") != -1){
            			count = 0;	dphase = DPHASE.KAKUNIN;	continue;
            		}
            		// Same layout and rules as the party section, bounded by subMember.length
            		// rather than submax.
            		if(count >= pd.subMember.length){
            			fail = true;	break;
            		}
            		String pname = st.nextToken();
            		if(!"void".equals(pname)){
            			for(int i=0;i<gd.tbd.length;i++){
                			if(pname.equals(gd.tbd[i].engname)){
                				pd.subMember[count].name = gd.tbd[i].name;
                				break;
                			}
                		}            		
                		if(pd.subMember[count].name.isEmpty()){
                			print("sub mem error");
                			fail = true;	break;
                		}            		
                		pd.subMember[count].battlecount = Integer.parseInt(st.nextToken());
                		for(int i=0;i<6;i++){
                			for(int k=0;k<6;k++){
                				if(st.hasMoreTokens()){
                					String pslot = st.nextToken();
                    				if("void".equals(pslot)) continue;
                    				else{
                    					if(pslot.indexOf("+") != -1){
                    						pd.subMember[count].slot[i][k] = pslot;
                    					}else{
                        					String truename = "";
                                			for(int m=0;m<gd.sbd.length;m++){
                                				if(pslot.equals(gd.sbd[m].engname)){
                                					truename = gd.sbd[m].name;		break;
                                				}
                                			}
                                			pd.subMember[count].slot[i][k] = truename;
                    					}
                    				}
                				}
                			}
                		}	pd.subMember[count].setDefaultStatus();
            		}
                count++;
            	}
            	else if(dphase == DPHASE.KAKUNIN){ //チップ確認
            		// Recomputes the total from pd.chips, where counts not in the file keep their
            		// reset values and are included when positive. Example: a restored total of 30
            		// requires this line to hold 7.
            		int kakunin = Integer.parseInt(st.nextToken());
            		cnum = 0;
            		for(int i=0;i<pd.chips.length;i++){
            			if(pd.chips[i].num > 0){
            				cnum += pd.chips[i].num;
            			}
            		}
            		if(cnum%23 != kakunin){
            			fail = true;	break;
            		}
            	}
            	else break; //error
            }
            br.close();
    	}catch (FileNotFoundException e) {e.printStackTrace();fail = true;}
    	catch (UnsupportedEncodingException e) {e.printStackTrace();fail = true;}
    	catch (IOException e) {e.printStackTrace();fail = true;}
    	catch (NumberFormatException e) {e.printStackTrace();fail = true;}
    	catch (NoSuchElementException e) {e.printStackTrace();fail = true;}
    	finally{
    		if(fis != null){ try{ fis.close(); }catch(IOException e){} }
    	}
    	// Also catches an empty file, where the loop never runs and no other check would fail.
    	if(firstline == null || firstline.isEmpty()){fail = true;}
		if(fail){
			// pd is reset again, so a partial restore does not remain in memory.
			this.phase = PHASE.MISSMATCH_RESTORE;	pd.reset(gd);
			String line = "復元に失敗しました。"
						+ "\n製作者に問い合わせてください。"
						+ "\n\nバックアップデータの内容が変更されている場合"
						+ "\n正常に読み込むことができません。";
			text.setText(line);
			text.setPosition(400f-text.getWidth()/2f, 60);
			text.setVisible(true);
		}
		else{
			// Saving happens only on success and covers the whole player data plus each restored
			// section.
			SPUtil.getInstance(ma).save_all(pd, gd);
	    	SPUtil.getInstance(ma).easysave_chipHaveMax(pd);
	    	SPUtil.getInstance(ma).easysave_itemHaveMax(pd);
	    	SPUtil.getInstance(ma).easysave_party(pd,true);
	    	SPUtil.getInstance(ma).easysave_pocketchip(pd, true);
	    	SPUtil.getInstance(ma).easysave_pocketitem(pd, true);
	    	SPUtil.getInstance(ma).easysave_submax(pd);
	    	SPUtil.getInstance(ma).save_tuto(pd);
	    	SPUtil.getInstance(ma).save_hinagrow(pd);
	    	SPUtil.getInstance(ma).save_createLV(pd);
	    	SPUtil.getInstance(ma).save_gotTeshtas(pd,gd);
    		this.phase = PHASE.COMPLETE_RESTORE;
			String line = "復元に成功しました。"
					+ "\n復元されたデータに瑕疵が無いかお確かめください。"
					+ "\n\nまた、全てのテシタのスロット確定状態が外れています。"
					+ "\nセットしているチップはそのままなので"
					+ "\nスロット構築画面で確定を行ってください。"
					+ "\nデータがおかしい場合はお手数ですが連絡をお願いします。";
			text.setText(line);
			text.setPosition(400f-text.getWidth()/2f, 60);
			text.setVisible(true);
		}

	}
	
	

}
