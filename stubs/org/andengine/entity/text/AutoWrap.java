// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): text wrapping mode (only NONE is used).
package org.andengine.entity.text;

public enum AutoWrap {
	NONE
}
