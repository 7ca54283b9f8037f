// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): something advanced once per engine tick.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
