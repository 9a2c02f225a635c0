/*
 * Shows three pages of level buttons in a PagedScrollPane, each page a 3x3 grid, so levels 0 to 26
 * in order. Each button's image comes from LevelManager data. Each page change lights one of three
 * LevelPage markers. A click on a level button opens a ReadyScreen for that level. The sound
 * button toggles GameSettings and saves the choice to the "setting" preferences. Escape or Back
 * returns to MainMenuScreen.instance. Input works only after show() installs the processors.
 */
package com.beldenia.jungle.monkey2.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.core.BaseGame;
import com.game.core.ui.BaseButton;
import com.game.core.ui.BaseScreen;
import com.game.core.ui.BaseStage;
import com.game.core.ui.ButtonListener;
import com.game.core.ui.PageListener;
import com.game.core.ui.PagedScrollPane;
import com.game.core.ui.SpriteButton;
import com.game.core.ui.StageInputProcessor;
import com.beldenia.jungle.monkey2.actor.LevelButton;
import com.beldenia.jungle.monkey2.actor.LevelPage;
import com.beldenia.jungle.monkey2.util.Assets;
import com.beldenia.jungle.monkey2.util.GameSettings;
import com.beldenia.jungle.monkey2.progress.LevelData;
import com.beldenia.jungle.monkey2.progress.LevelManager;

public final class LevelSelectScreen extends BaseScreen implements
		ButtonListener, PageListener {

	/**
	 * One marker per scroll page; the array length also sets how many pages the constructor
	 * builds, and onPageChanged indexes it directly.
	 */
	private LevelPage[] pages = new LevelPage[3];

	private Stage stage;

	private TextureRegion backgroundRegion;

	private Table rootTable;

	private SpriteButton soundButton;

	private TextureRegion soundOnRegion;

	private TextureRegion soundOffRegion;

	/**
	 * Same "setting" preferences that MainMenuScreen reads "SoundOn" from when it is built.
	 */
	private Preferences preferences = Gdx.app.getPreferences("setting");

	private Assets assets = Assets.getInstance();
	
	public LevelSelectScreen() {
		
		stage = new BaseStage() {
			@Override
			public boolean keyDown(int keyCode) {
				boolean handled = false;
				// Back reaches here only because show() catches the back key; it relies on
				// MainMenuScreen's constructor having already set its static instance.
				if (keyCode == Keys.ESCAPE || keyCode == Keys.BACK) {
					BaseGame.instance.setScreen(MainMenuScreen.instance);
					handled = true;
				} else {
					handled = super.keyDown(keyCode);
				}
				return handled;
			}
		};

		backgroundRegion = assets.getRegion("mainbg");

		soundOnRegion = assets.getRegion(
				"soundon");

		soundOffRegion = assets.getRegion(
				"soundoff");

		// With sound on the button shows soundOffRegion, and with it off soundOnRegion; show() and
		// onClick keep the same mapping.
		if (GameSettings.isSoundOn()) {
			soundButton = new SpriteButton(soundOffRegion,
					"btnSound");
		} else {
			soundButton = new SpriteButton(
					soundOnRegion, "btnSound");
		}

		soundButton.setListener(this);
		soundButton.setPosition(728, 416);

		rootTable = new Table();
		stage.addActor(rootTable);

		rootTable.setFillParent(true);
		rootTable.setBackground(new TextureRegionDrawable(backgroundRegion));


		PagedScrollPane scrollPane = new PagedScrollPane(this);
		scrollPane.setFlingTime(0.1f);
		scrollPane.setPageSpacing(0);
		scrollPane.setScrollbarsOnTop(true);

		// Running level index across all pages: after page i it equals 9 * (i + 1), so page 1
		// starts at level 9 and page 2 at level 18.
		int index = 0;

		for (int i = 0; i < pages.length; i++) {
			Table t = new Table().pad(15, 180, 0, 120);
			t.defaults().pad(0, 0, 30, 60);

			for (int j = 0; j < 3; j++) {
				t.row();
				for (int k = 0; k < 3; k++) {
					LevelData level = LevelManager.getInstance().getLevel(index);
					// A level with 2 stars gets region "xing2"; a locked level is switched to
					// "suo" whatever its stars.
					String name = "xing" + level.getStars();
					
					if(level.isLocked()){
						name="suo";
					}
					
					LevelButton levelButton = new LevelButton(
							assets.getRegion(name),
							index++);
					t.add(levelButton);

					if (level.isLocked()) {
						// Locked buttons take no touches, so their clicks never reach onClick.
						levelButton.setTouchable(Touchable.disabled);

					}
					levelButton.setListener(this);
				}

			}

			scrollPane.addPage(t);

			pages[i] = new LevelPage();
			// Markers sit 60 px apart starting at x 320: 320, 380 and 440.
			pages[i].setPosition((i * 60) + 320, 20);
			stage.addActor(pages[i]);
		}

		rootTable.add(scrollPane).expand().fill();

		// Added as a plain child rather than a table cell, so the table layout does not move it
		// from (728, 416).
		rootTable.addActor(soundButton);

	}

	@Override
	public void show() {
		super.show();

		// StageInputProcessor gets events first and the stage second; an InputMultiplexer stops at
		// the first processor that reports the event handled.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer
				.addProcessor(new StageInputProcessor(stage));
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);

		Gdx.input.setCatchBackKey(true);
		BaseGame.instance.onScreenShow();

		if (GameSettings.isSoundOn()) {
			soundButton.setRegion(soundOffRegion);
		} else {
			soundButton.setRegion(soundOnRegion);
		}

	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Drawn unscaled at the origin before the stage; rootTable also paints the same region as
		// its background.
		Batch batch = stage.getBatch();
		batch.begin();
		batch.draw(backgroundRegion, 0, 0);
		batch.end();

		stage.act();
		stage.draw();
	}

	@Override
	public void onClick(BaseButton actor) {
		if (actor == soundButton) {


			if (GameSettings.isSoundOn()) {
				// Turning sound off only clears the flag; turning it on also starts the music.
				// Either way the new value is saved and flushed at once.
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

		} else {

			// Any button other than the sound button is a level button. Its tag is parsed as the
			// level index, and a non-numeric tag throws NumberFormatException.
			int levelIndex = Integer.parseInt(actor
					.getTag());

			BaseGame.instance
					.setScreen(new ReadyScreen(levelIndex));

		}

	}

	// Lights the marker of the page the scroll pane has settled on.
	@Override
	public void onPageChanged(int page) {
		for (int i = 0; i < pages.length; i++) {
			pages[i].setCurrent(i == page);
		}
	}

}
