package com.beldenia.jungle.monkey2.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.beldenia.jungle.monkey2.util.Assets;

/** A coin to collect, drawn from its region and sized to it. */
public final class Coin extends Image {

	public Coin() {
		super(Assets.getInstance().getRegion("coin"));
	}
}
