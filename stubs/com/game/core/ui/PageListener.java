/* Stand-in for the framework's page callback (com.game.core.ui), told by PagedScrollPane. */
package com.game.core.ui;

public interface PageListener {

	void onPageChanged(int page);
}
