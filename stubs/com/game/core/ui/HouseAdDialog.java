/*
 * Plain stand-in for the framework's house-ad dialog (com.game.core.ui): no ad is loaded or
 * opened. A dark panel over the whole view shows the ad's address; a tap on it, or close(), hides
 * it and tells the listener.
 */
package com.game.core.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class HouseAdDialog extends BaseButton implements ButtonListener {

	private static Texture panel;

	private static BitmapFont font;

	private final String text;

	private DialogListener dialogListener;

	public HouseAdDialog(Stage stage, String place, String address) {
		super(place);
		text = "Ad: " + address + "  (tap to close)";
		if (panel == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			panel = new Texture(pixmap);
			pixmap.dispose();
			font = new BitmapFont();
		}
		setSize(stage.getWidth(), stage.getHeight());
		setVisible(false);
		setListener(this);
	}

	public void setDialogListener(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public void show() {
		Gdx.app.log("HouseAdDialog", getTag() + " shows " + text);
		setVisible(true);
		toFront();
	}

	public void close() {
		setVisible(false);
		remove();
		if (dialogListener != null) {
			dialogListener.onDialogClosed();
		}
	}

	@Override
	public void onClick(BaseButton actor) {
		close();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(0.1f, 0.1f, 0.2f, 0.9f * parentAlpha);
		batch.draw(panel, getX(), getY(), getWidth(), getHeight());
		font.draw(batch, text, getX() + 40, getY() + getHeight() / 2);
	}
}
