// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): thrown when a released Music is used.
package org.andengine.audio.exception;

public class MusicReleasedException extends RuntimeException {
	public MusicReleasedException(String pMessage) {
		super(pMessage);
	}
}
