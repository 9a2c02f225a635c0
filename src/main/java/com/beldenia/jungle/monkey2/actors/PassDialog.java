/*
 * Draws, after the panel and buttons, a row of star images, one per earned star, centred across
 * the dialog near the panel's top.
 */
package com.beldenia.jungle.monkey2.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.beldenia.jungle.monkey2.util.Assets;

/** Shown when a level is passed, with the stars it earned: Next, Retry, Menu. */
public final class PassDialog extends LevelDialog {

	public static PassDialog instance;

	public int stars;

	private final TextureRegion star = Assets.getInstance().getRegion("star");

	public PassDialog() {
		super("passbg", "next", "retry", "menu");
		instance = this;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Stars are 60 pixels apart, e.g. 3 stars in the 800 width give x = (800 - 180 + 12) / 2 =
		// 316, then 376 and 436.
		float x = getX() + (getWidth() - stars * 60 + 12) / 2;
		for (int i = 0; i < stars; i++) {
			batch.draw(star, x + i * 60, getY() + panel.getTop() - 90);
		}
	}
}
