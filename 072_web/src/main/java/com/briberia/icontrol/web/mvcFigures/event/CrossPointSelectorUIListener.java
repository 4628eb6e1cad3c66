/*
 * Mouse handler for router crosspoint selector figures. Hovering shows the router ID and latch
 * status in the frame's status bar and switches to a hand cursor. A left click asks the
 * application to connect the crosspoint when a router ID is set, and a right click opens the
 * shared figure context menu.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.web.mvcFigures.model.CrossPointSelectorModel;
import com.briberia.icontrol.web.mvcFigures.view.CrossPointSelectorUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.runtime.ICWApplication;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.js.Window;
import com.briberia.icontrol.web.runtime.js.Zone;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class CrossPointSelectorUIListener extends FigureUIListener
		implements MouseListener {
	

	private final static Logger log = 
	 Logger.getLogger( CrossPointSelectorUIListener.class );
	
	/**
	 * Set on mouse entry and passed to the right-click menu, so a right click relies on an earlier
	 * entry event having stored the frame.
	 */
	ICWFrame frame;

	public void mouseEntered(MouseEvent event) {

		CrossPointSelectorUI ui =
			(CrossPointSelectorUI) event.getSource();
		
		Scriptable jsScope = ui.getJsScope();
		Zone zone = (Zone) ScriptableObject.getProperty(jsScope, "parent");
		Window window = (Window) ScriptableObject.getProperty(zone, "window");
		
		frame = (ICWFrame) window.getPeer();
		CrossPointSelectorModel model = (CrossPointSelectorModel) ui.getModel();
        // For router ID R1 the text reads "Router crosspoints of router R1; Latch status: "
        // followed by the model's latch description.
        String status =
          new StringBuffer()
            .append( "Router crosspoints of router " )
            .append( model.getRouterID() )
            .append( "; Latch status: " )
            .append( model.getLatchedDescription() )
            .toString();
                
        frame.showStatus(status);
		
		
		ui.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

	}

	public void mouseClicked(MouseEvent event) {
		
		CrossPointSelectorUI ui =
			(CrossPointSelectorUI) event.getSource();
		
		CrossPointSelectorModel model =
			(CrossPointSelectorModel) ui.getModel();

		if (event.getButton() == MouseEvent.BUTTON1) {
		  
		  // A selector without a router ID ignores left clicks; otherwise the request is logged
		  // before being handed to ICWApplication.
		  if (model.getRouterID() != null) {
             
          log.info(
            new StringBuffer()
                .append( "mouseClicked - request crosspoints to be changed for " )
                .append( model.getRouterID() )
                .toString() );
          
          ICWApplication.connectCrossPoint(model);
        }
		  
		} else if (event.getButton() == MouseEvent.BUTTON3) {
				
				Scriptable jsScope = ui.getJsScope();
				Zone zone = (Zone) ScriptableObject.getProperty(jsScope, "parent");
				FigureRightClickMenu menu=
					new FigureRightClickMenu (ui, (ZoneUI)zone.getPeer(), frame);
				menu.pack();
				menu.show(ui, event.getX(), event.getY());
		}
	}


}
