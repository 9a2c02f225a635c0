package com.beldenia.jungle.monkey2.util;

/** A tile's column and row on the map, and whether the thing placed there is the variant kind. */
public final class TilePoint {

	public final int x;

	public final int y;

	public final boolean variant;

	public TilePoint(int x, int y) {
		this(x, y, false);
	}

	public TilePoint(int x, int y, boolean variant) {
		this.x = x;
		this.y = y;
		this.variant = variant;
	}
}
