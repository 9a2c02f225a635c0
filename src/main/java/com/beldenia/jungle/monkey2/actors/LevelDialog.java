package com.beldenia.jungle.monkey2.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.beldenia.jungle.monkey2.level.LevelSelectScreen;
import com.beldenia.jungle.monkey2.level.ReadyScreen;
import com.beldenia.jungle.monkey2.util.Assets;
import com.game.core.BaseGame;
import com.game.core.ui.BaseButton;
import com.game.core.ui.ButtonListener;
import com.game.core.ui.SpriteButton;

/**
 * A level dialog: a panel in the middle of an 800x480 view, hidden until show(), with a row of
 * buttons it listens to itself. Each button closes it, then goes on to the next level, retries,
 * resumes, or opens a new level select.
 */
abstract class LevelDialog extends Group implements ButtonListener {

	final Image panel;

	LevelDialog(String background, String... buttons) {
		Assets assets = Assets.getInstance();
		setSize(800, 480);
		panel = new Image(assets.getRegion(background));
		panel.setPosition((getWidth() - panel.getWidth()) / 2, (getHeight() - panel.getHeight()) / 2);
		addActor(panel);
		float x = (getWidth() - buttons.length * 120 + 20) / 2;
		for (String name : buttons) {
			SpriteButton button = new SpriteButton(assets.getRegion(name + "btn"), name);
			button.setPosition(x, panel.getY() + 30);
			button.setListener(this);
			addActor(button);
			x += 120;
		}
		setVisible(false);
	}

	public void show() {
		toFront();
		setVisible(true);
	}

	public void close() {
		setVisible(false);
	}

	@Override
	public void onClick(BaseButton button) {
		close();
		if ("next".equals(button.getTag())) {
			ReadyScreen.instance.nextLevel();
		} else if ("retry".equals(button.getTag())) {
			ReadyScreen.instance.retryLevel();
		} else if ("resume".equals(button.getTag())) {
			ReadyScreen.instance.resumeGame();
		} else {
			BaseGame.instance.setScreen(new LevelSelectScreen());
		}
	}
}
