/*
 * Abstract AndEngine base activity that holds state shared by every scene: the camera, player and
 * game data, an ad handle and the scene list. The resource helper and scene list are created in
 * onCreateResources, so both getters return null before it runs. Subclasses supply scene
 * switching, ad calls and clipboard copying.
 */
package isy.hina.tower.mld;

import android.widget.Toast;

import java.util.ArrayList;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public abstract class MultiSceneActivity extends SimpleLayoutGameActivity {

	private ResourceUtil mResourceUtil;

	public BoundCamera camera;

	public AdfurikunMovieReward amrd=null;//広告マネージャ
	
	public PlayerData pd;

	public GameData gd;

	public int CAMERA_WIDTH;

	public int CAMERA_HEIGHT;

	private ArrayList<KeyListenScene> mSceneArray;

	@Override
	protected void onCreateResources() {
		mResourceUtil = ResourceUtil.getInstance(this);

		mSceneArray = new ArrayList<KeyListenScene>();

	}

	/** リソースマネージャ取得 */
	public ResourceUtil getResourceUtil() {
		return mResourceUtil;
	}

	/** シーンの一覧を取得する */
	public ArrayList<KeyListenScene> getSceneArray() {
		return mSceneArray;
	}

	/** シーンを追加する */
	abstract public void appendScene(KeyListenScene scene);

	/**
	 * 実行中のシーンを別シーンに切り替える。
	 */
	abstract public void refreshRunningScene(KeyListenScene scene);

	abstract public void backToInitial();

	
	
	abstract public void Ad_stop();

	abstract public void copyToClipboard(String s);
	abstract public void copyToClipboardUnder11(String s);
	
	
	/**
	 * Posts the toast to the UI thread so game-thread code can call it directly.
	 */
	public void callToast(final String s){
		runOnUiThread(new Runnable()
	    {
	        public void run()
	        {
	        	Toast.makeText(MultiSceneActivity.this, 
	        	s, Toast.LENGTH_SHORT).show();
	        }
	    });
	}
	
	/**
	 * Clears onGame before saving so the saved data is marked as not in play; finish is posted to
	 * the UI thread because this can run on the game thread.
	 */
	public void GameFinish(){
		//セーブしてアプリを終了する
		
		pd.onGame=false;
		SPUtil.getInstance(this).save_all(pd,gd);
		gd.saved=true;
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
				
			}
		});
		
		System.gc();

	}
	
	abstract public void Wall_call();
	abstract public void intAd_call();
	abstract public void Ad_call();
	
	
	
}
