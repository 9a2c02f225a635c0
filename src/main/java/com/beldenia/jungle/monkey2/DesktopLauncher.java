package com.beldenia.jungle.monkey2;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Starts the game in an 800x480 desktop window at 60 frames a second. */
public final class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Jungle runner");
		config.setWindowedMode(800, 480);
		// The level moves its hero and camera a fixed step each frame.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new JungleGame(), config);
	}
}
