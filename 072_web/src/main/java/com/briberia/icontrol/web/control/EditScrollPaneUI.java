package com.briberia.icontrol.web.control;

import javax.swing.plaf.basic.BasicScrollPaneUI;

/**
 * Scroll pane UI whose arrow-key bindings can be switched off while the drawing editor needs those
 * keys.
 */
public class EditScrollPaneUI extends BasicScrollPaneUI {
	/**
	 * The sliders are the scrollpane keyboard actions. If the component has the
	 * focus, these keys bindings are used. Because the DrawingEditor needs to
	 * process these keys, we uninstall the bindings of the JScrollPane.
	 */
	public void uninstallSliders() {
		uninstallKeyboardActions(scrollpane);

	}

	/**
	 * Reinstalls the keyboard bindings removed by uninstallSliders().
	 */
	public void installSliders() {
		installKeyboardActions(scrollpane);
	}
}
