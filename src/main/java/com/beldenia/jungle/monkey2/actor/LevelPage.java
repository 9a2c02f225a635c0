package com.beldenia.jungle.monkey2.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.beldenia.jungle.monkey2.util.Assets;

/** A level select page marker, lit while its page is the current one. */
public final class LevelPage extends Image {

	public LevelPage() {
		super(Assets.getInstance().getRegion("page"));
		setCurrent(false);
	}

	public void setCurrent(boolean current) {
		getColor().a = current ? 1 : 0.3f;
	}
}
