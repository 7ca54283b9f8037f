// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a drawn entity; the blend function is only stored.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;

public abstract class Shape extends Entity implements IShape {
	private int blendSource, blendDestination;

	protected Shape(float pX, float pY) {
		super(pX, pY);
	}

	public void setBlendFunction(int pSource, int pDestination) {
		blendSource = pSource;
		blendDestination = pDestination;
	}
}
