package com.beldenia.jungle.monkey2.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.beldenia.jungle.monkey2.level.LevelScreen;
import com.beldenia.jungle.monkey2.util.Assets;

/**
 * The runner. LevelScreen moves it and runs the jump physics on velocity; the hero keeps its own
 * state: running (0), hurt for a moment (1), then briefly invincible, or dead (2), when it stops
 * and drops out of the view.
 */
public final class Hero extends Actor {

	private static final float JUMP_VELOCITY = 45;

	/** A tap released within SHORT_TAP seconds of the jump cuts its velocity to this. */
	private static final float SHORT_JUMP_VELOCITY = 20;

	private static final float SHORT_TAP = 0.1f;

	private static final float HURT_TIME = 1;

	private static final float INVINCIBLE_TIME = 2;

	private static final float DROP_SPEED = 300;

	public int state = 0;

	public float velocity = 0;

	public int jumpCount = 0;

	public float jumpTime = 0;

	private boolean jumping;

	private float hurtTime;

	private float invincibleTime;

	private final TextureRegion region;

	public Hero(LevelScreen screen) {
		region = Assets.getInstance().getRegion("hero");
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public boolean isMovingRight() {
		return state != 2;
	}

	/** The hero only ever runs right. */
	public boolean isMovingLeft() {
		return false;
	}

	public boolean isInvincible() {
		return invincibleTime > 0;
	}

	public boolean isJumping() {
		return jumping;
	}

	public void setJumping(boolean jumping) {
		this.jumping = jumping;
	}

	/** The placeholder art has one pose, so falling and landing change nothing that shows. */
	public void setFalling(boolean falling) {
	}

	public void land() {
	}

	/** Jumps from the ground, or once more in the air. */
	public void jump() {
		if (jumpCount < 2) {
			jumpCount++;
			jumping = true;
			velocity = JUMP_VELOCITY;
			jumpTime = 0;
		}
	}

	public void stopJump() {
		if (jumping && jumpTime < SHORT_TAP && velocity > SHORT_JUMP_VELOCITY) {
			velocity = SHORT_JUMP_VELOCITY;
		}
	}

	/** Runs the hurt and invincible timers, and the drop of a dead hero. */
	public void update() {
		float delta = Gdx.graphics.getDeltaTime();
		if (state == 1) {
			hurtTime += delta;
			if (hurtTime >= HURT_TIME) {
				state = 0;
				hurtTime = 0;
				invincibleTime = INVINCIBLE_TIME;
			}
		} else if (state == 2) {
			moveBy(0, -DROP_SPEED * delta);
		} else if (invincibleTime > 0) {
			invincibleTime -= delta;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		if (state == 0) {
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha * (isInvincible() ? 0.5f : 1));
		} else {
			batch.setColor(1, 0.3f, 0.3f, color.a * parentAlpha);
		}
		batch.draw(region, getX(), getY(), getWidth(), getHeight());
	}
}
