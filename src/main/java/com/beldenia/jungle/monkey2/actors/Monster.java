package com.beldenia.jungle.monkey2.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.beldenia.jungle.monkey2.util.Assets;
import com.beldenia.jungle.monkey2.util.Collision;

/**
 * A monster of one of two looks (type 0 or 1). The variant walks to and fro, turning at walls and
 * at the edge of what it stands on; the other stands. LevelScreen draws it every frame, and a
 * walking monster takes its step there unless paused.
 */
public final class Monster extends Sprite {

	private static final float SPEED = 60;

	private final boolean walking;

	private boolean paused;

	private float direction = -1;

	public Monster(int type, boolean variant) {
		super(Assets.getInstance().getRegion("monster" + type));
		walking = variant;
	}

	/** Stands the monster on the bottom of the tile whose corner is (x, y), centred across it. */
	public void setSpawnPosition(float x, float y) {
		setPosition(x + (40 - getWidth()) / 2, y);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean contains(float x, float y) {
		return getBoundingRectangle().contains(x, y);
	}

	@Override
	public void draw(Batch batch) {
		if (walking && !paused) {
			walk(SPEED * Gdx.graphics.getDeltaTime());
		}
		super.draw(batch);
	}

	private void walk(float step) {
		boolean right = direction > 0;
		float frontX = right ? getX() + getWidth() + step - 1 : getX() - step;
		if (Collision.canMoveForward(!right, right, getX(), getY(), getWidth(), getHeight(), step)
				&& !Collision.canMoveDown(frontX, getY(), 1, getHeight(), 1)) {
			translateX(direction * step);
		} else {
			direction = -direction;
		}
	}
}
