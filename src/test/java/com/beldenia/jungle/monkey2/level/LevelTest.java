/*
 * Plays level index 0 through the screens' input and fixed frames to check running, walls and
 * gaps, full and short jumps, the camera on a climb, coins, monster hits and the hurt cycle, each
 * way to fail, and the stars of a pass. Places are in 40-pixel tiles with the ground top at y 80,
 * and the hero is moved with setPosition between frames to reach them quickly.
 */
package com.beldenia.jungle.monkey2.level;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.beldenia.jungle.monkey2.actors.Coin;
import com.beldenia.jungle.monkey2.actors.FailDialog;
import com.beldenia.jungle.monkey2.actors.FloatingText;
import com.beldenia.jungle.monkey2.actors.Hero;
import com.beldenia.jungle.monkey2.actors.PassDialog;
import com.beldenia.jungle.monkey2.progress.LevelManager;
import org.junit.jupiter.api.Test;

/** Level 1 is played: its wall is at tile 22, gap 28-29, spike 34, hazard pit 40-41, stairs 68-79. */
class LevelTest extends GameTest {

	private Vector3 camera() {
		return stage().getCamera().position;
	}

	/** The highest the hero gets within a second, after a press held for the given frames. */
	private float jumpHeight(int heldFrames) {
		Hero hero = hero();
		float ground = hero.getY(), top = ground;
		// A touch anywhere jumps; it is released after heldFrames frames while the peak is tracked
		// for 60 frames.
		Gdx.input.getInputProcessor().touchDown(400, 240, 0, 0);
		for (int i = 0; i < 60; i++) {
			if (i == heldFrames) {
				Gdx.input.getInputProcessor().touchUp(400, 240, 0, 0);
			}
			frames(FRAME);
			top = Math.max(top, hero.getY());
		}
		return top - ground;
	}

	@Test
	void readyPulsesThenTheLevelStarts() {
		game.setScreen(new ReadyScreen(0));
		frames(1.3f);
		assertEquals(80, hero().getX());
		frames(0.2f);
		assertTrue(hero().getX() > 80);
	}

	@Test
	void heroRunsStandsFallsIntoGapsAndIsStoppedByWalls() {
		play(0);
		Hero hero = hero();
		float x = hero.getX(), cameraX = camera().x;
		frames(1);
		// A second of running covers about 180 pixels, 3 a frame, within 10.
		assertEquals(x + 180, hero.getX(), 10);
		assertEquals(80, hero.getY());
		assertTrue(camera().x > cameraX + 150);
		// Started 60 pixels before the wall at tile 22 (x 880), the hero ends flush against it, at
		// 880 less its width.
		hero.setPosition(22 * 40 - 60, 80);
		frames(0.5f);
		assertEquals(22 * 40 - hero.getWidth(), hero.getX(), 3);
		// Ten pixels into the gap at tile 28, the hero falls below ground within 0.1 s.
		hero.setPosition(28 * 40 + 10, 80);
		frames(0.1f);
		assertTrue(hero.getY() < 80);
	}

	@Test
	void tapsJumpTwiceAndShortTapsJumpLower() {
		play(0);
		float full = jumpHeight(30);
		frames(0.5f);
		float shortJump = jumpHeight(2);
		// A 30-frame hold climbs over 90 pixels; a release after 2 frames, within the 0.1 s short
		// tap, cuts the jump below half of that.
		assertTrue(full > 90 && shortJump < full / 2, full + " " + shortJump);
		frames(0.5f);
		// The touch held 0.3 s is a first jump, so jumpHeight's press is the second one in the air
		// and still rises over 80 pixels.
		Gdx.input.getInputProcessor().touchDown(400, 240, 0, 0);
		frames(0.3f);
		assertTrue(jumpHeight(30) > 80);
	}

	@Test
	void cameraFollowsAClimbAndComesBackDown() {
		play(0);
		Hero hero = hero();
		// On the stairs at tile 76 and y 320, a jump lifts the camera above its 240 rest; once the
		// hero is back on the ground at 80 it returns to 240.
		hero.setPosition(76 * 40, 320);
		Gdx.input.getInputProcessor().touchDown(400, 240, 0, 0);
		frames(0.3f);
		assertTrue(camera().y > 260);
		frames(2);
		assertEquals(80, hero.getY(), 1);
		assertEquals(240, camera().y);

		hero.setPosition(76 * 40, 320);
		Gdx.input.getInputProcessor().touchDown(400, 240, 0, 0);
		frames(0.3f);
		assertTrue(camera().y > 260);
		// Just before level 0's 4000-pixel end, the pass comes while the camera is up; the next
		// level must start with it at 240 and keep it there with the new hero at y 200.
		hero.setX(100 * 40 - 60);
		frames(FRAME);
		ReadyScreen.instance.nextLevel();
		assertEquals(240, camera().y, "the next level starts with the view down");
		hero().setY(200);
		frames(0.5f);
		assertEquals(240, camera().y);
	}

	@Test
	void coinsAreTakenAndFloatAOneUp() {
		play(0);
		// Level 0 has 7 coins, and the first 1.5 s of running takes 3 of them.
		assertEquals(7, all(Coin.class).size);
		frames(1.5f);
		assertEquals(4, all(Coin.class).size);
		FloatingText text = all(FloatingText.class).first();
		float y = text.getY();
		frames(0.5f);
		assertEquals("1", text.getText().toString());
		assertTrue(text.getY() > y && text.getColor().a < 1);
	}

	@Test
	void monstersHurtThenTheHeroIsInvincibleAndDiesWithNoHeartsLeft() {
		play(0);
		Hero hero = hero();
		// At 16 * 40 - 45 the hero is just short of the monster; at 16 * 40 - 20 it overlaps and
		// is hurt within 60 frames.
		hero.setPosition(16 * 40 - 45, 80);
		frames(FRAME);
		assertEquals(0, hero.state, "a monster just ahead is not touched");
		for (int i = 0; i < 60 && hero.state == 0; i++) {
			hero.setPosition(16 * 40 - 20, 80);
			frames(FRAME);
		}
		assertEquals(1, hero.state);
		// Kept on the monster: hurt lasts about a second (60 frames) and invincibility 2 s (120),
		// so the check relaxes only past frame 170.
		for (int i = 0; i < 200; i++) {
			hero.setPosition(16 * 40 - 20, 80);
			frames(FRAME);
			assertTrue(hero.state == 1 || hero.isInvincible() || i > 170);
		}
		assertEquals(0, hero.state);
		// A dead hero stops running, so x stays put for a second, and the fail dialog opens.
		hero.state = 2;
		float x = hero.getX();
		frames(1);
		assertEquals(x, hero.getX());
		assertTrue(FailDialog.instance.isVisible());
	}

	@Test
	void fallsHazardsAndDroppingBehindFailTheLevel() {
		// A gap at tile 28, a spike at 34 approached from 45 pixels before it, the hazard pit at
		// 40 from y 140, and an x of 0, which puts the hero 420 pixels left of the camera centre.
		float[][] places = { { 28 * 40 + 10, 80 }, { 34 * 40 - 45, 80 }, { 40 * 40 + 10, 140 }, { 0, 80 } };
		for (float[] place : places) {
			// Each place gets a fresh play, since the previous one has already failed.
			play(0);
			hero().setPosition(place[0] == 0 ? camera().x - 420 : place[0], place[1]);
			frames(0.6f);
			assertTrue(FailDialog.instance.isVisible(), "at " + place[0]);
		}
	}

	@Test
	void reachingTheEndPassesWithStarsForTheCoinsTaken() {
		play(0);
		// Passing straight away earns 1 star, and unlocks index 1 both in LevelManager and in the
		// saved "lock_1".
		hero().setPosition(100 * 40 - 60, 80);
		frames(0.2f);
		assertTrue(PassDialog.instance.isVisible());
		assertEquals(1, PassDialog.instance.stars);
		assertFalse(LevelManager.isLocked(1));
		assertFalse(prefs().getBoolean("lock_1", true));

		ReadyScreen.instance.retryLevel();
		// Retry brings the coins back; the hero is put on each in turn to collect them all, which
		// earns 3 stars saved as "star_0".
		for (Coin coin : all(Coin.class)) {
			hero().setPosition(coin.getX(), coin.getY());
			frames(FRAME);
		}
		hero().setPosition(100 * 40 - 60, 80);
		frames(0.2f);
		assertEquals(3, PassDialog.instance.stars);
		assertEquals(3, prefs().getInteger("star_0"));
	}
}
