// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): how the render view is sized; nothing is drawn, so it has no members.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
