package com.briberia.kaleido.app.channel;

import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.page.PageRuntimeUI;
import com.briberia.icontrol.widget.util.UIUtils;

import java.awt.Point;

/**
 * The <CODE>NoPopupState</CODE> class represents the initial state of the manager.
 * This default state allows to change the state only if the mouse cursor move over a widget
 * or a monitor.
 * 
 */
public class NoPopupState extends AbstractChannelPopupState {

	public NoPopupState(ChannelPopupMenuManager manager) {
		super(manager);
	}

	@Override
	public void showChannelPopupMenu() {
		// We don't show any Popup menu in this state!
	}

	/**
	 * Returns this when nothing is under the mouse, so repeated toggles over empty space stay in
	 * the no-popup state.
	 */
	@Override
	public ChannelPopupState getNextState(Point p) {

		// Look for the widget under the mouse cursor
		KaleidoWidgetUI widget = KaleidoWidgetUI.getWidgetUnderMouse(getManager().getRootFrame());

		if (widget != null) {
			PageRuntimeUI parent = UIUtils.getParentCompositeWidget(widget);
			// A widget with no enclosing page is handled as a standalone widget. A widget inside a
			// page is handled as a monitor.
			if (parent == null) {
				return new WidgetPopupState(getManager(), widget);
			}
			return new MonitorPopupState(getManager(), widget);
		}

		return this;
	}
}
