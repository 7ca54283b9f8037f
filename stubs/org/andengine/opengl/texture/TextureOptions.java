// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): texture filtering options, which affect drawing only.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
