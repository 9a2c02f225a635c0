/*
 * Before each test, builds a 12-by-4 tile map of 40 px tiles from ROWS and hands it to LevelMap
 * and Collision, with the map width set to 480. The tests then probe Collision's movement, hazard,
 * coin and finish checks at exact pixel edges, and let a Monster patrol over the same map.
 */
package com.beldenia.jungle.monkey2.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.beldenia.jungle.monkey2.actors.Coin;
import com.beldenia.jungle.monkey2.actors.Monster;
import com.beldenia.jungle.monkey2.level.GameTest;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A body is 40x48 here; the map's rows are given from the top, '#' solid and '^' hazard. */
class CollisionTest extends GameTest {

	private static final String[] ROWS = {
			"..#.........",
			"............",
			"...#...^....",
			"#####.######" };

	@BeforeEach
	void map() {
		TiledMap map = new TiledMap();
		TiledMapTileLayer layer = new TiledMapTileLayer(12, ROWS.length, 40, 40);
		for (int row = 0; row < ROWS.length; row++) {
			for (int column = 0; column < 12; column++) {
				char c = ROWS[row].charAt(column);
				if (c != '.') {
					StaticTiledMapTile tile = new StaticTiledMapTile(new TextureRegion());
					// Tile id 3 marks a hazard and id 1 a solid tile, which are the ids these
					// tests depend on.
					tile.setId(c == '^' ? 3 : 1);
					// Layer row 0 is the bottom, so the last string becomes y=0: the ground spans
					// y 0 to 40, and the '#' in the third string sits at x 120 to 160, y 40 to 80.
					layer.setCell(column, ROWS.length - 1 - row, new TiledMapTileLayer.Cell().setTile(tile));
				}
			}
		}
		map.getLayers().add(layer);
		LevelMap.init(map);
		Collision.setMap(map, 12 * 40);
	}

	@Test
	void solidTilesBlockMovesEdgeToEdge() {
		// At x=77 a 3 px step puts the right side at 77+40+3=120, exactly on the block's left
		// face, which is allowed; from 78 it would reach 121.
		assertTrue(Collision.canMoveForward(false, true, 77, 40, 40, 48, 3));
		assertFalse(Collision.canMoveForward(false, true, 78, 40, 40, 48, 3));
		assertFalse(Collision.canMoveForward(true, false, 162, 40, 40, 48, 3));
		// With neither direction flag set the move is refused, even though the cells beside x=0
		// are empty.
		assertFalse(Collision.canMoveForward(false, false, 0, 40, 40, 48, 3));
		assertFalse(Collision.canMoveDown(40, 40, 40, 48, 1));
		assertFalse(Collision.canMoveDown(170, 40, 40, 48, 1));
		// At x=200 the body spans 200 to 240, which is exactly the gap in the ground.
		assertTrue(Collision.canMoveDown(200, 40, 40, 48, 1));
		assertTrue(Collision.canMoveUp(80, 40, 40, 48, 5));
		// At y=70 the top reaches 70+48+5=123, past the block that starts at y=120 above x 80 to
		// 120; at y=40 the top only reaches 93.
		assertFalse(Collision.canMoveUp(80, 70, 40, 48, 5));
	}

	@Test
	void hazardsAreFeltJustAheadOrUnderfoot() {
		assertFalse(Collision.hitsHazard(false, true, false, 236, 40, 40, 48));
		// The spike starts at x=280, so at x=237 the right side (277) is 3 px short and counts as
		// a hit, while at 236 the 4 px gap does not.
		assertTrue(Collision.hitsHazard(false, true, false, 237, 40, 40, 48));
		assertFalse(Collision.hitsHazard(true, false, false, 237, 40, 40, 48));
		// With a bottom at y=79 the body is still 1 px inside the spike tile, which ends at 80; at
		// x=320 there is only plain ground below.
		assertTrue(Collision.hitsHazard(false, false, true, 280, 79, 40, 48));
		assertFalse(Collision.hitsHazard(false, false, true, 320, 39, 40, 48));
	}

	@Test
	void coinsOverlapAndTheFinishIsTheMapEnd() {
		Coin coin = new Coin();
		coin.setPosition(100, 100);
		assertNull(Collision.findCoin(60, 60, 40, 48, Arrays.asList(coin)));
		// At x=60 the right side only touches the coin's left edge at 100, which does not count;
		// at 61 the two overlap.
		assertSame(coin, Collision.findCoin(61, 60, 40, 48, Arrays.asList(coin)));
		assertFalse(Collision.reachedFinish(439, 40));
		// A finish needs x plus width to reach the map width: 440+40=480.
		assertTrue(Collision.reachedFinish(440, 40));
	}

	@Test
	void walkersTurnAtWallsAndLedgesAndStandWhenPaused() {
		Monster walker = new Monster(0, true);
		walker.setSpawnPosition(40, 40);
		float low = 40, high = 40;
		// Each draw moves the walker; a mocked Batch lets it step without any rendering.
		for (int i = 0; i < 300; i++) {
			walker.draw(mock(Batch.class));
			low = Math.min(low, walker.getX());
			high = Math.max(high, walker.getX());
		}
		// With a 40 px body the walker should pace between the map's left edge and x=80, where its
		// right side meets the block at x=120.
		assertTrue(low > -2 && low < 2 && high > 78 && high < 81, low + " " + high);
		walker.pause();
		float x = walker.getX();
		walker.draw(mock(Batch.class));
		assertEquals(x, walker.getX());
	}
}
