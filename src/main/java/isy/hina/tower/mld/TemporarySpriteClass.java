/*
 * Loads one image asset into its own square texture atlas and wraps it in a sprite at the origin,
 * then later unloads the atlas and drops the references. setSprite must run before either release,
 * and isLoaded reports whether an atlas is currently held.
 */
package isy.hina.tower.mld;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

/* テンポラリースプライトクラス
 * 画像がそんなにいっぱい無い場合やチェック用途などで、
 * シーンの開始時に画像を読み込んで、終了時に削除するようなスプライトの管理クラス
 */

public class TemporarySpriteClass{
	
	private BitmapTextureAtlas textureAtlas;
    private TextureRegion textureRegion;
    private MultiSceneActivity ma;
    public Sprite mysp;
    
	public TemporarySpriteClass(MultiSceneActivity pma){
		ma = pma;
	}
	
	public void setSprite(int size,String filename){
		// The atlas is size by size and the region sits at 0,0, so the image must fit inside that
		// square.
		textureAtlas = new BitmapTextureAtlas(ma.getTextureManager(), size, size, TextureOptions.BILINEAR);
        textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas,
        		ma, filename, 0, 0);
        textureAtlas.load();
        mysp = new Sprite(0, 0, textureRegion,ma.getVertexBufferObjectManager());
	}
	
	public void release(KeyListenScene sc){
    	// Sprite teardown is posted to the update thread, while the atlas unload below runs at
    	// once on the calling thread without waiting for it.
    	sc.ma.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
            	mysp.clearEntityModifiers();
            	mysp.detachChildren();
                mysp.detachSelf();
                mysp.dispose();
                mysp = null;
            }
       });
    	textureAtlas.unload();
    	textureAtlas.clearTextureAtlasSources();
    	textureAtlas = null;
    	textureRegion = null;
	}
	
	/**
	 * This overload detaches and disposes the given sprite immediately on the calling thread and
	 * leaves the mysp field untouched.
	 */
	public void release(HUD hud,Sprite s){
        hud.detachChild(s);
        s.dispose();
    	textureAtlas.unload();
    	textureAtlas.clearTextureAtlasSources();
    	textureAtlas = null;
    	textureRegion = null;
	}
	
	public boolean isLoaded(){
		return (textureAtlas != null);
	}
	
}
