/* Stand-in for the framework's button callback (com.game.core.ui). */
package com.game.core.ui;

public interface ButtonListener {

	void onClick(BaseButton actor);
}
