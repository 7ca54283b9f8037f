// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): fonts need no glyph upload, so it only is passed to fonts.
package org.andengine.opengl.font;

public class FontManager {
}
