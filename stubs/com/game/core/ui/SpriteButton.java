/* Stand-in for the framework's image button (com.game.core.ui): draws its region, sized to it. */
package com.game.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpriteButton extends BaseButton {

	private TextureRegion region;

	public SpriteButton(TextureRegion region, String tag) {
		super(tag);
		setRegion(region);
	}

	public void setRegion(TextureRegion region) {
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), getWidth(), getHeight());
	}
}
