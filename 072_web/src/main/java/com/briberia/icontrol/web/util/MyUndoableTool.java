package com.briberia.icontrol.web.util;

import CH.ifa.draw.framework.Tool;
import CH.ifa.draw.util.UndoableTool;

/**
 * 
 *         This tool differs from UndoableTool in that the wrapped tool's
 *         undo activity is cleared when the tool is deactivated.
 */
public class MyUndoableTool extends UndoableTool {

	/**
	 * @param newWrappedTool
	 */
	public MyUndoableTool(Tool newWrappedTool) {
		super(newWrappedTool);
	}
	
	public void deactivate() {
		super.deactivate(); 
		// Runs after super.deactivate, so the wrapped tool's undo activity is cleared only once
		// deactivation is done, and the next activation starts with none.
		getWrappedTool().setUndoActivity(null);
	}

}
