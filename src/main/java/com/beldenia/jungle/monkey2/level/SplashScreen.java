/*
 * Shows an 800x480 region of images/gameload.png and fades it in over 0.5 s. It then waits 1.5 s
 * and switches to a new MainMenuScreen.
 */
package com.beldenia.jungle.monkey2.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.core.BaseGame;
import com.game.core.ui.BaseScreen;
import com.game.core.ui.BaseStage;

public final class SplashScreen extends BaseScreen {

	private Stage stage;

	private Image logoImage;

	public SplashScreen() {
		stage = new BaseStage();

		logoImage = new Image(new TextureRegion(new Texture(
				Gdx.files.internal("images/gameload.png")), 800, 480));

		logoImage.setPosition(0, 0);

		stage.addActor(logoImage);

	}

	@Override
	public void show() {
		super.show();

		// Alpha starts at zero so the fade-in begins from invisible.
		logoImage.getColor().a = 0f;

		Action action = new Action() {

			@Override
			public boolean act(float delta) {

				BaseGame.instance
						.setScreen(new MainMenuScreen());

				// Returning true ends the action after one step, so the screen switch happens
				// once.
				return true;
			}

		};

		logoImage.addAction(Actions.sequence(Actions.fadeIn(0.5f),
				Actions.delay(1.5f), action));

	}

	@Override
	public void render(float delta) {

		stage.act();

		super.render(delta);

		stage.draw();

	}

}
