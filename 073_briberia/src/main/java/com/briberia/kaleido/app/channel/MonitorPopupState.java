package com.briberia.kaleido.app.channel;

import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.page.PageRuntimeUI;
import com.briberia.icontrol.widget.util.UIUtils;

import java.awt.Point;

/**
 * The <CODE>MonitorPopupState</CODE> class defines the Channel PopupMenu behaviour over a monitor element.
 * 
 */
public class MonitorPopupState extends AbstractChannelPopupState {

	private final KaleidoWidgetUI target;

	public MonitorPopupState(ChannelPopupMenuManager aManager, KaleidoWidgetUI target) {
		super(aManager);
		this.target = target;
	}

	@Override
	public void showChannelPopupMenu() {
		if ((getCurrentPopupMenu() == null) // We don't have any existing PopupMenu for this window
				|| (!getCurrentPopupMenu().isVisible())) { // Or the existing one is not visible (on top) anymore

			// Uses the enclosing page's model, not the widget's own. NoPopupState creates this
			// state only when such a page was found.
			PageRuntimeUI parent = UIUtils.getParentCompositeWidget(target);
			showChannelPopup(target, parent.getModel());
		}
	}

	/**
	 * Each toggle is evaluated from scratch, so moving over another widget or over empty space
	 * changes the state.
	 */
	@Override
	public ChannelPopupState getNextState(Point p) {
		// We don't known the next state so we ask it to the current in which we test
		// if we can reach a new state where we can show a ChannelPopupMenu
		return new NoPopupState(getManager()).getNextState(p);
	}
}
