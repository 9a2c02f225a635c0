package com.beldenia.jungle.monkey2.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;

/**
 * The sound switch, the looping music and the sound effects (2 coin, 3 fail, 4 pass). Nothing
 * plays while sound is off. The screens keep the switch in the "SoundOn" preference.
 */
public final class GameSettings {

	private static final String[] SOUND_NAMES = { null, null, "coin", "fail", "pass" };

	private static GameSettings instance;

	public static boolean soundOn = true;

	private Music music;

	private final IntMap<Sound> sounds = new IntMap<Sound>();

	public static GameSettings getInstance() {
		if (instance == null) {
			instance = new GameSettings();
		}
		return instance;
	}

	public static boolean isSoundOn() {
		return soundOn;
	}

	public void setSoundOn(boolean on) {
		soundOn = on;
		if (!on) {
			stopMusic();
		}
	}

	public void playMusic() {
		if (!soundOn) {
			return;
		}
		if (music == null) {
			music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.wav"));
			music.setLooping(true);
		}
		music.play();
	}

	public void stopMusic() {
		if (music != null) {
			music.stop();
		}
	}

	public void playSound(int id) {
		if (!soundOn) {
			return;
		}
		Sound sound = sounds.get(id);
		if (sound == null) {
			sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + SOUND_NAMES[id] + ".wav"));
			sounds.put(id, sound);
		}
		sound.play();
	}
}
