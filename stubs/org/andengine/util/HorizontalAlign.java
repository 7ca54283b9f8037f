// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): line alignment inside a Text (draw-only).
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER
}
