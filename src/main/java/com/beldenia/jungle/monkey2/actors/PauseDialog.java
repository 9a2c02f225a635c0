package com.beldenia.jungle.monkey2.actors;

/** Shown while the level is paused: Resume, Retry, Menu. */
public final class PauseDialog extends LevelDialog {

	public static PauseDialog instance;

	public PauseDialog() {
		super("pausebg", "resume", "retry", "menu");
		instance = this;
	}
}
