/*
 * Stand-in for the framework's button (com.game.core.ui): an actor with a tag whose listener
 * StageInputProcessor calls when it is tapped.
 */
package com.game.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class BaseButton extends Actor {

	private final String tag;

	ButtonListener listener;

	public BaseButton(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}
}
