/*
 * Plays a warning banner on the scene's HUD, in which two marks, two yellow text rows and four
 * yellow bars each fade in over 0.3 s, hold for 2 s and fade out over 0.3 s. The marks and the
 * text rows sit on separate containers that slide 150 px left and right over the same 2.6 s. The
 * bars are attached directly to the HUD and do not move. The caller's listener fires when the
 * marks' container finishes its slide.
 */
package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;

public class Effect_caution extends Effect_base {

	private TextureRegion mark;

	public Effect_caution(KeyListenScene s) {
		sc = s;
		mark = (TextureRegion) sc.getsp("effect", "sp_kakumark").getTextureRegion();
	}

	@Override
	public void set(IEntityModifier.IEntityModifierListener l, POS p) {

		Entity marksheet = new Entity();
		sc.myhud.attachChild(marksheet);
		// The listener l goes on this 2.6 s slide (0.3 + 2 + 0.3), so it fires only once the fades
		// below have ended.
		marksheet.registerEntityModifier(new MoveXModifier(2.6f, 0, -150, l));

		// 警戒マーク
		int i;
		for (i = 0; i < 2; i++) {
			Sprite sp = sc.getsp(mark);
			sp.setAlpha(0);
			// Centres land at x = 200 and x = 700 (200 + i * 500), both at y = 240, and these
			// positions are relative to the sliding container.
			sp.setPosition(200 + i * 500 - sp.getWidth() / 2,
					240 - sp.getHeight() / 2);
			marksheet.attachChild(sp);

			sp.registerEntityModifier(new SequenceEntityModifier(
					new AlphaModifier(0.3f, 0, 1), new DelayModifier(2),
					new AlphaModifier(0.3f, 1, 0, getDelete())));
		}

		Entity mojisheet = new Entity();
		sc.myhud.attachChild(mojisheet);
		mojisheet.registerEntityModifier(new MoveXModifier(2.6f, 0, 150, getDelete()));

		// 警戒テキスト
		for (i = 0; i < 2; i++) {
			Text tt = sc.getTEXT_C(sc.gd.font_24, 120);
			tt.setText("CAUTION!!                                         CAUTION!!                                         CAUTION!!");
			if (i == 0)
				tt.setY(89 - tt.getHeight() / 2);
			else if (i == 1)
				tt.setY(399 - tt.getHeight() / 2);
			// Each row is centred on x = 400, and the blank runs in the string spread the three
			// words across the screen.
			tt.setX(400 - tt.getWidth() / 2);
			mojisheet.attachChild(tt);
			tt.setColor(1, 1, 0);
			tt.setAlpha(0);

			tt.registerEntityModifier(new SequenceEntityModifier(
					new AlphaModifier(0.3f, 0, 1), new DelayModifier(2),
					new AlphaModifier(0.3f, 1, 0, getDelete())));

		}

		// 警戒ライン
		Rectangle rect;
		for (i = 0; i < 4; i++) {
			rect = new Rectangle(0, 0, 800, 6, sc.ma
					.getVertexBufferObjectManager());
			rect.setColor(1, 1, 0);
			rect.setAlpha(0);
			sc.myhud.attachChild(rect);
			rect.registerEntityModifier(new SequenceEntityModifier(
					new AlphaModifier(0.3f, 0, 1), new DelayModifier(2),
					new AlphaModifier(0.3f, 1, 0, getDelete())));
			// Bars sit at y = 70 and 100, bracketing the upper text row centred at 89, and at 380
			// and 410 around the lower row centred at 399.
			if (i == 0)
				rect.setY(70);
			else if (i == 1)
				rect.setY(100);
			else if (i == 2)
				rect.setY(380);
			else
				rect.setY(410);
		}

		sc.gd.pse("keikoku");
	}
}
