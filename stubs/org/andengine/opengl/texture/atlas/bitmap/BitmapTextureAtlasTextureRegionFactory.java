// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): cuts regions sized from the asset PNG's header; a missing asset fails here.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		String path = sAssetBasePath + pAssetPath;
		int[] size = place(pAtlas, pContext, path, pX, pY);
		return new TextureRegion(pAtlas, size[0], size[1], path);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY,
			int pTileColumns, int pTileRows) {
		String path = sAssetBasePath + pAssetPath;
		int[] size = place(pAtlas, pContext, path, pX, pY);
		TextureRegion[] tiles = new TextureRegion[pTileColumns * pTileRows];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = new TextureRegion(pAtlas, size[0] / (float) pTileColumns, size[1] / (float) pTileRows, path);
		}
		return new TiledTextureRegion(pAtlas, path, tiles);
	}

	/** Reads width and height from the PNG's IHDR chunk and checks that the image fits the atlas at (x, y). */
	private static int[] place(BitmapTextureAtlas pAtlas, Context pContext, String pPath, int pX, int pY) {
		byte[] head = new byte[24];
		try (InputStream in = pContext.getAssets().open(pPath)) {
			new DataInputStream(in).readFully(head);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot load image asset: " + pPath, e);
		}
		// Only PNG files pass here, unlike AndEngine, which reads image bounds through Android's
		// BitmapFactory and so also accepts JPEG and other formats.
		if (!"PNG".equals(new String(head, 1, 3, StandardCharsets.US_ASCII)) || !"IHDR".equals(new String(head, 12, 4, StandardCharsets.US_ASCII))) {
			throw new IllegalArgumentException("Not a PNG image: " + pPath);
		}
		ByteBuffer bounds = ByteBuffer.wrap(head, 16, 8);
		int[] size = { bounds.getInt(), bounds.getInt() };
		if (pX < 0 || pY < 0 || pX + size[0] > pAtlas.getWidth() || pY + size[1] > pAtlas.getHeight()) {
			throw new IllegalArgumentException("Image " + pPath + " (" + size[0] + "x" + size[1] + ") exceeds the atlas bounds");
		}
		return size;
	}
}
