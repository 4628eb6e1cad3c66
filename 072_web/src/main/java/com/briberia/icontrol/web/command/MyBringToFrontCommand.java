package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;
import CH.ifa.draw.standard.FigureEnumerator;

/**
 * Brings the selected figures in front of all others, keeping their order among themselves.
 * The counterpart of MySendToBackCommand.
 */
public class MyBringToFrontCommand extends AbstractCommand {

	public MyBringToFrontCommand(String name, DrawingEditor editor) {
		super(name, editor);
	}

	public void execute() {
		super.execute();
		FigureEnumeration fe = new FigureEnumerator(view().selectionZOrdered());
		while (fe.hasMoreElements()) {
			view().drawing().bringToFront(fe.nextFigure());
		}
		view().checkDamage();
	}

	public boolean isExecutable() {
		return getDrawingEditor().view().selectionCount() > 0;
	}
}
