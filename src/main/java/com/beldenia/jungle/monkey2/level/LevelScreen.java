/*
 * Runs one side-scrolling level built from a Tiled map. It loads the map, reads the hidden "coins"
 * layer for the coin, monster and hero start tiles, and then renderLevel advances and draws one
 * step. Each step spawns monsters near the camera, scrolls the camera and background, moves the
 * hero, checks monster, coin, hazard and finish contacts, applies jump and gravity, and draws the
 * map, monsters and HUD. The camera, backgroundX/backgroundY and climbOffset move together through
 * scrollCamera, which also drags the buttons and dialogs so they stay fixed on screen. No game
 * logic runs until startLevel clears waitingToStart, and retryLevel and nextLevel both rebuild the
 * level through resetState.
 */
package com.beldenia.jungle.monkey2.level;

import com.game.core.BaseGame;
import com.game.core.ads.AdType;
import com.game.core.ads.AdHelper;
import com.game.core.ui.BaseStage;
import com.game.core.ui.ButtonListener;
import com.game.core.ui.BaseButton;
import com.game.core.ui.HouseAdDialog;
import com.game.core.ui.SpriteButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.beldenia.jungle.monkey2.actors.Coin;
import com.beldenia.jungle.monkey2.actors.FailDialog;
import com.beldenia.jungle.monkey2.actors.FloatingText;
import com.beldenia.jungle.monkey2.actors.Hero;
import com.beldenia.jungle.monkey2.actors.Monster;
import com.beldenia.jungle.monkey2.actors.PassDialog;
import com.beldenia.jungle.monkey2.actors.PauseDialog;
import com.beldenia.jungle.monkey2.util.Assets;
import com.beldenia.jungle.monkey2.util.Collision;
import com.beldenia.jungle.monkey2.util.GameSettings;
import com.beldenia.jungle.monkey2.util.LevelMap;
import com.beldenia.jungle.monkey2.util.TilePoint;
import com.beldenia.jungle.monkey2.progress.LevelData;
import com.beldenia.jungle.monkey2.progress.LevelManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class LevelScreen extends BaseStage implements ButtonListener {
	private Assets assets;

	private OrthographicCamera camera;

	private TiledMap tiledMap;
	private MapRenderer mapRenderer;
	/**
	 * Map size in pixels (tiles times tile size); x is used to stop right scrolling at the map's
	 * end.
	 */
	private Vector2 mapSize = new Vector2(0, 0);

	/**
	 * Horizontal step per update for the camera; renderLevel rewrites x to 2.7 or 3, and y stays
	 * 0.
	 */
	private Vector3 scrollStep = new Vector3(3f, 0, 0);

	private TextureRegion backgroundRegion;
	private TextureRegion hudFrame;
	private TextureRegion heartIcon;
	private TextureRegion pauseButtonRegion;
	private TextureRegion soundOnRegion;
	private TextureRegion soundOffRegion;

	private TextureRegion levelLabel;

	private Hero player;
	private ArrayList<Coin> coinActors = new ArrayList<Coin>();
	private ArrayList<Monster> monsters = new ArrayList<Monster>();

	// hearts
	private int lives = 3; //生命

	/**
	 * Coins taken in this attempt; reset by resetState and drawn by drawScore.
	 */
	private int coinCount = 0;
	/**
	 * Zero-based; the map file name, the analytics events and the HUD all use levelIndex + 1.
	 */
	private int levelIndex = 0; //level的level号
	/**
	 * Cleared only by startLevel. No shown code sets it back, so retries and later levels start
	 * without waiting.
	 */
	private boolean waitingToStart = true;
	/**
	 * Guards the fall-off-map check in renderLevel so it cannot fire while populateCoins is
	 * rebuilding the level.
	 */
	private boolean coinsReady = false; //是否准备好了coin
	private boolean paused = false; //是否暂停
	private boolean levelOver = false; //level是否结束

	// the pause button
	private SpriteButton pauseButton;
	private SpriteButton soundButton;

	/**
	 * Holds the sound, rating and ad flags read and written below.
	 */
	Preferences settings = Gdx.app.getPreferences("setting");
	/**
	 * Map height in tiles, not pixels (loadMap's local of the same name holds pixels). It is used
	 * to flip tile rows back to pixel y.
	 */
	private int mapHeight = 0;

	/**
	 * Spawn points in tile units with the row flipped. Entries are removed as their monsters
	 * appear, so each spawns once per attempt.
	 */
	private ArrayList<TilePoint> monsterSpawns = new ArrayList<TilePoint>();
	private ArrayList<TilePoint> coinSpawns = new ArrayList<TilePoint>();

	/**
	 * Background drift per scroll step that gives the parallax; derived in loadMap.
	 */
	private float scrollRatio = 0;
	/**
	 * backgroundY tracks how far the view has scrolled up, matching camera.position.y - 240.
	 */
	private float backgroundX = 0, backgroundY = 0;

	/**
	 * Digit images indexed by digit value 0 to 9.
	 */
	private TextureRegion[] bigDigits = new TextureRegion[10];
	private TextureRegion[] smallDigits = new TextureRegion[10];

	/**
	 * Counts failures; every fourth one triggers showHouseAd and resets it to 0.
	 */
	private int adCounter = 0;
	private Random random = new Random();

	/**
	 * How far the camera has climbed above its starting height. When falling, the camera scrolls
	 * back down by at most this amount before other rules apply.
	 */
	private float climbOffset = 0;

	/**
	 * Builds the HUD buttons, hero and dialogs, then loads the map. loadMap must run before
	 * populateCoins, because populateCoins reads tiledMap and the camera that loadMap sets.
	 */
	public LevelScreen(int levelStart) {
		levelIndex = levelStart;
		assets = Assets.getInstance();
		backgroundRegion = assets.getRegion("runbg");

		hudFrame = assets.getRegion("lefttop");
		heartIcon = assets.getRegion("blood");
		pauseButtonRegion = assets.getRegion("pausebtn");
		soundOnRegion = assets.getRegion("soundon");
		soundOffRegion = assets.getRegion("soundoff");
		levelLabel = assets.getRegion("lv");

		pauseButton = new SpriteButton(pauseButtonRegion, "pause");
		pauseButton.setListener(this);
		addActor(pauseButton);

		// The button shows the sound-off image while sound is on, so it displays what a tap will
		// do. onClick swaps it the same way.
		if (GameSettings.getInstance().isSoundOn()) {
			soundButton = new SpriteButton(soundOffRegion, "btnSound");
		} else {
			soundButton = new SpriteButton(soundOnRegion, "btnSound");
		}
		soundButton.setListener(this);
		addActor(soundButton);

		player = new Hero(this);
		addActor(player);

		//////////////////////////////////////////////////////////////////////////////

		addActor(new PassDialog());

		// Later code reaches these dialogs through their static instance fields.
		addActor(new PauseDialog());

		addActor(new FailDialog());

		///////////////////////////////////////////////////////////////////////////

		loadMap();
		loadDigits(); //开始载入数字
		populateCoins();
	}

	/**
	 * Loads "map/level{levelIndex+1}.tmx", so index 0 reads level1.tmx. It then sets up the
	 * renderer and the pixel size, and hands the map to Collision and LevelMap before any
	 * collision query runs.
	 */
	private void loadMap() {
		TmxMapLoader mapLoader = new TmxMapLoader();

		tiledMap = mapLoader.load("map/level" + (levelIndex + 1) + ".tmx");

		camera = (OrthographicCamera) getCamera();
		mapRenderer = new OrthogonalTiledMapRenderer(tiledMap);
		MapProperties properties = tiledMap.getProperties();
		// Example: 100 tiles of 40 px give a 4000 px wide map.
		float mapWidth = properties.get("width", Integer.class) * properties.get("tilewidth", Integer.class);
		float mapHeight = properties.get("height", Integer.class) * properties.get("tileheight", Integer.class);
		mapSize.set(mapWidth, mapHeight);
		this.mapHeight = properties.get("height", Integer.class);
		Collision.setMap(tiledMap, mapWidth);
		LevelMap.init(tiledMap);

		// For example, a 1200 px background on a 4000 px map gives (1200-800)/(4000/3) = 0.3. At 3
		// px per step the camera covers the map in mapWidth/3 steps, and the background slips 0.3
		// px per step, using up exactly its extra 400 px of width.
		scrollRatio = (backgroundRegion.getRegionWidth() - 800)
				/ (mapWidth / 3);
	}

	/**
	 * Removes the old coin actors and rescans the map for spawn points. It also resets the hero,
	 * camera, buttons and dialogs to the hero's start tile, so a retry restarts the view.
	 */
	private void populateCoins() {
		coinsReady = false;
		for (int i = 0; i < coinActors.size(); i++) {
			getRoot().removeActor(coinActors.get(i));
		}
		coinActors.clear();
		coinSpawns.clear();
		monsterSpawns.clear();

		for (MapLayer layer : tiledMap.getLayers()) {
			// Only hidden layers are scanned, and only the one named "coins" is used.
			if (!layer.isVisible()) { //这个数据层是被隐藏的, coins
				TiledMapTileLayer tileLayer = (TiledMapTileLayer) layer;
				if (tileLayer.getName().equals("coins")) {
					int width = tileLayer.getWidth(); //多少列
					int height = tileLayer.getHeight(); //多少行
					for (int y = 0; y < height; y++) {
						for (int x = 0; x < width; x++) {
							TiledMapTileLayer.Cell cell = tileLayer.getCell(x, y);
							// Tile ids: 17 is a coin, 5 and 7 are monsters (variant false and
							// true), and 6 is the hero start. Rows are stored as height - y - 1.
							// Coins and monsters flip them back, so with 12 rows cell y=3 is
							// stored as 8 and placed at (12-8-1)*40 = 120 px.
							if (cell != null && cell.getTile().getId() == 17) {//地图中17为金币id
								coinSpawns.add(new TilePoint(x, height - y - 1));
							} else if (cell != null && cell.getTile().getId() == 5) {//地图中5为怪兽的id
								monsterSpawns.add(new TilePoint(x, height - y - 1, false));

							} else if (cell != null && cell.getTile().getId() == 7) {//地图中7为怪兽的id
								monsterSpawns.add(new TilePoint(x, height - y - 1, true));

							} else if (cell != null && cell.getTile().getId() == 6) {//地图中6为hero
								player.setPosition(x * 40, y * 40); //每个Tile的width=40,height=40
								// The camera centre starts at (400, 240), half of an 800 by 480
								// view.
								camera.position.set(400, 240, 0);
								climbOffset = 0;

								/* scroll the camera to center the player*/
								if (player.getY() >= 320) {
									// A hero starting at y=400 puts the camera centre at 320, 80
									// px below the hero, and climbOffset at 80.
									camera.position.set(400, player.getY() - 80, 0);
									climbOffset = player.getY() - 320;
								}
								float scrollY = camera.position.y - 240;
								backgroundY = scrollY;


								// The buttons and dialogs are offset by scrollY so they sit on
								// screen at the raised camera height.
								pauseButton.setPosition(380, 436 + scrollY);
								soundButton.setPosition(728, 416 + scrollY);

								FailDialog.instance.setPosition(0, scrollY);

								PauseDialog.instance.setPosition(0, scrollY);

								PassDialog.instance.setPosition(0, scrollY);
							}
						}
					}
				}
			}
		}

		for (int i = 0; i < coinSpawns.size(); i++) {
			TilePoint pos = coinSpawns.get(i);
			Coin c = new Coin();
			c.setPosition(pos.x * 40, (mapHeight - pos.y - 1) * 40);
			addActor(c);
			coinActors.add(c);
		}

		coinsReady = true; //所有coin都放置好了
	}

	/**
	 * Bottom edge of the view in world y.
	 */
	public final float getScrollY() {
		return camera.position.y - 240;
	}

	/**
	 * Restart current level
	 */
	public final void retryLevel() {
		// Lives are refilled and the same map is kept; resetState rebuilds coins and spawn points.
		lives = 3;
		resetState();
		BaseGame.instance.logEvent("retry" + (levelIndex + 1));
	}

	/**
	 * Start next level
	 */
	public final void nextLevel() {
		// Incremented before loadMap so that the next map file is read.
		levelIndex++;
		lives = 3;
		// The finished level's map and its renderer are released before the next map is read.
		tiledMap.dispose();
		((OrthogonalTiledMapRenderer) mapRenderer).dispose();
		loadMap();
		resetState();
	}

	/**
	 * Returns the hero to normal, clears the score, coins and live monsters, and lifts the pause
	 * and level-over flags. monsterSpawns is refilled by populateCoins, so monsters respawn as the
	 * camera reaches them.
	 */
	private void resetState() {
		// a hurt or dead hero runs again
		player.state = 0;
		// reset coin count
		coinCount = 0;
		backgroundX = 0;
		populateCoins();
		monsters.clear();
		paused = false;
		levelOver = false;
	}

	/**
	 * Loads the regions "n0" to "n9" and "s0" to "s9".
	 */
	private void loadDigits() {
		for (int i = 0; i < 10; i++) {
			bigDigits[i] = assets.getRegion("n" + i);
			smallDigits[i] = assets.getRegion("s" + i);
		}
	}

	/**
	 * Pause the level
	 */
	public final void pauseGame() {
		// While paused, renderLevel skips all logic but still draws the frame.
		paused = true;
		for (Monster monster : monsters) {
			monster.pause();
		}
		BaseGame.instance.logEvent("pauseGame");
	}

	/**
	 * Unpause the level
	 */
	public final void resumeGame() {
		paused = false;
		for (Monster monster : monsters) {
			monster.resume();
		}
	}

	/**
	 * Draws coinCount digit by digit from x+75, moving right by each digit's width. A score of 12
	 * draws s1 and then s2. Math.abs keeps a minus sign out of the text passed to parseInt.
	 */
	private void drawScore(float scrollX, float scrollY) {
		Batch batch = getBatch();
		batch.begin();
		int score = Math.abs(coinCount);
		String stringScore = "" + score;
		float startX = scrollX + 75;
		TextureRegion digit;
		for (int i = 0; i < stringScore.length(); i++) {
			digit = smallDigits[Integer.parseInt("" + stringScore.charAt(i))];
			batch.draw(digit, startX, scrollY + 408);
			startX += digit.getRegionWidth();
		}
		batch.end();
	}

	private void drawLevelNumber(float scrollX, float scrollY) {
		Batch batch = getBatch();
		batch.begin();
		batch.draw(levelLabel, scrollX + 110, scrollY + 445);
		// Shows the one-based level number using the same digit layout.
		int level = Math.abs(levelIndex + 1);
		String levelNumber = "" + level;
		float startX = scrollX + 150;
		TextureRegion digit;
		for (int i = 0; i < levelNumber.length(); i++) {
			digit = smallDigits[Integer.parseInt("" + levelNumber.charAt(i))];
			batch.draw(digit, startX, scrollY + 445);
			startX += digit.getRegionWidth();
		}
		batch.end();
	}

	private void onPlayerFail() {
		// Zeroing lives blocks further jumps in touchDown, and levelOver stops the game logic in
		// renderLevel.
		lives = 0;
		adCounter++;
		if (adCounter >= 4) {
			adCounter = 0;
			showHouseAd();
		}
		levelOver = true;
		FailDialog.instance.toFront();
		FailDialog.instance.show();
		GameSettings.getInstance().playSound(3);

	}

	/**
	 * Order matters: the background first, then the fall check, logic, map, monsters and finally
	 * the HUD, so each later layer draws over the earlier ones.
	 */
	public final void renderLevel() {
		Batch batch = getBatch();

		// draw background
		batch.begin();
		batch.draw(backgroundRegion, backgroundX, backgroundY);
		batch.end();

		// Captured before the logic runs, so this call's HUD uses the camera position from before
		// this step's scrolling.
		float offX = camera.position.x - 400;
		float offY = camera.position.y - 240;

		// Falling to y 0 or below fails the level; the levelOver guard makes this fire once.
		if (coinsReady && !levelOver && player.getY() <= 0) {
			onPlayerFail();
		}

		/**
		 * Game logic here
		 */
		if (!levelOver && !paused && (!waitingToStart)) {
			Vector3 cameraPos = camera.position.cpy();

			Iterator<TilePoint> iterMonster = monsterSpawns.iterator();
			while (iterMonster.hasNext()) {
				TilePoint monsterPos = iterMonster.next();
				// A monster appears once its spawn x is within 400 px of the camera centre, that
				// is, inside the 800 px view. Its type is randomly 0 or 1.
				if ((monsterPos.x * 40 >= (cameraPos.x - 400))
						&& (monsterPos.x * 40 <= (cameraPos.x + 400))) { //范围内出现
					Monster monster = new Monster(random.nextInt(2),
							monsterPos.variant);
					monster.setSpawnPosition(monsterPos.x * 40, (mapHeight - monsterPos.y - 1) * 40);
					monsters.add(monster);
					iterMonster.remove();
				}
			}

			boolean shouldscroll = true;
			boolean canMoveForward = Collision.canMoveForward(player.isMovingLeft(),
					player.isMovingRight(), player.getX(),
					player.getY(), player.getWidth(), player.getHeight(), 3);

			boolean scrollCamera;
			if (player.isMovingRight()) {
				// Moving right, the camera scrolls until its right edge reaches the map width.
				scrollCamera = cameraPos.x + getWidth() / 2 < mapSize.x;
				// A hero more than 410 px behind the camera centre has left the view on the left
				// (400 px plus 10), which fails the level and stops scrolling.
				if ((cameraPos.x - player.getX()) > 410) {
					onPlayerFail();
					shouldscroll = false;
				}
			} else {
				scrollCamera = true;
			}
			if (shouldscroll && player.isMovingLeft()
					&& cameraPos.x - getWidth() / 2 <= 0) {
				scrollCamera = false;
			}
			if (shouldscroll) {
				if (scrollCamera) {
					// Move camera
					scrollCamera(scrollStep);
					// The background moves with the camera minus scrollRatio when going right, or
					// plus it otherwise, which makes it drift slower than the map.
					if (scrollStep.x != 0) {
						if (player.isMovingRight()) {
							backgroundX = scrollStep.x + backgroundX - scrollRatio;
						} else {
							backgroundX = scrollStep.x + backgroundX + scrollRatio;
						}
					}
				}
			}

			if (shouldscroll && canMoveForward) {
				// The hero always advances 3 px. When it is more than half its width from the
				// camera centre, the camera's next step drops to 2.7, so a trailing hero gains 0.3
				// px per update. The new scrollStep is used by the next call's scrollCamera.
				if (Math.abs(cameraPos.x - player.getX()) > player.getWidth() / 2) {
					scrollStep.x = 2.7f;
					player.moveBy(scrollStep.x + 0.3f, scrollStep.y);
				} else {
					scrollStep.x = 3f;
					player.moveBy(scrollStep.x, scrollStep.y);
				}
			}

			// Object collisions
			if (player.state == 0) { // not hurting
				Iterator<Monster> monsterIter = monsters.iterator();
				while (monsterIter.hasNext()) {
					Monster monster = monsterIter.next();
					boolean hitBottomLeft = false, hitMiddleLeft = false, hitTopLeft = false,
							hitBottomRight = false, hitMiddleRight = false, hitTopRight = false,
							hitBottomMiddle = false, hitTopMiddle = false;

					// Eight probe points are tested: the left and right edges (each inset 15 px)
					// at the bottom, middle and top, plus the centre of the bottom and top. Any
					// point inside a monster counts as a hit.
					float left = player.getX() + 15;
					float bottom = player.getY();
					hitBottomLeft = monster.contains(left, bottom);
					hitMiddleLeft = monster.contains(left, player.getHeight() / 2 + bottom);
					hitTopLeft = monster.contains(left, player.getHeight() + bottom);
					float right = player.getX() + player.getWidth() - 15;
					hitBottomRight = monster.contains(right, bottom);
					hitMiddleRight = monster.contains(right, player.getHeight() / 2 + bottom);
					hitTopRight = monster.contains(right, player.getHeight() + bottom);
					// probe the middle of the body
					hitBottomMiddle = monster.contains(player.getX() + player.getWidth() / 2, bottom);
					hitTopMiddle = monster.contains(player.getX() + player.getWidth() / 2, bottom + player.getHeight());

					//是否击中
					boolean hit = hitBottomLeft || hitMiddleLeft || hitTopLeft
							|| hitBottomRight || hitMiddleRight || hitTopRight
							|| hitBottomMiddle || hitTopMiddle;
					if (hit) {
						// An invincible hero destroys the monster instead of taking damage.
						if (player.isInvincible()) {
							monsterIter.remove();
						} else {
							lives--;
							if (lives < 0)
								lives = 0;
							// State 1 (hurt) while lives remain, state 2 (dead) at zero. Either
							// state skips this whole check on later updates until state returns to
							// 0.
							if (lives > 0) {
								player.state = 1; //hurt
							} else {
								player.state = 2; //dead
							}
						}
					}

				}
			}

			// Runs after the collision pass so the hero sees any hurt or dead state set above.
			player.update();

			// At most one coin is collected per update.
			Coin coin = Collision.findCoin(player.getX(), player.getY(),
					player.getWidth(), player.getHeight(), coinActors);
			if (coin != null) {
				final float coinX = coin.getX();
				final float coinY = coin.getY();
				coinCount++;
				GameSettings.getInstance().playSound(2);

				// collect this coin
				final FloatingText coinLabel = new FloatingText();
				coinLabel.setText("1");
				coinLabel.setPosition(coinX, coinY);
				addActor(coinLabel);
				// Each label starts fully opaque, then rises 100 px while fading to 0.2 over 2 s,
				// and is then taken off the stage.
				coinLabel.getColor().a = 1;
				AlphaAction alphaAction = Actions.alpha(0.2f, 2.0f);
				MoveToAction moveUpAction = Actions.moveTo(coinX, coinY
						+ 100f, 2.0f);
				ParallelAction paraAction = Actions.parallel(moveUpAction,
						alphaAction);
				Action remove = new Action() {

					@Override
					public boolean act(float delta) {
						getRoot().removeActor(coinLabel);
						return false;
					}
				};
				SequenceAction seqAction = Actions.sequence(paraAction, remove);
				coinLabel.addAction(seqAction);
				// Removing the coin from both the stage and coinActors means it counts once, and
				// the star score sees one fewer coin left.
				getRoot().removeActor(coin);
				coinActors.remove(coin);
			}

			if (Collision.reachedFinish(player.getX(), player.getWidth())) {
				// Set first so the finish block runs only once.
				levelOver = true;
				//越过
				if (((levelIndex + 1) % 3) == 0) {
					if (!settings.getBoolean("isRate", false)) {
						BaseGame.instance.showRateDialog();
					} else {
						showHouseAd();
					}
				} else {
					showHouseAd();
				}
				GameSettings.getInstance().playSound(4);
				BaseGame.instance.logEvent("passlevel" + (levelIndex + 1));

				// Score is the percent of coins collected. With 20 coins and 3 left, 100 -
				// floor(15) = 85, which earns 2 stars.
				int score = 100 - MathUtils.floor(((float) coinActors.size()
						/ coinSpawns.size()) * 100f); //得到星
				LevelData currentLevel = LevelManager.getInstance().getLevel(levelIndex); //得到当前的level的数据
				if (score >= 90) { //90分以上三颗星
					currentLevel.setStars(3);
				}
				if (score >= 70 && score < 90) {
					currentLevel.setStars(2);
				}
				if (score < 70) {
					currentLevel.setStars(1);
				}
				// The next level is unlocked before the save, so the unlock is written together
				// with the stars.
				LevelManager.getInstance().unlock(levelIndex + 1); //下面一关开始解锁
				LevelManager.getInstance().save(); //存档
				// check if all levels are completed - if yes, go back to Menu
				if (levelIndex >= LevelManager.getInstance().getLevels().length - 1) {
					BaseGame.instance.setScreen(MainMenuScreen.instance);
				} else {
					// set the stars earned
					PassDialog.instance.stars = currentLevel.getStars();

					// show the level complete dialog
					PassDialog.instance.toFront();
					PassDialog.instance.show();
				}
			}

			// hit obstacles or traps
			boolean hit = Collision.hitsHazard(player.isMovingLeft(), player.isMovingRight(), false,
					player.getX(), player.getY(), player.getWidth(), player.getHeight());
			// A second hazard probe 1 px below the hero, with the third flag set, detects pits
			// under the feet.
			if (hit || Collision.hitsHazard(false, false, true, player.getX(), player.getY() - 1,
					player.getWidth(), player.getHeight())) //由陷阱坑来判断死亡
				onPlayerFail();

			// Jump physics use a fixed step t = 0.2 rather than the frame time: s = v·t − ½·g·t².
			// With v = 20, s = 4 − 0.196 = 3.804 and v becomes 18.04. Once s is not positive, or
			// the space above is blocked, the jump ends with velocity 0.
			if (player.isJumping()) {
				/*
				 * Update physics
				 */
				player.jumpTime += Gdx.graphics.getDeltaTime();
				displacement = player.velocity * timeStep - 0.5f * gravity * timeStep
						* timeStep;
				player.velocity = player.velocity - gravity * timeStep;
				moveDelta = displacement;
				// check for upwards collisions
				if (moveDelta > 0
						&& Collision.canMoveUp(player.getX(), player.getY(),
								player.getWidth(), player.getHeight(), moveDelta)) {
					player.setJumping(true);
					// The camera rises with the hero only once the hero is more than 320 px above
					// the view bottom. climbOffset records the climb so the fall can undo it.
					if (player.getY() - backgroundY > 320) {
						scrollCamera(new Vector3(0, moveDelta, 0));
						backgroundY += moveDelta;
						climbOffset += moveDelta;
					}
					player.setY(player.getY() + moveDelta);
				} else {
					player.velocity = 0;
					player.setJumping(false);
				}
			}

			// gravity
			if (!player.isJumping()) {
				// add displacement if no obstacle below
				displacement = player.velocity * timeStep + 0.5f * gravity * timeStep
						* timeStep;
				// add gravity
				player.velocity = player.velocity + gravity * timeStep;
				moveDelta = displacement;
				boolean canDown = Collision.canMoveDown(player.getX(), player.getY(),
						player.getWidth(), player.getHeight(), moveDelta);
				// If the full drop is blocked, it is shortened 1 px at a time (3.5 blocked, then
				// 2.5 free) so the hero lands flush. Once the drop is 1 px or less and still
				// blocked, the hero lands.
				while (!canDown && moveDelta > 1) {
					moveDelta -= 1;
					canDown = Collision.canMoveDown(player.getX(), player.getY(),
							player.getWidth(), player.getHeight(), moveDelta);
				}

				// check for downwards collisions //下降可能穿越camera
				if (canDown) {
					player.setFalling(true);
					// The camera first scrolls down through the height it climbed. After that it
					// scrolls only while the hero is high in the view, and it clamps at the bottom
					// by setting the camera centre back to y 240.
					if (climbOffset - moveDelta >= 0) {
						scrollCamera(new Vector3(0, -moveDelta, 0));
						backgroundY -= moveDelta;
						climbOffset -= moveDelta;
					} else {
						climbOffset = 0;
						// Check if the player hits the top half of the screen
						if (player.getY() - backgroundY > 320) {
							if (backgroundY - moveDelta >= 0) {
								scrollCamera(new Vector3(0, -moveDelta, 0));
								backgroundY -= moveDelta;
							} else {
								backgroundY = 0;
								scrollCamera(new Vector3(0, 240 - camera.position.y, 0));
							}
						}
					}
					player.setY(player.getY() - moveDelta);
				} else {
					// Landing clears the velocity and jump counters so the next jump starts fresh.
					displacement = 0;
					player.velocity = 0;
					player.jumpCount = 0;
					player.jumpTime = 0;
					player.setFalling(false);
					player.land();
				}
			}

		}

		/**
		 * Draw objects
		 */
		mapRenderer.setView(camera);
		mapRenderer.render();

		// draw monsters
		batch.begin();

		for (int i = 0; i < monsters.size(); i++) {
			Monster monster = monsters.get(i);
			monster.draw(batch);
		}
		batch.end();

		// draw hearts and coins
		batch.begin();
		// The HUD sits at the view's top left. Hearts at x+25, +50 and +75 show lives 1 to 3.
		batch.draw(hudFrame, offX, offY + 400);
		if (lives > 0)
			batch.draw(heartIcon, offX + 25, offY + 448);
		if (lives >= 2)
			batch.draw(heartIcon, offX + 50, offY + 448);
		if (lives >= 3)
			batch.draw(heartIcon, offX + 75, offY + 448);
		batch.end();

		drawScore(offX, offY);
		drawLevelNumber(offX, offY);
	}

	// the calculation of displacement s=v*t +1/2*a*t*t.
	// displacement between frames
	private float displacement = 0;
	private float moveDelta = 4f;
	/**
	 * A fixed physics step per update, so jump height depends on updates rather than on elapsed
	 * time.
	 */
	private float timeStep = 0.2f;
	private float gravity = 9.8f;

	/**
	 * Moves the camera and every screen-fixed widget by the same vector so they keep their
	 * on-screen place. Callers adjust backgroundY and climbOffset themselves.
	 */
	private void scrollCamera(Vector3 rate) {
		camera.position.add(rate);
		pauseButton.moveBy(rate.x, rate.y);
		soundButton.moveBy(rate.x, rate.y);

		FailDialog.instance.moveBy(rate.x, rate.y);

		PauseDialog.instance.moveBy(rate.x, rate.y);

		PassDialog.instance.moveBy(rate.x, rate.y);

	}

	/**
	 * Handle touch inputs
	 */

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// A tap makes the hero jump only with no dialog open, lives left, the level started and
		// not over. It returns false in every case.
		boolean dialogsVisible = PassDialog.instance.isVisible() || FailDialog.instance.isVisible()
				|| PauseDialog.instance.isVisible();
		if (!dialogsVisible) {
			if ((lives > 0) && (!waitingToStart) && (!levelOver)) {
				// make hero jump
				player.jump();
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Any release ends the jump through stopJump, whatever the state.
		player.stopJump();
		return true;
	}

	/**
	 * Only the first call returns true and unlocks the logic; later calls return false.
	 */
	public final boolean startLevel() {
		boolean started = false;
		if (waitingToStart) {
			started = true;
			waitingToStart = false;
			levelOver = false;
		}
		return started;
	}

	/**
	 * Button click listener
	 */

	@Override
	public final void onClick(BaseButton actor) {

		// The pause button freezes monsters and logic before the pause dialog appears.
		if (actor == pauseButton) {
			pauseGame();
			PauseDialog.instance.show();
		}


		if (actor == soundButton) {
			// The sound button toggles the setting, restarts music when turning it on, swaps the
			// icon and saves "SoundOn" to preferences.
			if (GameSettings.getInstance().isSoundOn()) {
				GameSettings.getInstance().setSoundOn(false);
				soundButton.setRegion(soundOnRegion);

			} else {
				GameSettings.getInstance().setSoundOn(true);
				GameSettings.getInstance().playMusic();
				soundButton.setRegion(soundOffRegion);
			}
			settings.putBoolean("SoundOn", GameSettings.soundOn);
			settings.flush();
		}
	}

	private void showHouseAd() {
		// A full ad is requested at once. After 0.3 s the house dialog is also built, but only if
		// "showedAd" is stored as false and "showHouseAdInApp" parses true. It goes on
		// ReadyScreen's stage at the pause dialog's position.
		BaseGame.instance.showFullAd();
		addAction(Actions.delay(0.3f, Actions.run(new Runnable() {

			@Override
			public void run() {
				Gdx.app.log("fullAd", "showHouseAd:" + !settings.getBoolean("showedAd", true) + "," + AdHelper.parseBoolean(settings.getString("showHouseAdInApp", "true"), true));
				if ((!settings.getBoolean("showedAd", true)
						&& AdHelper.parseBoolean(settings.getString("showHouseAdInApp", "true"), true))) {
					final ReadyScreen readyScreen = ReadyScreen.instance;
					Gdx.app.log("fullAd", "showHouseAd:Inapp");
					String forwardUrl = AdHelper.selectAd(BaseGame.instance.getAdConfig(), true);
					if (AdHelper.canShow(forwardUrl, AdType.fullAd)) {
						BaseGame.instance.prepareHouseAd();
						readyScreen.dialog = new HouseAdDialog(readyScreen.stage, "game", forwardUrl);
						readyScreen.dialog.setDialogListener(readyScreen);
						readyScreen.stage.addActor(readyScreen.dialog);
						readyScreen.dialog.show();
						readyScreen.dialog.setPosition(PauseDialog.instance.getX(), PauseDialog.instance.getY());
						BaseGame.instance.logEvent("houseadinapp");
					}
				}
			}
		})));
	}
}
