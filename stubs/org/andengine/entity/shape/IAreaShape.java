// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a shape with a width and height (type only).
package org.andengine.entity.shape;

public interface IAreaShape extends IShape {
}
