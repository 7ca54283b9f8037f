// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): colour plus scrolling layers (layers and value only stored).
package org.andengine.entity.scene.background;

import java.util.ArrayList;

import org.andengine.entity.shape.IAreaShape;

public class ParallaxBackground extends Background {
	private final ArrayList<ParallaxEntity> parallaxEntities = new ArrayList<ParallaxEntity>();
	private float parallaxValue;

	public ParallaxBackground(float pRed, float pGreen, float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void attachParallaxEntity(ParallaxEntity pParallaxEntity) {
		parallaxEntities.add(pParallaxEntity);
	}

	public void setParallaxValue(float pParallaxValue) {
		parallaxValue = pParallaxValue;
	}

	/** A layer scrolling pParallaxFactor times the parallax value. */
	public static class ParallaxEntity {
		private final float parallaxFactor;
		private final IAreaShape shape;

		public ParallaxEntity(float pParallaxFactor, IAreaShape pShape) {
			parallaxFactor = pParallaxFactor;
			shape = pShape;
		}
	}
}
