package com.briberia.kaleido.app.channel;

import com.briberia.icontrol.widget.KaleidoWidgetUI;

import java.awt.Point;

/**
 * The <CODE>WidgetPopupState</CODE> class defines the Channel PopupMenu behaviour over a widget element.
 * 
 */
public class WidgetPopupState extends AbstractChannelPopupState {

	private final KaleidoWidgetUI target;

	public WidgetPopupState(ChannelPopupMenuManager aManager, KaleidoWidgetUI target) {
		super(aManager);
		this.target = target;
	}

	@Override
	public void showChannelPopupMenu() {
		if ((getCurrentPopupMenu() == null) // We don't have any existing PopupMenu for this window
				|| (!getCurrentPopupMenu().isVisible())) { // Or the existing one is not visible (on top) anymore

			// Shows the widget's own model, unlike MonitorPopupState, which shows the enclosing
			// page's model.
			showChannelPopup(target, target.getModel());
		}
	}

	/**
	 * Delegates to a fresh NoPopupState, so the next state depends only on what is under the mouse
	 * now.
	 */
	@Override
	public ChannelPopupState getNextState(Point p) {
		// We don't known the next state so we ask it to the current one in which we test
		// if we can reach a new state where we can show a ChannelPopupMenu
		return new NoPopupState(getManager()).getNextState(p);
	}
}
