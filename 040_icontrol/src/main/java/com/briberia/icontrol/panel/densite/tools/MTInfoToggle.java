/*
 * Icon-only toggle button with zero margins that listens to its own item events and reports each
 * selection or deselection to the listener given at construction, passing itself.
 */
package com.briberia.icontrol.panel.densite.tools;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class MTInfoToggle extends JToggleButton implements ItemListener {
	InfoToggleSelectionListener listener;
	
	public MTInfoToggle(ImageIcon infoIcon, InfoToggleSelectionListener listener) {
		super();
		this.listener = listener;
		setIcon(infoIcon);
		addItemListener(this);
		setMargin( new Insets( 0, 0, 0, 0));
	}
	
	public void itemStateChanged(ItemEvent evt) {
		if( listener != null)
			listener.infoToggleSelected(this);
	}
}
