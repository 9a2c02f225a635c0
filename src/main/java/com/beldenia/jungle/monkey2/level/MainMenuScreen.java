/*
 * Serves as the entry menu. The constructor loads level progress and restores the sound flag from
 * preferences. It starts the music and builds the mascot, the sound, start and rate buttons and a
 * banner ad. It counts constructions in "adCount" and, from the second one on, may open a house ad
 * dialog or the full-screen ad. It publishes itself as the static instance that LevelSelectScreen
 * returns to. Each show() reinstalls input and, unless the house ad is visible, bounces the mascot
 * in and then adds the start and rate buttons; closing the dialog runs show() again.
 */
package com.beldenia.jungle.monkey2.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.core.BaseGame;
import com.game.core.GameConfig;
import com.game.core.ads.AdHelper;
import com.game.core.ads.AdType;
import com.game.core.ui.BannerAd;
import com.game.core.ui.BaseButton;
import com.game.core.ui.BaseScreen;
import com.game.core.ui.BaseStage;
import com.game.core.ui.ButtonListener;
import com.game.core.ui.DialogListener;
import com.game.core.ui.HouseAdDialog;
import com.game.core.ui.SpriteButton;
import com.game.core.ui.StageInputProcessor;
import com.beldenia.jungle.monkey2.actor.Mascot;
import com.beldenia.jungle.monkey2.util.Assets;
import com.beldenia.jungle.monkey2.util.GameSettings;
import com.beldenia.jungle.monkey2.progress.LevelManager;

import java.util.Random;

public final class MainMenuScreen extends BaseScreen implements ButtonListener,
		DialogListener {

	private Stage stage;

	private Mascot mascot;

	private TextureRegion mainBackgroundRegion;

	private SpriteButton startButton;

	private SpriteButton rateButton;

	private SpriteButton soundButton;

	private TextureRegion soundOnRegion;

	private TextureRegion soundOffRegion;

	private Preferences preferences = Gdx.app.getPreferences("setting");

	private BannerAd bannerAd;

	HouseAdDialog houseAd;

	public static MainMenuScreen instance;

	private Assets assets;

	public MainMenuScreen() {
		// Progress is loaded here, before LevelSelectScreen asks LevelManager for level data.
		LevelManager.load();

		// With no saved value, sound starts on.
		GameSettings.soundOn = preferences.getBoolean(
				"SoundOn", true);

		assets = Assets.getInstance();

		stage = new BaseStage() {
			@Override
			public boolean keyDown(int keyCode) {
				boolean handled = false;
				if (keyCode == Keys.ESCAPE
						|| keyCode == Keys.BACK) {

					// Back first closes a visible house ad; only otherwise does it stop the music,
					// dispose assets and exit the app.
					if (houseAd != null
							&& houseAd.isVisible()) {
						houseAd.close();
					} else {
						GameSettings.getInstance().stopMusic();
						Assets.dispose();
						Gdx.app.exit();
					}

					handled = true;
				}
				else
				{
					handled=super.keyDown(keyCode);
				}
				return handled;
			}
		};

		GameSettings.getInstance().playMusic();

		mascot = new Mascot();
		stage.addActor(mascot);

		mainBackgroundRegion = assets.getRegion("mainbg");

		soundOnRegion = assets.getRegion("soundon");

		soundOffRegion = assets.getRegion("soundoff");

		if (GameSettings.isSoundOn()) {
			soundButton = new SpriteButton(soundOffRegion,
					"btnSound");
		} else {
			soundButton = new SpriteButton(soundOnRegion, "btnSound");
		}

		soundButton.setListener(this);
		soundButton.setPosition(728, 416);
		stage.addActor(soundButton);

		startButton = new SpriteButton(assets.getRegion("playbtn"),
				"start");
		startButton.setListener(this);
		startButton.setPosition(
				(stage.getWidth() - startButton.getWidth()) / 2, 240);

		rateButton = new SpriteButton(assets.getRegion("ratebtn"), "rate");
		rateButton.setListener(this);
		rateButton.setPosition(
				(stage.getWidth() - rateButton.getWidth()) / 2, 140);

		bannerAd = new BannerAd("main", 30);
		bannerAd.setPosition(
				(GameConfig.screenWidth - bannerAd.getWidth()) / 2, 30);
		stage.addActor(bannerAd);

		Gdx.app.log("fullAd", "adCount:"
				+ preferences.getInteger("adCount", 0));

		// No full-screen ad on the very first launch
		if (preferences.getInteger("adCount", 0) > 0
				&& (!"ingame".equals("ingame") || preferences
						.getBoolean("showingamead", true))
				&& (!"outgame".equals("ingame") || preferences
						.getBoolean("showoutgamead", false))) {

			// Reached only when adCount > 0 and "showingamead" is true (its default); the second
			// clause always holds because its two literals differ. A missing "showHouseAd"
			// preference reads as "0".
			int showHouseAd = AdHelper.parseInt(
					preferences.getString("showHouseAd",
							"0"), 0);

			// nextInt returns a non-negative value, so this is 0 or 1.
			int random = new Random().nextInt(999999999)%2;

			String fullAd = AdHelper.selectAd(
					BaseGame.instance.getAdConfig(), true);
			boolean canShowHouseAd = AdHelper.canShow(fullAd,
					AdType.fullAd);

			Gdx.app.log("fullAd", "showHouseAd:"
					+ showHouseAd + ",fullAd:" + fullAd
					+ ",canShowHouseAd:" + canShowHouseAd
					+ ",rand:" + random);

			// showHouseAd 0 shows the house ad whenever canShow allows; 2 also needs random == 0,
			// so about half the time. Any other value, such as 1, always falls to the full-screen
			// ad.
			if ((showHouseAd == 0 && canShowHouseAd)
					|| (showHouseAd == 2 && canShowHouseAd && random==0)) {
				houseAd = new HouseAdDialog(stage, "main",
						fullAd);
				houseAd.setDialogListener(this);
				stage.addActor(houseAd);
				houseAd.show();

				BaseGame.instance
						.logEvent("ingame" + "housead");

			} else {
				BaseGame.instance.showFullAd();
				BaseGame.instance.logEvent("ingame"
						+ "ad");

			}

		}

		// Incremented after the ad check, so the first construction sees 0 and shows no
		// full-screen ad.
		preferences.putInteger("adCount",
				preferences.getInteger("adCount", 0) + 1);
		preferences.flush();

		instance = this;
	}

	@Override
	public void show() {
		super.show();

		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer
				.addProcessor(new StageInputProcessor(stage));
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);

		Gdx.input.setCatchBackKey(true);

		BaseGame.instance.onScreenShow();

		// The buttons come off each time and return only when the mascot's drop ends; removing
		// them before they were ever added does nothing.
		stage.getRoot().removeActor(startButton);
		stage.getRoot().removeActor(rateButton);

		// The banner is shown only while no house ad covers the screen.
		if (houseAd == null
				|| !houseAd.isVisible()) {
			bannerAd.show();
		}

		if (GameSettings.isSoundOn()) {
			soundButton.setRegion(soundOffRegion);
		} else {
			soundButton.setRegion(soundOnRegion);
		}

		if (houseAd == null || !houseAd.isVisible()) {
			// The mascot starts at y 480 and bounces to y 340 over 0.8 s. The custom action then
			// adds both buttons and returns true, so it runs only once.
			mascot.setPosition(120, 480);
			Action action = new Action() {
				@Override
				public boolean act(float delta) {
					stage.addActor(startButton);
					stage.addActor(rateButton);
					return true;
				}
			};
			mascot.addAction(Actions.sequence(Actions.moveTo(
					120, 240 + 100, 0.8f,
					new Interpolation.BounceOut(3)), action));
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		Batch batch = stage.getBatch();
		batch.begin();
		batch.draw(mainBackgroundRegion, 0, 0,
				stage.getWidth(), stage.getHeight());
		batch.end();

		// Here the stage draws before it acts, the reverse of LevelSelectScreen.
		stage.draw();

		stage.act();
	}

	@Override
	public void onClick(BaseButton actor) {
		// The tags are tested one after another, not as else-if; the sound button's tag "btnSound"
		// matches neither.
		if ("start".equals(actor.getTag())) {
			BaseGame.instance
					.setScreen(new LevelSelectScreen());
		}

		if ("rate".equals(actor.getTag())) {

			BaseGame.instance.rate();
		}

		if (actor == soundButton) {

			if (GameSettings.isSoundOn()) {
				GameSettings.getInstance().setSoundOn(false);
				soundButton.setRegion(soundOnRegion);
			} else {
				GameSettings.getInstance().setSoundOn(true);
				GameSettings.getInstance().playMusic();
				soundButton.setRegion(soundOffRegion);
			}

			preferences.putBoolean("SoundOn",
					GameSettings.soundOn);

			preferences.flush();

		}

	}

	// Re-runs the screen setup once the house ad dialog is closed
	@Override
	public void onDialogClosed() {
		 show();
	}

}
