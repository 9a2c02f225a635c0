/*
 * A static block builds, once per test JVM, the headless application with mocked GL, input and
 * graphics; each test then gets a new JungleGame over cleared preferences. The helpers drive
 * renders a fixed frame at a time, send touches and keys to the processor the current screen set,
 * and find actors by walking the stage's tree, so tests work through the same input path as play.
 */
package com.beldenia.jungle.monkey2.level;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.beldenia.jungle.monkey2.JungleGame;
import com.beldenia.jungle.monkey2.actors.Hero;
import com.beldenia.jungle.monkey2.progress.LevelManager;
import com.beldenia.jungle.monkey2.util.GameSettings;
import com.game.core.BaseGame;
import java.nio.IntBuffer;
import java.nio.file.Files;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the game on the headless backend with GL mocked, an 800x480 view, a fixed frame time and
 * preferences in a temporary home, and plays it through the screens' own input processors.
 */
public abstract class GameTest {

	/**
	 * Every render sees this delta, so frames() turns seconds into a count, e.g. 0.5 s is 30
	 * renders.
	 */
	static final float FRAME = 1 / 60f;

	static {
		try {
			// Set before the application is created, so the preferences it saves land in a fresh
			// temporary home.
			System.setProperty("user.home", Files.createTempDirectory("game-home").toString());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		// Its creation sets Gdx.app and Gdx.files; the GL, input and graphics assigned below
		// replace its own.
		new HeadlessApplication(new ApplicationAdapter() {
		});
		GL20 gl = mock(GL20.class);
		// Ids of 1 and successful compile and link statuses let ShaderProgram build without a GPU;
		// other mocked GL calls return 0 or do nothing.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Argument 2 is the result buffer; writing 1 at index 0 reports success.
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl)
				.glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl)
				.glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		// Keeps the processor each screen sets, so tap, tapAt and key can send events to it.
		Gdx.input = new MockInput() {
			private InputProcessor processor;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				this.processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}

			@Override
			public long getCurrentEventTime() {
				// Event timestamps come from the real clock.
				return TimeUtils.nanoTime();
			}
		};
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				// A fixed 800x480 size, the same as the view the dialogs lay out in.
				return 800;
			}

			@Override
			public int getHeight() {
				return 480;
			}

			@Override
			public float getDeltaTime() {
				return FRAME;
			}
		};
	}

	protected BaseGame game;

	@BeforeEach
	void newGame() {
		// Saved progress and the static sound switch carry over between tests, so both are reset,
		// and LevelManager reloads from the emptied preferences.
		prefs().clear();
		prefs().flush();
		GameSettings.soundOn = true;
		LevelManager.load();
		game = new JungleGame();
	}

	static Preferences prefs() {
		// The "setting" preferences, the ones the tests check for "SoundOn", locks, stars and ads.
		return Gdx.app.getPreferences("setting");
	}

	void frames(float seconds) {
		// The count is rounded, e.g. 1.5 s gives 90 renders and FRAME gives exactly one.
		for (int i = 0; i < Math.round(seconds / FRAME); i++) {
			game.render();
		}
	}

	/** The stage behind the current screen's input. */
	static Stage stage() {
		// Expects the current screen's input to be a multiplexer with its stage second.
		return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(1);
	}

	static void tapAt(float stageX, float stageY) {
		// A down and an up at the same screen point make a tap, which the stage turns back into
		// stage coordinates.
		Vector2 point = stage().stageToScreenCoordinates(new Vector2(stageX, stageY));
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) point.x, (int) point.y, 0, 0);
		input.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	static void tap(Actor actor) {
		// Taps the centre of the actor, converted to stage coordinates through its parents.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tapAt(point.x, point.y);
	}

	static void key(int keyCode) {
		Gdx.input.getInputProcessor().keyDown(keyCode);
	}

	static <T> Array<T> all(Class<T> type) {
		Array<T> found = new Array<T>();
		// Depth first from the root, so get(i) follows the stage's child order, which
		// LevelSelectTest relies on to pick buttons by position.
		collect(stage().getRoot(), type, found);
		return found;
	}

	private static <T> void collect(Group group, Class<T> type, Array<T> found) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				found.add(type.cast(actor));
			}
			if (actor instanceof Group) {
				collect((Group) actor, type, found);
			}
		}
	}

	/** Opens a level through its ready screen and waits until it has started. */
	ReadyScreen play(int level) {
		// 1.5 s covers the ready pulse; LevelTest shows the hero still at x 80 after 1.3 s and
		// running after 1.5 s.
		ReadyScreen ready = new ReadyScreen(level);
		game.setScreen(ready);
		frames(1.5f);
		return ready;
	}

	static Hero hero() {
		return all(Hero.class).first();
	}
}
