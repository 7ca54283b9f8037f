// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): thrown when a Text gets more glyphs than its capacity.
package org.andengine.entity.text.exception;

public class OutOfCharactersException extends RuntimeException {
	public OutOfCharactersException(String pMessage) {
		super(pMessage);
	}
}
