// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a background showing an entity (held, not updated).
package org.andengine.entity.scene.background;

import org.andengine.entity.IEntity;

public class EntityBackground extends Background {
	private final IEntity entity;

	public EntityBackground(IEntity pEntity) {
		super(0, 0, 0);
		entity = pEntity;
	}
}
