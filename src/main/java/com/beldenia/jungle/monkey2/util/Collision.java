package com.beldenia.jungle.monkey2.util;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.beldenia.jungle.monkey2.actors.Coin;

import java.util.List;

/**
 * Collision of a body (x, y, width, height in map pixels, y up) with the tiles of LevelMap: every
 * tile there is solid, and the hazard tile also fails the level when touched.
 */
public final class Collision {

	private static final int TILE = 40;

	private static final int HAZARD = 3;

	/** A hazard is felt this far ahead, more than one run step, so a hero stopped by it touches it. */
	private static final float REACH = 4;

	/** Keeps an edge that lies on a tile border out of the next tile. */
	private static final float EDGE = 0.01f;

	private static float mapWidth;

	public static void setMap(TiledMap map, float widthPx) {
		mapWidth = widthPx;
	}

	/** Whether the rectangle overlaps any tile, or only the hazard tile. */
	private static boolean touches(float x, float y, float w, float h, boolean hazardOnly) {
		for (int column = MathUtils.floor(x / TILE); column <= MathUtils.floor((x + w - EDGE) / TILE); column++) {
			for (int row = MathUtils.floor(y / TILE); row <= MathUtils.floor((y + h - EDGE) / TILE); row++) {
				int id = LevelMap.tileAt(column, row);
				if (hazardOnly ? id == HAZARD : id != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the body can move step pixels the way it faces; one facing neither way can't move. */
	public static boolean canMoveForward(boolean left, boolean right, float x, float y, float w, float h,
			float step) {
		if (right) {
			return !touches(x + w, y, step, h, false);
		}
		return left && !touches(x - step, y, step, h, false);
	}

	public static boolean canMoveUp(float x, float y, float w, float h, float delta) {
		return !touches(x, y + h, w, delta, false);
	}

	public static boolean canMoveDown(float x, float y, float w, float h, float delta) {
		return !touches(x, y - delta, w, delta, false);
	}

	/** Whether a hazard tile is just ahead on the sides the body faces, or, with below, under it. */
	public static boolean hitsHazard(boolean left, boolean right, boolean below, float x, float y, float w,
			float h) {
		return (right && touches(x + w, y, REACH, h, true))
				|| (left && touches(x - REACH, y, REACH, h, true))
				|| (below && touches(x, y, w, 1, true));
	}

	/** The first coin that overlaps the body, or null. */
	public static Coin findCoin(float x, float y, float w, float h, List<Coin> coins) {
		for (Coin coin : coins) {
			if (coin.getX() < x + w && x < coin.getX() + coin.getWidth() && coin.getY() < y + h
					&& y < coin.getY() + coin.getHeight()) {
				return coin;
			}
		}
		return null;
	}

	public static boolean reachedFinish(float x, float w) {
		return x + w >= mapWidth;
	}
}
