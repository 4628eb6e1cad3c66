package com.briberia.icontrol.web.control;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.standard.AbstractTool;
import CH.ifa.draw.util.UndoableCommand;

import com.briberia.icontrol.web.command.PasteAttCommand;
import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.util.MyIconkit;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.MacroButtonView;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

/**
 * Handles mouse clicked on drawing area to apply a simple attribute taken from the clipboard.
 */

public class AttributeTool extends AbstractTool implements Properties, CreatorVariables {

	Image cursorImage = null;
	Cursor brushCursor = null;

	public AttributeTool(DrawingEditor app) {
		super(app);

		cursorImage = MyIconkit.instance().registerAndLoadImage(this.getClass().getResource("/com/briberia/icontrol/web/images/cursors/brushCursor.gif"));
		// Hotspot at the top-left corner of the brush image.
		brushCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, new Point(0, 0), "Paste attribute");

	}

	/**
	 * Called from the DrawingView after a regular mouse down event.
	 */
	public void mouseDown(MouseEvent e, int x, int y) {
		// Clicking a figure pastes the copied attributes as an undoable command; clicking empty
		// space ends the tool.
		Figure figureDest = view().drawing().findFigure(x, y);
		if (figureDest != null) {
			new UndoableCommand(new PasteAttCommand(editor(), figureDest)).execute();
		}
		else{
			// No figure under the mouse: this tool is done
			editor().toolDone();					
		}
		
	}

	/**
	 * Called from the DrawingView after a regular mouse move event.
	 */
	public void mouseMove(MouseEvent evt, int x, int y) {
		Figure figureDest = view().drawing().findFigure(x, y);
		Figure figureClip = (Figure)copyAttClipboard.getContents();
				
		// The brush shows only over a figure other than the copied one whose class equals the
		// copied figure's class or is a superclass of it; any two macro buttons always match.
		if ((figureDest != null) 
			&& (figureClip != null) 
				&& (figureDest != figureClip) 
					&&(figureDest.getClass().isAssignableFrom(figureClip.getClass()) 
						|| (figureDest instanceof MacroButtonView && figureClip instanceof MacroButtonView) 
					)	
				
			){
			view().setCursor(brushCursor);
		}else{
			view().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Activates the tool for a given view.
	 */
	public void activate() {
		super.activate();
		// The tool starts with nothing selected.
		view().clearSelection();
	}
	
}
