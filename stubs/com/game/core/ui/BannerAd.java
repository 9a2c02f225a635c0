/* Plain stand-in for the framework's banner ad (com.game.core.ui): a banner-sized actor that draws nothing. */
package com.game.core.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BannerAd extends Actor {

	private final String place;

	public BannerAd(String place, int seconds) {
		this.place = place;
		setSize(320, 50);
		Gdx.app.log("BannerAd", place + " refreshes every " + seconds + " s");
	}

	public void show() {
		Gdx.app.log("BannerAd", place + " show");
	}
}
