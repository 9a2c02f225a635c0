package com.beldenia.jungle.monkey2.util;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/** Holds the level's visible tile layer, the one that the hero and monsters stand on. */
public final class LevelMap {

	private static TiledMapTileLayer layer;

	public static void init(TiledMap map) {
		for (MapLayer mapLayer : map.getLayers()) {
			if (mapLayer.isVisible() && mapLayer instanceof TiledMapTileLayer) {
				layer = (TiledMapTileLayer) mapLayer;
				return;
			}
		}
	}

	/** The tile id at a column and row (row 0 at the bottom), or 0 where there is none or it is off the map. */
	public static int tileAt(int column, int row) {
		TiledMapTileLayer.Cell cell = layer.getCell(column, row);
		return cell == null ? 0 : cell.getTile().getId();
	}
}
