package com.beldenia.jungle.monkey2.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The game's art: every image region comes from one texture atlas, and numbers are written with
 * libGDX's built-in font.
 */
public final class Assets {

	private static Assets instance;

	private final TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("images/game.atlas"));

	private final BitmapFont font = new BitmapFont();

	public static Assets getInstance() {
		if (instance == null) {
			instance = new Assets();
		}
		return instance;
	}

	public TextureRegion getRegion(String name) {
		return atlas.findRegion(name);
	}

	public BitmapFont getFont() {
		return font;
	}

	public static void dispose() {
		if (instance != null) {
			instance.atlas.dispose();
			instance.font.dispose();
			instance = null;
		}
	}
}
