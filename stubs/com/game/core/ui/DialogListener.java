/* Stand-in for the framework's dialog callback (com.game.core.ui). */
package com.game.core.ui;

public interface DialogListener {

	void onDialogClosed();
}
