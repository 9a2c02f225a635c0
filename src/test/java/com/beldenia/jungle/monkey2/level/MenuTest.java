/*
 * Checks the start-up and main-menu flow through GameTest's helpers, which advance time by seconds
 * (frames), tap at view coordinates (tapAt), press keys (key) and read stored settings (prefs).
 * The tests cover the splash timing, the start button waiting for the mascot, rating, the sound
 * choice persisting across screens, the house ad shown from the second launch on, and the back
 * key.
 */
package com.beldenia.jungle.monkey2.level;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.beldenia.jungle.monkey2.util.GameSettings;
import org.junit.jupiter.api.Test;

class MenuTest extends GameTest {

	@Test
	void splashFadesInHoldsThenOpensTheMenu() {
		game.create();
		// At 1.9 s the splash is still up and by 2.1 s the menu is, so the switch happens in
		// between.
		frames(1.9f);
		assertInstanceOf(SplashScreen.class, game.getScreen());
		frames(0.2f);
		assertInstanceOf(MainMenuScreen.class, game.getScreen());
	}

	@Test
	void startAppearsAfterTheMascotDropsAndOpensLevelSelect() {
		game.setScreen(new MainMenuScreen());
		// This tap lands before the mascot has dropped, so the menu stays; after 0.9 s the same
		// point opens level select.
		tapAt(400, 280);
		assertInstanceOf(MainMenuScreen.class, game.getScreen());
		frames(0.9f);
		tapAt(400, 280);
		assertInstanceOf(LevelSelectScreen.class, game.getScreen());
	}

	@Test
	void rateCallsTheRatingStandIn() {
		game.setScreen(new MainMenuScreen());
		frames(0.9f);
		tapAt(400, 180);
		// The rating result is read back from the stored settings, not from the screen.
		assertTrue(prefs().getBoolean("isRate"));
	}

	@Test
	void soundChoiceHoldsAfterARestart() {
		game.setScreen(new MainMenuScreen());
		tapAt(760, 448);
		assertFalse(GameSettings.isSoundOn());
		// The field is forced back on, and the next construction must turn it off again from the
		// stored choice.
		GameSettings.soundOn = true;
		new MainMenuScreen();
		assertFalse(GameSettings.isSoundOn());
	}

	@Test
	void launchAdFromTheSecondLaunchOn() {
		prefs().putString("houseAds", "house-ad-1").flush();
		// The first construction counts as the first launch and shows no ad even though "houseAds"
		// is set.
		MainMenuScreen first = new MainMenuScreen();
		assertNull(first.houseAd);
		MainMenuScreen second = new MainMenuScreen();
		game.setScreen(second);
		assertTrue(second.houseAd.isVisible());
		// The ad fills the view, so a tap at its centre closes it before the start button can be
		// used.
		tapAt(400, 240);
		assertFalse(second.houseAd.isVisible());
		frames(0.9f);
		tapAt(400, 280);
		assertInstanceOf(LevelSelectScreen.class, game.getScreen());

		// With an empty ad config no dialog is built and "showedAd" ends up false.
		prefs().putString("houseAds", "").flush();
		assertNull(new MainMenuScreen().houseAd);
		assertFalse(prefs().getBoolean("showedAd", true));
	}

	@Test
	void backClosesTheHouseAdElseExits() {
		Application app = Gdx.app;
		Gdx.app = spy(app);
		// Exit is stubbed so that the ESCAPE check can verify the call without ending the test
		// run, and the finally block puts the real app back for later tests.
		doNothing().when(Gdx.app).exit();
		try {
			// Storing "adCount" 1 makes this construction behave as a later launch, so the ad is
			// shown.
			prefs().putInteger("adCount", 1).putString("houseAds", "house-ad-1").flush();
			MainMenuScreen menu = new MainMenuScreen();
			game.setScreen(menu);
			// BACK only closes the open ad; ESCAPE, pressed once no ad is open, then exits.
			key(Keys.BACK);
			assertFalse(menu.houseAd.isVisible());
			verify(Gdx.app, never()).exit();
			key(Keys.ESCAPE);
			verify(Gdx.app).exit();
			assertSame(menu, MainMenuScreen.instance);
		} finally {
			Gdx.app = app;
		}
	}
}
