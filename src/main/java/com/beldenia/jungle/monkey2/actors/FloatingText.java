package com.beldenia.jungle.monkey2.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.beldenia.jungle.monkey2.util.Assets;

/** A short text, such as a coin's "1", that LevelScreen floats up as it fades. */
public final class FloatingText extends Label {

	public FloatingText() {
		super("", new LabelStyle(Assets.getInstance().getFont(), Color.YELLOW));
	}
}
