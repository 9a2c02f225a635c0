/*
 * Stand-in for the framework's paged scroller (com.game.core.ui): pages as wide as the pane, side
 * by side. When a drag or fling ends it settles on the nearest page, or the next one in the
 * fling's direction, and tells its listener when the page changes.
 */
package com.game.core.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

public class PagedScrollPane extends ScrollPane {

	private final PageListener listener;

	private final Table content = new Table();

	private float pageSpacing;

	private float direction;

	private boolean settled;

	private int page = -1;

	public PagedScrollPane(PageListener listener) {
		super(null);
		this.listener = listener;
		setActor(content);
		setScrollingDisabled(false, true);
	}

	public void addPage(Actor pageActor) {
		content.add(pageActor).width(Value.percentWidth(1, this)).expandY().fillY().space(pageSpacing);
	}

	public void setPageSpacing(float pageSpacing) {
		this.pageSpacing = pageSpacing;
	}

	/** The pages take the pane's width, so their sizes are worked out again with the pane's. */
	@Override
	public void layout() {
		content.invalidate();
		super.layout();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isPanning() || isDragging() || isFlinging()) {
			settled = false;
			if (isFlinging()) {
				direction = -Math.signum(getVelocityX());
			}
		} else if (!settled && getWidth() > 0) {
			settled = true;
			float pitch = getWidth() + pageSpacing;
			int target = MathUtils.clamp(Math.round((getScrollX() + direction * getWidth() / 2) / pitch),
					0, content.getChildren().size - 1);
			direction = 0;
			setScrollX(target * pitch);
			if (target != page) {
				page = target;
				listener.onPageChanged(page);
			}
		}
	}
}
