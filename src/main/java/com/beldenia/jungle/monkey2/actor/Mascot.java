package com.beldenia.jungle.monkey2.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.beldenia.jungle.monkey2.util.Assets;

/** The main menu's mascot, which drops in over the title. */
public final class Mascot extends Image {

	public Mascot() {
		super(Assets.getInstance().getRegion("mascot"));
	}
}
