/*
 * Draws the level's one-based number over the button sprite, so index 0 reads "1" while the tag
 * keeps the zero-based index that SpriteButton reports on a click.
 */
package com.beldenia.jungle.monkey2.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.beldenia.jungle.monkey2.util.Assets;
import com.game.core.ui.SpriteButton;

/** A level select button: its tag is the level's index, and it shows the level's number. */
public final class LevelButton extends SpriteButton {

	private final String number;

	public LevelButton(TextureRegion region, int index) {
		super(region, String.valueOf(index));
		number = String.valueOf(index + 1);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		BitmapFont font = Assets.getInstance().getFont();
		// Passing the y of the capitals' top as (height + capHeight) / 2 centres them vertically,
		// e.g. height 80 and cap height 10 put them from y+35 to y+45; Align.center without wrap
		// centres the number across the button's width.
		font.draw(batch, number, getX(), getY() + (getHeight() + font.getCapHeight()) / 2, getWidth(),
				Align.center, false);
	}
}
