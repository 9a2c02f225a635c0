/*
 * Keeps progress for 27 levels in a static array and stores it in the "setting" preferences under
 * per-index keys. getInstance fills the array, and load and save call it first so no element is
 * null when used.
 */
package com.beldenia.jungle.monkey2.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class LevelManager {
    private static LevelManager instance = null;
    /**
     * Elements stay null until the first getInstance call runs the constructor. getLevel and
     * isLocked then throw for indexes outside 0 to 26.
     */
    private static LevelData[] levels = new LevelData[27];

    private LevelManager() {
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new LevelData(i, 0, 0, 0.0f, false);
        }
        levels[0].setLocked(false);
    }

    public static LevelManager getInstance() {
        if (instance == null) {
            instance = new LevelManager();
        }
        return instance;
    }

    public static LevelData[] getLevels() {
        return levels;
    }

    public static LevelData getLevel(int num) {
        return levels[num];
    }

    public static void unlock(int num) {
        // Indexes of 27 or more are ignored, so unlocking past the final level does nothing.
        if (num < levels.length) {
            levels[num].setLocked(false);
        }
    }

    public static boolean isLocked(int num) {
        return levels[num].isLocked();
    }

    public static void load() {
        Preferences pref = Gdx.app.getPreferences("setting");
        getInstance();
        for (int i = 0; i < levels.length; i++) {
            int stars = pref.getInteger("star_" + i, 0);
            int bestScore = pref.getInteger("bs_" + i, 0);
            // Missing keys default to locked, so on first run only level 0 is playable.
            boolean locked = pref.getBoolean("lock_" + i, true);
            // The first level is unlocked unless stored otherwise
            if (i == 0) {
                locked = pref.getBoolean("lock_" + 0, false);
            }
            levels[i].setBestScore(bestScore);
            levels[i].setLocked(locked);
            levels[i].setStars(stars);
        }
    }

    public static void save() {
        Preferences pref = Gdx.app.getPreferences("setting");
        getInstance();
        for (int i = 0; i < levels.length; i++) {
            pref.putInteger("star_" + i, levels[i].getStars());
            pref.putInteger("bs_" + i, levels[i].getBestScore());
            pref.putBoolean("lock_" + i, levels[i].isLocked());
        }
        // Without flush the put values may not reach storage.
        pref.flush();
    }

}
