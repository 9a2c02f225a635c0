/*
 * Holds one level's progress: earned stars, best score and whether the level is locked.
 */
package com.beldenia.jungle.monkey2.progress;

public final class LevelData {
    /**
     * Each field starts at zero or false and changes only through its setter.
     */
    private int stars = 0;
    private int bestScore = 0;
    private boolean locked = false;

    public LevelData(int index, int stars, int bestScore, float offset, boolean locked) {
    }

    public final int getStars() {
        return this.stars;
    }

    public final void setStars(int stars) {
        this.stars = stars;
    }

    public final int getBestScore() {
        return this.bestScore;
    }

    public final void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }
}
