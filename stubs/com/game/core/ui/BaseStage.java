/* Stand-in for the framework's stage (com.game.core.ui): a Stage that shows an 800x480 view. */
package com.game.core.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.game.core.GameConfig;

public class BaseStage extends Stage {

	public BaseStage() {
		super(new StretchViewport(GameConfig.screenWidth, 480));
	}
}
