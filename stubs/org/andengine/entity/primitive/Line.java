// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a line from (x, y) to (x2, y2); the width is only stored.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape {
	private float x2, y2, lineWidth = 1;

	public Line(float pX1, float pY1, float pX2, float pY2, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1);
		x2 = pX2;
		y2 = pY2;
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		setPosition(pX1, pY1);
		x2 = pX2;
		y2 = pY2;
	}

	public void setLineWidth(float pLineWidth) {
		lineWidth = pLineWidth;
	}
}
