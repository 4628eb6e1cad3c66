/*
 * Alignment command from the drawing framework that is enabled only while at least two figures are
 * selected in the editor's view.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AlignCommand;

public class MyAlignCommand extends AlignCommand {
	public MyAlignCommand(AlignCommand.Alignment newAlignment, DrawingEditor newDrawingEditor) {
		super(newAlignment, newDrawingEditor);
	}

	public boolean isExecutable() {
		return getDrawingEditor().view().selectionCount() > 1;
	}
}
