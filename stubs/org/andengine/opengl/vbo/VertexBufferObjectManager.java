// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): there are no buffers to manage; entities only take it in their constructors.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
