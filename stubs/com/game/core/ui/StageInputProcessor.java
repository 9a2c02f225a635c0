/*
 * Stand-in for the framework's button input (com.game.core.ui). It sits before the stage in a
 * screen's InputMultiplexer: a touch on a visible, touchable BaseButton is taken, and releasing it
 * over the same button calls the button's listener. Other touches go on to the stage, and so does a
 * press that turns into a drag, so a drag that starts on a button still scrolls.
 */
package com.game.core.ui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class StageInputProcessor extends InputAdapter {

	private static final float DRAG_DISTANCE = 20;

	private final Stage stage;

	private BaseButton pressed;

	private int pressX, pressY, pressButton;

	public StageInputProcessor(Stage stage) {
		this.stage = stage;
	}

	private BaseButton buttonAt(int screenX, int screenY) {
		Vector2 point = stage.screenToStageCoordinates(new Vector2(screenX, screenY));
		Actor actor = stage.hit(point.x, point.y, true);
		return actor instanceof BaseButton ? (BaseButton) actor : null;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		pressed = buttonAt(screenX, screenY);
		pressX = screenX;
		pressY = screenY;
		pressButton = button;
		return pressed != null;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pressed != null && Vector2.dst(pressX, pressY, screenX, screenY) > DRAG_DISTANCE) {
			pressed = null;
			stage.touchDown(pressX, pressY, pointer, pressButton);
		}
		return pressed != null;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		BaseButton released = pressed;
		if (released == null) {
			return false;
		}
		pressed = null;
		if (buttonAt(screenX, screenY) == released && released.listener != null) {
			released.listener.onClick(released);
		}
		return true;
	}
}
