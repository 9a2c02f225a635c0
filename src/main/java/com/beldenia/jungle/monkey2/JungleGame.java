package com.beldenia.jungle.monkey2;

import com.beldenia.jungle.monkey2.level.SplashScreen;
import com.game.core.BaseGame;

/** The game: it opens on the splash screen. */
public final class JungleGame extends BaseGame {

	@Override
	public void create() {
		setScreen(new SplashScreen());
	}
}
