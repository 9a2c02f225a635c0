/*
 * Stand-in for the game host of the maker's framework (com.game.core), which no registry serves.
 * Ads, rating and analytics are services that are not rebuilt here: each call only logs, and the
 * few that the game reads back keep their answer in the "setting" preferences.
 */
package com.game.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public abstract class BaseGame extends Game {

	public static BaseGame instance;

	public BaseGame() {
		instance = this;
	}

	private Preferences settings() {
		return Gdx.app.getPreferences("setting");
	}

	/** The house-ad addresses, comma separated, kept under "houseAds" (empty by default). */
	public String getAdConfig() {
		return settings().getString("houseAds", "");
	}

	/** No ad network here: nothing is shown, so "showedAd" is stored false. */
	public void showFullAd() {
		Gdx.app.log("BaseGame", "showFullAd");
		settings().putBoolean("showedAd", false).flush();
	}

	public void logEvent(String event) {
		Gdx.app.log("BaseGame", "event " + event);
	}

	public void onScreenShow() {
		Gdx.app.log("BaseGame", "onScreenShow");
	}

	/** No store page here: the player counts as having rated. */
	public void rate() {
		Gdx.app.log("BaseGame", "rate");
		settings().putBoolean("isRate", true).flush();
	}

	public void showRateDialog() {
		Gdx.app.log("BaseGame", "showRateDialog");
	}

	public void prepareHouseAd() {
		Gdx.app.log("BaseGame", "prepareHouseAd");
	}

	public void onDialogShown() {
		Gdx.app.log("BaseGame", "onDialogShown");
	}

	public void onDialogHidden() {
		Gdx.app.log("BaseGame", "onDialogHidden");
	}
}
