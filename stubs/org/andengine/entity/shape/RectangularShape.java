// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a shape with unscaled width and height, centres in the middle.
package org.andengine.entity.shape;

public abstract class RectangularShape extends Shape implements IAreaShape {
	private float width, height;

	protected RectangularShape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		width = pWidth;
		height = pHeight;
		centerScaleCenter();
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setWidth(float pWidth) {
		width = pWidth;
	}

	public void setHeight(float pHeight) {
		height = pHeight;
	}

	/** Places the shape so that its (unscaled) centre is at (pX, pY). */
	public void setCenterPosition(float pX, float pY) {
		setPosition(pX - width / 2, pY - height / 2);
	}

	protected void centerScaleCenter() {
		scaleCenterX = width / 2;
		scaleCenterY = height / 2;
	}

	@Override
	public void reset() {
		super.reset();
		centerScaleCenter();
	}
}
