/* Stand-in for the framework's screen settings (com.game.core): the game's view is 800x480. */
package com.game.core;

public final class GameConfig {

	public static int screenWidth = 800;
}
