// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a region's size and the asset image it was cut from.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();

	/** Full asset path of the image, base path included, e.g. "gfx/battle/act_attack.png". */
	String getSourcePath();
}
