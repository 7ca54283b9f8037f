package isy.hina.tower.mld;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Builds sprites and buttons from image paths relative to the factory's base path (the activity
 * sets "gfx/"). Each path is loaded once into its own atlas and reused until resetAllTexture.
 * Fonts and TemporarySpriteClass atlases are not handled here.
 */
public class ResourceUtil {
	private static ResourceUtil instance = null;

	private static final int ATLAS_SIZE = 2048;

	private BaseGameActivity gameActivity;
	private HashMap<String, TextureRegion> regions;
	private HashMap<String, TiledTextureRegion> tiledRegions;
	private ArrayList<BitmapTextureAtlas> atlases;

	/**
	 * One instance per activity: a new activity gets a fresh one with empty caches.
	 */
	public static ResourceUtil getInstance(BaseGameActivity pGameActivity) {
		if(instance == null || instance.gameActivity != pGameActivity){
			instance = new ResourceUtil(pGameActivity);
		}
		return instance;
	}

	private ResourceUtil(BaseGameActivity pGameActivity) {
		gameActivity = pGameActivity;
		regions = new HashMap<String, TextureRegion>();
		tiledRegions = new HashMap<String, TiledTextureRegion>();
		atlases = new ArrayList<BitmapTextureAtlas>();
	}

	//画像1枚のスプライト
	public Sprite getSprite(String path) {
		return new Sprite(0, 0, getRegion(path), gameActivity.getVertexBufferObjectManager());
	}

	//row段×col列に分割したアニメーションスプライト
	public AnimatedSprite getAnimatedSprite(String path, int row, int col) {
		return new AnimatedSprite(0, 0, getTiledRegion(path, row, col), gameActivity.getVertexBufferObjectManager());
	}

	public BTsprite getBTsp(String path, KeyListenScene sc) {
		return new BTsprite(0, 0, getRegion(path), sc);
	}

	public BTanisp getBTanisp(String path, int row, int col, KeyListenScene sc) {
		return new BTanisp(0, 0, getTiledRegion(path, row, col), sc);
	}

	public BTTextSprite getBTTextsp(String path, KeyListenScene sc, int pattern, Font fnt, int len, boolean wrap) {
		return new BTTextSprite(0, 0, getRegion(path), sc, pattern, fnt, len, wrap);
	}

	public BTTextSprite getBTTextsp(String path, KeyListenScene sc, int pattern, Font fnt, int len, boolean wrap, int validlen) {
		return new BTTextSprite(0, 0, getRegion(path), sc, pattern, fnt, len, wrap, validlen);
	}

	public BTTextanisp getBTtextanisp(String path, int row, int col, KeyListenScene sc, int pattern, Font fnt, int len) {
		return new BTTextanisp(0, 0, getTiledRegion(path, row, col), sc, pattern, fnt, len);
	}

	/**
	 * Forgets every region loaded so far. Sprites already made keep their regions; the next
	 * request for a path loads it again.
	 */
	public void resetAllTexture() {
		for (BitmapTextureAtlas atlas : atlases) {
			atlas.unload();
			atlas.clearTextureAtlasSources();
		}
		atlases.clear();
		regions.clear();
		tiledRegions.clear();
	}

	private TextureRegion getRegion(String path) {
		TextureRegion region = regions.get(path);
		if(region == null){
			BitmapTextureAtlas atlas = newAtlas();
			region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, gameActivity, path, 0, 0);
			atlas.load();
			regions.put(path, region);
		}
		return region;
	}

	private TiledTextureRegion getTiledRegion(String path, int row, int col) {
		// The same image may be requested with another split, so the split is part of the key.
		String key = path + ":" + row + "x" + col;
		TiledTextureRegion region = tiledRegions.get(key);
		if(region == null){
			BitmapTextureAtlas atlas = newAtlas();
			region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, gameActivity, path, 0, 0, col, row);
			atlas.load();
			tiledRegions.put(key, region);
		}
		return region;
	}

	private BitmapTextureAtlas newAtlas() {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(gameActivity.getTextureManager(), ATLAS_SIZE, ATLAS_SIZE, TextureOptions.BILINEAR);
		atlases.add(atlas);
		return atlas;
	}
}
