/*
 * Plays levels up to each dialog and checks where its buttons lead: next, retry and menu after a
 * pass, the ad mark after the fourth failure and after a pass, a rating request when the third
 * level is passed, pausing by button or key, the level's sound button, and the main menu after the
 * last level. Buttons are pressed through real taps on the stage, so the dialogs must be visible
 * and on top for a press to land.
 */
package com.beldenia.jungle.monkey2.level;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.beldenia.jungle.monkey2.actor.LevelButton;
import com.beldenia.jungle.monkey2.actors.Coin;
import com.beldenia.jungle.monkey2.actors.FailDialog;
import com.beldenia.jungle.monkey2.actors.PassDialog;
import com.beldenia.jungle.monkey2.actors.PauseDialog;
import com.beldenia.jungle.monkey2.util.Collision;
import com.beldenia.jungle.monkey2.util.GameSettings;
import com.game.core.BaseGame;
import com.game.core.ui.SpriteButton;
import org.junit.jupiter.api.Test;

class DialogsTest extends GameTest {

	/**
	 * Matching the parent dialog keeps a same-tagged button of another dialog, such as "retry",
	 * from being tapped; with no match the test fails.
	 */
	private static void press(Group dialog, String tag) {
		for (SpriteButton button : all(SpriteButton.class)) {
			if (button.getParent() == dialog && tag.equals(button.getTag())) {
				tap(button);
				return;
			}
		}
		throw new AssertionError("no " + tag + " button");
	}

	private void pass(int level) {
		// Map width in tiles: 100 for level 0, otherwise 90 + 4 * (level + 1), e.g. 98 for level 1
		// and 198 for level 26; the hero is put two tiles before the end at ground height and
		// given half a second to reach it.
		int width = level == 0 ? 100 : 90 + 4 * (level + 1);
		hero().setPosition(width * 40 - 80, 80);
		frames(0.5f);
	}

	private void fail() {
		// 420 pixels left of the camera centre is past the 400-pixel half view, so the hero has
		// dropped behind and the level fails.
		hero().setX(stage().getCamera().position.x - 420);
		frames(0.5f);
	}

	@Test
	void passDialogNextRetryAndMenu() {
		play(0);
		pass(0);
		// Counted before leaving the map so the next check shows the new level left no extra
		// shader behind.
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		press(PassDialog.instance, "next");
		assertFalse(PassDialog.instance.isVisible());
		assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms(), "the old map's renderer is released");
		// Level 1 is 98 tiles, 3920 pixels: a body of width 1 at x 3919 reaches the finish, one at
		// 3918 doesn't.
		assertTrue(Collision.reachedFinish(98 * 40 - 1, 1) && !Collision.reachedFinish(98 * 40 - 2, 1));
		frames(1);
		assertTrue(hero().getX() > 80);

		pass(1);
		assertTrue(PassDialog.instance.isVisible());
		int coins = all(Coin.class).size;
		// A dead hero before retry lets the state check show the retried level starts with a
		// running hero.
		hero().state = 2;
		press(PassDialog.instance, "retry");
		assertTrue(all(Coin.class).size >= coins);
		assertEquals(0, hero().state);
		frames(1);
		assertTrue(hero().getX() > 80);

		pass(1);
		press(PassDialog.instance, "menu");
		assertInstanceOf(LevelSelectScreen.class, game.getScreen());
		int open = 0;
		for (LevelButton button : all(LevelButton.class)) {
			open += button.isTouchable() ? 1 : 0;
		}
		// Passing levels 0 and 1 opens index 2 as well, so three buttons take touch.
		assertEquals(3, open);
	}

	@Test
	void failDialogAndTheAdsOfEveryFourthFailureAndEveryPass() {
		// With a house ad stored, only the fourth failure in a row leaves the "showedAd" mark.
		prefs().putString("houseAds", "house-ad-1").flush();
		play(0);
		for (int failure = 1; failure <= 4; failure++) {
			fail();
			assertTrue(FailDialog.instance.isVisible());
			assertEquals(failure == 4, prefs().contains("showedAd"));
			if (failure < 4) {
				press(FailDialog.instance, "retry");
			}
		}
		// On the fourth failure ReadyScreen's dialog is open along with the fail dialog; Back
		// closes only it.
		assertTrue(ReadyScreen.instance.dialog.isVisible());
		key(Keys.BACK);
		assertFalse(ReadyScreen.instance.dialog.isVisible());
		assertTrue(FailDialog.instance.isVisible());
		press(FailDialog.instance, "menu");
		assertInstanceOf(LevelSelectScreen.class, game.getScreen());

		// With preferences cleared, a pass stores "showedAd" as false; the default of true shows
		// the key was written.
		prefs().clear();
		prefs().flush();
		play(0);
		pass(0);
		assertFalse(prefs().getBoolean("showedAd", true));
	}

	@Test
	void everyThirdLevelPassedAsksForARatingUntilRated() {
		// The spy replaces BaseGame.instance, so calls the level makes on the game can be
		// verified.
		BaseGame host = spy(game);
		BaseGame.instance = host;
		play(2);
		pass(2);
		// Index 2 is the third level: its pass asks for a rating and shows no full ad until
		// "isRate" is stored.
		verify(host).showRateDialog();
		verify(host, never()).showFullAd();

		prefs().putBoolean("isRate", true).flush();
		play(2);
		pass(2);
		verify(host).showFullAd();
	}

	@Test
	void pauseByButtonOrBackWhileHudAndButtonsStayOnScreen() {
		play(0);
		frames(1);
		SpriteButton pause = all(SpriteButton.class).select(b -> "pause".equals(b.getTag())).iterator().next();
		// After a second of running the pause button is within 3 pixels of 20 left of the camera
		// centre, so it moves with the view.
		assertEquals(stage().getCamera().position.x - 20, pause.getX(), 3);
		tap(pause);
		assertTrue(PauseDialog.instance.isVisible());
		float x = hero().getX();
		frames(0.5f);
		assertEquals(x, hero().getX());
		press(PauseDialog.instance, "resume");
		frames(0.5f);
		assertTrue(hero().getX() > x);

		// Escape opens the pause dialog and Back closes it; once the level has failed, Escape
		// leaves the fail dialog up and opens no pause dialog.
		key(Keys.ESCAPE);
		assertTrue(PauseDialog.instance.isVisible());
		key(Keys.BACK);
		assertFalse(PauseDialog.instance.isVisible());

		fail();
		key(Keys.ESCAPE);
		assertTrue(FailDialog.instance.isVisible());
		assertFalse(PauseDialog.instance.isVisible());
	}

	@Test
	void levelSoundButton() {
		play(0);
		tap(all(SpriteButton.class).select(b -> "btnSound".equals(b.getTag())).iterator().next());
		assertFalse(GameSettings.isSoundOn());
		assertFalse(prefs().getBoolean("SoundOn"));
	}

	@Test
	void passingTheLastLevelReturnsToTheMainMenu() {
		// Opening the main menu first sets MainMenuScreen.instance; index 26 is the last of the 27
		// levels, and its pass returns to that same menu.
		game.setScreen(new MainMenuScreen());
		play(26);
		pass(26);
		assertSame(MainMenuScreen.instance, game.getScreen());
	}
}
