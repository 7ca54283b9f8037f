// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a callback that receives one value.
package org.andengine.util.call;

public interface Callback<T> {
	void onCallback(T pCallbackValue);
}
