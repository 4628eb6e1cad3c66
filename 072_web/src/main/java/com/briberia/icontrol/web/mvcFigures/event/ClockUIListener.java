/*
 * Mouse handler for clock figures. Hovering shows the clock's time offset and time zone in the
 * enclosing frame's status bar; leaving clears it and resets the cursor; a right click opens a
 * menu with a clock properties action. The event source is the SVG canvas, whose parent is the
 * ClockUI holding the model and script scope.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.web.actions.ClockPropertiesAction;
import com.briberia.icontrol.web.mvcFigures.model.ClockModel;
import com.briberia.icontrol.web.mvcFigures.view.ClockUI;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.js.Window;
import com.briberia.icontrol.web.runtime.js.Zone;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

import org.apache.batik.swing.JSVGCanvas;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ClockUIListener extends FigureUIListener implements MouseListener {
 
	ICWFrame frame;

	public void mouseEntered(MouseEvent event) {

		JSVGCanvas ui = (JSVGCanvas) event.getSource();
		ClockUI cui=(ClockUI)ui.getParent(); 
		 
		Scriptable jsScope = cui.getJsScope();
		// The frame is reached through the script scope: its parent property is the zone, whose
		// window property has the frame as its peer.
		Zone zone = (Zone) ScriptableObject.getProperty(jsScope, "parent");
		Window window = (Window) ScriptableObject.getProperty(zone, "window");
		
		frame = (ICWFrame) window.getPeer();
		ClockModel model = (ClockModel) cui.getModel();

		int timeOffset = model.getTimeOffset();
		StringBuffer buffer = new StringBuffer();
		// For example, offset 30 with zone UTC gives "Time offset: 30min.  Timezone: UTC", while
		// offset 0 with no zone gives just "Local timezone".
		if (timeOffset != 0)
			buffer.append("Time offset: ").append(timeOffset).append("min.  ");
		if (model.getTimeZone() != null) {
			String timeZone = model.getTimeZone().getID();
			buffer.append("Timezone: ").append(timeZone);
		} else
			buffer.append("Local timezone");
		frame.showStatus(buffer.toString());

	}
	
	public void mouseClicked(MouseEvent event) {
		JSVGCanvas ui = (JSVGCanvas) event.getSource();
		if (event.getButton() == MouseEvent.BUTTON3) {
			JPopupMenu menu = new JPopupMenu();
			menu.add(new ClockPropertiesAction(ui));
			menu.pack();
			menu.show(ui, event.getX(), event.getY());
		}
	}

	public void mouseExited(MouseEvent event) {

		JSVGCanvas ui = (JSVGCanvas) event.getSource();
		ClockUI cui=(ClockUI)ui.getParent();
	
		Scriptable jsScope = cui.getJsScope();
		Zone zone = (Zone) ScriptableObject.getProperty(jsScope, "parent");
		Window window = (Window) ScriptableObject.getProperty(zone, "window");

		// Nothing is cleared when the zone has no window.
		if (window != null) {
			ICWFrame frame = (ICWFrame) window.getPeer();
			frame.showStatus("");
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}
}
