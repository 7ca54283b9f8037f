/*
 * Abstract base for the game's scenes: it holds the hosting activity with its game and player
 * data, the camera, a sound pool and one music track shared statically by every scene. It gives
 * subclasses helpers for placing and centring shapes, building sprites and buttons from asset
 * paths, logging, and starting view or share intents. Subclasses supply prepareSoundAndMusic,
 * which the constructor calls, plus init, end and key handling. Entities to remove are queued in
 * delsp or HudDelsp and detached together by the batch methods. Music goes through playBGM,
 * pauseMusic, restartMusic, fadeoutMusic and stopMusic, each acting on the static bgm.
 */
package isy.hina.tower.mld;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.HorizontalAlign;

abstract public class KeyListenScene extends Scene {

	public void pauseMusic(){
		if(bgm != null){
			bgm.pause();
		}
	}
	
	public void restartMusic(){
		if(bgm!= null){
			bgm.resume();
		}
	}
	
	/**
	 * Stops the track, releases every music held by the activity's music manager and nulls bgm, so
	 * later play, pause or fade calls do nothing until a new track is assigned; the sound pool is
	 * released as well.
	 */
	public void stopMusic(){
		if(bgm != null){
			bgm.stop();
			ma.getMusicManager().releaseAll();
			bgm = null;
		}
		if(msp!=null){
			msp.release();
		}
	}
	
	public POS pos;
	
	public MultiSceneActivity getBaseActivity(){
		return baseActivity;
	}
	private MultiSceneActivity baseActivity;
	
	public GameData gd;
	public PlayerData pd;
	
	public HUD myhud;
	public Sprite lastbt;
	public boolean canTouch;
	public BoundCamera mycam;
	
	public ArrayList<IEntity> delsp;
	public ArrayList<IEntity> HudDelsp;

	public MyTextureRegion[] mtr;
	
	public MySoundPool msp;
	
	/**
	 * Static, so one track is shared by all scenes, and a scene can stop or fade music that
	 * another scene started.
	 */
	static public Music bgm;
	public MultiSceneActivity ma;
	
	/**
	 * Detaches each queued entity from this scene after clearing its children and modifiers, then
	 * empties the queue so the next batch does not detach the same entities again.
	 */
	public void batchDelsp() {
		for (IEntity sp : delsp) {
			sp.detachChildren();
			sp.clearEntityModifiers();
			detachChild(sp);
		}
		delsp.clear();
	}

	/**
	 * Same as batchDelsp but for entities on the HUD; they are only detached, without clearing
	 * children or modifiers.
	 */
	public void batchHudDelsp() {
		for (IEntity sp : HudDelsp) {
			myhud.detachChild(sp);
		}
		HudDelsp.clear();
	}

	/**
	 * Computes the top-left corner that puts the sprite's centre on the camera centre, e.g. a
	 * camera 800 wide and a sprite 200 wide give x = 400 - 100 = 300.
	 */
	public Sprite placeToCenter(Sprite sp) {
		sp.setPosition(getBaseActivity().getEngine().getCamera().getWidth()
				/ 2f - sp.getWidth() / 2f, baseActivity.getEngine().getCamera()
				.getHeight() / 2f - sp.getHeight() / 2f);
		return sp;
	}

	public Sprite placeToCenterX(Sprite sp,float py) {
		sp.setPosition(getBaseActivity().getEngine().getCamera().getWidth()
				/ 2f - sp.getWidth() / 2f,py);
		return sp;
	}

	public Sprite placeToCenterY(Sprite sp,float px) {
		sp.setPosition(px,getBaseActivity().getEngine().getCamera().getHeight()
				/ 2f - sp.getHeight() / 2f);
		return sp;
	}
	
	/**
	 * Treats (x, y) as the wanted centre rather than the corner, so a 100 by 40 sprite at (400,
	 * 300) lands at (350, 280).
	 */
	public Sprite placeSet_Center(Sprite sp,float x,float y){
		sp.setPosition(x-sp.getWidth()/2f,y-sp.getHeight()/2f);
		return sp;
	}

	public NumberFormat nfNum;
	public Random ra;

	/*文字設定*/
	//LEFT_ALIGN
	public Text getTEXT_L(Font font,int len){
		return new Text(0,0,font,"",len,
				new TextOptions(AutoWrap.NONE, 0, HorizontalAlign.LEFT),getBaseActivity()
				.getVertexBufferObjectManager());
	}
	//CENTER_ALIGN
	public Text getTEXT_C(Font font,int len){
		return new Text(0,0,font,"",len,
				new TextOptions(AutoWrap.NONE, 0, HorizontalAlign.CENTER),getBaseActivity()
				.getVertexBufferObjectManager());
	}
	
	/**
	 * Moves target so its centre lines up with base's centre on that axis; both must already have
	 * their final sizes, or the result is off by half the change.
	 */
	public void adjustCenter_X(RectangularShape base , RectangularShape target){
		target.setX(base.getX() + base.getWidth()/2f - target.getWidth()/2f);
	}
	public void adjustCenter_Y(RectangularShape base , RectangularShape target){
		target.setY(base.getY() + base.getHeight()/2f - target.getHeight()/2f);
	}
	public void adjustCenter(RectangularShape base , RectangularShape target){
		target.setX(base.getX() + base.getWidth()/2f - target.getWidth()/2f);
		target.setY(base.getY() + base.getHeight()/2f - target.getHeight()/2f);
	}
	
	public float getWidthMax(RectangularShape rs){
		return rs.getX() + rs.getWidth();
	}
	public float getHeightMax(RectangularShape rs){
		return rs.getY() + rs.getHeight();
	}
	public float getXcenter(RectangularShape rs){
		return rs.getX() + rs.getWidth()/2f;
	}
	public float getYcenter(RectangularShape rs){
		return rs.getY() + rs.getHeight()/2f;
	}

	
	/*LOG*/
	public void LOGd(String s) {
		Log.d("" + KeyListenScene.this.getClass().getSimpleName(), s);
	}

	public void LOGd(int n) {
		Log.d("" + KeyListenScene.this.getClass().getSimpleName(), "" + n);
	}

	public void LOGd(float n) {
		Log.d("" + KeyListenScene.this.getClass().getSimpleName(), "" + n);
	}
	
	abstract public void init();

	abstract public boolean dispatchKeyEvent(KeyEvent k);

	/**
	 * Plays only when a track is set and not yet released; volume comes from the player's BGM
	 * setting, and any exception is printed rather than passed to the caller.
	 */
	public void playBGM(boolean isLooping) {
		if(bgm!=null && !bgm.isReleased()){
			try {
				bgm.setLooping(isLooping);
				bgm.setVolume(pd.getVolume(pd.vol_bgm));
				bgm.play();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every 1/60 s the volume drops by time/60 until it goes below zero, so from full volume the
	 * fade takes about 1/time seconds, e.g. time = 0.5 gives steps of about 0.0083 and roughly two
	 * seconds.
	 */
	public void fadeoutMusic(final float time){
		final float pt = time/60f;
	    ITimerCallback o = new ITimerCallback() {
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	            // If stopMusic ran during the fade, bgm is null, so the handler removes itself
	            // instead of touching it.
	            if(bgm == null){
	            	KeyListenScene.this.unregisterUpdateHandler(pTimerHandler);
	            	return;
	            }
	            bgm.setVolume(bgm.getVolume()-pt);
	            if(bgm.getVolume()<0){
	            	bgm.stop();
	            	KeyListenScene.this.unregisterUpdateHandler(pTimerHandler);
	            }
	        }
	    };
	    TimerHandler th = new TimerHandler(1f/60f, true, o);
	    this.registerUpdateHandler(th);
	}
	
	
	abstract public void end();
	
	abstract public void prepareSoundAndMusic();
	
	public void callURL(String url){
		Uri uri = Uri.parse(url);
		Intent in = new Intent(Intent.ACTION_VIEW, uri);
		getBaseActivity().startActivity(in);
	}
	
	/**
	 * Sends the text through a generic plain-text share intent, so the user picks the receiving
	 * app.
	 */
	public void sendTweet(String msg){
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
		getBaseActivity().startActivity(sendIntent);
		
	}
	
	
	/**
	 * prepareSoundAndMusic runs after gd, pd and ma are set but before lastbt, the delete queues,
	 * nfNum and ra exist, and before the subclass's own field initializers and constructor body
	 * run.
	 */
	public KeyListenScene(MultiSceneActivity ma) {
		setTouchAreaBindingOnActionDownEnabled(true);
		baseActivity = ma;
		gd = ma.gd;
		pd = ma.pd;
		
		this.ma = getBaseActivity();
		prepareSoundAndMusic();
		lastbt = null;
		canTouch = true;
		mycam = this.ma.camera;
		delsp = new ArrayList<IEntity>();
		HudDelsp = new ArrayList<IEntity>();
		nfNum = NumberFormat.getNumberInstance();

		ra = new Random();

	}

	
	
	
	/*汎用メソッド*/
	//均等に間隔を取る
	public void AlignmentSprites(int columns,int pre,Sprite[] sp,int ystart,int ystep){
		// Gap between columns spreads the space left on an 800-wide line after both margins of pre
		// and the sprites; e.g. 4 columns, pre 40, width 100 give (800-480)/3 = 106, so x = 40,
		// 246, 452, 658. Needs at least one sprite, and spacing assumes every sprite is as wide as
		// sp[0].
		int cm = (int) (((float)800-(pre*2 +sp[0].getWidth()*columns))/((float)columns-1));
		for(int i = 0;i < sp.length;i++){
			// i%columns picks the column and i/columns the row, so sprites fill rows left to
			// right, each row ystep below the last.
			sp[i].setPosition(pre+ (i%columns)*(cm+sp[i].getWidth()),ystart+(i/columns)*ystep);
		}
	}

	/**
	 * Paths are dirname/spname plus the extension; the variants differ only in extension, prefix
	 * and which resource helper builds the object.
	 */
	public Sprite getsp(String dirname,String spname){
		return ma.getResourceUtil().getSprite(dirname+"/"+spname+".png");
	}
	public Sprite getspj(String dirname,String spname){
		return ma.getResourceUtil().getSprite(dirname+"/"+spname+".jpg");
	}
	public Sprite getsp(TextureRegion mtr){
		return new Sprite(0,0,mtr,ma.getVertexBufferObjectManager());
	}

	public AnimatedSprite getanisp(String dirname,String spname,int row,int col){
		return ma.getResourceUtil().getAnimatedSprite(dirname+"/"+spname+".png",row,col); 
	}
	public AnimatedSprite getanispj(String dirname,String spname,int row,int col){
		return ma.getResourceUtil().getAnimatedSprite(dirname+"/"+spname+".jpg",row,col);
	}
	public AnimatedSprite getanisp(TiledTextureRegion mtr){
		return new AnimatedSprite(0,0,mtr,ma.getVertexBufferObjectManager());
	}
	
	public BTsprite getbtsp(String dirname,String spname){
		return ma.getResourceUtil().getBTsp(dirname+"/"+spname+".png",this);
	}
	public BTsprite getbtsp(TextureRegion mtr){
		return new BTsprite(0,0,mtr,this);
	}

	public BTanisp getbtanisp(String dirname,String spname,int row,int col){
		return ma.getResourceUtil().getBTanisp(dirname+"/"+spname+".png",row,col,this);
	}
	public BTanisp getbtanisp(TiledTextureRegion mtr){
		return new BTanisp(0,0,mtr,this);
	}
	
	public BTTextSprite getbttextsp(String dirname,String spname,int pattern,Font fnt,int len,boolean wrap){
		return ma.getResourceUtil().getBTTextsp(dirname+"/"+spname+".png",this,pattern,fnt,len,wrap);
	}
	
	public BTTextSprite getbttextsp(String dirname,String spname,int pattern,Font fnt,int len,boolean wrap,int validlen){
		return ma.getResourceUtil().getBTTextsp(dirname+"/"+spname+".png",this,pattern,fnt,len,wrap,validlen);
	}
	public BTTextSprite getbttextsp(TextureRegion mtr,int pattern,Font fnt,int len,boolean wrap){
		return new BTTextSprite(0,0,mtr,this,pattern,fnt,len,wrap);
	}
	
	public BTTextanisp getbttextanisp(String dirname,String spname,int row,int col,int pattern,Font fnt,int len){
		return ma.getResourceUtil().getBTtextanisp(dirname+"/"+spname+".png",row,col,this,pattern,fnt,len);
	}
	
	
	/**
	 * Same as getsp and its kin but with the directory fixed to common.
	 */
	public Sprite getCommonsp(String spname){
		return ma.getResourceUtil().getSprite("common/"+spname+".png");
	}
	public AnimatedSprite getCommonanisp(String spname,int row,int col){
		return ma.getResourceUtil().getAnimatedSprite("common/"+spname+".png",row,col); 
	}
	public BTsprite getCommonbtsp(String spname){
		return ma.getResourceUtil().getBTsp("common/"+spname+".png",this);
	}
	public BTanisp getCommonbtanisp(String spname,int row,int col){
		return ma.getResourceUtil().getBTanisp("common/"+spname+".png",row,col,this);
	}

	/**
	 * Chooses a branch by exact runtime class, so String, Float and Integer each get their own
	 * branch and everything else is logged through string concatenation; the tag has an ae:
	 * prefix, unlike LOGd.
	 */
	public void print(Object sobj) {
		if(sobj.getClass() == String.class){
			String s = (String)sobj;
			Log.d("ae:" + getClass().getSimpleName(), s);
		}else if(sobj.getClass() == Float.class){
			float f = (Float)sobj;
			Log.d("ae:" + getClass().getSimpleName(), ""+f);
		}else if(sobj.getClass() == Integer.class){
			int n = (Integer)sobj;
			Log.d("ae:" + getClass().getSimpleName(), ""+n);
		}else {
			Log.d("ae:" + getClass().getSimpleName(), ""+sobj);
		}
	}
}
