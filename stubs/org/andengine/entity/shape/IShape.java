// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): an entity that is drawn (type only).
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;

public interface IShape extends IEntity {
}
