// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): what a scene shows behind its children.
package org.andengine.entity.scene.background;

import org.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
}
