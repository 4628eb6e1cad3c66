package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.util.Undoable;
import CH.ifa.draw.util.UndoableAdapter;

import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.view.GenericView;

import java.util.Vector;

/**
 * Adds the figures dropped on a view (services, alarms, files) to its drawing and selects them.
 * A figure without a script id gets the next free one. Undo takes them out again.
 */
public class DropCommand extends AbstractCommand {

	private Vector figures = new Vector();

	public DropCommand(String name, DrawingEditor editor, FigureEnumeration droppedFigures) {
		super(name, editor);
		while (droppedFigures.hasMoreElements()) {
			figures.add(droppedFigures.nextElement());
		}
	}

	public void execute() {
		super.execute();
		if (figures.isEmpty()) {
			return;
		}
		MyStandardDrawing drawing = (MyStandardDrawing) view().drawing();
		for (int i = 0; i < figures.size(); i++) {
			Figure f = (Figure) figures.get(i);
			if (f instanceof GenericView) {
				String id = ((GenericView) f).getScriptID();
				if (id == null || id.equals("")) {
					MyStandardDrawing.setID(f, drawing.getAvailableID(f));
				}
				drawing.addID(f);
			}
		}
		view().clearSelection();
		setUndoActivity(createUndoActivity());
		getUndoActivity().setAffectedFigures(view().insertFigures(new FigureEnumerator(figures), 0, 0, false));
		view().checkDamage();
	}

	protected Undoable createUndoActivity() {
		return new UndoActivity(this);
	}

	/** Undo removes the dropped figures (and frees their ids); redo puts them back. */
	public static class UndoActivity extends UndoableAdapter {
		public UndoActivity(DropCommand command) {
			super(command.view());
			setUndoable(true);
			setRedoable(true);
		}

		public boolean undo() {
			if (!super.undo()) {
				return false;
			}
			getDrawingView().clearSelection();
			MyStandardDrawing drawing = (MyStandardDrawing) getDrawingView().drawing();
			FigureEnumeration fe = getAffectedFigures();
			while (fe.hasMoreElements()) {
				Figure f = fe.nextFigure();
				if (f instanceof GenericView) {
					((GenericView) f).remove();
				}
				drawing.removeID(f);
				drawing.orphan(f);
			}
			return true;
		}

		public boolean redo() {
			if (!isRedoable()) {
				return false;
			}
			MyStandardDrawing drawing = (MyStandardDrawing) getDrawingView().drawing();
			FigureEnumeration fe = getAffectedFigures();
			while (fe.hasMoreElements()) {
				drawing.addID(fe.nextFigure());
			}
			getDrawingView().clearSelection();
			setAffectedFigures(getDrawingView().insertFigures(getAffectedFigures(), 0, 0, false));
			return true;
		}
	}
}
