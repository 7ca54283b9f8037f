// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): animates the RGB colour (alpha untouched).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.color.Color;

public class ColorModifier extends DurationEntityModifier {
	private final Color from, to;

	public ColorModifier(float pDuration, Color pFrom, Color pTo) {
		super(pDuration, null, null);
		from = pFrom;
		to = pTo;
	}

	@Override
	void apply(IEntity pItem, float pProgress) {
		pItem.setColor(lerp(from.getRed(), to.getRed(), pProgress), lerp(from.getGreen(), to.getGreen(), pProgress),
				lerp(from.getBlue(), to.getBlue(), pProgress));
	}
}
