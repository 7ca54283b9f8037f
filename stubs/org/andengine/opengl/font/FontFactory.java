// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): loads a TrueType font asset for measuring; a missing or bad file fails here.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.util.color.Color;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath,
			float pSize, boolean pAntiAlias, Color pColor) {
		// pAntiAlias and pColor are ignored in this stub; AndEngine draws glyphs into the texture
		// with them.
		return new Font(pFontManager, pTexture, load(pAssetManager, pAssetPath, pSize));
	}

	public static StrokeFont createStrokeFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath,
			float pSize, boolean pAntiAlias, Color pColor, float pStrokeWidth, Color pStrokeColor) {
		// The stroke width and stroke colour are ignored as well.
		return new StrokeFont(pFontManager, pTexture, load(pAssetManager, pAssetPath, pSize));
	}

	private static java.awt.Font load(AssetManager pAssetManager, String pAssetPath, float pSize) {
		String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pAssetManager.open(path)) {
			return java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in).deriveFont(pSize);
		} catch (IOException | FontFormatException e) {
			throw new IllegalArgumentException("Cannot load font asset: " + path, e);
		}
	}
}
