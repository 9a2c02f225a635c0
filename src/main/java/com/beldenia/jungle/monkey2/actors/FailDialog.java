package com.beldenia.jungle.monkey2.actors;

/** Shown when a level fails: Retry, Menu. */
public final class FailDialog extends LevelDialog {

	public static FailDialog instance;

	public FailDialog() {
		super("failbg", "retry", "menu");
		instance = this;
	}
}
