// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): nothing is uploaded, so it only is passed to textures.
package org.andengine.opengl.texture;

public class TextureManager {
}
