/*
 * Shows a level behind a ready animation and starts play only once the animation ends. The
 * constructor builds a LevelScreen subclass that takes over the escape and back keys. It adds a
 * centred image whose action sequence removes the image and calls startLevel. It also records
 * itself in the static instance. show routes input to the level, and render draws the level each
 * frame. Dialog-closing events are passed on to BaseGame according to which result or pause
 * dialogs are still showing.
 */
package com.beldenia.jungle.monkey2.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.core.BaseGame;
import com.game.core.ui.BaseScreen;
import com.game.core.ui.DialogListener;
import com.game.core.ui.HouseAdDialog;
import com.game.core.ui.StageInputProcessor;
import com.beldenia.jungle.monkey2.util.Assets;
import com.beldenia.jungle.monkey2.actors.FailDialog;
import com.beldenia.jungle.monkey2.actors.PauseDialog;
import com.beldenia.jungle.monkey2.actors.PassDialog;

public final class ReadyScreen extends BaseScreen implements DialogListener {
    /**
     * Set as the last step of the constructor, so it refers to the most recently built screen.
     */
    public static ReadyScreen instance;
    HouseAdDialog dialog;
    LevelScreen stage;
    private Assets assets;
    Image readyImage;

    public final void retryLevel() {
        this.stage.retryLevel();
    }

    public final void nextLevel() {
        this.stage.nextLevel();
    }

    public final void resumeGame() {
        this.stage.resumeGame();
    }

    public ReadyScreen(int level) {
        this.stage = new LevelScreen(level) {
            @Override
            public final boolean keyDown(int keycode) {
                // Only the escape and back keys are handled here
                if (keycode != Keys.ESCAPE && keycode != Keys.BACK) {
                    return super.keyDown(keycode);
                }
                // The order sets priority: a visible ad dialog is closed first. Next the key is
                // swallowed while a fail or pass dialog shows. Otherwise it toggles pause on or
                // off.
                if (ReadyScreen.this.dialog != null && ReadyScreen.this.dialog.isVisible()) {
                    ReadyScreen.this.dialog.close();
                } else if (!FailDialog.instance.isVisible() && !PassDialog.instance.isVisible()) {
                    if (PauseDialog.instance.isVisible()) {
                        PauseDialog.instance.close();
                        resumeGame();
                    } else {
                        pauseGame();
                        PauseDialog.instance.show();
                    }
                }
                return true;
            }
        };
        this.assets = Assets.getInstance();
        this.readyImage = new Image(this.assets.getRegion("readygo"));
        this.readyImage.setOrigin(this.readyImage.getWidth() / 2.0f, this.readyImage.getHeight() / 2.0f);
        // Centres the image in an 800 by 480 area shifted by the current scroll, e.g. a 200 wide
        // image gets x = (800 - 200) / 2 = 300.
        this.readyImage.setPosition((800.0f - this.readyImage.getWidth()) / 2.0f, ((480.0f - this.readyImage.getHeight()) / 2.0f) + this.stage.getScrollY());
        this.stage.addActor(this.readyImage);
        Action onReady = new Action() {
            @Override
            public final boolean act(float delta) {
                ReadyScreen.this.stage.getRoot().removeActor(ReadyScreen.this.readyImage);
                ReadyScreen.this.stage.startLevel();
                return true;
            }
        };
        // The three scale steps take 0.3 seconds each, plus 0.5 delay, so play starts 1.4 seconds
        // after the screen is built.
        this.readyImage.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.3f), Actions.scaleTo(1.3f, 1.3f, 0.3f), Actions.scaleTo(1.0f, 1.0f, 0.3f), Actions.delay(0.5f), onReady));
        instance = this;
    }

    @Override
    public final void show() {
        super.show();
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // The multiplexer offers each event to StageInputProcessor first and passes it to the
        // stage only if that processor returns false.
        inputMultiplexer.addProcessor(new StageInputProcessor(this.stage));
        inputMultiplexer.addProcessor(this.stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Without this the platform back key would not reach keyDown and could leave the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        // The level is rendered before the stage acts and draws, so actors appear over it.
        this.stage.renderLevel();
        this.stage.act(Gdx.graphics.getDeltaTime());
        this.stage.draw();
    }

    @Override
    public final void onDialogClosed() {
        // Any of the three dialogs still visible counts as a dialog being shown, even after
        // another dialog has closed.
        if (PauseDialog.instance.isVisible() || PassDialog.instance.isVisible() || FailDialog.instance.isVisible()) {
            BaseGame.instance.onDialogShown();
        } else {
            BaseGame.instance.onDialogHidden();
        }
    }
}
