package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureChangeListener;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.util.Undoable;
import CH.ifa.draw.util.UndoableAdapter;

import com.briberia.icontrol.web.view.GroupFigureView;
import com.briberia.icontrol.web.view.WidgetView;

import java.util.Vector;

/**
 * Takes the figures of the selected groups back into the drawing, the counterpart of
 * MyGroupCommand. Widgets are groups too, but are not taken apart. Undo groups them again.
 */
public class MyUngroupCommand extends AbstractCommand {

	public MyUngroupCommand(String name, DrawingEditor editor) {
		super(name, editor);
	}

	public void execute() {
		super.execute();
		setUndoActivity(createUndoActivity());
		Vector groups = new Vector();
		FigureEnumeration fe = view().selectionElements();
		while (fe.hasMoreElements()) {
			Figure f = fe.nextFigure();
			if (isUngroupable(f)) {
				groups.add(f);
			}
		}
		getUndoActivity().setAffectedFigures(new FigureEnumerator(groups));
		view().clearSelection();
		((UndoActivity) getUndoActivity()).ungroupFigures();
		view().checkDamage();
	}

	private static boolean isUngroupable(Figure f) {
		return f instanceof GroupFigureView && !(f instanceof WidgetView);
	}

	/** Executable when a selected figure is a group that is no widget. */
	public boolean isExecutableWithView() {
		if (view() == null) {
			return false;
		}
		FigureEnumeration fe = view().selectionElements();
		while (fe.hasMoreElements()) {
			if (isUngroupable(fe.nextFigure())) {
				return true;
			}
		}
		return false;
	}

	public boolean isExecutable() {
		return isExecutableWithView();
	}

	protected Undoable createUndoActivity() {
		return new UndoActivity(view());
	}

	/** The affected figures are the groups; undo puts each group's figures back into it. */
	public static class UndoActivity extends UndoableAdapter {
		public UndoActivity(DrawingView view) {
			super(view);
			setUndoable(true);
			setRedoable(true);
		}

		public boolean undo() {
			if (!super.undo()) {
				return false;
			}
			getDrawingView().clearSelection();
			FigureEnumeration groups = getAffectedFigures();
			while (groups.hasMoreElements()) {
				GroupFigureView group = (GroupFigureView) groups.nextFigure();
				FigureEnumeration fe = group.figures();
				while (fe.hasMoreElements()) {
					Figure f = fe.nextFigure();
					getDrawingView().drawing().orphan(f);
					f.addToContainer(group);
				}
				getDrawingView().drawing().add(group);
				getDrawingView().addToSelection(group);
			}
			return true;
		}

		public boolean redo() {
			if (!isRedoable()) {
				return false;
			}
			getDrawingView().clearSelection();
			ungroupFigures();
			return true;
		}

		/** Each group leaves the drawing and its figures take its place, selected. */
		public void ungroupFigures() {
			FigureEnumeration groups = getAffectedFigures();
			while (groups.hasMoreElements()) {
				GroupFigureView group = (GroupFigureView) groups.nextFigure();
				getDrawingView().drawing().orphan(group);
				FigureEnumeration fe = group.figures();
				while (fe.hasMoreElements()) {
					Figure f = fe.nextFigure();
					f.removeFromContainer((FigureChangeListener) group);
					getDrawingView().drawing().add(f);
					getDrawingView().addToSelection(f);
				}
			}
		}
	}
}
