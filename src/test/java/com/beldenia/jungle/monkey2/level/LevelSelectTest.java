/*
 * Opens the level select screen to check its 27 buttons against saved locks, the paged pane that
 * settles on pages 800 pixels apart and lights the matching marker, taps on locked and open
 * levels, and the sound and back controls. Preferences are written and LevelManager reloaded
 * before the screen opens, so the screen shows that saved state.
 */
package com.beldenia.jungle.monkey2.level;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.beldenia.jungle.monkey2.actor.LevelButton;
import com.beldenia.jungle.monkey2.actor.LevelPage;
import com.beldenia.jungle.monkey2.util.Collision;
import com.beldenia.jungle.monkey2.util.GameSettings;
import com.game.core.ui.PagedScrollPane;
import org.junit.jupiter.api.Test;

class LevelSelectTest extends GameTest {

	private LevelSelectScreen open() {
		LevelSelectScreen screen = new LevelSelectScreen();
		game.setScreen(screen);
		// A few frames lay out the screen before anything touches it.
		frames(0.1f);
		return screen;
	}

	/** Drags from x0 to x1 across the middle of the view; without a fling it holds still before letting go. */
	private void drag(int x0, int x1, boolean fling) {
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown(x0, 240, 0, 0);
		for (int i = 1; i <= (fling ? 10 : 20); i++) {
			// Integer steps of a tenth each, e.g. 600 to 150 goes 555, 510, down to 150; in a slow
			// drag steps 11 to 20 repeat x1, each held 0.05 s.
			input.touchDragged(x0 + (x1 - x0) * Math.min(i, 10) / 10, 240, 0);
			frames(fling ? FRAME : 0.05f);
		}
		input.touchUp(x1, 240, 0, 0);
		// A second lets the pane finish its scroll to a page.
		frames(1);
	}

	private float[] markers() {
		float[] alpha = new float[3];
		for (int i = 0; i < 3; i++) {
			alpha[i] = all(LevelPage.class).get(i).getColor().a;
		}
		return alpha;
	}

	@Test
	void twentySevenLevelsLockedByTheSavedProgress() {
		// Opening index 1 on top of index 0 leaves exactly indices 0 and 1 touchable.
		prefs().putBoolean("lock_1", false).putInteger("star_0", 3).flush();
		com.beldenia.jungle.monkey2.progress.LevelManager.load();
		open();
		assertEquals(27, all(LevelButton.class).size);
		for (LevelButton button : all(LevelButton.class)) {
			int index = Integer.parseInt(button.getTag());
			assertEquals(index < 2 ? Touchable.enabled : Touchable.disabled, button.getTouchable());
		}
	}

	@Test
	void dragsAndFlingsSettleOnAPageAndLightItsMarker() {
		open();
		PagedScrollPane pane = all(PagedScrollPane.class).first();
		assertEquals(1, markers()[0]);
		drag(600, 250, false);
		// A 350-pixel drag falls back to page 0, while a 450-pixel one moves on to page 1 at
		// scroll 800.
		assertEquals(0, pane.getScrollX());
		drag(600, 150, false);
		assertEquals(800, pane.getScrollX());
		assertEquals(1, markers()[1]);
		assertTrue(markers()[0] < 1 && markers()[2] < 1);
		// A quick 80-pixel flick is still enough to go on to the third page at 1600.
		drag(600, 520, true);
		assertEquals(1600, pane.getScrollX());
		assertEquals(1, markers()[2]);
	}

	@Test
	void lockedLevelsTakeNoTouchAndOpenLevelsPlayTheirMap() {
		prefs().putBoolean("lock_9", false).flush();
		com.beldenia.jungle.monkey2.progress.LevelManager.load();
		open();
		// Index 1 is still locked, so its tap leaves the screen as it is; index 0 opens a ready
		// screen on its 100-tile map, 4000 pixels wide.
		tap(all(LevelButton.class).get(1));
		assertInstanceOf(LevelSelectScreen.class, game.getScreen());
		tap(all(LevelButton.class).get(0));
		assertInstanceOf(ReadyScreen.class, game.getScreen());
		assertTrue(Collision.reachedFinish(100 * 40 - 1, 1) && !Collision.reachedFinish(100 * 40 - 2, 1));

		open();
		// Index 9 is tapped on the second page after the drag; its map is 90 + 4 * 10 = 130 tiles,
		// 5200 pixels.
		drag(600, 150, false);
		tap(all(LevelButton.class).get(9));
		int width = (90 + 4 * 10) * 40;
		assertTrue(Collision.reachedFinish(width - 1, 1) && !Collision.reachedFinish(width - 2, 1));
	}

	@Test
	void soundButtonAndBack() {
		game.setScreen(new MainMenuScreen());
		open();
		// A tap in stage coordinates near the top right corner hits the sound button.
		tapAt(760, 448);
		assertFalse(GameSettings.isSoundOn());
		assertFalse(prefs().getBoolean("SoundOn"));
		key(Keys.BACK);
		assertSame(MainMenuScreen.instance, game.getScreen());
	}
}
